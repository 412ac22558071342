/*
 * Loading dialog that inflates layout_loaddata and resizes its root box to three quarters of the
 * screen width and a fixed height.
 */
package com.ralretor.app.boss.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralretor.app.boss.R;
import com.ralretor.app.utils.AndroidUtils;

public class LoadDataDialog extends Dialog{

	private LinearLayout layout;
	private String title;
	
	
	public LoadDataDialog(Context context, String title) {
		super(context, R.style.boss_dialog);
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_loaddata);
		layout = (LinearLayout) findViewById(R.id.layout);
		// 设置边框布局大小
		int screenWidth = AndroidUtils
				.getScreenWidthByContext(getContext());
		// FrameLayout.LayoutParams takes pixels, so the 230 height does not scale with screen
		// density. A 1080-pixel-wide screen gives 810×230.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				screenWidth * 3 / 4, 230);
		layout.setLayoutParams(layoutParams);
	}
}
