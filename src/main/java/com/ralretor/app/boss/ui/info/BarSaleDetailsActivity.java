/*
 * Shows sale details for one bar, or for a bar inside a group. initParams reads both BarCashBo
 * extras, and ConvertUtils turns them into the title and into two request parameters. loadData
 * starts a BossLoadDataAsyncTask. Its background callback calls InformationBus.getBarSalesDetails,
 * and its completion callback passes the ClientHttpResult to the list view to fill the adapter.
 */
package com.ralretor.app.boss.ui.info;

import com.ralretor.app.adapter.RalretorBaseAdapter;
import com.ralretor.app.bo.Entity;
import com.ralretor.app.boss.adapter.BarSaleDetailsAdapter;
import com.ralretor.app.boss.bo.BarCashBo;
import com.ralretor.app.boss.bus.InformationBus;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.boss.util.ConvertUtils;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.task.LoadDataAsyncTask;

public class BarSaleDetailsActivity extends BaseListViewActivity
{
    private BarCashBo barBo;

    private BarCashBo groupBarBo;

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
        // The adapter starts with null data and is filled by listView.onLoadDataComplete.
        return new BarSaleDetailsAdapter(this, null);
    }

    @Override
    protected void loadData(int pageIndex, boolean showWaiting)
    {
        // The page index goes into LoadData, but onGetAsyncLoadData does not read it, so every
        // page sends the same request.
        new BossLoadDataAsyncTask(this, this, new LoadDataAsyncTask.LoadData(WHAT_LOAD, pageIndex), showWaiting, true).execute();
    }

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, LoadDataAsyncTask.LoadData data)
    {
        ClientHttpResult result = null;
        if (data.what == WHAT_LOAD)
        {
            // barParams[0] and barParams[1] are used as the two request arguments. Either extra
            // may be null, and ConvertUtils receives whatever was passed.
            String[] barParams = ConvertUtils.getBarParam(barBo, groupBarBo);
            result = InformationBus.getBarSalesDetails(this, barParams[0], barParams[1]);
        }
        return result;
    }

    @Override
    public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData data, Object resultData)
    {
        if (data.what == WHAT_LOAD)
        {
            // A null or failed result is still handed to the list view, which decides what to
            // show.
            listView.onLoadDataComplete((ClientHttpResult)resultData, adapter);
        }
    }

    @Override
    protected String getTitleName()
    {
        // Safe to call from onCreate because initParams has already filled both fields.
        return ConvertUtils.getBarTitle(groupBarBo, barBo);
    }

    @Override
    protected void initParams()
    {
        // If the extras are missing or hold another type, these stay null or the casts fail here.
        groupBarBo = (BarCashBo)getIntent().getSerializableExtra("param_groupbar");
        barBo = (BarCashBo)getIntent().getSerializableExtra("param_bar");
    }

    @Override
    protected boolean addTotalInfoHeader()
    {
        // Turns off the total-info header that BaseListViewActivity shows by default.
        return false;
    }
}
