/*
 * List screen that loads the bar sales list through InformationBus in a BossLoadDataAsyncTask and
 * hands the result to the list view. It takes its title from the main_spxse string, shows no total
 * title, and ignores item clicks. Paging and refresh follow BaseListViewActivity.
 */
package com.ralretor.app.boss.ui.info;

import com.ralretor.app.adapter.RalretorBaseAdapter;
import com.ralretor.app.bo.Entity;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bus.InformationBus;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.task.LoadDataAsyncTask;

public class BarSalesListActivity extends BaseListViewActivity
{

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, LoadDataAsyncTask.LoadData data)
    {
        ClientHttpResult result = null;
        if (data.what == WHAT_LOAD)
        {
            // The request takes only the context, so the page index in data is unused.
            result = InformationBus.getBarSalesList(this);
        }
        return result;
    }

    @Override
    public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData data, Object resultData)
    {
        if (data.what == WHAT_LOAD)
        {
            // The result is passed through uncast, with no unwrapping. Null or failure handling is
            // left to the list view.
            listView.onLoadDataComplete((ClientHttpResult)resultData, adapter);
        }

    }

    @Override
    protected String getTotalInfoTitle()
    {
        return null;
    }

    @Override
    protected void dealItemClick(Entity entity)
    {

    }

    @Override
    protected RalretorBaseAdapter<?> createAdapter()
    {
        return null;
    }

    @Override
    protected void loadData(int pageIndex, boolean showWaiting)
    {
        // The same LoadData request code serves the first load, refresh and next page; only
        // pageIndex differs.
        new BossLoadDataAsyncTask(this, this, new LoadDataAsyncTask.LoadData(WHAT_LOAD, pageIndex), showWaiting, true).execute();
    }

    @Override
    protected String getTitleName()
    {
        return getString(R.string.main_spxse);
    }

    @Override
    protected void initParams()
    {
    }
}
