/*
 * Shows an app update prompt sized to the screen, with the new version name and HTML-formatted
 * release notes taken from the AppUpgradeBo passed in. onCreate inflates the layout, then initView
 * looks up the widgets and fillView writes the data into them and attaches the click handlers. The
 * download button starts AppUpgradeService with the download URL and closes the dialog. The cancel
 * button only closes it.
 */
package com.ralretor.app.boss.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretor.app.boss.R;
import com.ralretor.app.upgrade.AppUpgradeBo;
import com.ralretor.app.upgrade.AppUpgradeService;
import com.ralretor.app.utils.AndroidUtils;
import com.ralretor.app.utils.StringUtils;

/**
 * 应用更新提示窗口
 */
public class BossAppUpgradeDialog extends Dialog implements View.OnClickListener {
	private RelativeLayout layout;

	private TextView vnameText; // boss版本
	private TextView contentText;// 新版本内容
	private Button downloadBtn;
	private Button cancelBtn;

	private AppUpgradeBo upgradeBo;

	public BossAppUpgradeDialog(Context context, AppUpgradeBo upgradeBo) {
		super(context, R.style.FullHeightDialog);
		this.upgradeBo = upgradeBo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// The view with id layout must be a RelativeLayout, or this cast throws
		// ClassCastException.
		layout = (RelativeLayout) findViewById(R.id.layout);

		// 设置边框布局大小
		int screenWidth = AndroidUtils.getScreenWidthByContext(getContext());
		int screenHeight = AndroidUtils.getScreenHeightByContext(getContext());
		// Width is three quarters and height half of the screen, using integer division, so a
		// 1080×1920 screen gives an 810×960 pixel box.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				screenWidth * 3 / 4, screenHeight * 1 / 2);
		layout.setLayoutParams(layoutParams);

		// initView must run before fillView, because fillView dereferences the widget fields that
		// initView assigns.
		initView();
		fillView();

	}

	/**
	 * 获取布局资源ID
	 */
	protected int getLayoutId() {
		// Subclasses may override this to use another layout, but it must still define every id
		// looked up in onCreate and initView.
		return R.layout.layout_app_upgrade;
	}

	/**
	 * 填充数据
	 */
	private void fillView() {
		vnameText.setText(upgradeBo.getVname());
		String content = upgradeBo.getContent();
		// A null or blank content becomes an empty string, so Html.fromHtml always gets a real
		// string.
		if (!StringUtils.isNotBlank(content)) {
			content = "";
		}
		contentText.setText(Html.fromHtml(content));
		downloadBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		vnameText = (TextView) findViewById(R.id.vname);
		contentText = (TextView) findViewById(R.id.content);
		downloadBtn = (Button) findViewById(R.id.update_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelBtn) {
			dismiss();
		} else if (v == downloadBtn) {
			// The service gets the URL under the "downloadUrl" extra. The dialog closes right
			// after the service starts and does not wait for the download.
			Intent intent = new Intent(getContext(), AppUpgradeService.class);
			// 下载地址
			intent.putExtra("downloadUrl", upgradeBo.getUrl());
			getContext().startService(intent);
			dismiss();
		}
	}
}
