/*
 * Shows all cash income as a pull-to-refresh expandable list and opens a detail screen when a row
 * is tapped. initView connects the adapter and click listeners to the inner ExpandableListView.
 * initData starts the first load with a waiting indicator, and pull-to-refresh reloads without
 * one. Each load calls InformationNewBus.cashList on the background side of the task; on
 * completion the BarCashListBo is swapped for its bars list before the custom list view fills the
 * adapter. Group and child taps read BarCashBo items back from that adapter.
 */
package com.ralretor.app.boss.ui.info;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralretor.app.bo.PageEntity;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.adapter.IncomeListAdapter;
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

public class IncomeListActivity extends BaseSimpleTopbarActivity implements
        AsyncLoadDataListener,  
        RalretorListView.RalretorListViewListener ,ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener 
{

    @BindView(id = R.id.my_listview)
    private RalretorExpandableListView listView;

    /**
     * Request code put into every LoadData so the background and completion callbacks recognise
     * this load; it is the only code used in this screen.
     */
    private final static int WHAT_LOAD = 1;

    private IncomeListAdapter incomeListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_incomelist;
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.all_cash);
    }

    @Override
    protected void initView() {
        // The adapter starts with null data; rows appear only after onLoadDataComplete passes it
        // the loaded bars.
        incomeListAdapter = new IncomeListAdapter(this, null);
        ExpandableListView expandableListView = listView.getRefreshableView();
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
        // Group and child dividers are both cleared on the inner list.
        expandableListView.setDivider(null);
        expandableListView.setChildDivider(null);
        expandableListView.setAdapter(incomeListAdapter);    
        // Registers this activity for the list view's refresh and paging callbacks, which is how
        // onReloadData is reached on pull-to-refresh.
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
     * Starts one background load. waiting is true for the first load and false for a refresh; the
     * last argument is true in every call here.
     */
    private void loadData(boolean waiting){
        new BossLoadDataAsyncTask(this, this, new LoadDataAsyncTask.LoadData(WHAT_LOAD),
                waiting,true).execute();     
    }

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
            LoadDataAsyncTask.LoadData loadData) {
       if(loadData.what == WHAT_LOAD){
           // Runs on the background side of the task, so the network request does not block the UI
           // thread.
           return InformationNewBus.cashList(this);
       }
        return null;
    }

    @Override
    public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData loadData,
            Object resultData) {
        if(loadData.what==WHAT_LOAD){
            ClientHttpResult clientHttpResult = (ClientHttpResult)resultData;
            //需要返回的对象
            if(ClientHttpResult.isSuccess(clientHttpResult)){
                BarCashListBo listBo = (BarCashListBo)clientHttpResult.getBo();
                if(listBo!=null){
                    // Replaces the wrapper bo with its bars list in the same result object. If the
                    // request failed or the bo is null, the result is passed on unchanged.
                    clientHttpResult.setBo(listBo.bars);
                }
            }
            ExpandableListView expandableListView = listView.getRefreshableView();     
            // Called whether or not the request succeeded, handing the custom list view the
            // result, the adapter and the inner list to update.
            listView.onLoadDataComplete(clientHttpResult,incomeListAdapter,expandableListView);                       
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
        loadData(false);
    }

    @Override
    public void onLoadNext(PageEntity pageEntity) {        
    }

    @Override
    public boolean isSupportPage() {
        // Paging is off, so onLoadNext stays empty and the whole list arrives in one request.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {      
        // Both casts assume the adapter holds BarCashBo items for groups and children; the group
        // item is passed together with the child.
        BarCashBo barBo =(BarCashBo)incomeListAdapter.getChild(groupPosition, childPosition);
        BarCashBo groupBarBo =(BarCashBo)incomeListAdapter.getGroup(groupPosition);        
        ActivityBuilder.toIncomeDetailsView(this,groupBarBo, barBo);
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        BarCashBo groupBarBo =(BarCashBo)incomeListAdapter.getGroup(groupPosition);
        // A group tap opens the same detail screen with a null child. Returning true consumes the
        // click, so the group does not expand or collapse on tap.
        ActivityBuilder.toIncomeDetailsView(this,groupBarBo, null);
        return true;
    }
    
}
