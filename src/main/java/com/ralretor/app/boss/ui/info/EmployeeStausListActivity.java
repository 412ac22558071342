/*
 * Shows employee status in a pull-to-refresh expandable list whose rows open a staff status
 * summary. initData starts a background load with the waiting flag set. onGetAsyncLoadData runs
 * InformationNewBus.listEmployeeStaus. onGetAsyncLoadDataCompleted swaps the response body for its
 * bars list, then passes it, the adapter and the inner ExpandableListView to
 * listView.onLoadDataComplete. onReloadData repeats the same load with the waiting flag cleared;
 * isSupportPage returns false and onLoadNext does nothing.
 */
package com.ralretor.app.boss.ui.info;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralretor.app.bo.PageEntity;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.adapter.EmployeeStatusListAdapter;
import com.ralretor.app.boss.bo.EmployeeStatusListBo;
import com.ralretor.app.boss.bo.EmpolyeeStatusBo;
import com.ralretor.app.boss.bus.InformationNewBus;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.ui.view.RalretorExpandableListView;
import com.ralretor.app.boss.ui.view.RalretorListView;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;

public class EmployeeStausListActivity extends BaseSimpleTopbarActivity
        implements AsyncLoadDataListener,
                RalretorListView.RalretorListViewListener,
                ExpandableListView.OnGroupClickListener,
                ExpandableListView.OnChildClickListener {

    /**
     * Request code put on each LoadData; both async callbacks act only when loadData.what matches
     * it.
     */
    private static final int WHAT_LOAD = 1;

    @BindView(id = R.id.my_listview)
    private RalretorExpandableListView listView;
    
    private EmployeeStatusListAdapter employeeStatusListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_incomelist;
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.employee_status);
    }

    @Override
    protected void initView() {
        // Built before any data exists; each completed load hands this same adapter to
        // listView.onLoadDataComplete.
        employeeStatusListAdapter = new EmployeeStatusListAdapter(this, null);

        // Listeners, dividers and the adapter go on the inner ExpandableListView held by the
        // refreshable wrapper, not on the wrapper itself.
        ExpandableListView expandableView = listView.getRefreshableView();
        expandableView.setOnGroupClickListener(this);
        expandableView.setOnChildClickListener(this);
        expandableView.setDivider(null);			// 去掉默认的分隔线
        expandableView.setChildDivider(null);		// 隐藏去掉分割线
        expandableView.setAdapter(employeeStatusListAdapter);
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
     * isLoadWaiting is true for the first load and false for reloads; every other argument is the
     * same in both cases.
     */
    private void loadData(boolean isLoadWaiting) {
        BossLoadDataAsyncTask loadDataAsyncTask = new BossLoadDataAsyncTask(this, this, new LoadDataAsyncTask.LoadData(WHAT_LOAD), isLoadWaiting, true);
        loadDataAsyncTask.execute();
    }
    
    //--------------------------------------------- interface impl start----------------------------------------------------------
    
    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, LoadDataAsyncTask.LoadData loadData) {
        // Stays null for any request code other than WHAT_LOAD.
        Object result = null;
        if (loadData.what == WHAT_LOAD) {
            result = InformationNewBus.listEmployeeStaus(this);
        }
        return result;
    }

    @Override
    public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData loadData) {

    }

    @Override
    public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData loadData, Object result) {
        if (loadData.what == WHAT_LOAD) {
            ClientHttpResult httpResult = (ClientHttpResult) result;
            // On failure the response goes to onLoadDataComplete unchanged, so the list view sees
            // the original result.
            if(ClientHttpResult.isSuccess(httpResult)){
            	EmployeeStatusListBo listBo = (EmployeeStatusListBo)httpResult.getBo();
            	if(listBo != null){
            		// Replaces the EmployeeStatusListBo wrapper with its bars field, so the
            		// completion handler below receives the group list rather than the wrapper; a
            		// null body is left as is.
            		httpResult.setBo(listBo.bars);
            	}
            }
            ExpandableListView expandableView = listView.getRefreshableView();
            listView.onLoadDataComplete(httpResult, employeeStatusListAdapter,expandableView);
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
    public boolean isSupportPage() {
        return false;
    }

    @Override
    public void onLoadNext(PageEntity pageEntity) {

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        EmpolyeeStatusBo groupBarBo = (EmpolyeeStatusBo)employeeStatusListAdapter.getGroup(groupPosition);
        // Groups of type 0 or 1 open nothing; any other type opens the summary with the group and
        // no child.
        if(groupBarBo.type != 0 && groupBarBo.type != 1){
        	ActivityBuilder.toStaffStatusSummaryView(this, groupBarBo, null);
        }
        // Returning true consumes the click, so tapping a group never expands or collapses it.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        EmpolyeeStatusBo barBo = (EmpolyeeStatusBo)employeeStatusListAdapter.getChild(groupPosition, childPosition);
        EmpolyeeStatusBo groupBarBo = (EmpolyeeStatusBo)employeeStatusListAdapter.getGroup(groupPosition);
        // A child opens the summary with both its own status and its parent group's.
        ActivityBuilder.toStaffStatusSummaryView(this, groupBarBo, barBo);
        return true;
    }
}
