/*
 * Shows income records for the bar or bar group given in the intent as a pager of
 * IncomeDetailsFragment pages. initParams reads both BarCashBo extras, and initView restores the
 * day-or-shift type from preferences. initData then loads InformationNewBus.incomeDetails for that
 * bar and type. A successful non-empty result is copied in reverse into dataList, which the pager
 * adapter reads. Pages call back through IncomeDetailsListener to read the bar and type or to
 * switch type, which reloads every page, and through setCurrentItem for their arrows.
 */
package com.ralretor.app.boss.ui.info;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.BarCashBo;
import com.ralretor.app.boss.bo.IncomeDetailsBo;
import com.ralretor.app.boss.bus.InformationNewBus;
import com.ralretor.app.boss.ui.BaseSimpleTopbarFragmentActivity;
import com.ralretor.app.boss.ui.view.BossEmptyView;
import com.ralretor.app.boss.ui.widget.BossConfirmDialog;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.boss.util.ConvertUtils;
import com.ralretor.app.db.RalretorSharedPreferences;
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
 * 收入查看
 */
public class IncomeDetailsActivity extends BaseSimpleTopbarFragmentActivity
	implements ViewPager.OnPageChangeListener,
        	AsyncLoadDataListener,
        	IncomeDetailsFragment.IncomeDetailsListener {

    private static final int WHAT_LOAD = 1;

    /**
     * These type values are shared with IncomeDetailsFragment and stored under "key_incometype".
     * Changing them changes how saved preferences are read.
     */
    protected static final int TYPE_DAY = 0;

    protected static final int TYPE_SHIFT = 1;
    
    @BindView(id = R.id.boss_empty_view)
    private BossEmptyView emptyView;

    // 收入查看
    @BindView(id = R.id.detail_view)
    private ViewPager viewPager;

    private IncomeDetailsPagerAdapter adapter;

    /**
     * The one list the pager adapter reads for both getCount and getItem; it is cleared and
     * refilled only on a successful non-empty load, so a failed or empty reload keeps the old
     * records while the pager is hidden.
     */
    private final List<IncomeDetailsBo> dataList = new ArrayList<IncomeDetailsBo>();

    @BindView(id = R.id.menu_img)
    private ImageView menu_img;

	/**
	 * Set with barBo from the "param_groupbar" and "param_bar" extras in initParams; both feed the
	 * title and the request parameters and are handed to pages through IncomeDetailsListener.
	 */
	private BarCashBo groupBarBo;
    
	private BarCashBo barBo;

	private int currentType;

	private int currentIndex;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_incomedetails;
    }

    @Override
    protected String getTitleName() {
        return ConvertUtils.getBarTitle(groupBarBo, barBo);
    }

    @Override
    protected void initView() {
    	// The stored preference is cast to Integer, with TYPE_DAY as the default when nothing was
    	// saved.
    	currentType = (Integer) RalretorSharedPreferences.getValue(this, "key_incometype", TYPE_DAY);
        adapter = new IncomeDetailsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // changeDataStatus(false, false) then sets both the pager and the empty view to GONE, so
        // nothing shows until the first load reports back.
        emptyView.showEmptyView();
		changeDataStatus(false, false);
		menu_img.setVisibility(View.VISIBLE);
		menu_img.setImageResource(R.drawable.icon_qubie);
    }
    
	/**
	 * Three outcomes: hasData shows only the pager, no data with isEmpty shows only the empty
	 * view, and no data without isEmpty hides both.
	 */
	private void changeDataStatus(boolean hasData, boolean isEmpty) {
		viewPager.setVisibility(hasData ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(!hasData && isEmpty ? View.VISIBLE : View.GONE);
	}

    @Override
    protected void initData() {
        loadData(true);
    }

    private void loadData(boolean isLoadWaiting) {
        BossLoadDataAsyncTask loadDataAsyncTask = new BossLoadDataAsyncTask(this, this, new LoadDataAsyncTask.LoadData(WHAT_LOAD), isLoadWaiting, true);
        loadDataAsyncTask.execute();
    }

    @Override
    protected void initParams() {
    	groupBarBo = (BarCashBo) getIntent().getSerializableExtra("param_groupbar");
    	barBo = (BarCashBo) getIntent().getSerializableExtra("param_bar");
	}
    
    @Override
    public void onIncomeTypeChange(int type) {
    	// Choosing the type already shown does nothing; a new type reloads all pages with the
    	// waiting flag and is saved under "key_incometype" for the next start.
    	if (type != currentType) {
			currentType = type;
			loadData(true);
			// 保存为最近的类型
			RalretorSharedPreferences.setValue(this, "key_incometype", currentType);
		}
    }
    
    @Override
    public int getCurrentIncomeType() {
    	return currentType;
    }
    
    @Override
    public BarCashBo getGroupBarBo() {
    	return groupBarBo;
    }
    
    @Override
    public BarCashBo getBarBo() {
    	return barBo;
    }

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
        currentIndex = position;
	}

    // --------------------------------------------- interface impl
    // start----------------------------------------------------------

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, LoadDataAsyncTask.LoadData data) {
    	ClientHttpResult httpResult = null;
		if (data.what == WHAT_LOAD) {
			String[] barParams = ConvertUtils.getBarParam(barBo, groupBarBo);
			httpResult = InformationNewBus.incomeDetails(this, barParams[0], barParams[1], currentType);
    	}
        return httpResult;
    }

    @Override
    public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData data) {
		changeDataStatus(false, true);
		emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.CANCEL);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData data, Object result) {
        if (data.what == WHAT_LOAD) {
            ClientHttpResult httpResult = (ClientHttpResult) result;
			if (httpResult != null && httpResult.isSuccess()) {
                List<IncomeDetailsBo> mDataList = (List<IncomeDetailsBo>) httpResult.getBo();
				if (null != mDataList && mDataList.size() > 0) {
					dataList.clear();
                    // 反序输出到dataList
					for (int i = mDataList.size() - 1; i < mDataList.size() && i >= 0; i--) {
						dataList.add(mDataList.get(i));
					}
					// Because getItemPosition returns POSITION_NONE, this drops every existing
					// page and rebuilds each one with the new record, index and total.
					adapter.notifyDataSetChanged();

					// 当前在第一页时跳到最后一页
					int cur = viewPager.getCurrentItem();
					// On the first load the pager sits at 0, so with 5 records it moves straight
					// to index 4 without animation; a pager already moved elsewhere keeps its
					// index.
					viewPager.setCurrentItem(cur == 0 ? dataList.size() - 1 : cur, false);

					changeDataStatus(true, false);
					emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.NO_DATA);
				} else {
					changeDataStatus(false, true);
					emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.NO_DATA);
				}
			} else {
				// A null or unsuccessful result shows the empty view as NO_CONNECT, while an empty
				// success shows it as NO_DATA.
				changeDataStatus(false, true);
				emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.NO_CONNECT);
			}
		}
    }

    /**
     * Stateful fragment adapter over dataList; getItem builds each page from its record plus its
     * index and the list size, which the page uses for its arrows, timestamp and refresh rule.
     */
    private class IncomeDetailsPagerAdapter extends FragmentStatePagerAdapter {

        public IncomeDetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
			IncomeDetailsFragment fragment = IncomeDetailsFragment.newInstance(
					dataList.get(position), position, dataList.size());
            // Keeps a weak reference per position so getFragment can find a live page without
            // keeping it from being collected; destroyItem removes the entry.
            mPageReferenceMap.put(position, new WeakReference<IncomeDetailsFragment>(fragment));
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            getFragment(position);
            mPageReferenceMap.remove(position);

        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
        
        public IncomeDetailsFragment getFragment(int key) {
            WeakReference<IncomeDetailsFragment> weakReference = mPageReferenceMap.get(key);
            if (weakReference != null) {
                return weakReference.get();
            }
            return null;
        }
    }

    @SuppressLint("UseSparseArrays")
    private Map<Integer, WeakReference<IncomeDetailsFragment>> mPageReferenceMap = new HashMap<Integer, WeakReference<IncomeDetailsFragment>>();

    /**
     * 上一页和下一页按钮
     * @param position
     * @param isLeft
     */
    public void setCurrentItem(int position, boolean isLeft) {
        if (isLeft) {
            if (position > 0) {
                viewPager.setCurrentItem(position - 1, true);
            }
		} else {
			if (position < dataList.size() - 1) {
                viewPager.setCurrentItem(position + 1, true);
            }
        }
    }
    
    
    @Override
    public void onClick(View view) {
    	// backImg comes from the base activity; the menu icon set up in initView opens a dialog
    	// with the income explanation text and a confirm button.
    	if (view == backImg) {
			finish();
		} else if (view == menu_img) {
			new BossConfirmDialog(this, null, getString(R.string.income_explain), getString(R.string.sure), null, null).show();
		}
    }
    
}
