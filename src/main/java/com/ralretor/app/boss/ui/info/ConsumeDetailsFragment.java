/*
 * Displays one day of consume details as a page inside ConsumeDetailActivity. newInstance packs
 * the entity, the page index and a timestamp flag into the arguments. onCreate reads them back,
 * and onCreateView binds the views and fills the texts. The arrows ask the host activity to turn
 * the page. Only the page flagged 1 can refresh: it reloads today's detail using the host's bar
 * objects and redraws from the first item returned.
 */
package com.ralretor.app.boss.ui.info;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.ConsumeDetailsBo;
import com.ralretor.app.boss.bus.InformationBus;
import com.ralretor.app.boss.ui.view.RalretorScrollView;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.boss.util.ConvertUtils;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.AnnotateUtil;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 消费明细单
 */
public class ConsumeDetailsFragment extends Fragment implements View.OnClickListener,
		RalretorScrollView.RalretorScrollViewListener, AsyncLoadDataListener {

	/**
	 * click = true lets the binder register the click; initView still sets this fragment as
	 * listener for both arrows.
	 */
	@BindView(id = R.id.left_arrow, click = true)
	private ImageView leftArrowImg;

	@BindView(id = R.id.right_arrow, click = true)
	private ImageView rightArrowImg;

	@BindView(id = R.id.date_text)
	private TextView dateText;

	// 刷新
	@BindView(id = R.id.consume_detail_sv)
	private RalretorScrollView refreshScrollView;

	@BindView(id = R.id.timestamp_tv)
	private TextView timestampText;

	@BindView(id = R.id.zxfje_tv)
	private TextView totalMoney;

	@BindView(id = R.id.hysj_tv)
	private TextView memberConsume;

	@BindView(id = R.id.dkxf_tv)
	private TextView cardConsume;

	@BindView(id = R.id.xjmsp_tv)
	private TextView cashConsume;

	@BindView(id = R.id.lsksj_tv)
	private TextView tmpMemberConsume;

	@BindView(id = R.id.fxjmsp_tv)
	private TextView noncashConsume;

	/**
	 * Starts as the argument entity and is replaced by the first item of each successful refresh.
	 */
	private ConsumeDetailsBo bo;
	/**
	 * A value of 1 shows the time of day, enables refresh and disables the right arrow; any other
	 * value shows the expire text instead.
	 */
	private int enableTimestamp;
	// 当前页的位置
	private int currentIndex;

	/**
	 * Argument key shared by newInstance and onCreate; both must use the same string.
	 */
	private static final String TIMESTAMP_FLAG = "timestamp";


	private final static int WHAT_LOAD = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is only set by newInstance, so building the fragment any other way leaves
		// no arguments to read.
		bo = (ConsumeDetailsBo) getArguments().getSerializable(
				"param_entity");
		enableTimestamp = getArguments().getInt(TIMESTAMP_FLAG);
		this.currentIndex = getArguments().getInt("param_index");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View sourceView = inflater.inflate(
				R.layout.layout_consume_details_item, container, false);
		// 绑定控件
		AnnotateUtil.initBindView(this, sourceView);
		Activity activity = this.getActivity();
		// When no activity is attached, the texts and listeners are skipped and the views keep
		// their layout defaults.
		if (activity != null) {
			initView(activity, sourceView);
		}
		return sourceView;
	}

	private void initView(Activity activity, View sourceView) {
		setText();
		leftArrowImg.setOnClickListener(this);
		rightArrowImg.setOnClickListener(this);
		// The first page (index 0) disables left, and the flagged page disables right, matching
		// the bounds that setCurrentItem checks.
		leftArrowImg.setEnabled(this.currentIndex > 0);
		rightArrowImg.setEnabled(!(this.enableTimestamp == 1));
		// bo.time is read as epoch milliseconds through Date and shown as month and day.
		dateText.setText(DateUtils.date2String(new Date(this.bo.time),
				"MM月dd日"));

		refreshScrollView.setRefreshListener(this);
	}

	private void setText() {
		if (this.enableTimestamp == 1) {
			// The flagged page shows the entity time as HH:mm:ss inside the date template; other
			// pages put the expire_time string in the same template.
			timestampText.setText(this.getActivity().getString(
					R.string.date_template_time, DateUtils.date2String(new Date(
							this.bo.time), "HH:mm:ss")));
		} else {
			timestampText.setText(this.getActivity().getString(
					R.string.date_template_time, this.getActivity().getString(R.string.expire_time)));
		}
		// The total is cast to float and formatted as a spannable with the extra argument 2.0F;
		// the five amounts below each go through fillInfo.
		totalMoney.setText(ConvertUtils.getMoneySpannableStr(
				(float) bo.getConsumeTotal(), 2.0F));
		fillInfo(memberConsume, bo.hysj);
		fillInfo(tmpMemberConsume, bo.lsksj);
		fillInfo(cashConsume, bo.xjmsp);
		fillInfo(noncashConsume, bo.fxjmsp);
		fillInfo(cardConsume, bo.dkxf);

	}

	public static ConsumeDetailsFragment newInstance(ConsumeDetailsBo bo,
			int enableTimestamp, int index) {
		ConsumeDetailsFragment fragment = new ConsumeDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("param_entity", bo);
		bundle.putInt("param_index", index);
		bundle.putInt(TIMESTAMP_FLAG, enableTimestamp);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void fillInfo(TextView textView, double money) {
		// The double amount is narrowed to float before ConvertUtils formats it.
		textView.setText(ConvertUtils.getMoneyStr((float) money));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 如果点击左边
		case R.id.left_arrow:
			((ConsumeDetailActivity) getActivity()).setCurrentItem(
					this.currentIndex, true);
			break;
		case R.id.right_arrow:
			((ConsumeDetailActivity) getActivity()).setCurrentItem(
					this.currentIndex, false);
			break;
		}
	}

	@Override
	public void onReloadData() {
		// Only the flagged page reloads; every other page ends the refresh indicator at once, so
		// it never stays spinning.
		if (this.enableTimestamp == 1) {
			BossLoadDataAsyncTask loadDataAsyncTask = new BossLoadDataAsyncTask(
					this.getActivity(), ConsumeDetailsFragment.this,
					new LoadDataAsyncTask.LoadData(WHAT_LOAD), true, true);
			loadDataAsyncTask.execute();
		} else {
			refreshScrollView.onRefreshComplete();
		}
	}

	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			LoadDataAsyncTask.LoadData load) {

		Activity activity = this.getActivity();
		// A detached fragment or a different host returns null, which the completion callback
		// ignores after ending the refresh.
		if (activity == null || !(activity instanceof ConsumeDetailActivity)) {
			return null;
		}
		int what = load.what;

		ClientHttpResult result = null;
		if (what == WHAT_LOAD) {
			ConsumeDetailActivity listener = (ConsumeDetailActivity) activity;
			String[] barParams = ConvertUtils.getBarParam(listener.getBarBo(), listener.getGroupBarBo());
			// Uses the host's bar objects, so the refresh asks for the same entries as the list
			// the pager was built from.
			result = InformationBus.getTodayConsumeDetail(activity, barParams[0], barParams[1]);
		}
		return result;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData load, Object data) {
		// Ending the refresh first ensures the indicator stops on every outcome, including the
		// early returns below.
		refreshScrollView.onRefreshComplete();

		int what = load.what;

		if (what == WHAT_LOAD) {
			if (data == null) {
				return;
			}
			ClientHttpResult result = (ClientHttpResult) data;
			if (result == null || (!result.isSuccess())) {
				return;
			}
			@SuppressWarnings("unchecked")
			List<ConsumeDetailsBo> mDataList = (List<ConsumeDetailsBo>) result
					.getBo();
			// Only the first item is used; an empty list, a failure or null data leaves the
			// current texts as they are.
			if (mDataList != null && mDataList.size() >= 1) {
				this.bo = mDataList.get(0);
			}
			else {
				return;
			}
			setText();
		}
	}

	@Override
	public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData load) {
		refreshScrollView.onRefreshComplete();
	}

}
