/*
 * Notice dialog with a title, a message and a single sure button, sized to three quarters of the
 * screen width. Pressing sure calls the optional listener, dismisses the dialog and finishes the
 * host activity, so acknowledging the notice always leaves that screen.
 */
package com.ralretor.app.boss.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretor.app.boss.R;
import com.ralretor.app.ioc.AnnotateUtil;
import com.ralretor.app.utils.AndroidUtils;

/**
 * 提示说明对话框
 */
public class ShowTostDialog extends Dialog implements View.OnClickListener {

	private LinearLayout viewLayout;
	private TextView title;
	private TextView message;
	private Button sureBtn;

	private TostDialogListener listener = null;

	private Activity activity;

	private String titlieStr = "";
	private String messageStr = "";

	public ShowTostDialog(Activity activity, String titlieStr,
			String messageStr, TostDialogListener listener) {
		super(activity, R.style.baba_dialog);
		this.activity = activity;
		this.titlieStr = titlieStr;
		this.messageStr = messageStr;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_tost);
		// Runs before initView, which then looks up its own widgets by id.
		AnnotateUtil.initBindView(this, this.getWindow().getDecorView());
		initView();
	}

	protected void initView() {
		viewLayout = (LinearLayout) findViewById(R.id.all_layout);
		title = (TextView) findViewById(R.id.title);
		message = (TextView) findViewById(R.id.message);
		sureBtn = (Button) findViewById(R.id.sure_btn);
		// 设置监听
		sureBtn.setOnClickListener(this);
		// 设置边框布局大小
		int screenWidth = AndroidUtils.getScreenWidthByContext(getContext());
		// Three quarters of the screen width, for example 810 pixels on a 1080-pixel screen, with
		// wrapped height.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				screenWidth * 3 / 4, FrameLayout.LayoutParams.WRAP_CONTENT);
		viewLayout.setLayoutParams(layoutParams);

		title.setText(titlieStr);
		message.setText(messageStr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:
			if (listener != null) {
				// The listener runs before dismiss and finish, while the activity is still alive.
				listener.onSureDeel();
			}
			dismiss();
			// Finishes the activity on every sure press, whether or not a listener was given.
			activity.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Callback fired when the sure button is pressed, just before the dialog and its activity
	 * close.
	 */
	public interface TostDialogListener {
		void onSureDeel();
	}

	public interface BookSeatConfirmDialogListener {
		void onSureBookSeat();
	}
}
