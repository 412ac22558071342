/*
 * Toast-style dialog that shows one message with a close image. After setContentView,
 * AnnotateUtil.initBindView fills the @BindView fields from the decor view. The root box is then
 * sized to the screen. Tapping outside or the close image cancels it.
 */
package com.ralretor.app.boss.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretor.app.boss.R;
import com.ralretor.app.ioc.AnnotateUtil;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.utils.AndroidUtils;

public class BossToastDialog extends Dialog implements View.OnClickListener{

	@BindView(id=R.id.all_layout)
	private FrameLayout layout;
	@BindView(id=R.id.msg_text)
	private TextView showMsgText;
	@BindView(click=true,id=R.id.close_img)
	private ImageView closeImg;
	private String showMsg;
	
	public BossToastDialog(Context context,String showMsg) {
		super(context, R.style.boss_toast_dialog);
		this.showMsg = showMsg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_toast_dialog);
		// Must come after setContentView, so the decor view already holds the views that the
		// annotations refer to.
		AnnotateUtil.initBindView(this, this.getWindow().getDecorView()); 
		
		int screenWidth = AndroidUtils.getScreenWidthByContext(getContext());
		// Five sixths of the screen width at full parent height, with a bottom margin of a third
		// of the screen height. On 1080×1920 that is 900 pixels wide with a 640-pixel margin.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenWidth * 5 / 6, FrameLayout.LayoutParams.MATCH_PARENT);
		params.bottomMargin = AndroidUtils.getScreenHeightByContext(getContext()) * 1 /3;
		layout.setLayoutParams(params);
		
		showMsgText.setText(showMsg);
		setCanceledOnTouchOutside(true);
	}
	
	@Override
	public void onClick(View v) {
		// Only the close image is handled; any other view routed here does nothing.
		if(v == closeImg){
			cancel();
		}
	}

}
