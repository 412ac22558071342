/*
 * Runs a callback on an Activity's main thread, calling it directly when already on the main
 * looper and otherwise posting it through Activity.runOnUiThread; for other Context types it is
 * never run.
 */
package com.ralretor.app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

public class ThreadHelper {
	/**
	 * Holds the work to run on the UI thread, which implementations supply in dealBusiness.
	 */
	public interface ThreadCallBack{
		public void dealBusiness();
	}
	
	public void runOnUiThread(Context context,final ThreadCallBack callBack){
		if(context instanceof Activity){
			// On the main thread the callback runs at once, before this method returns.
			if(Looper.getMainLooper()==Looper.myLooper()){
				callBack.dealBusiness();
			}else{
				((Activity)context).runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						callBack.dealBusiness();
					}
				});
			}
		}
	}
}
