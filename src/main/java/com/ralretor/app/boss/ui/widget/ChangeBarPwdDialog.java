/*
 * Steps through a list of chain-store accounts one at a time. For each account the user either
 * enters a password to rebind it or unbinds it. Each request runs in a BossLoadDataAsyncTask:
 * onGetAsyncLoadData makes the UserBus call, and onGetAsyncLoadDataCompleted advances index on
 * success. After the last account it opens the main view and dismisses. Back and outside touches
 * are disabled, so within this class the dialog closes only after every account is handled.
 */
package com.ralretor.app.boss.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.BarBo;
import com.ralretor.app.boss.bo.BarsBo;
import com.ralretor.app.boss.bo.PermissionBarBo;
import com.ralretor.app.boss.bus.UserBus;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新绑定连锁店集合dialog
 */
public class ChangeBarPwdDialog extends Dialog implements View.OnClickListener,
		AsyncLoadDataListener {

	/**
	 * Request codes carried in LoadData and switched on in both task callbacks to tell unbind from
	 * rebind.
	 */
	private final int WHAT_UNBIND = 0;
	private final int WHAT_CHANGE_PWD = 1;

	private TextView barName;
	private TextView tips;
	private EditText pwdEdit;
	/**
	 * Set in checkPassword before the task starts, and read later when the task sends the rebind
	 * request.
	 */
	private String pwd;
	/**
	 * Position of the current account in list. It starts at 0 and only grows, in updateIndex.
	 */
	private int index;

	private Context context;
	private ArrayList<BarsBo.NetBarBo> list;

	public ChangeBarPwdDialog(Context context, ArrayList<BarsBo.NetBarBo> list) {
		super(context, R.style.boss_toast_dialog);
		this.context = context;
		this.list = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_change_bar_pwd);
		setCanceledOnTouchOutside(false);
		barName = (TextView) findViewById(R.id.bar_name_textview);
		pwdEdit = (EditText) findViewById(R.id.change_bar_pwd_et);
		Button confirmButton = (Button) findViewById(R.id.change_pwd_confirm_btn);
		Button removeButton = (Button) findViewById(R.id.change_pwd_delete_btn);
		tips = (TextView) findViewById(R.id.rebind_tips_text);
		// 设置监听
		confirmButton.setOnClickListener(this);
		removeButton.setOnClickListener(this);
		setCancelable(false);
		initTitle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_pwd_confirm_btn:
			checkPassword();
			break;
		case R.id.change_pwd_delete_btn:
			removeBar();
			break;
		default:
			break;
		}
	}

	/**
	 * 确认修改密码
	 */
	private void checkPassword() {
		String text = pwdEdit.getText().toString();
		// The input is lowercased before the blank check. Whitespace-only input is rejected, but a
		// non-blank password is sent untrimmed.
		pwd = text.toLowerCase(); // 转小写字母
		if (pwd == null || pwd.trim().length() < 1) {
			MessageUtils.showToast(context,
					R.string.bindbar_msg_employe_pwd_blank);
			return;
		}
		// 修改密码 
		BossLoadDataAsyncTask task = new BossLoadDataAsyncTask(context, this,
				new LoadDataAsyncTask.LoadData(WHAT_CHANGE_PWD, list.get(index)), true, true);
		task.execute();
	}

	/**
	 * 解除绑定
	 */
	private void removeBar() {
		BossLoadDataAsyncTask task = new BossLoadDataAsyncTask(context, this,
				new LoadDataAsyncTask.LoadData(WHAT_UNBIND, list.get(index)), true, true);
		task.execute();
	}

	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			LoadDataAsyncTask.LoadData loadData) {
		Object data = null;
		switch (loadData.what) {
		// 解绑
		case WHAT_UNBIND:
			BarsBo.NetBarBo barBo = (BarsBo.NetBarBo) loadData.obj;
			data = UserBus.unBindBar(context, barBo.getBarId(), null);
			break;
		// 重新绑定
		case WHAT_CHANGE_PWD:
			BarsBo.NetBarBo rebindBarBo = (BarsBo.NetBarBo) loadData.obj;
			data = UserBus.rebindBar(context, rebindBarBo.getBarId(), pwd);
			break;
		default:
			break;
		}
		return data;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData loadData, Object data) {
		// Any result that is not a success leaves index unchanged, so the same account stays on
		// screen for another try.
		if (ClientHttpResult.isSuccess((ClientHttpResult) data)) {
			switch (loadData.what) {
			case WHAT_CHANGE_PWD:
				updateIndex();
				break;
			case WHAT_UNBIND:
				// A successful unbind returns the updated bar list and permission, which are saved
				// in BossApplication before moving on. context must be an Activity whose
				// application is a BossApplication, or the casts fail.
				PermissionBarBo bo = (PermissionBarBo) ((ClientHttpResult) data)
						.getBo();
				if (bo != null) {
					List<BarBo> barList = bo.bars; // 连锁店集合
					BossApplication application = ((BossApplication) ((Activity) context)
							.getApplication());
					// 保存权限
					application.changeBindBar(barList, bo.permission, true);
				}
				updateIndex();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A cancelled task leaves index and the screen unchanged.
	 */
	@Override
	public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData loadData) {

	}

	/**
	 * 重新绑定更新界面
	 */
	private void updateIndex() {
		// With two accounts, the first success makes index 1 and shows the second one. The second
		// success makes index 2, which is at least 2, so the main view opens.
		index++;
		if (index >= list.size()) {
			ActivityBuilder.toMainView(context);
			dismiss();
		} else {
			initTitle();
		}
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		// The title falls back to the prefix plus the bar id when the name is blank. Operators,
		// with getIsoperator() equal to 1, get a tip formatted with the bar id.
		if (list != null && list.size() > 0) {
			BarsBo.NetBarBo bar = list.get(index);
			if (bar != null) {
				String name = null;
				if (bar.getBarName() != null && bar.getBarName().trim().length() > 0) {
					name = bar.getBarName();
				} else {
					name = "我的连锁账号：" + bar.getBarId();
				}
				Log.d("", "title : " + name);
				barName.setText(name);

				// Cleared so the previous account's password is not left in the field for the next
				// one.
				pwdEdit.setText("");
				// 员工修改密码
				if (bar.getIsoperator() == 1) {
					tips.setText(context.getResources().getString(
							R.string.rebind_tips_operator, bar.getBarId()));
				} else {
					tips.setText(R.string.rebind_tips);
				}
			}
		}
	}
}
