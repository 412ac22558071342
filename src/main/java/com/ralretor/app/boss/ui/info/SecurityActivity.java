/*
 * Shows the six-character code of one bar taken from the intent, first from values cached in
 * shared preferences and then from a server load that starts in initData and again on each refresh
 * click. The switch button sends a toggle request for the same bar. Both requests go through
 * BossLoadDataAsyncTask, which calls onGetAsyncLoadData for the work and
 * onGetAsyncLoadDataCompleted with its result, and the WHAT_ codes tell the two apart. A
 * successful load updates the digits, the receive time, the button label and the cache. A
 * successful switch updates the label and sets an activity result carrying the new state.
 */
package com.ralretor.app.boss.ui.info;

import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.BarBo;
import com.ralretor.app.boss.bo.SecurityBo;
import com.ralretor.app.boss.bo.SwitchSecurityBo;
import com.ralretor.app.boss.bus.InformationBus;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.db.RalretorSharedPreferences;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.utils.DateUtils;
import com.ralretor.app.utils.StringUtils;

import java.util.Date;

public class SecurityActivity extends BaseSimpleTopbarActivity implements AsyncLoadDataListener {

	/**
	 * Fallback code when nothing is cached for the bar; initView compares against it to decide
	 * whether a receive time can be shown.
	 */
	private final static String DEFAULT_SECRET = "000000";
	
	/**
	 * The six views each hold one character of the code, left to right, and fillSecret writes
	 * them.
	 */
	@BindView(id=R.id.num01)
	private TextView num01View;
	@BindView(id=R.id.num02)
	private TextView num02View;
	@BindView(id=R.id.num03)
	private TextView num03View;
	@BindView(id=R.id.num04)
	private TextView num04View;
	@BindView(id=R.id.num05)
	private TextView num05View;
	@BindView(id=R.id.num06)
	private TextView num06View;
	
	@BindView(id=R.id.receive_time)
	private TextView receiveTimeView;
	
	@BindView(id=R.id.valid_time)
	private TextView validView;
	
	@BindView(click=true, id=R.id.open_btn)
	private Button openSecurityBtn;

	@BindView(click=true, id=R.id.refresh)
	private Button refreshBtn;
	
	@BindView(id=R.id.info_text)
	private TextView infoTxt;
	
	@BindView(click=true, id=R.id.how_to_use_text)
	private TextView howToUsetxt;
	
	/**
	 * Request codes carried in LoadData and checked in both callbacks to separate the code load
	 * from the switch request.
	 */
	private final static int WHAT_LOAD = 1;
	
	private final static int WHAT_SWITCH = 2;
	
	private BarBo barBo;
	
	/**
	 * Code from the last successful load for this bar, or DEFAULT_SECRET when none was stored.
	 */
	private String lastSecurity;
	
	private String lastDate;
	
	/**
	 * One animation shared by all six digit views; it plays only when fillSecret receives a
	 * freshly loaded code.
	 */
	private TranslateAnimation animation;
	
	@Override
	protected void initParams() {
		// The bar's cached values are shown until the first load completes. A value equal to
		// DEFAULT_SECRET means nothing has been stored yet for this bar.
		barBo = (BarBo)getIntent().getSerializableExtra("param_entity");
		lastSecurity = (String)RalretorSharedPreferences.getValue(this,
				 "secret_content" + barBo.barId, DEFAULT_SECRET);
		lastDate = (String)RalretorSharedPreferences.getValue(this, "secret_date" + barBo.barId, "");
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_security;
	}

	@Override
	protected String getTitleName() {
		// The title falls back to the bar id when the name is null or only whitespace, so a name
		// of "  " shows barId.
		if(barBo.barName != null && barBo.barName.trim().length() > 0){
			return barBo.barName; 
		}
		return barBo.barId;
	}

	@Override
	protected void initView() {
		
		// Moves each digit vertically from 5 to -5 pixels over 300 ms, with no horizontal
		// movement.
		animation =new TranslateAnimation(0,0, 5,-5);
		animation.setDuration(300);
		num01View.setAnimation(animation);
		// With no cached code there is no saved date either, so the receive-time line stays
		// hidden; validView stays hidden until a load succeeds.
		boolean isFirst = lastSecurity.equals(DEFAULT_SECRET);
		receiveTimeView.setVisibility(isFirst ? View.INVISIBLE : View.VISIBLE);
		receiveTimeView.setText(getString(R.string.secret_receive_time, lastDate));
		validView.setVisibility(View.INVISIBLE);
		// Lets the info text scroll within its own bounds instead of growing the layout.
		infoTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
		fillSecret(lastSecurity, false);
		initOpenBtn();
	}

	@Override
    public void onClick(View v) {
        super.onClick(v);
        // Only views bound with click=true reach here: refresh reloads the code, the guide text
        // opens the novice guide, and the button sends the switch request.
        switch (v.getId()) {
        case R.id.refresh :
        	loadSecret();
        	break;
        	
        case R.id.how_to_use_text :
        	ActivityBuilder.toNoviceGuideView(this, 1);
        	break;
        	
        case R.id.open_btn :
        	switchSecurity();
        	break;
        }
    }

