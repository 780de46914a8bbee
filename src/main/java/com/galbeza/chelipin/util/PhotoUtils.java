/*
 * Helpers for image views and bitmaps. Both displayImg overloads size an ImageView, then pass the
 * url to the application's shared image loader. getAllWidth works out the width left across the
 * screen for layouts. compressImageFromFile decodes a file scaled down by a power of two, and
 * CaremTools uses it for camera shots.
 */
package com.galbeza.chelipin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galbeza.chelipin.MApplication;

/**
 * 图片显示与压缩
 */
public class PhotoUtils {
	/** 压缩后图片的最大边长(px) */
	private static final int MAX_SIDE = 800;

	/**
	 * 按给定宽高显示网络图片
	 */
	public static void displayImg(String url, ImageView imageView, int width, int height) {
		// Edits the view's existing layout params, so the view must already have params, for
		// example by being inflated or added to a parent.
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		imageView.setLayoutParams(lp);
		MApplication.getInstance().getImageLoader().displayImage(url, imageView);
	}

	/**
	 * 按给定宽度显示网络图片，高度随图片比例
	 */
	public static void displayImg(String url, ImageView imageView, int width) {
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.width = width;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		imageView.setLayoutParams(lp);
		// With a WRAP_CONTENT height, adjustViewBounds lets the height follow the image's aspect
		// ratio once the image loads.
		imageView.setAdjustViewBounds(true);
		MApplication.getInstance().getImageLoader().displayImage(url, imageView);
	}

	/**
	 * 屏幕宽度减去两边各 marginDp 和 gaps 个 spacingDp 的间距后剩下的宽度(px)，
	 * 例如两列网格: getAllWidth(ctx, 10, 10, 1) / 2
	 */
	public static int getAllWidth(Context context, int marginDp, int spacingDp, int gaps) {
		// For a screen 720 px wide at density 2, getAllWidth(ctx, 10, 10, 1) gives 720 - 2*20 -
		// 1*20 = 660.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		return screenWidth - 2 * DensityUtil.dipToPixels(context, marginDp)
				- gaps * DensityUtil.dipToPixels(context, spacingDp);
	}

	/**
	 * 按比例缩小解码图片文件，最长边不超过 MAX_SIDE
	 */
	public static Bitmap compressImageFromFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This decode only reads bounds: it fills outWidth and outHeight and returns no bitmap.
		BitmapFactory.decodeFile(path, opts);
		int sampleSize = 1;
		// Uses the same halving as CaremTools.decode: 1600x1200 needs a sample size of 2 to get
		// down to 800x600.
		while (opts.outWidth / sampleSize > MAX_SIDE || opts.outHeight / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, opts);
	}
}
