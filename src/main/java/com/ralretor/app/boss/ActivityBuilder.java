/*
 * Static helpers that each build an explicit Intent for one screen, attach the caller's arguments
 * as extras under fixed string keys, and start that screen from the given Context. The keys
 * ("param_type", "param_bar", "param_groupbar" and so on) are the contract with the target
 * screens, which must read them back under the same names. Most helpers use startActivity;
 * toSecurityView and toMessageListView start for a result, and the push-related helpers add
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.ralretor.app.boss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralretor.app.boss.bo.BarBo;
import com.ralretor.app.boss.bo.BarCashBo;
import com.ralretor.app.boss.bo.BarOnRateBo;
import com.ralretor.app.boss.bo.EmpolyeeStatusBo;
import com.ralretor.app.boss.bo.ShiftBo;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.ui.info.BarSaleDetailsActivity;
import com.ralretor.app.boss.ui.info.BarSaleListActivity;
import com.ralretor.app.boss.ui.info.ComputerInfoActivity;
import com.ralretor.app.boss.ui.info.ConsumeDetailActivity;
import com.ralretor.app.boss.ui.info.ConsumptionListActivity;
import com.ralretor.app.boss.ui.info.EmployeeStausListActivity;
import com.ralretor.app.boss.ui.info.IncomeDetailsActivity;
import com.ralretor.app.boss.ui.info.IncomeListActivity;
import com.ralretor.app.boss.ui.info.IncomeTrendListActivity;
import com.ralretor.app.boss.ui.info.MessageDetailActivity;
import com.ralretor.app.boss.ui.info.MessageListActivity;
import com.ralretor.app.boss.ui.info.MoneyDetailActivity;
import com.ralretor.app.boss.ui.info.RateDetailActivity;
import com.ralretor.app.boss.ui.info.SecurityActivity;
import com.ralretor.app.boss.ui.info.SecurityListActivity;
import com.ralretor.app.boss.ui.info.ShiftDetailActivity;
import com.ralretor.app.boss.ui.info.ShiftListActivity;
import com.ralretor.app.boss.ui.info.StaffStatusDetailActivity;
import com.ralretor.app.boss.ui.info.StaffStatusSummaryActivity;
import com.ralretor.app.boss.ui.main.MainActivity;
import com.ralretor.app.boss.ui.set.AboutUsActivity;
import com.ralretor.app.boss.ui.user.BindBarActivity;
import com.ralretor.app.boss.ui.user.BindBarListActivity;
import com.ralretor.app.boss.ui.user.ChangePwdActivity;
import com.ralretor.app.boss.ui.user.LoginActivity;
import com.ralretor.app.boss.ui.user.PasswordSettingActivity;
import com.ralretor.app.boss.ui.user.RegisteredActivity;

/**
 * 用于统一动态跳转activity时传递参数
 *
 */
public class ActivityBuilder {
	//------------------------
	//--公共--
	//------------------------
	/**
	 * 到介绍页面
	 * @param context
	 * @param type
	 */
	public static void toNoviceGuideView(Context context,int type){
	    Intent intent = new Intent(context,GuideOrInfomationActivity.class);
	    // The int type is passed through unchanged under "param_type"; its meaning is left to the
	    // receiving screen.
	    intent.putExtra("param_type", type);
	    context.startActivity(intent);
	}
	/**
	 * 到欢迎页面
	 * @param context
	 */
	public static void toSplashView(Context context){
	    // Starts the splash screen with no extras, unlike the push overloads below that also pass
	    // a bar name and id.
	    Intent intent = new Intent(context,SplashActivity.class);
	    context.startActivity(intent);
	}
	/**
	 * 到登录页面
	 * @param context
	 */
	public static void toLoginView(Context context){
	    Intent intent = new Intent(context,LoginActivity.class);
	    context.startActivity(intent);
	}
	/**
	 * 到注册页面
	 * @param context
	 */
	public static void toRegisteredView(Context context,int type){
	    Intent intent = new Intent(context,RegisteredActivity.class);
	    // Uses the key "register_type" rather than the "param_" prefix most helpers share, so the
	    // register screen must read that exact name.
	    intent.putExtra("register_type", type);
	    context.startActivity(intent);
	}
	/**
	 * 到主界面
	 * @param context
	 */
	public static void toMainView(Context context){
		 Intent intent = new Intent(context,MainActivity.class);
		 context.startActivity(intent);
	}
	/**
	 * 到关于我们
	 * @param context
	 */
	public static void toAboutView(Context context){
		Intent intent = new Intent(context,AboutUsActivity.class);
		context.startActivity(intent);
	}
	
