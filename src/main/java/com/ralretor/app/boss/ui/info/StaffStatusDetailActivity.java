/*
 * Shows a staff detail screen with a search-time tip, a spinner over a fixed list of entries and a
 * content area holding one inflated detail item. The spinner's first entry covers all staff.
 * Choosing any spinner entry rebuilds the content area through createListItem, with the position
 * shifted down by one. The async-load callbacks either return null or do nothing.
 */
package com.ralretor.app.boss.ui.info;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralretor.app.boss.R;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.util.BossSetSearchTime;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StaffStatusDetailActivity extends BaseSimpleTopbarActivity implements AsyncLoadDataListener,AdapterView.OnItemSelectedListener{

	@BindView(id=R.id.staff_tip_text)
	private TextView staffTip;
	
	@BindView(id=R.id.staff_spinner)
	private Spinner staffSpinner;
	
	@BindView(id=R.id.staff_content_layout)
	private LinearLayout contentLayout;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_staff_detail;
	}

	@Override
	protected String getTitleName() {
		return "小鸟依人网吧";
	}

	
	@Override
	protected void initView() {
		BossSetSearchTime.setSearchTime(this, staffTip, R.string.staff_summary_tip, null, null);
		// Fills the content area with the all-staff item (index -1) before the spinner has a
		// listener or an adapter.
		createListItem(-1);
		staffSpinner.setOnItemSelectedListener(this);
		staffSpinner.setAdapter(initStaffAdapter(new String[]{"全部员工","张三","李四"}));
		
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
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
	
	
	
	/**
	 * Clears contentLayout first, so each call leaves exactly one detail item however often the
	 * selection changes. Inflating with a null root ignores the item root's layout attributes from
	 * XML, and addView then applies the container's default params.
	 */
	private void createListItem(int position){
		contentLayout.removeAllViews();
		View v = LayoutInflater.from(this).inflate(R.layout.layout_staff_detail_item, null);
		contentLayout.addView(v);
	
	}
	
	/**
	 * Returns null for a null or empty array. Otherwise it returns an adapter over the fixed-size
	 * list view that Arrays.asList gives of the array. The closed spinner uses the shift_textview
	 * row and the open list uses the platform dropdown row.
	 */
	public ArrayAdapter<String> initStaffAdapter(String[] staffs) {
		List<String> staffList = new ArrayList<String>();
		if (staffs != null && staffs.length > 0) {
			List<String> list = Arrays.asList(staffs);
			ArrayAdapter<String> staffAdapter = new ArrayAdapter<String>(this,R.layout.shift_textview,list);
			staffAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			return staffAdapter;
		}
		return null;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the all-staff entry, so subtracting one gives -1 for it and 0 and 1 for
		// the two named entries, matching the -1 used in initView.
		createListItem(position-1);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
