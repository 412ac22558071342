/*
 * Renders one income record as a pager page: the total, nine category amounts, its date, a time
 * line, day and shift tabs, and previous and next arrows. newInstance stores the record, its page
 * index and the page count in the arguments, and onCreate reads them back. onCreateView binds and
 * fills the views when an activity is attached. Tabs act through the host's IncomeDetailsListener
 * and arrows through IncomeDetailsActivity.setCurrentItem. onReloadData loads only on the last
 * page, fetching InformationNewBus.incomeTodayDetails for the host's bar and type and redrawing
 * when exactly one record returns.
 */
package com.ralretor.app.boss.ui.info;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.BarCashBo;
import com.ralretor.app.boss.bo.IncomeDetailsBo;
import com.ralretor.app.boss.bus.InformationNewBus;
import com.ralretor.app.boss.ui.view.RalretorScrollView;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.boss.util.ConvertUtils;
import com.ralretor.app.db.RalretorSharedPreferences;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.AnnotateUtil;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 收入查看
 */
public class IncomeDetailsFragment extends Fragment implements
		View.OnClickListener, RalretorScrollView.RalretorScrollViewListener, AsyncLoadDataListener {

    private static final String BAR_ID = "barId";

    private static final int WHAT_LOAD = 1;

    @BindView(id = R.id.income_detail_sv)
    private RalretorScrollView refreshScrollView;

    @BindView(id = R.id.income_all_text)
    private TextView totalMoneyText;

    @BindView(id = R.id.total_time_time)
    private TextView timeText;

    // 百天收入
    @BindView(id = R.id.btst_text)
    private TextView btsrText;

    // 网分送券
    @BindView(id = R.id.wfsr_text)
    private TextView wfsrText;

    // 现金美食派
    @BindView(id = R.id.xjmsp_text)
    private TextView xjmspText;

    // 分销佳绅券
    @BindView(id = R.id.fxjsr_text)
    private TextView fxjsrText;

    // 赠送币
    @BindView(id = R.id.zsb_text)
    private TextView zsbText;

    // 五快
    @BindView(id = R.id.wk0013_text)
    private TextView wk0013Text;

    // 营销活动
    @BindView(id = R.id.yxhd_text)
    private TextView yxhdText;

    // 其他增减
    @BindView(id = R.id.zzc_text)
    private TextView zzcText;

    // 商品减损
    @BindView(id = R.id.spjh_text)
    private TextView spjhText;

    @BindView(id = R.id.left_arrow)
    private ImageView leftArrowImg;

    @BindView(id = R.id.right_arrow)
    private ImageView rightArrowImg;

    @BindView(id = R.id.date_text)
    private TextView dateText;

    @BindView(id = R.id.type_1_text, click = true)
    private TextView type1Text;

    @BindView(id = R.id.type_2_text, click = true)
    private TextView type2Text;

    /**
     * Starts as the record from the arguments and is replaced only by a reload that returns
     * exactly one record.
     */
    private IncomeDetailsBo bo;

    /**
     * Together with total, index == total - 1 marks the last page, the only one that shows a live
     * time and reloads, and the two ends disable the arrows.
     */
    private int currentIndex;

    private int total;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments bundle built by newInstance; the keys read here must match the
        // ones written there.
        bo = (IncomeDetailsBo) getArguments().getSerializable("param_entity");
        currentIndex = getArguments().getInt("param_index");
        total = getArguments().getInt("param_total");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View sourceView = inflater.inflate(R.layout.layout_incomedetails_item, container, false);
        AnnotateUtil.initBindView(this, sourceView);

        // With no attached activity the view is inflated but left unfilled, since setView and the
        // tab styling both need the activity.
        Activity activity = getActivity();
        if (activity != null) {
            initView(activity);
            updateArrowStatus();
        }

        return sourceView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(Activity activity) {
        setView();

        leftArrowImg.setOnClickListener(this);
        rightArrowImg.setOnClickListener(this);
        refreshScrollView.setRefreshListener(this);

        if (activity instanceof IncomeDetailsListener) {

        }

        // Styles the tabs from the host's current type, so a rebuilt page shows the type the
        // activity already holds.
        changeSelectTypeUI();
	}

    /**
     * 设置当前选择类型
     */
    protected void dealSelectType(View typeView) {
        // Tells the host first and restyles afterwards, so changeSelectTypeUI reads the new type;
        // with IncomeDetailsActivity as host, tapping the selected tab changes nothing there.
        Activity activity = getActivity();
        if (activity != null && activity instanceof IncomeDetailsListener) {
            if (typeView == type1Text) {
                ((IncomeDetailsListener) activity).onIncomeTypeChange(IncomeDetailsActivity.TYPE_DAY);
                changeSelectTypeUI();
            } else if (typeView == type2Text) {
                ((IncomeDetailsListener) activity).onIncomeTypeChange(IncomeDetailsActivity.TYPE_SHIFT);
                changeSelectTypeUI();
            }
        }
    }

    /**
     * 按当前收入类型刷新选项卡样式
     */
	private void changeSelectTypeUI() {
		// The tab matching the host's type gets the selected background and white text, the other
		// the normal background and income_text colour; with TYPE_SHIFT, type2Text is highlighted.
		// The type is then written to the same "key_incometype" preference IncomeDetailsActivity
		// reads on start.
		Activity activity = getActivity();
		if (activity != null && activity instanceof IncomeDetailsListener) {
			int currentType = ((IncomeDetailsListener) activity)
					.getCurrentIncomeType();
			Resources res = activity.getResources();
			type1Text
					.setBackgroundResource(currentType == IncomeDetailsActivity.TYPE_DAY ? R.drawable.bg_income_details_tab_left_select
							: R.drawable.bg_income_details_tab_left_normal);
			type1Text.setTextColor(currentType == IncomeDetailsActivity.TYPE_DAY ? res
					.getColor(R.color.white) : res
					.getColor(R.color.income_text));
			type2Text
					.setBackgroundResource(currentType == IncomeDetailsActivity.TYPE_SHIFT ? R.drawable.bg_income_details_tab_right_select
							: R.drawable.bg_income_details_tab_right_normal);
			type2Text.setTextColor(currentType == IncomeDetailsActivity.TYPE_SHIFT ? res
					.getColor(R.color.white) : res
					.getColor(R.color.income_text));

			// 保存为最近的类型
			RalretorSharedPreferences.setValue(activity,
					"key_incometype", currentType);
		}
	}

    private void setView() {
        // Only the last page shows the record's own time as HH:mm:ss; with total 3, index 2 shows
        // the time and indexes 0 and 1 show the expire_time text in the same template.
        if (total - 1 == currentIndex) {
            timeText.setText(getActivity().getString(R.string.income_detail_date_template_time, DateUtils.date2String(new Date(bo.time), "HH:mm:ss")));
        } else {
            timeText.setText(getActivity().getString(R.string.income_detail_date_template_time, getActivity().getString(R.string.expire_time)));
        }
        totalMoneyText.setText(ConvertUtils.getMoneySpannableStr(bo.getIncomeTotal(), 2f));
        // Each amount is formatted by ConvertUtils.getMoneyStr through fillInfo; two come from
        // getter methods on the record rather than fields.
        fillInfo(btsrText, bo.getBTSR());
        fillInfo(wfsrText, bo.wf);
        fillInfo(xjmspText, bo.xjmsp);
        fillInfo(fxjsrText, bo.getFXJSR());
        fillInfo(zsbText, bo.zsb);
        fillInfo(wk0013Text, bo.wk);
        fillInfo(yxhdText, bo.yxhd);
        fillInfo(zzcText, bo.other);
        fillInfo(spjhText, bo.jhzc);

        // The date line shows month and day only.
        dateText.setText(DateUtils.date2String(new Date(bo.time), "MM月dd日"));
    }

	public static IncomeDetailsFragment newInstance(IncomeDetailsBo bo,
			int index, int total) {
        IncomeDetailsFragment fragment = new IncomeDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_entity", bo);
        bundle.putInt("param_index", index);
        bundle.putInt("param_total", total);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void fillInfo(TextView textView, float money) {
        textView.setText(ConvertUtils.getMoneyStr(money));
    }

    @Override
    public void onClick(View v) {
        // Arrows are matched by view id and tabs by view identity; the arrow branches cast the
        // host to IncomeDetailsActivity and pass this page's index, so the host moves one page
        // from here.
        if (v.getId() == R.id.left_arrow) {
            ((IncomeDetailsActivity) getActivity()).setCurrentItem(currentIndex, true);
        } else if (v.getId() == R.id.right_arrow) {
            ((IncomeDetailsActivity) getActivity()).setCurrentItem(currentIndex, false);
        } else if (v == type1Text || v == type2Text) {
            dealSelectType(v);
        }
    }

    /**
     * Left is disabled on index 0 and right on index total - 1; a single page (total 1) has both
     * disabled.
     */
    private void updateArrowStatus() {
        if (leftArrowImg != null) {
            leftArrowImg.setEnabled(currentIndex == 0 ? false : true);
        }
        if (rightArrowImg != null) {
            rightArrowImg.setEnabled(currentIndex == (total - 1) ? false : true);
        }
    }

	// --------------------------------------------- interface impl
	// start----------------------------------------------------------

	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, LoadDataAsyncTask.LoadData data) {
        // Returns null when detached or when the host lacks IncomeDetailsListener, because the bar
        // and type come from the host.
        final Activity activity = getActivity();
        if (activity == null || !(activity instanceof IncomeDetailsListener)) {
            return null;
        }
        ClientHttpResult httpResult = null;
		if (data.what == WHAT_LOAD) {
            // The host activity implements IncomeDetailsListener: any other host returned above.
            IncomeDetailsListener listener = (IncomeDetailsListener) activity;
			String[] barParams = ConvertUtils.getBarParam(listener.getBarBo(),
					listener.getGroupBarBo());
			// Uses incomeTodayDetails rather than the activity's incomeDetails, with the bar
			// parameters and type taken from the host in the same order.
			httpResult = InformationNewBus.incomeTodayDetails(activity, barParams[0],
					barParams[1], listener.getCurrentIncomeType());
        }
        return httpResult;
	}

	@Override
	public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData data) {
		// Ends the refresh indicator so a cancelled load does not leave it showing.
		refreshScrollView.onRefreshComplete();
	}

    @SuppressWarnings("unchecked")
    @Override
    public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData data, Object result) {
        refreshScrollView.onRefreshComplete();
        if (data.what == WHAT_LOAD) {
            ClientHttpResult httpResult = (ClientHttpResult) result;
			if (httpResult != null && httpResult.isSuccess()) {
                List<IncomeDetailsBo> mDataList = (List<IncomeDetailsBo>) httpResult.getBo();
				// Any other result, such as a failure, an empty list or more than one record,
				// leaves the old record on screen.
				if (null != mDataList && mDataList.size() == 1) {
                    bo = mDataList.get(0);
                    setView();
                }
            }
        }
    }

    @Override
    public void onReloadData() {
        // Pages other than the last end the refresh at once so the indicator closes; with total 4
        // only index 3 starts a load.
        if (currentIndex == (total - 1)) {// 当前页才刷新
            BossLoadDataAsyncTask loadDataAsyncTask = new BossLoadDataAsyncTask(getActivity(), this, new LoadDataAsyncTask.LoadData(WHAT_LOAD), true, true);
            loadDataAsyncTask.execute();
        } else {
            refreshScrollView.onRefreshComplete();
        }
    }

	/**
	 * 当前页逻辑
	 */
	public static interface IncomeDetailsListener {
		/**
		 * 设置当前选择的收入类型
		 * 
		 * @param type
		 */
        public void onIncomeTypeChange(int type);
    	
    	/**
    	 *	获取当前收入类型
    	 */
    	int getCurrentIncomeType();
    	
    	/**
		 * 获取AreaBo
		 */
    	BarCashBo getGroupBarBo();
    	
    	/**
    	 * 获取BarBo
    	 */
    	BarCashBo getBarBo();
	}
}
