/*
 * Form that binds a bar in one of two modes. Employer mode takes an snbid and a password; employee
 * mode also takes an employee name. Tapping a tab flips isEmployer, and changeUi restyles the
 * form. Submitting validates the input and runs a BossLoadDataAsyncTask tagged WHAT_BIND. Its load
 * callback calls UserBus.bindBar with the values captured in dealSubmit. Its completion callback
 * updates the application's bound bars and notifies the host activity. The current* fields carry
 * the input from dealSubmit to the load callback.
 */
package com.ralretor.app.boss.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.PermissionBarBo;
import com.ralretor.app.boss.bus.UserBus;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.AnnotateUtil;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.task.LoadDataAsyncTask.LoadData;
import com.ralretor.app.utils.MessageUtils;
import com.ralretor.app.utils.StringUtils;

public class BindBarFragment extends Fragment implements View.OnClickListener , AsyncLoadDataListener {

	/**
	 * Request code that both async callbacks check, so they act only on the bind request.
	 */
	private static final int WHAT_BIND = 1;
	
	@BindView( id = R.id.snbid_layout )
	private LinearLayout snbidLayout;
	
	@BindView( id = R.id.snbid_edittext )
	private EditText snbidEditText;
	
	@BindView( id = R.id.employer_text , click = true)
	private TextView employerText;
	
	@BindView( id = R.id.employe_text , click = true )
	private TextView employeText;
	
	@BindView( id = R.id.pwd_layout )
	private LinearLayout pwdLayout;
	
	@BindView( id = R.id.pwd_edittext )
	private EditText pwdEditText;
	
	@BindView( id = R.id.employe_layout )
	private LinearLayout employeLayout;
	
	@BindView( id = R.id.employe_edittext )
	private EditText employeEditText;
	
	@BindView( id = R.id.sure_btn , click = true )
	private Button sureBtn;
	
	/**
	 * The form starts in employer mode. This flag decides whether the employee field is shown,
	 * required and sent.
	 */
	private boolean isEmployer = true;
	
