/*
 * Base for list screens that load data asynchronously. initView finds the pull-to-refresh list,
 * clears dividers, installs the adapter from createAdapter and registers this class as list,
 * refresh and item-click listener. Page 0 loads with a waiting dialog on initData, and refresh
 * reloads page 0 quietly. onLoadNext asks for the next page index. A canceled load tells the list
 * view to show its cancel state. Taps on Entity rows go to both dealItemClick overloads.
 */
package com.ralretor.app.boss.ui.info;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralretor.app.adapter.RalretorBaseAdapter;
import com.ralretor.app.bo.Entity;
import com.ralretor.app.bo.PageEntity;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.ui.view.RalretorListView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;

public abstract class BaseListViewActivity extends BaseSimpleTopbarActivity
        implements
            RalretorListView.RalretorListViewListener,
            AsyncLoadDataListener,
            AdapterView.OnItemClickListener
{
    /**
     * Request code shared by the subclasses' load calls and their task callbacks.
     */
    protected static final int WHAT_LOAD = 1;
    
    protected RalretorListView listView;

    protected ListView realListView;

    protected RalretorBaseAdapter<?> adapter;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_listview;
    }

    @Override
    protected void initView()
    {
        listView = (RalretorListView)findViewById(R.id.my_listview);
        // realListView is the inner ListView; divider settings must be made on it, not on the
        // wrapper.
        realListView = listView.getRefreshableView();
        realListView.setDividerHeight(0);
        listView.setListener(this);
        // Subclasses must be able to build the adapter here, because createAdapter runs during
        // onCreate.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    protected abstract RalretorBaseAdapter<?> createAdapter();
    
    /**
     * pageIndex starts at 0. showWaiting is true only for the first load.
     */
    protected abstract void loadData(int pageIndex,boolean showWaiting);

    @Override
    protected void initData()
    {
        loadData(0, true);
    }



    @Override
    public boolean isSupportRefresh()
    {
        return true;
    }

    @Override
    public void onReloadData()
    {
        loadData(0, false);
    }

    @Override
    public void onLoadNext(PageEntity pageEntity)
    {
        // If the last page loaded was 2, this asks for page 3.
        loadData(pageEntity.getPageIndex() + 1, false);
    }

    @Override
    public boolean isSupportPage()
    {
        return false;
    }

    @Override
    public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData data)
    {
        // Without this, the list would keep its loading state after a cancel.
        listView.showCancel(adapter);
    }

    protected abstract void dealItemClick(Entity entity);

    /**
     * Optional hook with the raw list position. It runs after the one-argument form and does
     * nothing by default.
     */
    protected void dealItemClick(Entity entity, int post)
    {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Object obj = parent.getItemAtPosition(position);
        // Rows that are not Entity objects produce no callback; this includes null rows.
        if (obj != null && obj instanceof Entity)
        {
            dealItemClick((Entity)obj);
            // position is counted over the wrapped list, so any header rows shift it.
            dealItemClick((Entity)obj, position);
        }
    }

    protected abstract String getTotalInfoTitle();

    /**
     * Subclasses override this to return false when they want no total-info header.
     */
    protected boolean addTotalInfoHeader()
    {
        return true;
    }
}
