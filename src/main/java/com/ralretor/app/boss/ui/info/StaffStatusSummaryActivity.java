/*
 * Shows a staff summary screen with a search-time tip, unlock count and time views, and a list of
 * four staff rows built from fixed strings. Each row holds a name, a status and a duration. Each
 * row carries its index as an Integer tag and uses this activity as its click listener. onClick
 * therefore tells a row from the untagged "more" layout by the tag. Tapping the more layout opens
 * the staff detail view through ActivityBuilder.
 */
package com.ralretor.app.boss.ui.info;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.util.BossSetSearchTime;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.utils.AndroidUtils;

public class StaffStatusSummaryActivity extends BaseSimpleTopbarActivity implements AsyncLoadDataListener{

	@BindView(id=R.id.staff_tip_text)
	private TextView staffTip;
	
	@BindView(id=R.id.unlock_count_text)
	private TextView unlockCount;
	
	@BindView(id=R.id.unlock_time_text)
	private TextView unlockTime;
	
	@BindView(id=R.id.staff_opreate_list_ll)
	private LinearLayout staffOpreateList;
	
	/**
	 * This layout gets no tag here, so a tap on it that reaches onClick skips the tag branch and
	 * is matched by its id.
	 */
	@BindView(id=R.id.staff_more_layout,click=true,clickEvent="onClick")
	private LinearLayout staffMoreLayout;;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_staff_summary;
	}

	@Override
	protected String getTitleName() {
		return "小鸟依人网吧";
	}

	
	@Override
	protected void initView() {
		BossSetSearchTime.setSearchTime(this, staffTip, R.string.staff_summary_tip, null, null);
		createListItem();
	
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Staff rows are tagged with their boxed index in createListItem; any view without an
		// Integer tag falls through to the id switch.
		Object tag = v.getTag();
		if(tag!=null && tag instanceof Integer){
			int id = (Integer)tag;
		}else{
			switch (v.getId()) {
			case R.id.staff_more_layout:
				ActivityBuilder.toStaffDetailView(this);
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			LoadDataAsyncTask.LoadData data) {
		return null;
	}
	
	@Override
	public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData data, Object resultData) {
		
	}
	
	@Override
	public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData data) {
		
	}
	
	@Override
	protected void initParams() {
	}
	
	
	
	private void createListItem(){
		// Removing existing rows first keeps a repeated call from stacking a second set of four
		// rows.
		staffOpreateList.removeAllViews();
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// One params object, full width with a height from AndroidUtils.dip2px for 55, is shared
		// by every row added in the loop below.
		LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  
				AndroidUtils.dip2px(this, 55));
		for (int i = 0; i < 4; i++) {
			View v = inflater.inflate(R.layout.layout_staff_item, null);
			// The tag is the row index 0 to 3 that onClick reads back. Boxing it as an Integer is
			// what lets the instanceof check there match.
			v.setTag(new Integer(i));
			v.setOnClickListener(this);
			// Rows 0 and 1 recolour all three texts with staff_opreating_bg; rows 2 and 3 keep the
			// colours from layout_staff_item.
			if(i == 0){
				TextView nameText = (TextView)v.findViewById(R.id.staff_name_text);
				nameText.setText("张三");
				nameText.setTextColor(getResources().getColor(R.color.staff_opreating_bg));
				TextView statusText = (TextView)v.findViewById(R.id.staff_status_text);
				statusText.setText("正在上机"); 
				statusText.setTextColor(getResources().getColor(R.color.staff_opreating_bg));
				TextView timeText = (TextView)v.findViewById(R.id.staff_opreate_time_text);
				timeText.setText("3小时28分钟"); 
				timeText.setTextColor(getResources().getColor(R.color.staff_opreating_bg));
			}else if(i == 1){
				TextView nameText = (TextView)v.findViewById(R.id.staff_name_text);
				nameText.setText("李四");
				nameText.setTextColor(getResources().getColor(R.color.staff_opreating_bg));
				TextView statusText = (TextView)v.findViewById(R.id.staff_status_text);
				statusText.setText("正在上机"); 
				statusText.setTextColor(getResources().getColor(R.color.staff_opreating_bg));
				TextView timeText = (TextView)v.findViewById(R.id.staff_opreate_time_text);
				timeText.setText("5小时"); 
				timeText.setTextColor(getResources().getColor(R.color.staff_opreating_bg));
			}else if(i == 2){
				TextView nameText = (TextView)v.findViewById(R.id.staff_name_text);
				nameText.setText("王五");
				TextView statusText = (TextView)v.findViewById(R.id.staff_status_text); 
				statusText.setText("已上机");
				TextView timeText = (TextView)v.findViewById(R.id.staff_opreate_time_text);
				timeText.setText("3小时"); 
			}else{
				TextView nameText = (TextView)v.findViewById(R.id.staff_name_text);
				nameText.setText("赵钱孙");
				TextView statusText = (TextView)v.findViewById(R.id.staff_status_text); 
				statusText.setText("已上机");
				TextView timeText = (TextView)v.findViewById(R.id.staff_opreate_time_text);
				timeText.setText("28分钟"); 
			}
			
			// Each row is added with the shared fixed-height params, so all four rows get the same
			// height regardless of the item layout's own height.
			staffOpreateList.addView(v, layoutParams);
		}
		
		
		
		
	}
}
