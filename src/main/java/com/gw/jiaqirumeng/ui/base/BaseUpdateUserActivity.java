/*
 * Lets a profile screen pick an image. popupMenu offers camera, album or cancel, and the chosen
 * image comes back through onActivityResult. From there it goes to an installed crop activity for
 * a 300 by 300 square, and the cropped bitmap reaches onPhotoBitmap. onPhotoBitmap saves the
 * bitmap as a JPEG in the cache directory and fills the two protected fields for upload. popupMenu
 * must run first, because its type names the saved file.
 */
package com.gw.jiaqirumeng.ui.base;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.api.type.CropOption;
import com.gw.jiaqirumeng.helper.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 选择图片：拍照或相册，裁剪后交给 onPhotoBitmap
 */
public abstract class BaseUpdateUserActivity extends BaseShareActivity {
	/**
	 * These request codes keep the three returns apart in onActivityResult, so subclasses that
	 * start their own activities for results need codes other than 101 to 103.
	 */
	private static final int REQUEST_CAMERA = 101;
	private static final int REQUEST_ALBUM = 102;
	private static final int REQUEST_CROP = 103;
	/**
	 * The installed apps that answer this action are looked up in cropPhoto, and there may be
	 * none.
	 */
	private static final String CROP_ACTION = "com.android.camera.action.CROP";

	/**
	 * 裁剪后保存的图片文件及其请求体，没有图片时都为null
	 */
	protected File mAvatarFile;
	/**
	 * OkHttp reads a file-backed body from disk when it is written, so a later save of the same
	 * type changes what a body already held will send.
	 */
	protected RequestBody mLastSelectedAvatar;

	private PopupWindow mPhotoPopup;
	/**
	 * This is set on every popupMenu call and read later in onPhotoBitmap as the file name. It
	 * must therefore still be valid when the crop result arrives.
	 */
	private String mPhotoType;
	/**
	 * onActivityResult uses this for the camera result, because the camera writes to this URI and
	 * may return no data intent.
	 */
	private Uri mCaptureUri;

	/**
	 * type 为图片用途，用作图片文件名
	 */
	protected void popupMenu(View anchor, String type) {
		mPhotoType = type;
		// The popup is built once and reused, so later calls only change mPhotoType and the
		// anchor.
		if (mPhotoPopup == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.pop_photo, null);
			mPhotoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			view.findViewById(R.id.tv_take_photo).setOnClickListener(v -> {
				mPhotoPopup.dismiss();
				takePhoto();
			});
			view.findViewById(R.id.tv_album).setOnClickListener(v -> {
				mPhotoPopup.dismiss();
				startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
			});
			view.findViewById(R.id.tv_cancel).setOnClickListener(v -> mPhotoPopup.dismiss());
			// A background drawable is set so that the outside-touchable setting actually
			// dismisses the popup on a tap outside it.
			mPhotoPopup.setBackgroundDrawable(new BitmapDrawable());
			mPhotoPopup.setOutsideTouchable(true);
		}
		mPhotoPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	private void takePhoto() {
		// The fixed name means each capture overwrites the previous one.
		File file = new File(getCacheDir(), "capture.jpg");
		// The authority is the package name plus ".fileprovider". It must match a FileProvider
		// declared for the app whose paths cover the cache directory, or getUriForFile throws.
		mCaptureUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
		// The write grant lets the camera app write into this app's private file through the
		// content URI.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 一个裁剪应用时直接打开，多个时让用户选择
	 */
	private void cropPhoto(Uri uri) {
		Intent intent = new Intent(CROP_ACTION);
		intent.setDataAndType(uri, "image/*");
		// These extras request a 1:1 crop scaled to 300 by 300 px. return-data asks the cropper to
		// put the bitmap in the "data" extra that onActivityResult reads.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		PackageManager pm = getPackageManager();
		// Every activity that resolves the crop intent becomes an option, and each option gets a
		// copy of the intent pinned to that one component.
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		List<CropOption> options = new ArrayList<>();
		for (ResolveInfo res : list) {
			CropOption option = new CropOption();
			option.title = res.loadLabel(pm);
			option.icon = res.loadIcon(pm);
			option.appIntent = new Intent(intent)
					.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			options.add(option);
		}
		// With no cropper, only a toast appears and onPhotoBitmap is never called, so both fields
		// keep their previous values.
		if (options.isEmpty()) {
			ToastHelper.show(this, "没有可以裁剪图片的应用");
		} else if (options.size() == 1) {
			startActivityForResult(options.get(0).appIntent, REQUEST_CROP);
		} else {
			ArrayAdapter<CropOption> adapter = new ArrayAdapter<CropOption>(this,
					android.R.layout.select_dialog_item, options) {
				@Override public View getView(int position, View convertView, ViewGroup parent) {
					TextView item = (TextView) super.getView(position, convertView, parent);
					item.setText(getItem(position).title);
					item.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, null, null, null);
					return item;
				}
			};
			// Tapping a row starts that app's pinned intent with the same crop request code, so
			// the result takes the same path as in the single-app case.
			new AlertDialog.Builder(this).setTitle("选择裁剪应用")
					.setAdapter(adapter, (dialog, which) -> startActivityForResult(options.get(which).appIntent, REQUEST_CROP))
					.show();
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling at any step ends the flow without touching the saved fields.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			// The camera wrote to mCaptureUri, so that URI is cropped rather than anything in
			// data.
			cropPhoto(mCaptureUri);
		} else if (requestCode == REQUEST_ALBUM && data != null) {
			cropPhoto(data.getData());
		} else if (requestCode == REQUEST_CROP && data != null) {
			// A cropper that returns no "data" extra gives null here, which onPhotoBitmap treats
			// as no image.
			onPhotoBitmap((Bitmap) data.getParcelableExtra("data"));
		}
	}

	/**
	 * 保存裁剪后的图片为JPEG；photo为null时两者都为null
	 */
	protected void onPhotoBitmap(Bitmap photo) {
		// Both fields are cleared first, so a null photo or a failed write leaves them both null
		// and never a stale pair.
		mAvatarFile = null;
		mLastSelectedAvatar = null;
		if (photo == null) {
			return;
		}
		// For example, type "avatar" writes avatar.jpg in the cache directory and replaces the
		// last image saved for that type.
		File file = new File(getCacheDir(), mPhotoType + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality runs from 0 to 100, and 90 trades a little detail for a smaller upload.
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			ToastHelper.show(this, e.getMessage());
			return;
		}
		mAvatarFile = file;
		mLastSelectedAvatar = RequestBody.create(MediaType.parse("image/jpeg"), file);
	}
}
