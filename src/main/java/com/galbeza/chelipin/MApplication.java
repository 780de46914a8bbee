/*
 * Application subclass that, on startup, stores itself as a static singleton and configures the
 * shared Universal Image Loader. It also holds session state that screens read and write: the
 * user, the manager id and a cart-refresh flag. getInstance and the image loader getters return
 * null until onCreate has run.
 */
package com.galbeza.chelipin;

import android.app.Application;
import android.graphics.Bitmap;

import com.galbeza.chelipin.model.User;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MApplication extends Application {
    private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoaderConfiguration config;

	private User user;
	private String manager_id;
	/**
	 * Assigned in onCreate, so any static access made before the application is created sees null.
	 */
	private static MApplication instance;
	private boolean isRefreshCart;

	public static MApplication getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Reset on every process start, so a refresh request set through setRefreshCart does not
		// survive a restart.
		isRefreshCart = false;
		instance = this;
		
		// 初始化imageloader
		initImageloader();

	}


	
	public boolean isRefreshCart() {
		return isRefreshCart;
	}

	public void setRefreshCart(boolean isRefreshCart) {
		this.isRefreshCart = isRefreshCart;
	}

	private void initImageloader()
	{
		// Each display caches in memory and on disk, and shows the same placeholder while loading,
		// on failure and for an empty URI. RGB_565 uses 2 bytes per pixel instead of the 4 of
		// ARGB_8888, halving bitmap memory.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true).showImageOnLoading(R.drawable.img_default)
		.showImageOnFail(R.drawable.img_default)
		.showImageForEmptyUri(R.drawable.img_default)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		
		// Uses four loader threads and a weak-reference memory cache capped at 8 * 1024 * 1024 =
		// 8,388,608 bytes. denyCacheImageMultipleSizesInMemory keeps one decoded size per URI.
		config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(4)				.threadPriority(4)
		.denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache())
		.memoryCacheSize(8 * 1024 * 1024).writeDebugLogs()
		.defaultDisplayImageOptions(options).build();
		imageLoader = ImageLoader.getInstance();
		// The loader must be initialised before any screen displays an image through it.
		imageLoader.init(config);
	}
	
	public ImageLoader getImageLoader()
	{
		return imageLoader;
	}
	
	
	
	public DisplayImageOptions getOptions() {
		return options;
	}

	public ImageLoaderConfiguration getConfig() {
		return config;
	}


	public User getUser_2() {
		
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getManager_id() {
		return manager_id;
	}

	public void setManager_id(String manager_id) {
		this.manager_id = manager_id;
	}

}