	/**
	 * Snapshot of the form, taken by dealSubmit just before the task starts and read in
	 * onGetAsyncLoadData.
	 */
	private String currentEmploye;
	private String currentPwd;
	private String currentSnbid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View sourceView = inflater.inflate(R.layout.fragment_bindbar , container,  false);
		// Views are bound against sourceView, since the fragment's view hierarchy is not yet set
		// when this method returns.
		AnnotateUtil.initBindView(this , sourceView);
		Activity activity = this.getActivity();
		// changeUi needs the activity to resolve colour resources, so the first styling runs only
		// while attached.
		if( activity != null )
		{
			changeUi();
		}
		return sourceView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every field is cleared on each resume, so returning to this screen shows an empty form.
		pwdEditText.setText("");
		snbidEditText.setText("");
		employeEditText.setText("");
	}
	
	@Override
	public void onClick(View v) {
		// A tap on the tab that is already selected changes nothing. For example, with isEmployer
		// true, tapping employerText is ignored, while tapping employeText sets isEmployer to
		// false and shows the employee field.
		if( (v == employerText && !isEmployer) || (v == employeText && isEmployer) )
		{
			isEmployer = !isEmployer;
			changeUi();
		}
		else if( v == sureBtn )
		{
			dealSubmit();
		}
	}
	
	/**
	 * 绑定门店事件处理
	 */
	private void dealSubmit()
	{
		Activity activity = this.getActivity();
		if( activity != null )
		{
			// The snbid and the employee name are trimmed. The password is lower-cased but not
			// trimmed.
			currentSnbid = snbidEditText.getText().toString().trim();
			currentPwd = pwdEditText.getText().toString().toLowerCase();
			currentEmploye = employeEditText.getText().toString().trim();
			
			// The first failing check shows its toast and stops the submit. The employee name is
			// required only in employee mode, and the blank-password message depends on the mode.
			if( StringUtils.isBlank(currentSnbid) )
			{
				MessageUtils.showToast(activity , R.string.bindbar_msg_snbid_blank);
			}
			else if( !isEmployer && StringUtils.isBlank(currentEmploye) )
			{
				MessageUtils.showToast(activity , R.string.bindbar_msg_employe_user_blank);
			}
			else if( StringUtils.isBlank(currentPwd) )
			{
				MessageUtils.showToast(activity , isEmployer ? R.string.bindbar_msg_employer_pwd_blank : R.string.bindbar_msg_employe_pwd_blank);
			}
			else 
			{
				BossLoadDataAsyncTask task = new BossLoadDataAsyncTask( activity , this , new LoadData(WHAT_BIND) , true , true);
				task.execute();
			}
		}
	}
	
	/**
	 * 更换ui
	 */
	private void changeUi()
	{
		// Used as the background of whichever tab is not selected.
		int transColor = R.color.transcolor;
		Activity activity = this.getActivity();
		if( activity != null )
		{
			// The selected tab gets its rounded drawable and white text. The other tab gets the
			// transparent background and the text_info colour.
			employeLayout.setVisibility( isEmployer ? View.GONE : View.VISIBLE );
			employerText.setBackgroundResource( isEmployer ? R.drawable.bg_bindbar_tag_left : transColor);
			employerText.setTextColor( isEmployer ? activity.getResources().getColor(R.color.white) : activity.getResources().getColor(R.color.text_info) );
			employeText.setBackgroundResource( !isEmployer ? R.drawable.bg_bindbar_tag_right : transColor);
			employeText.setTextColor( !isEmployer ? activity.getResources().getColor(R.color.white) : activity.getResources().getColor(R.color.text_info) );
			snbidEditText.setHint(R.string.bindbar_snbid_hint);
			employeEditText.setHint(R.string.bindbar_employe_user_hint);
			pwdEditText.setHint( isEmployer ? R.string.bindbar_employer_pwd_hint : R.string.bindbar_employe_pwd_hint);
			// Clearing the password on every mode switch means a password typed for one mode is
			// not carried into the other.
			pwdEditText.setText("");
		}
	}

	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,LoadData data) {
		Object object = null;
		Activity activity = this.getActivity();
		// Returns null when the fragment is detached or the request code differs.
		if( activity != null && data.what == WHAT_BIND )
		{
			// The employee name is sent as null in employer mode, even if the hidden field holds
			// text.
			String employe = isEmployer ? null : currentEmploye;
			object = UserBus.bindBar(activity, employe, currentSnbid, currentPwd);
		}
		return object;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadData data, Object resultData) {
		Activity activity = this.getActivity();
		if( activity != null && data.what == WHAT_BIND )
		{
			ClientHttpResult result = (ClientHttpResult)resultData;
			// On success the steps run in this order: a toast, then the application's bars and
			// permission are replaced (only when the response carries a PermissionBarBo), and then
			// the host is notified. The host notification can close the activity.
			if( ClientHttpResult.isSuccess(result) )
			{
				MessageUtils.showToast(this.getActivity(), R.string.bindbar_success_hint);
				PermissionBarBo permissionBarBo = (PermissionBarBo)((ClientHttpResult)resultData).getBo();
				if( permissionBarBo != null )
				{
					((BossApplication)activity.getApplication()).changeBindBar(permissionBarBo.bars, permissionBarBo.permission , true);
				}
				if( activity instanceof BindBarFragmentListener )
				{
					((BindBarFragmentListener)activity).onBindBarSuccess();
				}
			}
		}
	}

	@Override
	public void onGetAsyncLoadDataCanceled(LoadData data) {
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 绑定门店fragment接口
	 *
	 */
	public interface BindBarFragmentListener
	{
		
		/**
		 * 绑定门店成功完成后的事件
		 */
		public void onBindBarSuccess();
		
	}
}
