/*
 * Supplies shared Universal Image Loader display options: a placeholder while loading, an error
 * image for an empty URI or a failure, and memory plus disk caching. It also returns the
 * process-wide ImageLoader, initialised on first use with the default configuration.
 */
package com.ralretor.app.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralretor.app.R;

public class ImageLoaderUtils {

	public static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_loading)
			.showImageForEmptyUri(R.drawable.img_error)
			.showImageOnFail(R.drawable.img_error)
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * 返回已初始化的全局 ImageLoader,首次调用时初始化
	 */
	public static ImageLoader createImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			// The application context is used so the singleton keeps no reference to an activity.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return imageLoader;
	}
}
