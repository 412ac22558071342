/*
 * Decodes bitmaps from app resources, files or URLs, scales them toward a target width, and writes
 * a bitmap to a file as PNG. The resource and file overloads read only the image bounds first. An
 * image no wider than the target is decoded as is; a wider one is decoded and then handed to the
 * Bitmap overload, which scales it with a matrix and recycles its input. Caught decode errors are
 * printed and the method returns null rather than throwing.
 */
package com.ralretor.app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	
	/**
	 * 将图片缩放到指定宽度
	 * 
	 * @param context
	 * @param bmpResId
	 * @param width
	 * @return
	 */
	public static Bitmap resizeBitmap(Context context, int bmpResId, int width) {
		Bitmap retBmp = null;
		Resources res = context.getResources();

		if (width <= 0) {
			try {
				retBmp = BitmapFactory.decodeResource(res, bmpResId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Get width and height
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Bounds-only pass: the decoder fills outWidth and outHeight without allocating
			// pixels, so the width check below costs no bitmap memory.
			opts.inJustDecodeBounds = true;
			try {
				BitmapFactory.decodeResource(res, bmpResId, opts);
			} catch (Throwable e1) {
				e1.printStackTrace();
			}

			int srcWidth = opts.outWidth;
			int srcHeight = opts.outHeight;

			// A source that is already no wider than the target is decoded at full size and
			// returned unscaled, so this path never enlarges.
			if (srcWidth <= width) {
				opts.inJustDecodeBounds = false;
				try {
					retBmp = BitmapFactory.decodeResource(res, bmpResId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Here srcWidth is greater than width, so getScale returns a value below 1 and the
				// int cast truncates it to 0. For example 800 to 200 gives 0.25 and then 0;
				// BitmapFactory treats a sample size below 1 like 1. The decode is therefore full
				// size, and the width reduction is left to the Bitmap overload below.
				float scale = getScale(srcWidth, srcHeight, width);
				opts.inSampleSize = (int) scale;
				opts.inJustDecodeBounds = false;
				try {
					retBmp = BitmapFactory.decodeResource(res, bmpResId, opts);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(null == retBmp){
					retBmp = null;
				}else{
					if (retBmp.getWidth() > width) {
						// The Bitmap overload recycles the bitmap passed to it, so only the
						// returned instance may be used afterwards.
						retBmp = resizeBitmap(retBmp, width);
					}
				}
			}
		}

		return retBmp;
	}
	
	
	/**
	 * 将图片缩放到指定宽度
	 * 
	 * @param bmpFilePath
	 * @param width
	 * @return
	 */
	public static Bitmap resizeBitmap(String bmpFilePath, int width) {
		Bitmap retBmp = null;

		if (width <= 0) {
			try {
				retBmp = BitmapFactory.decodeFile(bmpFilePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Get width and height
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			try {
				BitmapFactory.decodeFile(bmpFilePath, opts);
			} catch (Throwable e1) {
				e1.printStackTrace();
			}

			int srcWidth = opts.outWidth;
			int srcHeight = opts.outHeight;

			// Same bounds check as the resource overload, applied to a file path.
			if (srcWidth <= width) {
				opts.inJustDecodeBounds = false;
				try {
					retBmp = BitmapFactory.decodeFile(bmpFilePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// As in the resource overload, the truncated sample size does no subsampling, and
				// any final narrowing comes from the Bitmap overload.
				float scale = getScale(srcWidth, srcHeight, width);
				opts.inSampleSize = (int) scale;
				opts.inJustDecodeBounds = false;
				try {
					retBmp = BitmapFactory.decodeFile(bmpFilePath, opts);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(null == retBmp){
					retBmp = null;
				}else{
					if (retBmp.getWidth() > width) {
						retBmp = resizeBitmap(retBmp, width);
					}
				}
			}
		}

		return retBmp;
	}

	/**
	 * 将图片缩放至指定大小
	 * 
	 * @param bitmap
	 * @param width
	 * @return
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width) {
		Bitmap retBmp = null;

		// Null input gives null output without touching the matrix path.
		if (bitmap == null) {
			return retBmp;
		}
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		// An exact width match returns the same instance and recycles nothing. Any other width,
		// larger or smaller, is scaled to the target, so unlike the decoding overloads this one
		// can enlarge.
		if (srcWidth == width) {
			retBmp = bitmap;
		} else {
			// The same factor is applied to both axes to keep the aspect ratio. For example
			// 400x300 to width 200 gives 0.5 and a 200x150 result.
			float scale = getScale(srcWidth, srcHeight, width);

			// Create matrix for the manipulation
			Matrix matrix = new Matrix();
			// Resize the bit map
			matrix.postScale(scale, scale);
			try{
				// Recreate the new Bitmap
				retBmp = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight,
						matrix, true);
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				// The source is recycled in finally, so it is released even when createBitmap
				// throws and null is returned.
				bitmap.recycle();
			}
		}

		return retBmp;
	}
	
	

	/**
	 * 获得缩放比例
	 * 
	 * @param srcWidth
	 * @param srcHeight
	 * @param width
	 * @return
	 */
	public static float getScale(int srcWidth, int srcHeight, int width) {
		// Returns width divided by srcWidth for a positive width and 1 otherwise; for example 300
		// over 1200 gives 0.25. srcHeight does not affect the result.
		float retScale = 1;
		if (width <= 0) {
			retScale = 1;
		} else if (width > 0) {
			retScale = ((float) width) / srcWidth;
		}

		return retScale;
	}
	
	public static void saveBitmap(String filePath, Bitmap mBitmap) {
		File f = new File(filePath);
		try {
			// If createNewFile fails the exception is swallowed; the FileOutputStream below then
			// attempts to create or truncate the file itself.
			f.createNewFile();
		} catch (IOException e) {

		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			// Writes lossless PNG data.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the file handle even when compress or flush failed.
			if (fOut != null){
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Bitmap loadBitmap(Context context, String imageUrl) {

		// A null or empty URL returns null before any downloader is created.
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}

		Bitmap bitmap = null;
		BaseImageDownloader imageDownloader = new BaseImageDownloader(context);
		InputStream inStream = null;

		try {
			// BaseImageDownloader picks the stream source from the URL scheme; on IOException the
			// stream stays null and the method returns null.
			inStream = imageDownloader.getStream(imageUrl, null);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (inStream != null) {
			// The image is decoded at full size with no scaling, and the stream is closed
			// afterwards.
			bitmap = BitmapFactory.decodeStream(inStream);
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

}
