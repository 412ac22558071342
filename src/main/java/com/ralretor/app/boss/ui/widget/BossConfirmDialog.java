/*
 * Generic confirm dialog with an optional title, a message, a sure button and an optional cancel
 * button. The annotations name the layout, the view ids, and dealClick as the click handler for
 * both buttons. initView fills in the texts and hides the parts whose strings are blank. A click
 * reports to the listener and then dismisses the dialog.
 */
package com.ralretor.app.boss.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretor.app.activity.RalretorDialog;
import com.ralretor.app.boss.R;
import com.ralretor.app.ioc.BindLayout;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.utils.AndroidUtils;
import com.ralretor.app.utils.StringUtils;

@BindLayout(layout = R.layout.dialog_boss_confirm)
public class BossConfirmDialog extends RalretorDialog {

	@BindView(id = R.id.btn_line)
	private RelativeLayout btnLineLayout;
	@BindView(id = R.id.title_text)
	private TextView titleText;
	@BindView(id = R.id.all_layout)
	private LinearLayout viewLayout;
	@BindView(id = R.id.content_text)
	private TextView contentText;
	@BindView(id = R.id.title_line)
	private RelativeLayout titleLineLayout;

	@BindView(click = true, clickEvent = "dealClick", id = R.id.sure_btn)
	protected TextView sureText;
	@BindView(click = true, clickEvent = "dealClick", id = R.id.cancel_btn)
	protected TextView cancelText;

	private String title;
	private String content;
	private String sureStr;
	private String cancelStr;
	private BossConfirmDialogListener listener;

	public BossConfirmDialog(Context context, String title, String content,
			String sureStr, String cancelStr, BossConfirmDialogListener listener) {
		super(context, R.style.boss_dialog);
		this.title = title;
		this.content = content;
		this.sureStr = sureStr;
		this.cancelStr = cancelStr;
		this.listener = listener;
	}

	@Override
	protected void initView() {
		// Four fifths of the screen width with wrapped height, so a 1080-pixel-wide screen gives
		// an 864-pixel-wide dialog.
		int screenWidth = AndroidUtils.getScreenWidthByContext(getContext());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				screenWidth * 4 / 5, FrameLayout.LayoutParams.WRAP_CONTENT);
		viewLayout.setLayoutParams(layoutParams);

		titleText.setText(title);
		contentText.setText(content);
		sureText.setText(sureStr);
		cancelText.setText(cancelStr);

		// A blank title hides both the title and its divider line. Visibility is set in both
		// branches, so each view's state depends only on the current title.
		if (StringUtils.isBlank(title)) {
			titleText.setVisibility(View.GONE);
			titleLineLayout.setVisibility(View.GONE);
		} else {
			titleText.setVisibility(View.VISIBLE);
			titleLineLayout.setVisibility(View.VISIBLE);
		}

		// A blank cancel string makes a single-button dialog by hiding the cancel button and
		// btn_line.
		if (StringUtils.isBlank(cancelStr)) {
			cancelText.setVisibility(View.GONE);
			btnLineLayout.setVisibility(View.GONE);
		} else {
			btnLineLayout.setVisibility(View.VISIBLE);
			cancelText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sure calls onSureClick and cancel calls onCancelClick. A null listener just skips the
	 * callback. The dismiss comes after the callback in every case, so the listener runs while the
	 * dialog is still showing.
	 */
	protected void dealClick(View v) {
		if (v == sureText && listener != null) {
			listener.onSureClick();
		} else if (v == cancelText && listener != null) {
			listener.onCancelClick();
		}
		dismiss();
	}

	/**
	 * Callback for the two buttons; exactly one method runs per click, before the dialog closes.
	 */
	public interface BossConfirmDialogListener {
		void onSureClick();

		void onCancelClick();
	}
}
