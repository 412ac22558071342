/*
 * Abstract list screen for one kind of money information, chosen by the "param_type" intent extra.
 * type selects the query made through listMoneyInfo, is passed to the adapter, and picks both
 * titles. On a successful WHAT_LOAD, the MoneyListBo inside the result is replaced by its inner
 * list before the result reaches the list view. initParams closes the screen for any type other
 * than 1, 2 or 4.
 */
package com.ralretor.app.boss.ui.info;

import com.ralretor.app.adapter.RalretorBaseAdapter;
import com.ralretor.app.bo.Entity;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.adapter.MoneyListAdapter;
import com.ralretor.app.boss.bo.MoneyListBo;
import com.ralretor.app.boss.bus.InformationBus;
import com.ralretor.app.boss.util.BossConstants;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.task.LoadDataAsyncTask.LoadData;

public abstract class MoneyListActivity extends BaseListViewActivity {
	/**
	 * Reads as 0 when the extra is missing, which initParams rejects.
	 */
	private int type;

	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			LoadData loadData) {
		Object result = null;
		if(loadData.what == WHAT_LOAD) {
			result = InformationBus.listMoneyInfo(MoneyListActivity.this, type);
		}
		return result;
	}
	
	@Override
	public void onGetAsyncLoadDataCompleted(LoadData loadData, Object result) {
		if(loadData.what == WHAT_LOAD){
			ClientHttpResult clientResult = (ClientHttpResult)result;
			if(clientResult != null && clientResult.isSuccess()){
				MoneyListBo moneyListBo = (MoneyListBo) clientResult.getBo();

				// The swap changes clientResult in place, and the same object is passed on below,
				// so the list view receives the item list rather than the wrapper.
				clientResult.setBo(moneyListBo.getList());
			}
			// Failed or null results are passed on untouched.
			listView.onLoadDataComplete((ClientHttpResult)result, adapter);
		}
	}
	
	@Override
	protected String getTotalInfoTitle() {
		// Maps PARAM_XJSR, PARAM_WMXF and PARAM_SRZS to their list titles, and any other type to
		// null. PARAM_SRZS uses the same string here as in getTitleName.
		return type == BossConstants.PARAM_XJSR ? getString(R.string.title_xjsr_list) : type == BossConstants.PARAM_WMXF ? getString(R.string.title_wmxf_list) : type == BossConstants.PARAM_SRZS ? getString(R.string.main_income_trend) : null;
	}

	@Override
	protected void dealItemClick(Entity entity) {
		if (entity != null && entity instanceof MoneyListBo.MoneyInfoBo) {
			MoneyListBo.MoneyInfoBo moneyInfo = (MoneyListBo.MoneyInfoBo) entity;
			switch (type) {
			default:
				break;
			}
		}
	}

	@Override
	protected RalretorBaseAdapter<?> createAdapter() {
		// The adapter receives type so that its rows can depend on the kind of money list.
		return new MoneyListAdapter(this, null, type);
	}
	
	@Override
	protected void loadData(int start, boolean isLoading) {
		new BossLoadDataAsyncTask(this, this, new LoadData(WHAT_LOAD, start), isLoading, true).execute();
	}

	@Override
	protected String getTitleName() {
		return type == BossConstants.PARAM_XJSR ? getString(R.string.main_xjsr) : type == BossConstants.PARAM_WMXF ? getString(R.string.main_wmxf) : type == BossConstants.PARAM_SRZS ? getString(R.string.main_income_trend) : null;
	}

	@Override
	protected void initParams() {
		type = getIntent().getIntExtra("param_type", 0);
		// A missing extra gives 0 and also closes the screen.
		if (type != 2 && type != 1 && type != 4) {
			finish();
		}
	}
	

}
