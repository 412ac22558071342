package com.ralretor.app.activity;

import android.app.Activity;

/**
 * 应用 Activity 的基类
 */
public abstract class RalretorActivity extends Activity {

	/**
	 * 最近一次 onStop 的时间(毫秒),从未停止过时为 0
	 */
	protected long stopTime;

	@Override
	protected void onStop() {
		super.onStop();
		stopTime = System.currentTimeMillis();
	}
}
