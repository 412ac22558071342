package com.ralretor.app.boss.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralretor.app.baidupush.BaiduPushDBManager;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.AuthorityEnum;
import com.ralretor.app.boss.bo.BarBo;
import com.ralretor.app.boss.bo.BarCashBo;
import com.ralretor.app.boss.bo.EmpolyeeStatusBo;
import com.ralretor.app.boss.bo.IndexDataBo;
import com.ralretor.app.boss.bo.MoneyDetailBo;
import com.ralretor.app.boss.bo.PermissionBarBo;
import com.ralretor.app.boss.bo.ShiftBo;
import com.ralretor.app.boss.bo.TotalOnRateBo;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.bus.InformationBus;
import com.ralretor.app.boss.bus.UserBus;
import com.ralretor.app.boss.bus.ListenerCenter;
import com.ralretor.app.boss.config.BossConfigurationFactory;
import com.ralretor.app.boss.ui.view.AuthorityItemLayout;
import com.ralretor.app.boss.ui.view.BossEmptyView;
import com.ralretor.app.boss.ui.view.ChartFoldLineView;
import com.ralretor.app.boss.ui.view.HorizontalLine;
import com.ralretor.app.boss.ui.view.TotalInfoLayoutNew;
import com.ralretor.app.boss.ui.view.VerticalLine;
import com.ralretor.app.boss.util.BossConstants;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.db.RalretorSharedPreferences;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.AnnotateUtil;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.task.LoadDataAsyncTask.LoadData;
import com.ralretor.app.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainContentFragment extends Fragment implements OnRefreshListener,AsyncLoadDataListener{
	@BindView(id=R.id.my_listview)
	private PullToRefreshScrollView mPullRefreshScrollView;
	private MainIndexView mainIndexView;
	private static final int WHAT_LOAD = 1;
	private static final int WHAT_UNREAD = 2;
	private static final int WHAT_ONLINE = 3;
	private static final int WHAT_LOADPERMISSION = 4;
	private static final int WHAT_MESSAGECOUNT = 5;
	private boolean isHave_InCome = false;
	private boolean isHave_OnLine = false;
	private boolean isHave_InChart = false;
	private BaiduPushDBManager baiduPushDBManager = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View sourceView = inflater.inflate(R.layout.fragment_main_content, container, false);
		AnnotateUtil.initBindView(this, sourceView);
		
		Activity activity = this.getActivity();
		if(activity != null){
			initView(activity, sourceView);
		}
		return sourceView;
	}
	
	private void initView(Activity activity, View sourceView) {
		UserBo userBo = getUserBo();
		// Without a user no index view is built and no refresh listener is set.
		if(userBo != null){
			mainIndexView = new MainIndexView(activity);
			mainIndexView.setMainContentFragment(this);
			mPullRefreshScrollView.addView(mainIndexView);
			mainIndexView.fillAuthorityLayout(userBo.getAuthority());
			// A stored height of 0 makes measureLayout measure the screen itself.
			mainIndexView.measureLayout((Integer)RalretorSharedPreferences.getValue(activity, "param_screen_height", 0));
			mPullRefreshScrollView.setOnRefreshListener(this);
		}
	}
	
	protected long stopTime;

	/**
	 * 刷新主界面
	 */
	@Override
	public void onResume() {
		super.onResume();
		// stopTime starts at 0, so the first resume always loads. Later resumes reload only after
		// more than 10 s (10 * 1000 ms) have passed since onStop.
		if(System.currentTimeMillis()-stopTime>10*1000){
			loadData(true,true);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		stopTime = System.currentTimeMillis();
	}
	
	private void loadData(boolean isWaiting,boolean loadPermission){
		Activity activity = this.getActivity();
		if(activity != null){
			new BossLoadDataAsyncTask(activity, MainContentFragment.this, 
					new LoadData(WHAT_LOAD), isWaiting, true).execute();
			// isHave_OnLine is set only by fillAuthorityLayout, so the online rate is requested
			// only when the SJRS authority is present.
			if(isHave_OnLine){
				new BossLoadDataAsyncTask(activity, MainContentFragment.this, 
						new LoadData(WHAT_ONLINE), false, false).execute();
			}
			if(loadPermission){
				new BossLoadDataAsyncTask(activity, MainContentFragment.this, 
						new LoadData(WHAT_LOADPERMISSION), false, false).execute();
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		loadData(false, true);
	}

	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			LoadData data) {
		// Stays null when the activity is gone or the request kind is unknown; the completion
		// handlers skip null results.
		Object result = null;
		Activity activity = this.getActivity();
		if(activity != null){
			if(data.what == WHAT_LOAD){	
				result = InformationBus.getIndexInfo(activity);
			}else if(data.what == WHAT_ONLINE){
				result = InformationBus.getOnRate(activity);
			}else if(data.what == WHAT_LOADPERMISSION){
				UserBo userBo = getUserBo();
				if(userBo != null){
					result = UserBus.getLimits(activity, userBo.getPhone());
				}
			}else if(data.what == WHAT_MESSAGECOUNT){
				// Created on first use and reused for later counts.
				if (baiduPushDBManager == null) {
					baiduPushDBManager = new BaiduPushDBManager(getActivity());
				}
				// The unread count is keyed by the phone in the stored settings, not by the
				// current UserBo.
				String phone = BossConfigurationFactory.getSetting(getActivity()).getPhone();
				result = baiduPushDBManager.getUnreadMessageCount(phone);
			}
		}
		return result;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadData data, Object resultData) {
		Activity activity = this.getActivity();
		if(activity != null && mainIndexView != null){
			if(data.what == WHAT_LOAD){	
				// Ends the pull-to-refresh animation before the result is checked, so it stops on
				// failure too.
				mPullRefreshScrollView.onRefreshComplete();
				ClientHttpResult result = (ClientHttpResult)resultData;
				if(result != null && result.isSuccess() && result.getBo() != null){
					IndexDataBo bo = (IndexDataBo)result.getBo();
					mainIndexView.fillData(bo);
				}
			}else if(data.what == WHAT_ONLINE){
				ClientHttpResult result = (ClientHttpResult)resultData;
				if(result != null && result.isSuccess() && result.getBo() != null){
					TotalOnRateBo bo = (TotalOnRateBo)result.getBo();
					if(bo != null){
						mainIndexView.setOnLineInfo(bo);
					}
				}
			}else if(data.what == WHAT_LOADPERMISSION){
				ClientHttpResult result = (ClientHttpResult)resultData;
				if(result != null && result.isSuccess()){
					// Updates the application's authorities and the user's bar list, which is stored
					// and announced. The grid is rebuilt in refreshMainIndexView.
					PermissionBarBo permissionBarBo = (PermissionBarBo)((ClientHttpResult)resultData).getBo();
					if(permissionBarBo != null){
						BossApplication bossApplication = (BossApplication)activity.getApplication();
						bossApplication.refreshAuthority(permissionBarBo.permission);
						// A failure while changing the bar list is only logged; the authority
						// refresh above has already been applied.
						try {
							UserBo userBo = getUserBo();
							if(userBo != null){
								userBo.changeBarList(permissionBarBo.bars);
								RalretorSharedPreferences.setValue(activity, "binding_barlist", userBo.getBarListData());
								BossConfigurationFactory.getSetting(activity).refresh(activity);
								ListenerCenter.getInstance().notifyBindBarChange();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}else if(data.what == WHAT_MESSAGECOUNT){
				if(resultData != null){
					int messageCount = (Integer)resultData;
					mainIndexView.fillMsgNum(messageCount);
				}
			}
		}
	}

	@Override
	public void onGetAsyncLoadDataCanceled(LoadData data) {
		// Only a cancelled main load is handled: the chart is cleared with an empty list, while
		// totals and grid values stay as they were.
		if(data.what == WHAT_LOAD && mainIndexView != null){	
			mainIndexView.fillData(null);
		}		
	}
	//重新加载界面
	public void refreshMainIndexView(){
		Activity activity = this.getActivity();
		if(activity != null){
			UserBo userBo = getUserBo();
			if(userBo != null){
				if(mainIndexView != null){
					mainIndexView.fillAuthorityLayout(userBo.getAuthority());
					mainIndexView.measureLayout((Integer)RalretorSharedPreferences.getValue(activity, "param_screen_height", 0));
				}
			}
		}
	}
	//跳转到相应的权限界面
	public void gotoAuthorityView(AuthorityEnum authority){
		UserBo userBo = getUserBo();
		Activity activity = this.getActivity();
		if(userBo != null && activity != null){
			List<BarBo> bars = barsWithAuthority(authority); 
			int sizeBar = bars.size();
			// Routing depends on how many bars grant the authority. One bar opens that bar's
			// detail view, several open a list, and none opens the detail view with a null bar.
			// SJMB does nothing when there are none.
			switch (authority) {
			case AUTHORITY_ZST:		
				if(sizeBar == 1 ){
					BarBo barBo = bars.get(0);
					BarCashBo groupBarBo = new BarCashBo();
					groupBarBo.barid = barBo.barId;
					groupBarBo.barname = barBo.barName;
					groupBarBo.operator = barBo.operator;
					groupBarBo.type = barBo.type;
					ActivityBuilder.toMoneyDetailView(activity,groupBarBo,null);
				}else if(sizeBar > 1){
					ActivityBuilder.toIncomeTrendListView(activity, BossConstants.PARAM_SRZS);
				}else{
					ActivityBuilder.toMoneyDetailView(activity, null,null);
				}
				break;
			case AUTHORITY_JBJL:		
				if(sizeBar == 1){
					BarBo barBo = bars.get(0);
					ShiftBo groupBarBo = new ShiftBo();
					groupBarBo.barid = barBo.barId;
					groupBarBo.barname = barBo.barName;
					groupBarBo.operator = barBo.operator;
					groupBarBo.type = barBo.type;
					ActivityBuilder.toShiftDetailView(activity, groupBarBo, null, false);
				}else if(sizeBar > 1){
					ActivityBuilder.toShiftListView(activity);
				}else{
					ActivityBuilder.toShiftDetailView(activity,null, null, false);
				}
				break;
			case AUTHORITY_SJMB:
				if(sizeBar == 1){
					BarBo barBo = bars.get(0);
					ActivityBuilder.toSecurityView(activity, barBo);
				}else if(sizeBar > 1){
					ActivityBuilder.toSecurityListView(activity);
				}
				break;
			case AUTHORITY_YGZT:
				if(sizeBar == 1){
					BarBo barBo = bars.get(0);
					EmpolyeeStatusBo groupBarBo = new EmpolyeeStatusBo();
					groupBarBo.barid = barBo.barId;
					groupBarBo.barname = barBo.barName;
					groupBarBo.operator = barBo.operator;
					groupBarBo.type = barBo.type;
					ActivityBuilder.toStaffStatusSummaryView(activity, groupBarBo, null);
				}else if(sizeBar > 1){
					ActivityBuilder.toEmployeeStausList(activity);
				}else{
					ActivityBuilder.toStaffStatusSummaryView(activity, null, null);
				}
				break;
			case AUTHORITY_SPXSE:
				if(sizeBar == 1){
					BarBo barBo = bars.get(0);
					BarCashBo groupBarBo = new BarCashBo();
					groupBarBo.barid = barBo.barId;
					groupBarBo.barname = barBo.barName;
					groupBarBo.operator = barBo.operator;
					groupBarBo.type = barBo.type;
					ActivityBuilder.toBarSaleDetails(activity,groupBarBo,null);
				}else if(sizeBar > 1){
					ActivityBuilder.toBarSaleList(activity);
				}else{
					ActivityBuilder.toBarSaleDetails(activity, null, null);
				}
				break;
			case AUTHORITY_WMXF:
				if(sizeBar == 1){
					BarBo barBo = bars.get(0);
					BarCashBo groupBarBo = new BarCashBo();
					groupBarBo.barid = barBo.barId;
					groupBarBo.barname = barBo.barName;
					groupBarBo.operator = barBo.operator;
					groupBarBo.type = barBo.type;
					ActivityBuilder.toConsumeDetailView(activity,groupBarBo,null);
				}else if(sizeBar > 1){
					ActivityBuilder.toConsumptionListView(activity, BossConstants.PARAM_WMXF);
				}else{
					ActivityBuilder.toConsumeDetailView(activity, null, null);
				}
				break;
			case AUTHORITY_XXTZ:
				// Message notices do not depend on bars, so the bar count is ignored here.
				ActivityBuilder.toMessageListView(activity, BossConstants.MESSAGELIST_REQUESTCODE);
				break;
			default:
				break;
			}						
		}
	}
	
	public List<BarBo> barsWithAuthority(AuthorityEnum authority){
		UserBo userBo = getUserBo();
		List<BarBo> bars = new ArrayList<BarBo>();
		if(userBo != null){
			for(int i=0 ; i < userBo.getBarBoList().size() ; i++){
				BarBo barBo = userBo.getBarBoList().get(i);
				String currentPermission = authority.to();
				// Bars keep the order of the user's bar list.
				Boolean isHavePremission = barBo.permission.contains(currentPermission);
				if(isHavePremission){
					// Shift, online and staff-status views additionally skip bars whose type is 0
					// or 1.
					if(authority == AuthorityEnum.AUTHORITY_JBJL 
					|| authority == AuthorityEnum.AUTHORITY_SJRS 
					|| authority == AuthorityEnum.AUTHORITY_YGZT){
						if(barBo.type != 0 && barBo.type != 1 && isHavePremission){
							bars.add(barBo);
						}						
					}else{
						bars.add(barBo);
					}
				}
			}
		}
		return bars;
	}
	
	/**
	 * Returns null unless the host is MainActivity; callers then do nothing.
	 */
	private UserBo getUserBo() {
		Activity activity = this.getActivity();
		if(activity != null && activity instanceof MainActivity){
			return ((MainActivity)activity).getUserBo();
		}
		return null;
	}
	
	@SuppressLint({"InlinedApi","NewApi"})
	private class MainIndexView extends LinearLayout implements View.OnClickListener{
		
		@BindView(id=R.id.graph_layout,click=true)
		public LinearLayout graphLayout;
		
		@BindView(id=R.id.dogleglineview_main,click=true)
		private ChartFoldLineView mDogLegLineView;
		
		@BindView(id=R.id.totalinfo,click=true)
		public TotalInfoLayoutNew totalInfoLayout;
		
		@BindView(id=R.id.authority)
		private LinearLayout authorityLayout;
		
		@BindView(id=R.id.allLayout)
		private LinearLayout allLayout;
		
		@BindView(id=R.id.no_authority)
		private BossEmptyView noAuthorityView;
		
		@BindView(id=R.id.xjsr_layout)
		private LinearLayout xjsrLayout;
		
		private MainContentFragment mainContentFragment;
		
		private AuthorityEnum[] authoritys;
		
		public MainIndexView(Context context) {
			super(context);
			init(context);
		}
		
		public MainIndexView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}
		
		public MainIndexView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}
		
		private Map<String,AuthorityItemLayout> layoutMap = new HashMap<String, AuthorityItemLayout>();
		
		
		private void init(Context context){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Attaches the inflated layout to this view, so the field binding on the next line
			// finds its children.
			inflater.inflate(R.layout.layout_mainview, this, true);
			AnnotateUtil.initBindView(this, this);
			totalInfoLayout.setTitle(context.getString(R.string.all_cash));
			// The empty view starts visible; measureLayout decides its final visibility.
			noAuthorityView.showEmptyView();
			noAuthorityView.changeEmptyType(BossEmptyView.EMPTY_TYPE.CHECK_AUTHORITY);
		}
		
		public void setOnLineInfo(TotalOnRateBo bo){
			totalInfoLayout.setLineInfo(bo);
		}

		@Override
		public void onClick(View v) {
			// Both the graph area and the chart open the income chart view.
			if(v == graphLayout || mDogLegLineView == v){
				mainContentFragment.gotoAuthorityView(AuthorityEnum.AUTHORITY_ZST);
			}
			if(v instanceof AuthorityItemLayout){
				AuthorityItemLayout layout = (AuthorityItemLayout)v;
				// Each grid item carries its own authority, set when the grid is built.
				mainContentFragment.gotoAuthorityView(layout.getAuthority());
			}
		}

		public void setMainContentFragment(MainContentFragment mainContentFragment) {
			this.mainContentFragment = mainContentFragment;
		}
		
		@SuppressLint("NewApi")
		public void fillAuthorityLayout(AuthorityEnum[] authoritys){
			this.authoritys = authoritys;
			// A null or empty array returns before the flags are reset and the grid is rebuilt;
			// measureLayout then hides the grid and shows the empty view.
			if(authoritys == null || authoritys.length == 0){
				return;
			}
			Context context = getContext();
			List<AuthorityEnum> list = new ArrayList<AuthorityEnum>();
			isHave_InCome = false;
			isHave_InChart = false;
			isHave_OnLine = false;
			AuthorityEnum sjmbAuthority = null;
			// XJSR, ZST and SJRS only set flags and never become grid items. YGZT is dropped from
			// the grid. SJMB is held back so it is appended as the last cell.
			for(AuthorityEnum au:authoritys){
				if(au == AuthorityEnum.AUTHORITY_XJSR){
					isHave_InCome = true;
				}else if(au == AuthorityEnum.AUTHORITY_ZST){
					isHave_InChart = true;
				}else if(au == AuthorityEnum.AUTHORITY_SJRS){
					isHave_OnLine = true;
				}else if(au == AuthorityEnum.AUTHORITY_SJMB){
					sjmbAuthority  = au;
				}else if(au == AuthorityEnum.AUTHORITY_YGZT){
					continue;
				}else{
					list.add(au);
				}
			}
			totalInfoLayout.setViewLayoutOnline(isHave_OnLine);
			totalInfoLayout.setViewlayoutSrzou(isHave_InCome);
			graphLayout.setVisibility(isHave_InChart ? VISIBLE : GONE);
			if(sjmbAuthority != null){
				list.add(sjmbAuthority);
			}
			if(isHave_OnLine || isHave_InCome || isHave_InChart || list.size() != 0){
				
			}else{
				noAuthorityView.showEmptyView();
				noAuthorityView.changeEmptyType(BossEmptyView.EMPTY_TYPE.CHECK_AUTHORITY);
			}
			
			int listSize = list.size();
			
			LinearLayout layout = null;
			
			authorityLayout.removeAllViews();
			Map<String,AuthorityItemLayout> lastMap = new HashMap<String, AuthorityItemLayout>(layoutMap);
			layoutMap.clear();
			// Items fill two per row. An even index opens a new row under a horizontal divider,
			// and an odd index gets a vertical divider before it. With 3 items the result is [a |
			// b] then [c].
			for(int i=0;i < listSize;i++){
				AuthorityEnum authority = list.get(i);
				if(i % 2 == 0){										
					authorityLayout.addView(new HorizontalLine(context,getResources().getColor(R.color.authority_divider_line)));
					layout = new LinearLayout(context);
					layout.setOrientation(HORIZONTAL);
					
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
									getResources().getDimensionPixelOffset(R.dimen.authority_item_height));
					layout.setLayoutParams(layoutParams);
					// 禁止触摸事件分发到同一行的多个子项
					if(AndroidUtils.getAndroidSDKCode() >= Build.VERSION_CODES.HONEYCOMB){
						// The call exists from API level 11 on, hence the version check.
						layout.setMotionEventSplittingEnabled(false);
					}
					
					authorityLayout.addView(layout);
				}
				if(i % 2 == 1){
					layout.addView(new VerticalLine(context,getResources().getColor(R.color.authority_divider_line)));
				}										
				AuthorityItemLayout itemLayout = new AuthorityItemLayout(context);
				LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				// A lone last item on an even index spans the full row width and is centred
				// instead of taking half the row.
				if(i == listSize - 1 && i % 2 == 0){
					itemLayoutParams.width = LayoutParams.MATCH_PARENT;
					itemLayout.setLayoutGravity(Gravity.CENTER);
				}else{
					itemLayoutParams.weight = 1;
				}
				itemLayout.setLayoutParams(itemLayoutParams);
				
				layout.addView(itemLayout);	
				if(authority == AuthorityEnum.AUTHORITY_JBJL){
					itemLayout.setValue(getContext().getString(R.string.not_shift));
				}
				
				itemLayout.setOnClickListener(this);
				itemLayout.setAuthority(authority);
				// Carries over the number shown by the previous item for this authority, so a
				// rebuilt grid keeps its counts until the next data load.
				if(lastMap.containsKey(authority.name())){
					itemLayout.setStringValue(lastMap.get(authority.name()).getNumValue());
				}
				layoutMap.put(authority.name(), itemLayout);
			}
			// Every grid rebuild requests the unread message count again for the XXTZ item.
			loadMessage();
		}
		
		public void measureLayout(int screenHeight){
			Context context = getContext();
			Resources resources = getResources();
			int statusBarHeight = 0;
			// A stored height of 0 means none was saved, so the screen is measured here. The
			// status bar is subtracted only on this fallback path; a stored height is used as is.
			if(screenHeight == 0){
				screenHeight = AndroidUtils.getScreenHeightByContext(context);
				statusBarHeight = AndroidUtils.getStatusBarHeight(context);
			}
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)allLayout.getLayoutParams();
			if(layoutParams == null){
				layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			// Usable height is screen minus top bar minus status bar. For example 1920 − 144 − 72
			// = 1704 px.
			layoutParams.height = (screenHeight - 
					resources.getDimensionPixelOffset(R.dimen.topbar_height) -
					statusBarHeight);
			
			int authorityLayoutSize = layoutMap.size();
			// Rows hold two items each, so the row count is size/2 rounded up; for example 5 items
			// give 2 + 1 = 3 rows, and the grid is 3 × (divider height + item height) tall.
			int layoutNum = authorityLayoutSize / 2 + (authorityLayoutSize % 2 == 0 ? 0 : 1);
			int authorityHeight = resources.getDimensionPixelOffset(R.dimen.divier_line_height) * (layoutNum) + 
								  resources.getDimensionPixelOffset(R.dimen.authority_item_height) * (layoutNum);
			
			LinearLayout.LayoutParams graphLayoutParams = (LinearLayout.LayoutParams)graphLayout.getLayoutParams();
			if(isHave_InChart){
				// The chart gets whatever height allLayout has left after the totals block, the
				// online block and the authority grid. measureLayout must run after
				// fillAuthorityLayout so that isHave_InChart and layoutMap are current.
				graphLayoutParams.height = layoutParams.height - resources.getDimensionPixelOffset(R.dimen.totalinfo_height)
						 - resources.getDimensionPixelOffset(R.dimen.onlineinfo_height)
						 - authorityHeight;
			}else{
				graphLayoutParams.height = 0;
			}
			if(authoritys == null || authoritys.length == 0){
				xjsrLayout.setVisibility(View.GONE);
				authorityLayout.setVisibility(View.GONE);
				noAuthorityView.setVisibility(View.VISIBLE);
			}else{
				xjsrLayout.setVisibility(View.VISIBLE);
				authorityLayout.setVisibility(View.VISIBLE);
				noAuthorityView.setVisibility(View.GONE);
			}
		}
		@SuppressWarnings("unused")
		private boolean hasXjsr(){
			boolean found = false;
			for(int i=0 ;authoritys != null && i < authoritys.length; i++){
				if(authoritys[i] == AuthorityEnum.AUTHORITY_XJSR){
					found = true;
					break;
				}
			}
			return found;
		}
		public void fillMsgNum(int num){
			// Does nothing when the user has no XXTZ item.
			AuthorityItemLayout layout = layoutMap.get(AuthorityEnum.AUTHORITY_XXTZ.name());
			if(layout != null){
				layout.setNumValue(num);
			}
		}
		
		
		public void fillData(IndexDataBo bo){
			if(bo == null){
				// A null result clears only the chart; totals and grid items keep their last
				// values.
				mDogLegLineView.modifyData(new ArrayList<MoneyDetailBo>());
			}else{
				totalInfoLayout.setValue(bo);				
				fillChart(bo);
				Set<String> keys = layoutMap.keySet();
				for(String key:keys){				
					AuthorityItemLayout layout = layoutMap.get(key);
					if(key.equals(AuthorityEnum.AUTHORITY_JBJL.name())){
						// hasShift 1 shows the shift count and 0 shows the "not shift" text. Any
						// other value leaves the item unchanged.
						if(bo.getHasShift()==1){
							layout.setNumValue(bo.getShifts());
						}else if(bo.getHasShift() == 0){
							layout.setValue(getContext().getString(R.string.not_shift));
						}
					}else if(key.equals(AuthorityEnum.AUTHORITY_SJRS.name())){
						layout.setNumValue(bo.getOnlines());
					}else if(key.equals(AuthorityEnum.AUTHORITY_WMXF.name())){
						layout.setNumValue(bo.getConsumes());
					}else if(key.equals(AuthorityEnum.AUTHORITY_SPXSE.name())){
						layout.setNumValue(bo.getSales());
					}
				}
				
			}
		}
		
		private void fillChart(IndexDataBo bo){
			List<MoneyDetailBo> list = bo.getIncomes();
			// Null incomes leave the previous chart data in place.
			if(list != null){
				mDogLegLineView.modifyData(list);
			}
		}
	}
	
	public void loadMessage(){
		// Starts the task from the UI thread. getActivity() is not checked here, so the fragment
		// must be attached when this runs.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				new BossLoadDataAsyncTask(getActivity(), MainContentFragment.this, 
						new LoadData(WHAT_MESSAGECOUNT), false, false).execute();
			}
		});
	}
}
