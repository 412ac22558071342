/*
 * Shows an upgrade prompt with the new version name and HTML release notes, sized to three
 * quarters of the screen width. onCreate inflates the layout, finds the views and then fills them,
 * in that order, because fillView reads the fields set by initView. Cancel just closes the dialog;
 * download starts AppUpgradeService with the package URL and then closes it.
 */
package com.ralretor.app.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretor.app.R;
import com.ralretor.app.utils.AndroidUtils;
import com.ralretor.app.utils.StringUtils;

public class AppUpgradeDialog extends Dialog implements View.OnClickListener {

	protected LinearLayout layout;
	protected TextView titleText, contentText;
	protected Button downloadBtn, cancelBtn;
	protected AppUpgradeBo upgradeBo;
	
	public AppUpgradeDialog(Context context, AppUpgradeBo upgradeBo) {
		super(context, R.style.FullHeightDialog);
		this.upgradeBo = upgradeBo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		layout = (LinearLayout) findViewById(R.id.layout);
		// For a 1080-pixel-wide screen the panel becomes 1080 * 3 / 4 = 810 pixels wide, with its
		// height left to its content.
		int screenWidth = AndroidUtils.getScreenWidthByContext(getContext());
		// FrameLayout params assume the view with id layout sits inside a FrameLayout in the
		// inflated layout.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth * 3 / 4,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);

		initView();
		fillView();
	}

	private void fillView() {
		titleText.setText(getContext().getString(R.string.update_title, upgradeBo.getVname()));
		String content = upgradeBo.getContent();
		// A null or blank note becomes an empty string before it is passed to Html.fromHtml.
		if (!StringUtils.isNotBlank(content)) {
			content = "";
		}
		contentText.setText(Html.fromHtml(content));
		downloadBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.vname);
		contentText = (TextView) findViewById(R.id.content);
		downloadBtn = (Button) findViewById(R.id.download);
		cancelBtn = (Button) findViewById(R.id.cancel);
	}

	/**
	 * Subclasses may supply another layout, but it must keep the ids layout, vname, content,
	 * download and cancel.
	 */
	protected int getLayoutId() {
		return R.layout.app_upgrade_dialog;
	}

	@Override
	public void onClick(View v) {
		if (v == cancelBtn) {
			dismiss();
		} else if (v == downloadBtn) {
			Intent intent = new Intent(getContext(), AppUpgradeService.class);
			// The service reads the address under the downloadUrl key.
			intent.putExtra("downloadUrl", upgradeBo.getUrl());
			getContext().startService(intent);
			dismiss();
		}
	}

}
