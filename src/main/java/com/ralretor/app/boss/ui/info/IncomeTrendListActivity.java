/*
 * Shows the income trend as a pull-to-refresh expandable list and opens a money detail screen on a
 * tap. It reuses the income list layout. initView attaches the adapter and both click listeners to
 * the inner ExpandableListView, and initData runs the first load with a waiting indicator.
 * InformationNewBus.incomeTrendList is called in the background. The completion callback unwraps
 * the BarCashListBo into its bars list and lets the custom list view fill the adapter, which the
 * click handlers then read BarCashBo items from.
 */
package com.ralretor.app.boss.ui.info;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralretor.app.bo.PageEntity;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.adapter.IncomeTrendListAdapter;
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

public class IncomeTrendListActivity extends BaseSimpleTopbarActivity implements
        AsyncLoadDataListener,  
        RalretorListView.RalretorListViewListener ,ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener 
{

    @BindView(id = R.id.my_listview)
    private RalretorExpandableListView listView;

    
    /**
     * Single request code for this screen's only load, checked in both task callbacks.
     */
    private final static int WHAT_LOAD = 1;

    /**
     * Created in initView with null data and filled only through onLoadDataComplete.
     */
    private IncomeTrendListAdapter incomeTrendListAdapter;

    @Override
    protected int getLayoutId() {
        // Same layout as the cash list screen; only the title, data source and target screen
        // differ.
        return R.layout.activity_incomelist;
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.main_income_trend);
    }

    @Override
    protected void initView() {
        incomeTrendListAdapter = new IncomeTrendListAdapter(this, null);
        ExpandableListView expandableListView = listView.getRefreshableView();
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setDivider(null);
        expandableListView.setChildDivider(null);
        // The adapter is set on the inner ExpandableListView, since the custom view only wraps it.
        expandableListView.setAdapter(incomeTrendListAdapter);    
        // Needed for the pull-to-refresh callback; without it onReloadData is never triggered.
        listView.setListener(this);        
    }

    @Override
    protected void initData() {
        loadData(true);
    }

    @Override
    protected void initParams() {
    }
    
    private void loadData(boolean waiting){
        // waiting is true on first open and false on refresh; every call passes true as the final
        // argument.
        new BossLoadDataAsyncTask(this, this, new LoadDataAsyncTask.LoadData(WHAT_LOAD),
                waiting,true).execute();     
    }

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
            LoadDataAsyncTask.LoadData loadData) {
       if(loadData.what == WHAT_LOAD){
           // Executes off the UI thread inside the async task; any other request code yields null.
           return InformationNewBus.incomeTrendList(this);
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
                    // On success the result's bo becomes the bars list itself, which is the form
                    // the list view receives; a null bo or a failed result is left as it is.
                    clientHttpResult.setBo(listBo.bars);
                }
            }
            ExpandableListView expandableListView = listView.getRefreshableView();     
            // Reached for success and failure alike, so the list view gets each outcome to finish
            // its update.
            listView.onLoadDataComplete(clientHttpResult,incomeTrendListAdapter,expandableListView);                       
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

    /**
     * Empty because isSupportPage returns false.
     */
    @Override
    public void onLoadNext(PageEntity pageEntity) {        
    }

    @Override
    public boolean isSupportPage() {
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {      
        // The clicked child and its group are both read from the adapter and cast to BarCashBo.
        BarCashBo barBo =(BarCashBo)incomeTrendListAdapter.getChild(groupPosition, childPosition);
        BarCashBo groupBarBo =(BarCashBo)incomeTrendListAdapter.getGroup(groupPosition);        
        ActivityBuilder.toMoneyDetailView(this,groupBarBo, barBo);
        // Returning true marks the child click as handled.
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        BarCashBo groupBarBo =(BarCashBo)incomeTrendListAdapter.getGroup(groupPosition);
        // A null child tells the money detail screen only a group was chosen; returning true stops
        // the default expand and collapse.
        ActivityBuilder.toMoneyDetailView(this,groupBarBo, null);
        return true;
    }
    
}
