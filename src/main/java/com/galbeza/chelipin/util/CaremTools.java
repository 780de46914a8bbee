/*
 * Gets a picture from the gallery or the camera and hands the decoded, scaled-down bitmap to the
 * PhotoBack callback. The owning activity calls doPickPhotoFromGallery or doTakePhoto, then passes
 * its own onActivityResult on to this class, and the request code chooses the path. A gallery pick
 * is decoded from its content uri by decode. A camera shot is written to a timestamped file in
 * PHOTO_DIR and read back by PhotoUtils.compressImageFromFile. setPhotoBack must be called before
 * a result arrives.
 */
package com.galbeza.chelipin.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.galbeza.chelipin.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 从相册或相机取得图片，解码后交给 PhotoBack
 */
public class CaremTools {
	/** 用来标识请求gallery的activity */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/** 用来标识请求照相功能的activity */
	private static final int CAMERA_WITH_DATA = 3023;
	/** 解码后图片的最大边长(px) */
	private static final int MAX_SIDE = 800;
	// 拍照后照片的存放目录
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	private Activity activity;
	private PhotoBack photoBack;
	/**
	 * Set by doTakePhoto and read back in onActivityResult, so both calls must go to the same
	 * instance.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片

	public interface PhotoBack {
		void getPhoto(Bitmap photo);
	}

	public CaremTools(Activity activity) {
		this.activity = activity;
	}

	public void setPhotoBack(PhotoBack photoBack) {
		this.photoBack = photoBack;
	}

	// 从gallery中选择图片
	public void doPickPhotoFromGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			MyToast.showToast(activity, R.string.photoPickerNotFoundText1);
		}
	}

	// 拍照
	public void doTakePhoto() {
		try {
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes the full-size photo to this file instead of returning it in
			// the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			activity.startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			MyToast.showToast(activity, R.string.photoPickerNotFoundText);
		}
	}

	/**
	 * 由 Activity.onActivityResult 转来；其他请求码不处理
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Bitmap photo = null;
		if (requestCode == PHOTO_PICKED_WITH_DATA) {
			// A gallery result carries the chosen image's content uri as the intent data.
			photo = decode(data.getData());
		} else if (requestCode == CAMERA_WITH_DATA) {
			photo = PhotoUtils.compressImageFromFile(mCurrentPhotoFile.getPath());
		}
		if (photo != null) {
			photoBack.getPhoto(photo);
		}
	}

	/***
	 * 用当前时间给取得的图片命名
	 */
	public static String getPhotoFileName() {
		// The quoted IMG is literal text, and the name changes once per second.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH-mm-ss");
		return dateFormat.format(new Date()) + ".jpg";
	}

	// 按比例缩小解码相册图片
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the width and height and allocates no pixels.
			opts.inJustDecodeBounds = true;
			InputStream in = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			int sampleSize = 1;
			// Doubles the sample size until both sides fit within MAX_SIDE. For 3000x2000 it tries
			// 1, then 2 (3000/2 = 1500 is still too wide), then 4 (3000/4 = 750 fits), so the
			// image decodes at about 750x500.
			while (opts.outWidth / sampleSize > MAX_SIDE || opts.outHeight / sampleSize > MAX_SIDE) {
				sampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sampleSize;
			in = activity.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
