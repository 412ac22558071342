/*
 * Shows bar sales as an expandable list: each group is a bar entry and its children are entries
 * under it. initData and pull-to-refresh start a BossLoadDataAsyncTask. The task fetches
 * InformationNewBus.getBarSalesList in the background, then swaps the BarCashListBo wrapper for
 * its bars list before the list view fills the adapter. A group click opens the details screen
 * with the group alone; a child click passes both the group and the child. Refresh is supported,
 * and paging is not.
 */
package com.ralretor.app.boss.ui.info;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralretor.app.bo.PageEntity;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.adapter.BarSaleListAdapter;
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

public class BarSaleListActivity extends BaseSimpleTopbarActivity implements AsyncLoadDataListener,
        RalretorListView.RalretorListViewListener, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener
{
    /**
     * Identifies this screen's only load request in both task callbacks.
     */
    private static final int WHAT_LOAD = 1;
    /**
     * Injected by AnnotateUtil.initBindView in the base onCreate, which runs before initView.
     */
    @BindView(id = R.id.my_listview)
    private RalretorExpandableListView listView;

    private BarSaleListAdapter barSaleListAdapter;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_incomelist;
    }

    @Override
    protected String getTitleName()
    {
        return getString(R.string.main_spxse);
    }

    @Override
    protected void initView()
    {
        // Created with null data; onLoadDataComplete fills it later.
        barSaleListAdapter = new BarSaleListAdapter(this, null);
        ExpandableListView realListView = listView.getRefreshableView();
        realListView.setOnGroupClickListener(this);
        realListView.setOnChildClickListener(this);
        // Removes group and child dividers. The list item layouts draw their own separation, if
        // any.
        realListView.setDivider(null);
        realListView.setChildDivider(null);
        realListView.setAdapter(barSaleListAdapter);
        listView.setListener(this);

    }

    @Override
    protected void initData()
    {
        // The first load shows a waiting dialog. Pull-to-refresh goes through onReloadData without
        // one.
        loadData(true);

    }

    @Override
    protected void initParams()
    {

    }

    private void loadData(boolean showWaiting)
    {
        // No page index is set, because this screen does not page.
        new BossLoadDataAsyncTask(this, this, new LoadDataAsyncTask.LoadData(WHAT_LOAD), showWaiting, true).execute();
    }

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, LoadDataAsyncTask.LoadData data)
    {
        ClientHttpResult result = null;
        if (data.what == WHAT_LOAD)
        {
            result = InformationNewBus.getBarSalesList(this);
        }
        return result;
    }

    @Override
    public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData data)
    {
    }

    @Override
    public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData data, Object resultData)
    {
        if (data.what == WHAT_LOAD)
        {
            ClientHttpResult result = (ClientHttpResult)resultData;
            // The list view expects the list itself as the bo, so on success the wrapper is
            // replaced by barCashListBo.bars. A failed or empty result is passed on unchanged.
            if (ClientHttpResult.isSuccess(result))
            {
                BarCashListBo barCashListBo = (BarCashListBo)result.getBo();
                if (barCashListBo != null)
                {
                    result.setBo(barCashListBo.bars);
                }
            }
            ExpandableListView realListView = listView.getRefreshableView();
            // The inner ExpandableListView is passed along with the adapter.
            listView.onLoadDataComplete(result, barSaleListAdapter, realListView);
        }

    }

    @Override
    public boolean isSupportRefresh()
    {
        return true;
    }

    @Override
    public void onReloadData()
    {
        loadData(false);
    }

    /**
     * Empty because isSupportPage returns false.
     */
    @Override
    public void onLoadNext(PageEntity pageEntity)
    {

    }

    @Override
    public boolean isSupportPage()
    {
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        // 二级商品
        BarCashBo bo = (BarCashBo)barSaleListAdapter.getChild(groupPosition, childPosition);
        BarCashBo groupBo = (BarCashBo)barSaleListAdapter.getGroup(groupPosition);

        ActivityBuilder.toBarSaleDetails(this, groupBo, bo);
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        BarCashBo groupBo = (BarCashBo)barSaleListAdapter.getGroup(groupPosition);
        // A null child tells the details screen to show the group-level figures.
        ActivityBuilder.toBarSaleDetails(this, groupBo, null);
        // Returning true consumes the click, so the group does not expand or collapse when tapped.
        return true;
    }

}