	private void initOpenBtn(){
		if(barBo != null){
			// Bars of type 3 or 5 get no switch button; for other bars, state 1 shows the close
			// label and any other state shows the open label.
			if(barBo.type == 3 || barBo.type == 5){
				hideOrShowOpenBtn(false);
			}else {
				// state
				if(barBo.state == 1){
					changeOpenBtnStatus(true);
				}else{
					changeOpenBtnStatus(false);
				}
			}
		}
	}
	
	private void changeOpenBtnStatus(boolean isOpen){
		if(isOpen){
			openSecurityBtn.setText(R.string.security_close);
		}else {
			openSecurityBtn.setText(R.string.security_open);
		}
	}
	
	private void hideOrShowOpenBtn(boolean isShow){
		if(isShow){
			openSecurityBtn.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE keeps the button's layout space, so the screen does not shift.
			openSecurityBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	private void fillSecret(String content, boolean isNew){
		// A blank code or one not exactly six characters long shows "0" in every box, so "12345"
		// shows all zeros. A valid code fills box i+1 with character i, so "482913" shows 4, 8, 2,
		// 9, 1, 3.
		if(StringUtils.isBlank(content) || content.length() != 6){
			num01View.setText("0");
			num02View.setText("0");
			num03View.setText("0");
			num04View.setText("0");
			num05View.setText("0");
			num06View.setText("0");
		}else{
			num01View.setText(content.substring(0, 1));
			num02View.setText(content.substring(1, 2));
			num03View.setText(content.substring(2, 3));
			num04View.setText(content.substring(3, 4));
			num05View.setText(content.substring(4, 5));
			num06View.setText(content.substring(5, 6));
		}
		// Cached codes shown by initView pass false, so only codes from a server load animate.
		if(isNew){
			num01View.startAnimation(animation);
			num02View.startAnimation(animation);
			num03View.startAnimation(animation);
			num04View.startAnimation(animation);
			num05View.startAnimation(animation);
			num06View.startAnimation(animation);
		}
	}

	private void loadSecret(){
		new BossLoadDataAsyncTask(this, this, new LoadDataAsyncTask.LoadData(WHAT_LOAD), true, true).execute();
	}
	
	@Override
	protected void initData() {
		loadSecret();
	}

	private void switchSecurity(){
		new BossLoadDataAsyncTask(this, this, new LoadDataAsyncTask.LoadData(WHAT_SWITCH), true, true).execute();
	}
	
	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			LoadDataAsyncTask.LoadData loadData) {
		if(loadData.what == WHAT_LOAD){
			// The code is requested by operator when it is set and non-empty, otherwise by barId.
			// The cache keys written on completion use barId in both cases.
			return InformationBus.getSecurityCode(this, barBo.operator == null || barBo.operator.equals("") ? barBo.barId : barBo.operator);
		}else if(loadData.what == WHAT_SWITCH){
			return InformationBus.switchSecurity(this, barBo.barId);
		}
		// An unknown request code returns null, and the completion handler ignores null.
		return null;
	}

	@Override
	public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData loadData) {
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData loadData,
			Object resultData) {
		if(loadData.what == WHAT_LOAD){
			ClientHttpResult httpResult = (ClientHttpResult)resultData;
			// A null or failed result leaves the cached digits, time and label as they were.
			if (httpResult != null && httpResult.isSuccess()) {
				SecurityBo securityBo = (SecurityBo)httpResult.getBo();
				fillSecret(securityBo.securityString, true);
				// The receive time is the device clock when the result arrives, not a time sent by
				// the server.
				String refreshTime = DateUtils.convertDateToFullString(new Date());
				validView.setVisibility(View.VISIBLE);
				receiveTimeView.setVisibility(View.VISIBLE);
				receiveTimeView.setText(getString(R.string.secret_receive_time, refreshTime));
				// A state other than 0 or 1 leaves the button label unchanged.
				if(securityBo.state == 0){
					openSecurityBtn.setText(R.string.security_open);
				}else if(securityBo.state == 1){
					openSecurityBtn.setText(R.string.security_close);
				}
				// These keys, one pair per bar, are the ones initParams reads back.
				RalretorSharedPreferences.setValue(this, "secret_content" + barBo.barId, securityBo.securityString);
				RalretorSharedPreferences.setValue(this, "secret_date" + barBo.barId, refreshTime);
			}
		}else if(loadData.what == WHAT_SWITCH){
			ClientHttpResult httpResult = (ClientHttpResult)resultData;
			if (httpResult != null && httpResult.isSuccess()) {
				SwitchSecurityBo bo = (SwitchSecurityBo)httpResult.getBo();
				if( bo != null){
					// State 0 shows the open label and any other value shows the close label. The
					// state extra is returned to the caller when this activity finishes.
					changeOpenBtnStatus(bo.getState() == 0 ? false : true );
					Intent data = new Intent();
					data.putExtra("state", bo.getState());
					setResult(RESULT_OK, data);
				}
			}
		}
	}

}
