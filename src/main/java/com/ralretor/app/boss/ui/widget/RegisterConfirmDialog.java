/*
 * Registration result prompt with a title, a message, a description and two buttons, sized to
 * three quarters of the screen width. The type passed in decides what the sure button does; the
 * cancel button only closes the dialog.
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

import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.util.BossConstants;
import com.ralretor.app.utils.AndroidUtils;

/**
 * 注册完成提示
 */
public class RegisterConfirmDialog extends Dialog implements View.OnClickListener {

	private LinearLayout viewLayout;
	private TextView title;
	private TextView describe;
	private TextView message;
	private Button sureBtn;
	private Button cancelBtn;

	/**
	 * Kept so the sure button can finish the host activity; it is also the dialog's context.
	 */
	private Activity activity;

	private String titlieStr = "";
	private String messageStr = "";
	private String describeStr = "";
	private String phoneNumber;
	private int type;

	public RegisterConfirmDialog(Activity activity, String phoneNumber,
			int type, String titlieStr, String messageStr, String describeStr) {
		super(activity, R.style.baba_dialog);
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.titlieStr = titlieStr;
		this.messageStr = messageStr;
		this.describeStr = describeStr;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register_confirm);
		// initView must follow setContentView, because its findViewById calls need the inflated
		// layout.
		initView();
	}

	protected void initView() {
		viewLayout = (LinearLayout) findViewById(R.id.all_layout);
		title = (TextView) findViewById(R.id.title);
		message = (TextView) findViewById(R.id.message);
		describe = (TextView) findViewById(R.id.describe);
		sureBtn = (Button) findViewById(R.id.sure_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		// 设置监听
		sureBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		// 设置边框布局大小
		int screenWidth = AndroidUtils.getScreenWidthByContext(getContext());
		// For example, 810 pixels wide on a 1080-pixel screen, with wrapped height.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				screenWidth * 3 / 4, FrameLayout.LayoutParams.WRAP_CONTENT);
		viewLayout.setLayoutParams(layoutParams);

		title.setText(titlieStr);
		message.setText(messageStr);
		describe.setText(describeStr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:
			// Only type REGIS_YES leaves for the login screen and finishes the host activity. Other types
			// just close the dialog.
			if(type == BossConstants.REGIS_YES){
				
				ActivityBuilder.toLoginView(activity);
				activity.finish();
			}
			// Runs for every type, after the optional navigation.
			dismiss();
			break;
		case R.id.cancel_btn:
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface BookSeatConfirmDialogListener {
		void onSureBookSeat();
	}
}
