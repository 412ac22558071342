/*
 * Shows the money detail list for one bar or bar group, chosen by two BarCashBo extras read in
 * initParams. getTitleName and the WHAT_LOAD background query both turn that pair into strings
 * through ConvertUtils. The completed ClientHttpResult goes straight to the list view together
 * with the adapter. Item clicks do nothing.
 */
package com.ralretor.app.boss.ui.info;

import com.ralretor.app.adapter.RalretorBaseAdapter;
import com.ralretor.app.bo.Entity;
import com.ralretor.app.boss.adapter.MoneyDetailAdapter;
import com.ralretor.app.boss.bo.BarCashBo;
import com.ralretor.app.boss.bus.InformationBus;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.boss.util.ConvertUtils;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.task.LoadDataAsyncTask.LoadData;

/*
 * 小结算详情统计信息
 */
public class MoneyDetailActivity extends BaseMoneyListViewActivity {
	private BarCashBo barBo;
	private BarCashBo groupBarBo;

	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			LoadData loadData) {
		Object result = null;

		if (loadData.what == WHAT_LOAD) {
			// getBarParam reduces the two extras to the pair of string arguments that
			// listMoneyDetail takes.
			String barParams[] = ConvertUtils.getBarParam(barBo, groupBarBo);
			result = InformationBus.listMoneyDetail(MoneyDetailActivity.this,
					barParams[0], barParams[1]);
		}
		return result;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadData loadData, Object result) {
		if (loadData.what == WHAT_LOAD) {
			// The result is cast without a check, so a null result is passed on to
			// onLoadDataComplete unchanged.
			listView.onLoadDataComplete((ClientHttpResult) result, adapter);
		}
	}

	@Override
	protected String getTotalInfoTitle() {
		return null;
	}

	@Override
	protected void dealItemClick(Entity entity) {
	}

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	protected RalretorBaseAdapter<?> createAdapter() {
		return new MoneyDetailAdapter(this, null);
	}

	@Override
	protected void loadData(int start, boolean isLoading) {
		// start is stored in LoadData, but the WHAT_LOAD branch does not read it, so every load
		// requests the same data.
		new BossLoadDataAsyncTask(this, this, new LoadData(WHAT_LOAD, start),
				isLoading, true).execute();
	}

	@Override
	protected boolean addTotalInfoHeader() {
		return false;
	}

	@Override
	protected String getTitleName() {
		return ConvertUtils.getBarTitle(groupBarBo, barBo);
	}

	@Override
	protected void initParams() {
		// Both extras are fetched by key, and either one comes back null if the caller did not
		// supply it.
		groupBarBo = (BarCashBo) getIntent()
				.getSerializableExtra("param_groupbar");
		barBo = (BarCashBo) getIntent().getSerializableExtra("param_bar");
	}
}
