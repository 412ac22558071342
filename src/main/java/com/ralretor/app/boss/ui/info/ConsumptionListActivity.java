/*
 * Shows a pull-to-refresh expandable list of consumption entries. initView wires an initially
 * empty ConsumptionListAdapter into the list, and initData starts a BossLoadDataAsyncTask that
 * calls back here. The task loads data through InformationNewBus.comsumptionList. A successful
 * result has its BarCashListBo wrapper replaced by its bars list before the list view fills the
 * adapter. Refresh repeats the load, paging is off, and every group or child click opens the
 * consume detail screen.
 */
package com.ralretor.app.boss.ui.info;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralretor.app.bo.PageEntity;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.adapter.ConsumptionListAdapter;
import com.ralretor.app.boss.bo.BarCashBo;
import com.ralretor.app.boss.bo.BarCashListBo;
import com.ralretor.app.boss.bus.InformationNewBus;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.ui.view.RalretorExpandableListView;
import com.ralretor.app.boss.ui.view.RalretorListView;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;

/**
 * 消费list显示页面
 */
public class ConsumptionListActivity extends BaseSimpleTopbarActivity implements AsyncLoadDataListener, RalretorListView.RalretorListViewListener,
ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener{

	@BindView(id = R.id.my_listview)
	private RalretorExpandableListView listView;
	/**
	 * Filled only through listView.onLoadDataComplete, so it must be created before the first load
	 * completes.
	 */
	private ConsumptionListAdapter consumptionListAdapter;
	
	/**
	 * Request tag matched in both task callbacks; results for other tags are null and ignored.
	 */
	private final static int WHAT_LOAD = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_incomelist;
	}

	@Override
	protected String getTitleName() {
		return getString(R.string.main_wmxf);
	}

	@Override
	protected void initView() {
		// Created with no data here, before initData starts the load whose completion needs it.
		consumptionListAdapter = new ConsumptionListAdapter(this, null);
		ExpandableListView expandableListView = listView.getRefreshableView();
		expandableListView.setOnGroupClickListener(this);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setDivider(null);
		expandableListView.setChildDivider(null);
		expandableListView.setAdapter(consumptionListAdapter);
		// Registers the refresh and paging callbacks; without it pull-to-refresh never reaches
		// onReloadData.
		listView.setListener(this);
	}

	@Override
	protected void initData() {
		loadData(true);
	}

	@Override
	protected void initParams() {
		
	}

	private void loadData(boolean waiting) {
		// waiting is true for the first load and false on refresh; the activity is both the task's
		// context and its listener.
		BossLoadDataAsyncTask loadDataAsyncTask = new BossLoadDataAsyncTask(ConsumptionListActivity.this, ConsumptionListActivity.this, new LoadDataAsyncTask.LoadData(WHAT_LOAD), waiting, true);
		loadDataAsyncTask.execute();
	}
	
	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, LoadDataAsyncTask.LoadData load) {
		int what = load.what;
		
		ClientHttpResult result = null;
		if (what == WHAT_LOAD) {
			result = InformationNewBus.comsumptionList(this);
		}
		return result;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData load, Object data) {
		int what = load.what;
		
		if (what == WHAT_LOAD) {
			ClientHttpResult result = (ClientHttpResult)data;
			// Only a successful, non-null wrapper is unwrapped to its bars list; otherwise the
			// result goes on unchanged, possibly null.
			if (ClientHttpResult.isSuccess(result)) {
				BarCashListBo listBo = (BarCashListBo) result.getBo();
				if (null != listBo) {
					result.setBo(listBo.bars);
				}
			}
			ExpandableListView expandableListView = listView.getRefreshableView();
			// Called on success and on failure, so the list view decides what to show in either
			// case.
			listView.onLoadDataComplete(result, consumptionListAdapter, expandableListView);
		}
	}

	@Override
	public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData load) {
		
	}

	@Override
	public boolean isSupportRefresh() {
		return true;
	}
	
	@Override
	public void onReloadData() {
		loadData(false);
	}

	@Override
	public void onLoadNext(PageEntity page) {

	}

	@Override
	public boolean isSupportPage() {
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		BarCashBo groupBarBo = (BarCashBo) consumptionListAdapter.getGroup(groupPosition);
		// Every group opens the detail with a null child; returning true stops the group from
		// expanding through the default behaviour.
		ActivityBuilder.toConsumeDetailView(this, groupBarBo, null);
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		BarCashBo barBo = (BarCashBo) consumptionListAdapter.getChild(groupPosition, childPosition);
		BarCashBo groupBarBo = (BarCashBo) consumptionListAdapter.getGroup(groupPosition);
		// Passes both group and child, so the detail screen can combine them for its title and
		// request parameters.
		ActivityBuilder.toConsumeDetailView(this, groupBarBo, barBo);
		return true;
	}

}
