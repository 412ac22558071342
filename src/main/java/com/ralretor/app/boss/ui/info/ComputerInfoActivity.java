/*
 * Shows a pull-to-refresh expandable list of rate entries. initView wires an initially empty
 * OnRateListAdapter into the list, and initData starts a BossLoadDataAsyncTask that calls back
 * into this activity. The task fetches data through InformationNewBus.listOnRate. On completion a
 * successful result has its wrapper object swapped for its bars list before the list view fills
 * the adapter. Refresh reloads the same request, paging is switched off, and group or child clicks
 * open the rate detail screen.
 */
package com.ralretor.app.boss.ui.info;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralretor.app.bo.PageEntity;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.adapter.OnRateListAdapter;
import com.ralretor.app.boss.bo.BarOnRateBo;
import com.ralretor.app.boss.bo.BarOnRateListBo;
import com.ralretor.app.boss.bus.InformationNewBus;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.ui.view.RalretorExpandableListView;
import com.ralretor.app.boss.ui.view.RalretorListView;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;

public class ComputerInfoActivity extends BaseSimpleTopbarActivity implements
		AsyncLoadDataListener, RalretorListView.RalretorListViewListener,
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

	@BindView(id = R.id.my_listview)
	private RalretorExpandableListView listView;
	/**
	 * Starts with no data and is only filled through listView.onLoadDataComplete, so it must exist
	 * before the first load completes.
	 */
	private OnRateListAdapter onRateListAdapter;

	/**
	 * Request tag checked in both task callbacks; any other tag gets a null result on load and is
	 * ignored on completion.
	 */
	private final static int WHAT_LOAD = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_incomelist;
	}

	@Override
	protected String getTitleName() {
		return getString(R.string.on_rate);
	}

	@Override
	protected void initView() {
		// Must be created here, before initData, because the completion callback hands this same
		// adapter to onLoadDataComplete.
		onRateListAdapter = new OnRateListAdapter(this, null);
		ExpandableListView expandableListView = listView.getRefreshableView();
		expandableListView.setOnGroupClickListener(this);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setDivider(null);
		expandableListView.setChildDivider(null);
		expandableListView.setAdapter(onRateListAdapter);
		// Registers the refresh and paging callbacks below; without it onReloadData is never
		// reached.
		listView.setListener(this);
	}

	@Override
	protected void initData() {
		loadData(true);
	}

	@Override
	protected void initParams() {

	}

	/**
	 * The first load passes waiting as true and refresh passes false; this activity serves as both
	 * the context and the listener of the task.
	 */
	private void loadData(boolean waiting) {
		BossLoadDataAsyncTask loadDataAsyncTask = new BossLoadDataAsyncTask(
				ComputerInfoActivity.this, ComputerInfoActivity.this,
				new LoadDataAsyncTask.LoadData(WHAT_LOAD), waiting, true);
		loadDataAsyncTask.execute();
	}

	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			LoadDataAsyncTask.LoadData load) {
		int what = load.what;

		ClientHttpResult result = null;
		if (what == WHAT_LOAD) {
			result = InformationNewBus.listOnRate(this);
		}
		return result;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData load, Object data) {
		int what = load.what;

		if (what == WHAT_LOAD) {
			ClientHttpResult result = (ClientHttpResult) data;
			// Only a successful, non-null wrapper is unwrapped, so the list view gets the bars
			// list; a failed or null result is passed on unchanged.
			if (ClientHttpResult.isSuccess(result)) {
				BarOnRateListBo listBo = (BarOnRateListBo) result.getBo();
				if (null != listBo) {
					result.setBo(listBo.bars);
				}
			}
			ExpandableListView expandableListView = listView.getRefreshableView();
			// Runs on success and on failure alike, leaving the list view to show either the data
			// or its own failure state.
			listView.onLoadDataComplete(result, onRateListAdapter, expandableListView);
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
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		BarOnRateBo groupBarBo = (BarOnRateBo) onRateListAdapter
				.getGroup(groupPosition);
		// Groups of type 0 or 1 open nothing; for example type 2 opens the detail with no child,
		// and type 1 only consumes the click.
		if (groupBarBo.type != 0 && groupBarBo.type != 1) {
			ActivityBuilder.toRateDetailView(this, groupBarBo, null);
		}
		// Returning true marks the click as handled, so the group never expands or collapses
		// through the default behaviour.
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		BarOnRateBo barBo = (BarOnRateBo) onRateListAdapter.getChild(
				groupPosition, childPosition);
		BarOnRateBo groupBarBo = (BarOnRateBo) onRateListAdapter.getGroup(groupPosition);
		// The detail screen receives both the group and the tapped child, unlike a group click,
		// which passes null for the child.
		ActivityBuilder.toRateDetailView(this, groupBarBo, barBo);
		return true;
	}

}
