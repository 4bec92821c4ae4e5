/*
 * Draws a random image captcha. createBitmap picks four characters, remembers them in mCode, and
 * paints each in a random dark colour on a light grey 200 by 80 bitmap, followed by four random
 * lines. getCode returns the text of the last bitmap drawn, so a check must compare against it
 * before the next createBitmap call. The single shared instance keeps that state for every caller.
 */
package com.yice.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：随机4位字母数字，带干扰线
 */
public class CodeUtils {
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int LINE_COUNT = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 48;

    private static CodeUtils sInstance;
    private final Random mRandom = new Random();
    /**
     * null until the first createBitmap call.
     */
    private String mCode;

    public static synchronized CodeUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CodeUtils();
        }
        return sInstance;
    }

    public Bitmap createBitmap() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            code.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        mCode = code.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        // step is 200 / 5 = 40, so character i starts at x = 20 + 40i plus 0 to 19. The four
        // characters land between x 20 and 159.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(mRandom.nextBoolean());
            // The baseline is 48 plus 0 to 31, so it lies between y 48 and 79 and stays inside the
            // 80 px height.
            canvas.drawText(mCode.substring(i, i + 1), step / 2 + i * step + mRandom.nextInt(step / 2),
                    FONT_SIZE + mRandom.nextInt(HEIGHT - FONT_SIZE), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            // The lines run between random points anywhere in the bitmap and can cross the
            // characters.
            canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), mRandom.nextInt(WIDTH),
                    mRandom.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * 最近一次绘制的验证码
     */
    public String getCode() {
        return mCode;
    }

    private int randomColor() {
        // Each channel stays below 160, which keeps the text and lines darker than the 238 grey
        // background.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }
}
