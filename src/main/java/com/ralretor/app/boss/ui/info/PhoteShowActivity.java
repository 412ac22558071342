/*
 * Shows one image in an ImageTouchView, loaded from the URL in the "param_photourl" extra.
 * initParams closes the screen when the URL is null or empty. Otherwise initData starts the load
 * through the image loader from ImageLoaderUtils, and the listener hands the finished bitmap to
 * the view.
 */
package com.ralretor.app.boss.ui.info;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.ui.view.ImageTouchView;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.utils.ImageLoaderUtils;

public class PhoteShowActivity extends BaseSimpleTopbarActivity {
	private static final int WHAT_LOAD = 1;

	@BindView(id = R.id.photo_view)
	private ImageTouchView photoView;
	
	/**
	 * Replaced in initParams by the intent extra, which may be null.
	 */
	String photoUrl="";

	/**
	 * A missing, loading or failed image shows app_img_default. RGB_565 uses 2 bytes per pixel
	 * instead of the 4 of ARGB_8888. Images are cached on disk but not in memory, and the EXIF
	 * orientation is applied.
	 */
	public final DisplayImageOptions PHOTO_OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.app_img_default)
			.showImageForEmptyUri(R.drawable.app_img_default)
			.showImageOnFail(R.drawable.app_img_default)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(false)
			.considerExifParams(true).build();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_photo_show;
	}

	@Override
	public String getTitleName() {
		// The top bar is left without a title.
		return "";
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		ImageLoaderUtils.createImageLoader(this).displayImage(photoUrl, photoView, PHOTO_OPTIONS,new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// The bitmap is passed to setBitmap directly. The other callbacks are empty, so a
				// failed load leaves the default drawable set by the options.
				photoView.setBitmap(loadedImage);
				
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}});

	}

	@Override
	protected void initParams() {
		photoUrl=getIntent().getStringExtra("param_photourl");
		// Null and the empty string both end the screen before any load.
		if(photoUrl==null||"".equals(photoUrl)) {
			finish();
		}
	}

}
