/*
 * Shows the online rate for one bar or group. A header summarises the time, member, temporary and
 * total online counts, followed by a list of per-area rows. initData and each pull-down both call
 * loadRateDetail. The background query passes the two extras, turned into strings by ConvertUtils,
 * to getOnRateDetail. On completion the refresh indicator stops and, on success, fillView writes
 * the header and the list. The list adapter is created on the first non-empty result and reused
 * after that.
 */
package com.ralretor.app.boss.ui.info;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.adapter.RateListAdapter;
import com.ralretor.app.boss.bo.AreaOnLineBo;
import com.ralretor.app.boss.bo.BarOnRateBo;
import com.ralretor.app.boss.bo.OnRateDetailBo;
import com.ralretor.app.boss.bus.InformationBus;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.boss.util.ConvertUtils;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.task.LoadDataAsyncTask.LoadData;
import com.ralretor.app.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 名称：在线率详情
 */
public class RateDetailActivity extends BaseSimpleTopbarActivity implements AsyncLoadDataListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private static final int WHAT_LOAD = 1;

	@BindView(id = R.id.topbar_title)
	private TextView topbartitle;
	@BindView(id = R.id.my_listview)
	private PullToRefreshListView pullRefreshListView;// 在线率详情列表

	private BarOnRateBo barBo;
	private BarOnRateBo groupBarBo;

	/**
	 * Stays null until a result arrives with a non-empty area list. After that it is reused, and
	 * only its data is swapped.
	 */
	private RateListAdapter rateListAdapter = null;

	private ListView realListView;
	/**
	 * Inflated once in initView. Its text views are written by fillView on every successful load.
	 */
	private View header = null;
	private TextView txt_time;// 时间
	private TextView txt_allonline;// 所有在线
	private TextView txt_vip;// 会员在线
	private TextView txt_temp;// 临时在线
	private TextView txt_szl;// 在线率

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ratedetail;
	}

	@Override
	protected String getTitleName() {
		return ConvertUtils.getBarTitle(groupBarBo, barBo);
	}

	@Override
	protected void initParams() {
		Intent intent = getIntent();
		groupBarBo = (BarOnRateBo) intent.getSerializableExtra("param_groupbar");
		barBo = (BarOnRateBo) intent.getSerializableExtra("param_bar");
	}

	@Override
	protected void initView() {
		header = View.inflate(this, R.layout.layout_ratedetail, null);
		txt_time = (TextView) header.findViewById(R.id.txt_time);
		txt_allonline = (TextView) header.findViewById(R.id.txt_allonline);
		txt_vip = (TextView) header.findViewById(R.id.txt_vip);
		txt_temp = (TextView) header.findViewById(R.id.txt_temp);
		txt_szl = (TextView) header.findViewById(R.id.txt_szl);

		realListView = pullRefreshListView.getRefreshableView();
		// The header is added before any adapter is set, which older ListView versions require.
		realListView.addHeaderView(header);
		realListView.setHeaderDividersEnabled(false);
		realListView.setDividerHeight(0);
		realListView.setBackgroundColor(Color.WHITE);
		realListView.setSelector(R.color.white);
		// The list starts with no adapter. fillView attaches one once area data arrives.
		pullRefreshListView.setAdapter(null);
		pullRefreshListView.setOnRefreshListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

	private void loadRateDetail() {
		new BossLoadDataAsyncTask(this, this, new LoadData(WHAT_LOAD), true, true).execute();
	}

	@Override
	protected void initData() {
		loadRateDetail();
	}

	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, LoadData loadData) {
		Object result = null;
		if (loadData.what == WHAT_LOAD)
		{
			String barParams[] = ConvertUtils.getBarParam(barBo, groupBarBo);
			result = InformationBus.getOnRateDetail(this, barParams[0], barParams[1]);
		}
		return result;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadData loadData, Object result) {
		if (loadData.what == WHAT_LOAD) {

			// Stopped before the result is checked, so a failed or empty load still ends the
			// pull-down indicator.
			pullRefreshListView.onRefreshComplete();
			ClientHttpResult clientResult = (ClientHttpResult) result;
			if (clientResult != null && clientResult.isSuccess()) {
				OnRateDetailBo onRateDetailBo = (OnRateDetailBo) clientResult.getBo();
				if (onRateDetailBo != null) {
					fillView(onRateDetailBo);
				}
			}
		}
	}

	private void fillView(OnRateDetailBo onRateDetailBo) {// Bo的数据填充到列表中
		// 添加时间
		Date date = new Date(onRateDetailBo.getTime());
		String time = DateUtils.convertDateToStringNoYear(date);
		// Total online is members plus temporary users; for example vip 12 and tmp 3 give 15.
		int allOnline = onRateDetailBo.getVip() + onRateDetailBo.getTmp();
		txt_time.setText(time);
		txt_allonline.setText(allOnline + "");
		txt_vip.setText(onRateDetailBo.getVip() + "");
		txt_temp.setText(onRateDetailBo.getTmp() + "");
		// 计算在线率
		int machineCount = 0;
		List<AreaOnLineBo> listData = onRateDetailBo.getAreaOnLineBoList();
		if (listData != null && listData.size() > 0) {
			for (int i = 0; i < listData.size(); i++) {
				// Machine count sums the total of every area; for example totals of 40 and 20 give
				// 60, so the rate reads "15/60".
				machineCount += listData.get(i).total;
			}

			txt_szl.setText(allOnline + "/" + machineCount);
			if (rateListAdapter == null) {
				rateListAdapter = new RateListAdapter(this, listData);
				// Set on the inner ListView, which keeps the header added in initView.
				realListView.setAdapter(rateListAdapter);
			} else {
				// Later loads reuse the adapter and refresh it with the new area list.
				rateListAdapter.setList(listData);
				rateListAdapter.notifyDataSetChanged();
			}
		} else {
			// A null or empty area list shows "allOnline/0" and leaves any rows from an earlier
			// load in place.
			txt_szl.setText(allOnline + "/" + machineCount);
		}
	}

	@Override
	public void onGetAsyncLoadDataCanceled(LoadData loadData) {

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		loadRateDetail();

	}
}