	//------------------------
	//--提示--
	//------------------------
	/**
	 * 到安全预警
	 * @param context
	 * @param barBo
	 */
	public static void toSecurityView(Context context,BarBo barBo){
	    Intent intent = new Intent(context,SecurityActivity.class);
	    // The Context is cast to Activity on the next line so the caller can get a result back
	    // with request code 0; passing an Application or Service context throws
	    // ClassCastException.
	    intent.putExtra("param_entity", barBo);
	    ((Activity)context).startActivityForResult(intent, 0);
	}
	/**
	 * 到安全提示列表
	 * @param context
	 */
	public static void toSecurityListView(Context context){
		// The security list, shift list, computer info, income list and staff list helpers all
		// start their screen with no extras.
		Intent intent = new Intent(context,SecurityListActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 到营业提醒列表
	 * @param context
	 */
	public static void toShiftListView(Context context){
		Intent intent = new Intent(context,ShiftListActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 到营业提醒详情
	 * @param context
	 */
	public static void toShiftDetailView(Context context,ShiftBo groupBarBo,ShiftBo currentBarBo,Boolean isNotify){
		Intent intent = new Intent(context,ShiftDetailActivity.class);
		// The group extra is put only when non-null, so the detail screen finds the key missing
		// rather than present with null; the current bar and notify flag are put even when null.
		if(groupBarBo != null)
			intent.putExtra("param_groupbar",groupBarBo);
		intent.putExtra("param_bar",currentBarBo);
		// A Boolean object binds to the Serializable overload of putExtra instead of being
		// unboxed, so a null isNotify is stored as null rather than throwing.
		intent.putExtra("param_notify",isNotify);
		// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that
		// is not an Activity, such as one handling a push.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//这里一定要加上
		context.startActivity(intent);
	}
	/**
	 * 从推送跳转到闪屏页面
	 * @param context
	 */
	public static void toSplashActivityView(Context context,String barName,String barId){
		Intent intent = new Intent(context,SplashActivity.class);
		intent.putExtra("param_barname", barName);
		intent.putExtra("param_barid", barId);
		// Same flag requirement as in toShiftDetailView; the bar name and id travel as plain
		// strings.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//这里一定要加上
		context.startActivity(intent);
	}
	/**
	 * 从推送跳转到闪屏页面
	 * @param context
	 */
	public static void toSplashActivityView(Context context,String barName,String barId,int num){
		Intent intent = new Intent(context,SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//这里一定要加上
		// This overload differs from the three-argument one only by also setting
		// "param_pushmessage" to 1.
		intent.putExtra("param_pushmessage", 1);
		intent.putExtra("param_barname", barName);
		intent.putExtra("param_barid", barId);
		context.startActivity(intent);
	}
	
	//------------------------
	//--流水--
	//------------------------
	/**
	 * 到消费详情
	 * @param context
	 * @param groupBarBo不传只显示当前店消费数据
	 * @param currentBarBo不能传空
	 */
	public static void toConsumeDetailView(Context context,BarCashBo groupBarBo,BarCashBo currentBarBo){
		Intent intent = new Intent(context,ConsumeDetailActivity.class);
		// Omitting groupBarBo leaves out the "param_groupbar" key entirely, while currentBarBo is
		// always put.
		if(groupBarBo != null)
			intent.putExtra("param_groupbar",groupBarBo);
		intent.putExtra("param_bar",currentBarBo);
		context.startActivity(intent);
	}
	/**
	 * 到收银机信息
	 * @param context
	 */
	public static void toComputerInfoView(Context context){
		Intent intent = new Intent(context,ComputerInfoActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 到详细上座率
	 * @param context
	 * 不传只显示当前店消费数据
	 */
	public static void toRateDetailView(Context context,BarOnRateBo groupBarBo,BarOnRateBo currentBarBo){
		Intent intent = new Intent(context,RateDetailActivity.class);
		// Same optional group, required current bar pattern, here with BarOnRateBo values.
		if(groupBarBo != null)
			intent.putExtra("param_groupbar",groupBarBo);
		intent.putExtra("param_bar",currentBarBo);
		context.startActivity(intent);
	}
	/**
	 * 到消费列表
	 * @param context
	 */
	public static void toConsumptionListView(Context context,int type){
		Intent intent = new Intent(context,ConsumptionListActivity.class);
		// type goes under "param_type", the same key the guide helper uses for its own type.
		intent.putExtra("param_type", type);
		context.startActivity(intent);
	}
	/**
	 * 到收入流水列表
	 * @param context
	 */
	public static void toIncomeTrendListView(Context context,int type){
		Intent intent = new Intent(context,IncomeTrendListActivity.class);
		intent.putExtra("param_type",type);
		context.startActivity(intent);
	}
	/**
	 * 到营收详情
	 * @param context
	 * @param groupBarBo 
	 * 不传只显示当前店消费数据
	 */
	public static void toMoneyDetailView(Context context,BarCashBo groupBarBo,BarCashBo currentBarBo){
		Intent intent = new Intent(context,MoneyDetailActivity.class);
		// Same optional group, current bar pattern as toConsumeDetailView, opening the revenue
		// detail screen instead.
		if(groupBarBo != null)
			intent.putExtra("param_groupbar",groupBarBo);
		intent.putExtra("param_bar",currentBarBo);
		context.startActivity(intent);
	}
	
	//------------------------
	//--消息--
	//------------------------
	/**
	 * 到消息列表
	 * @param activity
	 */
	public static void toMessageListView(Activity activity,int requestCode){
		Intent intent = new Intent(activity,MessageListActivity.class);
		// Taking an Activity rather than a Context lets the list screen's result come back to this
		// caller's onActivityResult tagged with requestCode.
		activity.startActivityForResult(intent,requestCode);
	}
	/**
	 * 到消息详情
	 * @param context
	 * @param msgId
	 */
	public static void toMessageDetailView(Context context,long msgId,int entertype){
		Intent intent = new Intent(context,MessageDetailActivity.class);
		// The id is stored as a long, so the detail screen has to read it with a long getter; the
		// entry type int goes under "param_msgentertype".
		intent.putExtra("param_msgid",msgId);
		intent.putExtra("param_msgentertype",entertype);
		context.startActivity(intent);
	}
	
	//------------------------
	//--营业--
	//------------------------
	/**
	 * 到营业时间列表
	 * @param context
	 */
	public static void toBarSaleList(Context context){
		Intent intent = new Intent(context,BarSaleListActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 到营业时间详情
	 * @param context
	 * @param groupBarBo
	 */
	public static void toBarSaleDetails(Context context,BarCashBo groupBarBo,BarCashBo currentBarBo){
		Intent intent = new Intent(context,BarSaleDetailsActivity.class);
		// Same optional group pattern, for the sale-time detail screen.
		if(groupBarBo != null)
			intent.putExtra("param_groupbar",groupBarBo);
		intent.putExtra("param_bar",currentBarBo);
		context.startActivity(intent);
	}
	
	//------------------------
	//--设置--
	//------------------------
	/**
	 * 到修改密码
	 * @param context
	 * @param userBo
	 */
	public static void toChangePwd(Context context,UserBo userBo){
		Intent intent = new Intent(context,ChangePwdActivity.class);
		// userBo goes under "param_entity", the same key toSecurityView uses for a BarBo, so each
		// target must cast the value to its own type.
		intent.putExtra("param_entity",userBo);
		context.startActivity(intent);
	}

    /**
     * 到输入密码页面
     * @param context
     */
    public static void toPasswordSetView(Context context, String phoneNumber) {
        Intent intent = new Intent(context, PasswordSettingActivity.class);
        // Stored under "phone_number", again without the "param_" prefix.
        intent.putExtra("phone_number", phoneNumber);
        context.startActivity(intent);
    }
	
	/**
	 * 到我的绑定通宝列表
	 * @param context
	 */
	public static void toBindBarList(Context context){
		Intent intent = new Intent(context,BindBarListActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 去绑定通宝
	 * @param context
	 */
	public static void toBindBar(Context context){
		Intent intent = new Intent(context,BindBarActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 到营收列表
	 * @param context
	 */
    public static void toIncomeListView(Context context) {
        Intent intent = new Intent(context, IncomeListActivity.class);
        context.startActivity(intent);
    }
    /**
	 * 到收入详情
	 * @param context
	 */
    public static void toIncomeDetailsView(Context context,BarCashBo groupBarBo,BarCashBo currentBarBo) {
        Intent intent = new Intent(context, IncomeDetailsActivity.class);
        // Same optional group, current bar pattern, for the income detail screen.
        if(groupBarBo != null)
			intent.putExtra("param_groupbar",groupBarBo);
		intent.putExtra("param_bar",currentBarBo);
        context.startActivity(intent);
    }
    
    /**
     * 到员工状态总结
     * @param context
     */
    public static void toStaffSummary(Context context) {
        // Opens the same summary screen as toStaffStatusSummaryView but with no extras, so that
        // screen may receive neither key.
        Intent intent = new Intent(context, StaffStatusSummaryActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * 到员工状态详细信息
     * @param context
     */
    public static void toStaffDetailView(Context context) {
        Intent intent = new Intent(context, StaffStatusDetailActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * 到员工状态总结
     * @param context
     */
    public static void toStaffStatusSummaryView(Context context,
			EmpolyeeStatusBo groupBarBo, EmpolyeeStatusBo currentBarBo) {
        Intent intent = new Intent(context, StaffStatusSummaryActivity.class);
        // Same optional group pattern with EmpolyeeStatusBo values, into the staff summary screen.
        if(groupBarBo != null)
			intent.putExtra("param_groupbar",groupBarBo);
		intent.putExtra("param_bar",currentBarBo);
        context.startActivity(intent);
    }

    /**
     * 到员工状态列表
     * @param context
     */
    public static void toEmployeeStausList(Context context) {
        Intent intent = new Intent(context, EmployeeStausListActivity.class);
        context.startActivity(intent);
    }
}
