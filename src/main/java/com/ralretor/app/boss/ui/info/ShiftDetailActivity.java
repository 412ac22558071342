/*
 * Shows the shift handover records for one bar or bar group as a column of detail cards, with a
 * picker for how many recent records to show. initParams reads the bar and group from the intent,
 * initData restores the saved row count for that bar and starts an async load, and the load
 * completion stores the list and builds the cards through addItem. The spinner, the popup picker
 * and the load completion all pass the shared rowCount to addItem, and both picker paths also
 * store it per bar through saveMode. Each rebuild refreshes the start/end time label and the
 * summed total shown above the cards.
 */
package com.ralretor.app.boss.ui.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.ShiftBo;
import com.ralretor.app.boss.bo.ShiftStatisticsBo;
import com.ralretor.app.boss.bus.InformationBus;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.ui.view.BossEmptyView;
import com.ralretor.app.boss.ui.view.RalretorScrollView;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.boss.util.ConvertUtils;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShiftDetailActivity extends BaseSimpleTopbarActivity
	implements 
	AsyncLoadDataListener, 
	RalretorScrollView.RalretorScrollViewListener,
	AdapterView.OnItemSelectedListener{
	
	/**
	 * Tag passed in LoadData and checked in both callbacks, so they only act on this activity's
	 * detail request.
	 */
	protected static final int WHAT_LOAD = 1;
	
	protected BossEmptyView emptyView;
	
	@BindView(id=R.id.content_ll)
	private LinearLayout content;
	
	private View footerView;
	
	@BindView(id=R.id.shift_header_layout)
	private LinearLayout headerLayout;
	
	@BindView(id=R.id.shift_detail_sv)
	private RalretorScrollView scrollView;
	
	@BindView(id=R.id.start_end_time_tv)
	private TextView startEndTime;
	
	@BindView(click=true, clickEvent="onClick", id=R.id.shift_btn)
	private Button shiftBtn;
	
	private Spinner spinner;
	
	private LinearLayout shiftTimeView;
	
	private TextView totalMoney;
	
	/**
	 * Selected bar and its group, either of which may be null; together they choose the request
	 * parameters, the title and the preference key for the row count.
	 */
	private ShiftBo barBo;
	private ShiftBo groupBarBo;
	/**
	 * Set from the intent; when true, leaving by back key or back image opens the main view before
	 * finishing.
	 */
	private boolean notify = false;
	
	/**
	 * Number of records chosen for display; picker position p maps to p + 2, and saveMode only
	 * stores values in 2..9.
	 */
	private int rowCount = 0;
	
	/**
	 * Count last built by addItem. It is -1 at first and after each load, so the next build runs.
	 */
	private int lastRowCount = -1;

	/**
	 * Records from the last successful load; null until then, and only the first min(rowCount,
	 * size) entries are shown.
	 */
	private ArrayList<ShiftStatisticsBo> shiftDetailList;
	
    /**
     * Starts a task that calls back into onGetAsyncLoadData for the request and
     * onGetAsyncLoadDataCompleted with its result; the request built here does not read pageIndex.
     */
    protected void loadData(int pageIndex, boolean showWaiting) {
        new BossLoadDataAsyncTask(this, this,
                new LoadDataAsyncTask.LoadData(WHAT_LOAD, pageIndex), showWaiting, true).execute();
    }
	
	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			LoadDataAsyncTask.LoadData loadData) {
		ClientHttpResult result = null;
		if (loadData.what == WHAT_LOAD) {
			// With a group, the two values ConvertUtils derives from bar and group are sent; with
			// a lone bar, its id is sent and the second value is null.
			if (groupBarBo != null) {
				String[] barParams = ConvertUtils.getBarParam(barBo, groupBarBo);
				result = InformationBus.listShiftDetail(ShiftDetailActivity.this,
						barParams[0], barParams[1]);
			} else {
				result = InformationBus.listShiftDetail(ShiftDetailActivity.this,
						barBo.barid, null);
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData loadData, Object resultData) {
		if (loadData.what == WHAT_LOAD) {
			// Ends the refresh state before any branch, so it clears on success, empty data and
			// failure alike.
			scrollView.onRefreshComplete();
			ClientHttpResult result = (ClientHttpResult) resultData;
			if (result != null && result.isSuccess()) {
				shiftDetailList = (ArrayList<ShiftStatisticsBo>) result.getBo();
				if (shiftDetailList != null && shiftDetailList.size() > 0) {
					headerLayout.setVisibility(View.VISIBLE);
					lastRowCount = -1;
					addItem(rowCount);
				} else {
					// A successful but empty result goes to the same empty view as a failed one.
					showEmptyView(result);
				}
			} else {
				showEmptyView(result);
			}
		}
	}

	@Override
	public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData loadData) {
		scrollView.onRefreshComplete();
	}
	 
	@Override
	protected int getLayoutId() {
		return R.layout.activity_shift_detail;
	}

	@Override
	protected String getTitleName() {
		return ConvertUtils.getBarTitle(groupBarBo, barBo);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initView() {
		// Placeholder times until the first build calls initTime.
		startEndTime.setText(getString(R.string.shift_start_end, "00:00", "00:00"));
		spinner = (Spinner) findViewById(R.id.shift_spinner);
		shiftTimeView = (LinearLayout) findViewById(R.id.shift_time_ll);
		totalMoney = (TextView) findViewById(R.id.total_money_tv);
		
		if (spinner != null) {
			spinner.setAdapter(initShiftAdapter());
			spinner.setOnItemSelectedListener(this);
		}
		
		scrollView.setRefreshListener(this);
		
		emptyView = new BossEmptyView(this);
		emptyView.imgResId = 0;
		emptyView.textResId = R.string.empty_shiftinfo_hint;
		
		// Inflated once and reused; addItem appends this same view whenever the chosen count
		// exceeds the number of records.
		if (footerView == null) {
			footerView = getLayoutInflater().inflate(R.layout.layout_shift_footer, null);
		}
		
		// INVISIBLE keeps the header's space in the layout while hiding it until a load returns
		// records.
		headerLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Rebuilds the rows only when rowCount differs from the last built count. With no data yet
	 * it returns before touching lastRowCount, so the load completion can still build; a completed
	 * load clears lastRowCount so its rows are always built. Counts outside
	 * 1..9 leave the rows as they are.
	 */
	private void addItem(int size) {
		if (shiftDetailList != null && shiftDetailList.size() > 0 && lastRowCount != rowCount) {
			lastRowCount = rowCount;
			if (size <= 0 || size > 9) {
				return;
			} else {
				content.removeAllViews();
				// Adds one card per record up to size; past the end of the list the footer is
				// added once and the loop stops, e.g. size 5 with 3 records gives 3 cards and the
				// footer.
				for (int i = 0; i < size; i++) {
					if (i >= shiftDetailList.size()) {
						content.addView(footerView, content.getChildCount());
						break;
					}
					content.addView(getView(i), content.getChildCount());
				}
				// Passes the unclamped size; initTime and calculateMoney clamp it to the list
				// themselves.
				updateUI(size);
			}
		}
	}
	
	/**
	 * Inflates a new card for the record at position and fills every field, formatting amounts
	 * with two decimals, e.g. 12.5 becomes "12.50".
	 */
	private View getView(int position) {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_shiftdetail, null);
		
		ShiftStatisticsBo bo = shiftDetailList.get(position);
		
		DecimalFormat df = new DecimalFormat("0.00");
		
		LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.infolayout);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
		// Only the last record of the whole list gets the bottom margin, so the last card shown
		// under a smaller count keeps margin 0.
		if (position == shiftDetailList.size() - 1) {
			layoutParams.bottomMargin = view.getResources().getDimensionPixelOffset(R.dimen.margin_15);
		} else {
			layoutParams.bottomMargin = 0;
		}
		
		TextView dateView = (TextView) view.findViewById(R.id.datevalue);
		dateView.setText(bo.getTime());
		
		TextView totalView = (TextView) view.findViewById(R.id.numvalue);
		totalView.setText(getString(R.string.shift_value_sj, df.format(bo.getGave())));
		
		TextView bbyjView = (TextView) view.findViewById(R.id.bbyj);
		bbyjView.setText(df.format(bo.getShould()));
		
		TextView sblxView = (TextView) view.findViewById(R.id.sblx);
		sblxView.setText(df.format(bo.getHave()));
		
		TextView jqsrView = (TextView) view.findViewById(R.id.jqsr);
		jqsrView.setText(df.format(bo.getAdd()));
		
		TextView lsksrView = (TextView) view.findViewById(R.id.lsksr);
		lsksrView.setText(df.format(bo.getTemp()));
		
		TextView spxsView = (TextView) view.findViewById(R.id.spxs);
		spxsView.setText(df.format(bo.getGoods()));
		
		TextView lgxbView = (TextView) view.findViewById(R.id.lgxb);
		lgxbView.setText(df.format(bo.getLeave()));
		
		TextView jbrView = (TextView) view.findViewById(R.id.jbr);
		jbrView.setText(bo.getSShift());
		
		TextView yjView = (TextView) view.findViewById(R.id.yj);
		yjView.setText(df.format(bo.getCDispo()));
		
		TextView qkView = (TextView) view.findViewById(R.id.qk);
		qkView.setText(df.format(bo.getCDebt()));
		
		TextView hkView = (TextView) view.findViewById(R.id.hk);
		hkView.setText(df.format(bo.getCRet()));
		
		TextView qtszView = (TextView) view.findViewById(R.id.qtsz);
		qtszView.setText(df.format(bo.getCOther()));
		
		TextView jqcsView = (TextView) view.findViewById(R.id.jqcs);
		// The count field is an integer, so it skips the decimal format.
		jqcsView.setText(String.valueOf(bo.getBackcount()));
		
		TextView jqjeView = (TextView) view.findViewById(R.id.jqje);
		jqjeView.setText(df.format(bo.getBackfee()));
		
		TextView bzView = (TextView) view.findViewById(R.id.bz);
		bzView.setText(bo.getSMemo());
		
		return view;
	}
	/**
	 * Builds the spinner entries from shift_array, where entry p stands for p + 2 rows; returns
	 * null when the array is empty, and initView sets that null as the adapter.
	 */
	public ArrayAdapter<String> initShiftAdapter() {
		List<String> list = new ArrayList<String>();
		String[] array = getResources().getStringArray(R.array.shift_array);
		if (array == null || array.length <= 0) {
			return null;
		}
		list = Arrays.asList(array);
		ArrayAdapter<String> shiftAdapter = new ArrayAdapter<String>(
				this, R.layout.shift_textview, list);
		shiftAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return shiftAdapter;
	}
	
	/**
	 * Returns the first min(selectedSize, list size) records as a subList backed by the stored
	 * list and refreshes the header for that size; with no data or a non-positive size it hides
	 * the time row and returns null.
	 */
	public List<ShiftStatisticsBo> enableList(int selectedSize) {
		List<ShiftStatisticsBo> shownList = null;
		if (shiftDetailList == null || selectedSize <= 0) {
			hideInfo();
			return null;
		} else {
			showInfo();
			int size = 0;
			if (selectedSize > shiftDetailList.size()) {
				showFooter();
				size = shiftDetailList.size();
			} else {
				size = selectedSize;
			}
			shownList = shiftDetailList.subList(0, size);
			updateUI(size);
		}
		
		return shownList;
	}
	
	/**
	 * Both steps read shiftDetailList for a positive size, so this must run only after a load has
	 * stored it.
	 */
	private void updateUI(int size) {
		setTotalMoney(size);
		initTime(size);
	}
	/**
	 * Start is the time of the last shown record and end the time of the first, e.g. size 4 with 3
	 * records reads index 2 for start and index 0 for end; a non-positive size leaves the label
	 * unchanged.
	 */
	private void initTime(int size) {
		if (size > 0) {
			String start = shiftDetailList.get((size > shiftDetailList.size()) ? (shiftDetailList.size() - 1) : (size - 1)).getTime();
			String end = shiftDetailList.get(0).getTime();
			startEndTime.setText(getString(R.string.shift_start_end, start, end));
		}
	}
	private void setTotalMoney(int size) {
		if (totalMoney != null) {
			if (size <= 0) {
				return;
			}
			String total = calculateMoney(size);
			SpannableStringBuilder builder = new SpannableStringBuilder(total);
			AbsoluteSizeSpan appSizeSpan = new AbsoluteSizeSpan(40, true);
			// Enlarges the last two characters, the decimals from the "0.00" pattern, to 40 dp,
			// e.g. "30.75" gets the span on "75"; the formatted text always has at least four
			// characters, so the start index is never negative.
			builder.setSpan(appSizeSpan, total.length() - 2, total.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			totalMoney.setText(builder);
		}
	}
	
	/**
	 * Sums getGave over the first min(size, list size) entries as a double, e.g. 10.5 + 20.25 gives
	 * "30.75". It returns "0.00" when size is not positive.
	 */
	public String calculateMoney(int size) {
		double sum = 0;
		String result = "";
		if (size > 0) {
			for (int i = 0; (i < size && i < shiftDetailList.size()); i++) {
				sum += shiftDetailList.get(i).getGave();
			}
		}
		DecimalFormat decimalFormat =new DecimalFormat("0.00");
		result = decimalFormat.format(sum);
		return result;
	}

	@Override
	protected void initData() {
		// rowCount must be set before the load, because the completion builds that many rows.
		// The stored default of 4 maps to picker position 2.
		rowCount = getLastMode();
		loadData(0, true);
		// Picker positions start at count 2, so the stored count minus 2 selects the matching
		// entry, clamped at 0 for smaller counts.
		spinner.setSelection((rowCount - 2) >= 0 ? (rowCount - 2) : 0);
	}
	
	/**
	 * Scrolling list picker for the row count, opened by the shift button; it records the first
	 * visible row when a scroll settles and applies it on OK.
	 */
	class ShiftPopup extends PopupWindow {
		private ListView lv;
		/**
		 * Stays -1 until a scroll settles, so OK without scrolling only closes the popup.
		 */
		private int position = -1;
		private Button okBtn;

		@SuppressWarnings("deprecation")
		public ShiftPopup(Context context) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
			View scroll = inflater.inflate(R.layout.layout_scroll_item, null);
			
			lv = (ListView) scroll.findViewById(R.id.shift_scroll_listview);
			ShiftAdapter adapter = new ShiftAdapter(ShiftDetailActivity.this, ShiftDetailActivity.this.getResources().getStringArray(R.array.shift_array));
			lv.setAdapter(adapter);
			// ShiftAdapter stores entry p at list index p + 1, so putting index rowCount - 2 at
			// the top leaves the entry for the current count one row below it.
			lv.setSelection(rowCount - 2);
			lv.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Snaps to the first visible row when scrolling stops; that index p means the
					// row below it shows entry p.
					if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
						position = lv.getFirstVisiblePosition();
						lv.setSelection(position);
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					
				}
			});
			
			okBtn = (Button) scroll.findViewById(R.id.ok_btn);
			okBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					if (position >= 0) {
						// Uses the spinner's mapping p + 2; when data is loaded addItem sets
						// lastRowCount, so an onItemSelected fired by the spinner sync below skips
						// rebuilding and only saves the same count again.
						rowCount = position + 2;
						addItem(rowCount);
						saveMode(rowCount);
						spinner.setSelection((rowCount - 2) < 0 ? 0 : (rowCount - 2));
					}
				}
			});
			this.setContentView(scroll);
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setOutsideTouchable(true);
		}
	}
	
	/**
	 * Adapter for the popup list; its array is three slots longer than the entries, entry i is
	 * stored at i + 1, and the slot before and the two after stay null and show as blank rows.
	 */
	class ShiftAdapter extends BaseAdapter {

		private Context context;
		private String[] list;
		
		public ShiftAdapter(Context context, String[] list) {
			this.context = context;
			this.list = new String[list.length + 3];
			for (int i = 0; i < list.length; i++) {
				this.list[i + 1] = list[i];
			}
		}
		
		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_scroll_listview_item, null);
				holder = new Holder();
				holder.title = (TextView) convertView
						.findViewById(R.id.shift_title_tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (this.list[position] == null) {
				holder.title.setText("");
			} else {
				holder.title.setText(this.list[position]);
			}
			return convertView;
		}

		class Holder{
			TextView title;
		}
	}

	/**
	 * Reads the saved row count from the boss_db preferences, defaulting to 4. The key is the
	 * bar's name, or for a group alone its name when its type is neither 0 nor 1 and its id
	 * otherwise; saveMode uses the same key rule.
	 */
	public int getLastMode() {
		int count = 0;
		SharedPreferences sp = getApplication().getSharedPreferences("boss_db", MODE_PRIVATE);
		String barName = "";
		if (barBo != null) {
			barName = barBo.barname;
		} else if (groupBarBo != null) {
			if (groupBarBo.type != 0 && groupBarBo.type != 1) {
				barName = groupBarBo.barname;
			} else {
				barName = groupBarBo.barid;
			}
		}
		if (sp != null) {
			count = sp.getInt(barName, 4);
		} 
		return count;
	}
	
	/**
	 * Counts outside 2..9 return false without writing; otherwise the count is committed
	 * synchronously under getLastMode's key and true is returned.
	 */
	public boolean saveMode(int count) {
		boolean flag = false;
		if (count < 2 || count > 9) {
			return false;
		}
		SharedPreferences sp = getApplication().getSharedPreferences("boss_db", MODE_PRIVATE);
		if (sp != null) {
			String barName = "";
			if (barBo != null) {
				barName = barBo.barname;
			} else if (groupBarBo != null) {
				if (groupBarBo.type != 0 && groupBarBo.type != 1) {
					barName = groupBarBo.barname;
				} else {
					barName = groupBarBo.barid;
				}
			}
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(barName, count);
			editor.commit();
			flag = true;
		}
		return flag;
	}
	/**
	 * getTitleName, getLastMode, saveMode and the load request all read the bar and group set
	 * here.
	 */
	@Override
	protected void initParams() {
		Intent intent = getIntent();
		groupBarBo = (ShiftBo)intent.getSerializableExtra("param_groupbar");
		barBo = (ShiftBo)intent.getSerializableExtra("param_bar");
		notify = intent.getBooleanExtra("param_notify", false);
	}
	
	private void showFooter() {
	}
	private void hideFooter() {
	}
	/**
	 * May also fire for the selection set in initData and getNotifyData; before data arrives
	 * addItem does nothing and saveMode rewrites the same count.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		hideFooter();
		rowCount = position + 2;
		addItem(rowCount);
		saveMode(rowCount);
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	private void hideInfo() {
		if (shiftTimeView != null && shiftTimeView.getVisibility() == View.VISIBLE) {
			shiftTimeView.setVisibility(View.GONE);
		}
	}
	private void showInfo() {
		if (shiftTimeView != null && shiftTimeView.getVisibility() == View.GONE) {
			shiftTimeView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A null result shows the no-data type; otherwise a connection failure picks the no-connect
	 * type and anything else no-data, and the empty view replaces every card.
	 */
	private void showEmptyView(ClientHttpResult result) {
		headerLayout.setVisibility(View.INVISIBLE);
		if (result == null) {
			// 无数据
			emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.NO_DATA);
		} else {
			if (result.isNoConnect()) {
				emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.NO_CONNECT);
			} else {
				emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.NO_DATA);
			}
		}
		content.removeAllViews();
		content.addView(emptyView);
	}
	
	@Override
	public void onReloadData() {
		loadData(0, true);
	}
	
	/**
	 * Returning true after finishing keeps the default back handling from running as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (notify) {
				ActivityBuilder.toMainView(this);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		if (v == backImg) {
			if (notify) {
				ActivityBuilder.toMainView(this);
			}
			finish();
		}else if (v.getId() == R.id.shift_btn) {
			// Each tap builds a new popup, which reads the current rowCount for its starting
			// scroll position, and shows it at the top centre of the main layout.
			ShiftPopup popup = new ShiftPopup(this);
			popup.showAtLocation((View) findViewById(R.id.shift_detail_main),
					Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed so getNotifyData reads the new extras and not the ones the activity
		// started with.
		setIntent(intent);
		getNotifyData();
	}
	
	/**
	 * Repeats initParams and initData for a new intent: reloads bar, group and notify, shows the
	 * bar or group name as the title using the preference key rule, restores the row count and
	 * reloads.
	 */
	private void getNotifyData() {
		Intent intent = getIntent();
		groupBarBo = (ShiftBo)intent.getSerializableExtra("param_groupbar");
		barBo = (ShiftBo)intent.getSerializableExtra("param_bar");
		notify = intent.getBooleanExtra("param_notify", false);
		String barName = "";
		if (barBo != null) {
			barName = barBo.barname;
		} else {
			if (groupBarBo.type != 0 && groupBarBo.type != 1) {
				barName = groupBarBo.barname;
			} else {
				barName = groupBarBo.barid;
			}
		}
		contentTitleText.setText(barName);
		rowCount = getLastMode();
		loadData(0, true);
		spinner.setSelection((rowCount - 2) < 0 ? 0 : (rowCount - 2));
	}
	
}
