/*
 * Shows consume details one day per page in a ViewPager. initParams reads two BarCashBo objects
 * from the intent, and ConvertUtils turns them into the request parameters and the title. The
 * loaded list is stored in reverse and the last page is selected. Each page is a
 * ConsumeDetailsFragment that calls back into setCurrentItem for its arrows and into getBarBo and
 * getGroupBarBo when it refreshes. changeDataStatus switches between the pager and the empty view,
 * and the empty type tells whether the load failed, returned nothing or was cancelled.
 */
package com.ralretor.app.boss.ui.info;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.BarCashBo;
import com.ralretor.app.boss.bo.ConsumeDetailsBo;
import com.ralretor.app.boss.bus.InformationBus;
import com.ralretor.app.boss.ui.BaseSimpleTopbarFragmentActivity;
import com.ralretor.app.boss.ui.view.BossEmptyView;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.boss.util.ConvertUtils;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消费明细单
 */
public class ConsumeDetailActivity extends BaseSimpleTopbarFragmentActivity
		implements ViewPager.OnPageChangeListener, AsyncLoadDataListener {
	@BindView(id = R.id.boss_empty_view)
	private BossEmptyView emptyView;

	@BindView(id = R.id.detail_vp)
	private ViewPager viewPager;
	private ConsumeDetailsPagerAdapter adapter;

	/**
	 * Both are set only in initParams; getTitleName and the load read them, so they depend on
	 * initParams having run first.
	 */
	private BarCashBo barBo;
	private BarCashBo groupBarBo;

	// 数据列表
	private final List<ConsumeDetailsBo> dataList = new ArrayList<ConsumeDetailsBo>();

	// 当前页的位置
	private int currentIndex;

	/**
	 * Maps a page position to its live fragment, with weak references so the map does not keep
	 * destroyed fragments alive; entries are added in getItem and removed in destroyItem.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, WeakReference<ConsumeDetailsFragment>> mPageReferenceMap = new HashMap<Integer, WeakReference<ConsumeDetailsFragment>>();

	private final static int WHAT_LOAD = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_consume_details;
	}

	@Override
	public String getTitleName() {
		// Combines the group and child entries into the title; either may be absent from the
		// intent and is then null.
		return ConvertUtils.getBarTitle(groupBarBo, barBo);
	}

	@Override
	protected void initView() {
		adapter = new ConsumeDetailsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		emptyView.showEmptyView();
		changeDataStatus(false, false);
	}

	@Override
	protected void initData() {
		BossLoadDataAsyncTask loadDataAsyncTask = new BossLoadDataAsyncTask(
				ConsumeDetailActivity.this, ConsumeDetailActivity.this,
				new LoadDataAsyncTask.LoadData(WHAT_LOAD), true, true);
		loadDataAsyncTask.execute();
	}

	public BarCashBo getBarBo() {
		return barBo;
	}

	public BarCashBo getGroupBarBo() {
		return groupBarBo;
	}
	@Override
	protected void initParams() {
		groupBarBo = (BarCashBo) getIntent().getSerializableExtra(
				"param_groupbar");
		barBo = (BarCashBo) getIntent().getSerializableExtra(
				"param_bar");
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	/**
	 * index is the calling page's own position. Left moves to index - 1 only when index > 0, and
	 * right moves to index + 1 only when index < size - 1; with 3 pages, right from page 2 and
	 * left from page 0 do nothing.
	 */
	public void setCurrentItem(int index, boolean isLeft) {
		// 如果点击左边
		if (isLeft) {
			if (index > 0) {
				viewPager.setCurrentItem(index - 1, true);
			}
		} else {
			// 如果点击右边
			if (index < this.dataList.size() - 1) {
				viewPager.setCurrentItem(index + 1, true);
			}
		}
	}

	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			LoadDataAsyncTask.LoadData load) {

		int what = load.what;

		ClientHttpResult result = null;
		if (what == WHAT_LOAD) {
			// getBarParam takes barBo first, then groupBarBo, and its first two entries become the
			// request arguments.
			String[] barParams = ConvertUtils.getBarParam(barBo, groupBarBo);
			result = InformationBus.getConsumeDetails(this, barParams[0], barParams[1]);
		}
		return result;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData load, Object data) {

		int what = load.what;

		if (what == WHAT_LOAD) {
			ClientHttpResult result = (ClientHttpResult) data;
			// A null result or a failed result hides the pager and shows the empty view as
			// NO_CONNECT.
			if (result == null || (!result.isSuccess())) {
				changeDataStatus(false, true);
				emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.NO_CONNECT);
				return;
			}
			List<ConsumeDetailsBo> mDataList = (List<ConsumeDetailsBo>) result
					.getBo();
			if (mDataList != null && mDataList.size() > 0) {
				dataList.clear();
				// The server order is reversed; a server list [A, B, C] becomes [C, B, A] here, so
				// A, the first server item, sits on the last page.
				for (int i = mDataList.size() - 1; i >= 0; i--) {
					dataList.add(mDataList.get(i));
				}
				// Notifies before selecting the page so the pager already counts the new size when
				// index size - 1 is requested.
				adapter.notifyDataSetChanged();
				// Jumps straight to the last page without animation; with 3 items this is page 2.
				viewPager.setCurrentItem(dataList.size() - 1, false);
				changeDataStatus(true, false);
				// NO_DATA is set here even though changeDataStatus has just hidden the empty view.
				emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.NO_DATA);
			}
			else {
				// A successful but empty list shows the empty view as NO_DATA instead of an empty
				// pager.
				changeDataStatus(false, true);
				emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.NO_DATA);
			}
		}
	}

	@Override
	public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData load) {
		changeDataStatus(false, true);
		emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.CANCEL);
	}

	/**
	 * 修改日期状态
	 * 
	 * @param hasData
	 * @param hasEmpty
	 */
	private void changeDataStatus(boolean hasData, boolean hasEmpty) {
		// With hasData only the pager shows. With hasEmpty alone only the empty view shows. With
		// both false both are hidden, which is the state before the first load finishes.
		viewPager.setVisibility(hasData ? View.VISIBLE : View.GONE);
		// hasData wins over hasEmpty, so passing both as true shows only the pager.
		emptyView.setVisibility((hasData || !hasEmpty) ? View.GONE : View.VISIBLE );
	}

	/**
	 * 每日消费明细的分页适配器
	 */
	private class ConsumeDetailsPagerAdapter extends FragmentStatePagerAdapter {

		public ConsumeDetailsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			// Only the last page gets flag 1, which turns on its timestamp and refresh; with 3
			// items pos 2 gets 1 and pos 0 and 1 get 0. pos is also passed as the page's index for
			// arrow navigation.
			ConsumeDetailsFragment fragment = ConsumeDetailsFragment
					.newInstance(dataList.get(pos),
							(pos == dataList.size() - 1) ? 1 : 0, pos);
			mPageReferenceMap.put(pos,
					new WeakReference<ConsumeDetailsFragment>(fragment));
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The super call destroys the page first; then its map entry is dropped.
			super.destroyItem(container, position, object);
			mPageReferenceMap.remove(position);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a
			// reload never leaves stale fragments showing old data.
			return POSITION_NONE;
		}

	}


}
