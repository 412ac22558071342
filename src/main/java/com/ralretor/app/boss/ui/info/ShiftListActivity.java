/*
 * Lists bars grouped under their groups in an expandable list and opens the shift detail screen
 * for a tapped bar or group. initView wires the adapter and click listeners, initData and
 * pull-to-refresh start the same load, and the completion hands the result to the list view, which
 * fills the adapter. Paging is reported as unsupported and onLoadNext does nothing.
 */
package com.ralretor.app.boss.ui.info;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralretor.app.bo.PageEntity;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.adapter.ShiftListAdapter;
import com.ralretor.app.boss.bo.ShiftBo;
import com.ralretor.app.boss.bo.ShiftListBo;
import com.ralretor.app.boss.bus.InformationNewBus;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.ui.view.RalretorExpandableListView;
import com.ralretor.app.boss.ui.view.RalretorListView;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;

public class ShiftListActivity extends BaseSimpleTopbarActivity
        implements AsyncLoadDataListener,
        RalretorListView.RalretorListViewListener,
        ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {
    private static final int WHAT_LOAD = 1;

    @BindView(id = R.id.my_listview)
    private RalretorExpandableListView listView;

    private ShiftListAdapter shiftListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_incomelist;
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.main_jbjl);
    }

    @Override
    protected void initView() {
        // Created with no data; onLoadDataComplete supplies the rows after each load.
        shiftListAdapter = new ShiftListAdapter(this, null);
        ExpandableListView expandableListView = listView
                .getRefreshableView();
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setDivider(null);
        expandableListView.setChildDivider(null);
        expandableListView.setAdapter(shiftListAdapter);

        listView.setListener(this);
    }

    @Override
    protected void initData() {
        loadData(true);
    }

    @Override
    protected void initParams() {
    }

    private void loadData(boolean showWaiting) {
        // WHAT_LOAD tags the task so both callbacks ignore any other request.
        new BossLoadDataAsyncTask(this, this,
                new LoadDataAsyncTask.LoadData(WHAT_LOAD), showWaiting, true).execute();
    }

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
                                     LoadDataAsyncTask.LoadData loadData) {
        if (loadData.what == WHAT_LOAD) {
            return InformationNewBus.listShift(this);
        }
        return null;
    }

    @Override
    public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData loadData,
                                            Object resultData) {
        if (loadData.what == WHAT_LOAD) {
            ClientHttpResult result = (ClientHttpResult) resultData;

            // On success the wrapper's bars list replaces it inside the result, so the list view
            // receives the bars directly; a null wrapper leaves the result unchanged.
            if (ClientHttpResult.isSuccess(result)) {
                ShiftListBo bo = (ShiftListBo) result.getBo();
                if (bo != null) {
                    result.setBo(bo.bars);
                }
            }

            ExpandableListView expandableListView = listView
                    .getRefreshableView();
            // Failed results pass through unchanged, so the list view receives every outcome.
            listView.onLoadDataComplete(result, shiftListAdapter,
                    expandableListView);
        }
    }

    @Override
    public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData loadData) {
    }

    @Override
    public boolean isSupportRefresh() {
        return true;
    }

    @Override
    public void onReloadData() {
        // Refresh reloads without the waiting indicator that the first load shows.
        loadData(false);
    }

    @Override
    public void onLoadNext(PageEntity pageEntity) {

    }

    @Override
    public boolean isSupportPage() {
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView,
                                View v, int groupPosition, long id) {
        ShiftBo groupBarBo = (ShiftBo) shiftListAdapter
                .getGroup(groupPosition);
        // Only groups whose type is neither 0 nor 1 open the detail screen, with the group and no
        // bar; returning true for every group click stops the list from expanding or collapsing
        // the group on a tap.
        if (groupBarBo.type != 0 && groupBarBo.type != 1) {
            ActivityBuilder.toShiftDetailView(ShiftListActivity.this,
                    groupBarBo, null, false);
        }
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        ShiftBo barBo = (ShiftBo) shiftListAdapter.getChild(
                groupPosition, childPosition);

        ShiftBo groupBarBo = (ShiftBo) shiftListAdapter
                .getGroup(groupPosition);
        // A child tap passes both the group and the bar, and the detail screen then takes its
        // title and preference key from the bar.
        ActivityBuilder.toShiftDetailView(ShiftListActivity.this,
                groupBarBo, barBo, false);
        return true;
    }

}
