/*
 * Lists bars in an expandable list loaded through InformationNewBus.listSecurity, on start and
 * again on pull-to-refresh. Tapping a group or a child row opens the security screen for that bar
 * and records the row's flat position. When a result with request code 0 comes back OK, its
 * "state" extra is written into the bar at that position. Paging is turned off.
 */
package com.ralretor.app.boss.ui.info;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.ralretor.app.bo.PageEntity;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.adapter.SecurityListAdapter;
import com.ralretor.app.boss.bo.BarBo;
import com.ralretor.app.boss.bo.SecurityListBo;
import com.ralretor.app.boss.bus.InformationNewBus;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.ui.view.RalretorExpandableListView;
import com.ralretor.app.boss.ui.view.RalretorListView;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;

public class SecurityListActivity extends BaseSimpleTopbarActivity implements AsyncLoadDataListener, RalretorListView.RalretorListViewListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

	@BindView(id = R.id.my_listview)
	private RalretorExpandableListView listView;
	
	private SecurityListAdapter securityListAdapter;

	/**
	 * The only request code; onGetAsyncLoadData returns null for any other.
	 */
	private final int WHAT_LOAD = 0;
	
	/**
	 * Flat list position of the last tapped row, set by both click handlers and read in
	 * onActivityResult.
	 */
	private int position;
	
	@Override
	protected void initParams() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_securitylist;
	}

	@Override
	protected String getTitleName() {
		return getString(R.string.main_sjmb);
	}

	@Override
	protected void initView() {
		// The adapter starts without data; onLoadDataComplete fills it once a load finishes.
		securityListAdapter = new SecurityListAdapter(this, null);
		ExpandableListView expListView = listView.getRefreshableView();
		expListView.setOnGroupClickListener(this);
		expListView.setOnChildClickListener(this);
		// Null dividers remove the lines between groups and between children.
		expListView.setDivider(null);
		expListView.setChildDivider(null);
		expListView.setAdapter(securityListAdapter);
		listView.setListener(this);
	}

	@Override
	protected void initData() {
		// The first load passes true to show progress; pull-to-refresh passes false through
		// onReloadData.
		loadData(true);
	}

	protected void loadData(boolean isShow) {
		BossLoadDataAsyncTask asyncTask = new BossLoadDataAsyncTask(this, this, new LoadDataAsyncTask.LoadData(
				WHAT_LOAD), isShow, true);
		asyncTask.execute();
	}

	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			LoadDataAsyncTask.LoadData loadData) {
		if (loadData.what == WHAT_LOAD) {
			return InformationNewBus.listSecurity(this);
		}
		return null;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData loadData, Object resultData) {
		if (loadData.what == WHAT_LOAD) {
			// The refresh indicator is cleared before the result is checked, so it stops on
			// failure too.
			listView.onRefreshComplete();
			ClientHttpResult httpResult = (ClientHttpResult) resultData;
			if (httpResult != null && httpResult.isSuccess()) {
				SecurityListBo listBo = (SecurityListBo) httpResult.getBo();
				if (listBo != null) {
					// The result's bo is swapped for the bars list so the shared list helper gets
					// the rows directly; a null listBo passes the result on unchanged.
					httpResult.setBo(listBo.bars);
				}
			}
			listView.onLoadDataComplete(httpResult, securityListAdapter, listView.getRefreshableView());
		}

	}

	@Override
	public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData loadData) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0){
			if(resultCode == RESULT_OK && data != null){
				// getItemAtPosition on the expandable view takes a flat position, which is why the
				// click handlers store flat positions; group and child rows both hold BarBo
				// objects.
				BarBo bo = (BarBo)listView.getRefreshableView().getItemAtPosition(position);
				Log.d("", "--->" + bo.barName);
				// If the extra is missing, the current state is kept.
				bo.state = data.getIntExtra("state", bo.state);
				Log.d("", "bo state : " + bo.state + " , " + bo.toString());
			}
		}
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
	public void onLoadNext(PageEntity pageEntity) {
		
	}

	@Override
	public boolean isSupportPage() {
		// Paging is off, so onLoadNext is left empty.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		BarBo groupBarBo = (BarBo)securityListAdapter.getGroup(groupPosition);
		// The group index is packed and then converted to a flat position, which counts expanded
		// children above the group.
		position = parent.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition));
		ActivityBuilder.toSecurityView(this, groupBarBo);
		// Returning true consumes the click, so the group does not expand or collapse.
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		BarBo barBo = (BarBo)securityListAdapter.getChild(groupPosition, childPosition);
		// Child rows are converted the same way, using both group and child indexes.
		position = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
		ActivityBuilder.toSecurityView(this, barBo);
		return true;
	}

}
