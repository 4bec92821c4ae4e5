/*
 * Holds the result of uploadImg, an image value and its id. Unlike the other response types it has
 * setters, so callers can fill or change it.
 */
package com.gw.jiaqirumeng.api.type;

/**
 * 上传后的图片
 */
public class Pic extends BaseType {
    private String img;
    private String imgid;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgid() {
        return imgid;
    }

    public void setImgid(String imgid) {
        this.imgid = imgid;
    }
}
