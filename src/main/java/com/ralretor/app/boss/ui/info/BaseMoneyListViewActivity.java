/*
 * Base for money-list screens. It matches BaseListViewActivity in its flow, but uses the
 * layout_srzs_list layout and has a single one-argument item callback. initView wires the
 * refreshable list and the adapter from createAdapter. initData loads page 0 with a waiting
 * dialog, refresh reloads page 0 without one, and onLoadNext asks for pageIndex plus one. A cancel
 * makes the list view show its cancel state.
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

public abstract class BaseMoneyListViewActivity extends BaseSimpleTopbarActivity
        implements
            RalretorListView.RalretorListViewListener,
            AsyncLoadDataListener,
            AdapterView.OnItemClickListener
{
    protected static final int WHAT_LOAD = 1;
    
    protected RalretorListView listView;

    protected ListView realListView;

    protected RalretorBaseAdapter<?> adapter;

    @Override
    protected int getLayoutId()
    {
        // Subclasses inherit this layout, which must contain the my_listview view used in
        // initView.
        return R.layout.layout_srzs_list;
    }

    @Override
    protected void initView()
    {
        listView = (RalretorListView)findViewById(R.id.my_listview);
        realListView = listView.getRefreshableView();
        // Sets the divider height to zero on the inner ListView; the wrapper itself has no divider
        // settings.
        realListView.setDividerHeight(0);
        listView.setListener(this);
        // createAdapter is called from onCreate, so it must not depend on data loaded later.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    protected abstract RalretorBaseAdapter<?> createAdapter();
    
    protected abstract void loadData(int pageIndex,boolean showWaiting);

    @Override
    protected void initData()
    {
        // The initial load starts at page 0 with a waiting dialog. Later reloads happen only after
        // a pause longer than 10 seconds.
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
        // For example, a loaded page 0 leads to a request for page 1.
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
        // Puts the list back into its cancel state with the current adapter.
        listView.showCancel(adapter);
    }

    protected abstract void dealItemClick(Entity entity);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Object obj = parent.getItemAtPosition(position);
        // Only Entity rows produce a callback; null and other row types are skipped.
        if (obj != null && obj instanceof Entity)
        {
            dealItemClick((Entity)obj);
        }
    }

    protected abstract String getTotalInfoTitle();

    /**
     * Returns true by default; subclasses override it to hide the total-info header.
     */
    protected boolean addTotalInfoHeader()
    {
        return true;
    }
}
