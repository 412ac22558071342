/*
 * Wraps the boss-side information endpoints, such as security codes, shifts, money lists and
 * details, messages, sales, income and on-rate data, as static calls that each return a
 * ClientHttpResult. Most methods build a JSONObject by hand and call BossDataHelper.get directly.
 * They choose an endpoint path and a response creator and pass either caching with DEFAULT_AGING
 * or the shorter overload with no cache arguments. getIncomeDetails and getTodayIncomeDetail go
 * through BaseBus.dealGet instead, so their checks run before any parameters are built.
 */
package com.ralretor.app.boss.bus;

import android.content.Context;

import com.ralretor.app.boss.bo.BarListBo;
import com.ralretor.app.boss.bo.BarSaleDetailsBo;
import com.ralretor.app.boss.bo.BarSaleListBo;
import com.ralretor.app.boss.bo.BossEntityListJsonCreator;
import com.ralretor.app.boss.bo.ComputerInfoBo;
import com.ralretor.app.boss.bo.ConsumeDetailsBo;
import com.ralretor.app.boss.bo.IncomeDetailsBo;
import com.ralretor.app.boss.bo.IndexDataBo;
import com.ralretor.app.boss.bo.MessageDetailBo;
import com.ralretor.app.boss.bo.MessageListBo;
import com.ralretor.app.boss.bo.MoneyDetailBo;
import com.ralretor.app.boss.bo.MoneyListBo;
import com.ralretor.app.boss.bo.OnRateDetailBo;
import com.ralretor.app.boss.bo.SecurityBo;
import com.ralretor.app.boss.bo.ShiftStatisticsBo;
import com.ralretor.app.boss.bo.SwitchSecurityBo;
import com.ralretor.app.boss.bo.TotalOnRateBo;
import com.ralretor.app.boss.util.BossDataHelper;
import com.ralretor.app.data.RalretorDataHelper;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.http.JsonCreator;
import com.ralretor.app.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationBus extends BaseBus {
    /**
     * This is the aging passed to every call in this class that asks for a cache.
     */
    public static final RalretorDataHelper.CacheAging DEFAULT_AGING = RalretorDataHelper.CacheAging.DEFAULT_AGING;

    public static ClientHttpResult securityListbarInfo(Context context) {
        return BossDataHelper.get(context, "service/v1030/protectCodeList", null, BarListBo.BARLIST_CREATOR, true, DEFAULT_AGING);
    }

    /**
     * 查看一个班次的统计详情
     * @param context   上下文
     * @param barid   网吧ID
     * @param lssnbid 班次ID
     * @return
     */
    public static ClientHttpResult listShiftDetail(Context context, String barid, String lssnbid) {
        // 参数整理
        JSONObject params = new JSONObject();
        // A put failure is only printed, and the request still goes out. Because org.json removes
        // a key when it is put with a null value, a null lssnbid leaves that key out here.
        try {
            params.put("barid", barid);
            params.put("lssnbid", lssnbid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BossDataHelper.get(context, "service/v1040/shiftStatistics", params, ShiftStatisticsBo.DETAILLIST_CREATOR, true, DEFAULT_AGING);
    }

    public static ClientHttpResult switchSecurity(Context context, String barId){
        // A blank barId returns the shared PARAMERROR result without making a request.
        if(StringUtils.isBlank(barId)){
            return ClientHttpResult.PARAMERROR;
        }
        JSONObject params=new JSONObject();
        try {
            params.put("barid", barId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BossDataHelper.get(context, "service/v1030/protectCodeSwitch",params, SwitchSecurityBo.SWITCHSECURITY_CREATOR,true,DEFAULT_AGING);
    }

    public static ClientHttpResult listComputerInfo(Context context) {
        return BossDataHelper.get(context, "service/onlines", null, ComputerInfoBo.COMPUTERINFO_CREATOR, true, DEFAULT_AGING);
    }

    /**
     * Maps type to an endpoint: 1 is cashList, 2 is consumeList, 3 is barSalesList and 4 is
     * incomeTrendList. Any other value, for example 0, leaves method null and returns PARAMERROR.
     * All four endpoints are parsed with the same MONEYLIST_CREATOR.
     */
    public static ClientHttpResult listMoneyInfo(Context context,int type) {
        String method=null;
        if(type==2){//消费
            method="service/consumeList";
        }else if(type==1){//现金
            method="service/cashList";
        }else if(type==4){//收益
            method="service/incomeTrendList";
        }else if(type==3){//日销售
            method="service/barSalesList";
        }
        if(StringUtils.isBlank(method)){
            return ClientHttpResult.PARAMERROR;
        }
        return BossDataHelper.get(context, method, null, MoneyListBo.MONEYLIST_CREATOR, true, DEFAULT_AGING);
    }

    /**
     * 列出收益走势详情描述
     * @param context
     * @param barid
     * @param lssnbid
     * @return
     */
    public static ClientHttpResult listMoneyDetail(Context context, String barid, String lssnbid) {
        String method="service/v1040/incomeTrendDetail";
        // 参数整理
        JSONObject params = new JSONObject();
        try {
            params.put("barid", barid);
            // A blank lssnbid is sent as an empty string, so the key is always present in the
            // request.
            params.put("lssnbid", StringUtils.isBlank(lssnbid) ? "" : lssnbid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BossDataHelper.get(context, method, params, MoneyDetailBo.DETAILLIST_CREATOR, true, DEFAULT_AGING);
    }

    public static ClientHttpResult listMessage(Context context) {
        // 参数整理
        JSONObject params = new JSONObject();
        try {
            // The page size is fixed at 20. This call uses the shorter overload, so no cache flag
            // or aging is passed.
            params.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BossDataHelper.get(context, "service/messagePoll", params, MessageListBo.MESSAGE_CREATOR);
    }

    /**
     * 获取单条消息详情
     * @param context
     * @param msgId
     * @return
     */
    public static ClientHttpResult getMessage(Context context, long msgId) {
        // Ids of zero or below are rejected before any request is made. For example, msgId 0
        // returns PARAMERROR.
        if(msgId<=0){
            return ClientHttpResult.PARAMERROR;
        }
        // 参数整理
        JSONObject params = new JSONObject();
        try {
            params.put("id", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BossDataHelper.get(context, "service/messageDetail", params, MessageDetailBo.MESSAGE_CREATOR, true, DEFAULT_AGING);
    }

    /**
     * 获取安全码, 需要barid
     *
     * @param context
     * @param barId
     * @return
     */
    public static ClientHttpResult getSecurityCode(Context context, String barId) {
        JSONObject params = new JSONObject();
        try {
            params.put("barid", barId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike switchSecurity, this does not check barId. A null barId is simply dropped from
        // the params.
        return BossDataHelper.get(context, "service/protectedCode", params, SecurityBo.SECURITY_CREATOR);
    }

    /**
     * 获取首页数据
     *
     * @param context
     * @return
     */
    public static ClientHttpResult getIndexInfo(Context context) {
        return BossDataHelper.get(context, "service/index", null, IndexDataBo.INDEXBO_CREATOR, true, DEFAULT_AGING);
    }

    /**
     * 日销售列表
     * @param context
     * @return
     */
    public static ClientHttpResult getBarSalesList(Context context) {
        // A new list creator is built on each call for BarSaleListBo, with "bars" as its second
        // argument.
        return BossDataHelper.get(context, "service/barSalesList", null, new BossEntityListJsonCreator<BarSaleListBo>(BarSaleListBo.class, "bars"), true, DEFAULT_AGING);
    }

    /**
     * 日销售详情描述
     * @param context
     * @return
     */
    public static ClientHttpResult getBarSalesDetails(Context context,String barid, String lssnbid) {
        // 参数整理
        JSONObject params = new JSONObject();
        try {
            params.put("barid", barid);
            params.put("lssnbid", StringUtils.isBlank(lssnbid) ? "" : lssnbid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call uses the shorter overload, with no cache flag or aging.
        return BossDataHelper.get(context, "service/v1040/barSalesDetails",params, new BossEntityListJsonCreator<BarSaleDetailsBo>(BarSaleDetailsBo.class));
    }

    /**
     * The check passes only when barId is not blank and type is 0 or 1. For example, type 2
     * returns PARAM_ERROR without any request. The same endpoint path is also the cache key.
     */
    public static ClientHttpResult getIncomeDetails(Context context,final String barId, final int type) {
        return dealGet(context, new BusIFace() {

            @Override
            public void packageParams(JSONObject params) throws JSONException {
                params.put("barid", barId);
                params.put("type", type);
            }

            @Override
            public String getFunctionName() {
                return "service/incomeDetails";
            }

            @Override
            public JsonCreator<?> getJsonCreator() {
                return new BossEntityListJsonCreator<IncomeDetailsBo>(IncomeDetailsBo.class);
            }

            @Override
            public boolean checkParams() {
                return StringUtils.isNotBlank(barId) && (type==0 || type ==1);
            }
        });
    }

    /**
     * 消费详情描述
     * @param context
     * @param barid
     * @param lssnbid
     * @return
     */
    public static ClientHttpResult getConsumeDetails(Context context,String barid, String lssnbid) {
        // 参数整理
        JSONObject params = new JSONObject();
        try {
            params.put("barid", barid);
            params.put("lssnbid", StringUtils.isBlank(lssnbid) ? "" : lssnbid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same parameter rules as listMoneyDetail. It differs only in endpoint and creator, and it
        // passes no cache arguments.
        return BossDataHelper.get(context, "service/v1040/payOutDetail",params, new BossEntityListJsonCreator<ConsumeDetailsBo>(ConsumeDetailsBo.class,"details"));
    }
    /**
     * 获取当日消费详情描述
     * @param context
     * @param barid
     * @param lssnbid
     * @return
     */
    public static ClientHttpResult getTodayConsumeDetail(Context context,String barid, String lssnbid) {
        // 参数整理
        JSONObject params = new JSONObject();
        try {
            params.put("barid", barid);
            params.put("lssnbid", StringUtils.isBlank(lssnbid) ? "" : lssnbid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same as getConsumeDetails but for the payOutTodayDetail endpoint.
        return BossDataHelper.get(context, "service/v1040/payOutTodayDetail",params, new BossEntityListJsonCreator<ConsumeDetailsBo>(ConsumeDetailsBo.class,"details"));
    }

    /**
     * 当日收益明细
     * @param context
     * @param barId
     * @param type
     * @return
     */
    public static ClientHttpResult getTodayIncomeDetail(Context context,final String barId, final int type) {
        // Applies the same barId and type rule as getIncomeDetails, with "details" given to the
        // list creator.
        return dealGet(context, new BusIFace() {

            @Override
            public void packageParams(JSONObject params) throws JSONException {
                params.put("barid", barId);
                params.put("type", type);
            }

            @Override
            public String getFunctionName() {
                return "service/v1030/incomeTodayDetails";
            }

            @Override
            public JsonCreator<?> getJsonCreator() {
                return new BossEntityListJsonCreator<IncomeDetailsBo>(IncomeDetailsBo.class,"details");
            }

            @Override
            public boolean checkParams() {
                return StringUtils.isNotBlank(barId) && (type==0 || type ==1);
            }
        });
    }

    /**
     * 获取上机率信息
     *
     * @param context
     * @return
     */
    public static ClientHttpResult getOnRate(Context context) {
        // This takes no params and uses the shorter overload, so no cache flag or aging is passed.
        return BossDataHelper.get(context, "service/onRate", null, TotalOnRateBo.TOTALONRATE_CREATOR);
    }

    /**
     * 上机率详情
     *
     * @param context
     * @return
     */
    public static ClientHttpResult getOnRateDetail(Context context, String barid, String lssnbid) {
        // Only null or an empty string is rejected here, not isBlank. A barid of spaces is
        // therefore still sent. A null lssnbid is dropped from the params.
        if (barid == null || "".equals(barid)) {
            return ClientHttpResult.PARAMERROR;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("barid", barid);
            params.put("lssnbid", lssnbid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BossDataHelper.get(context, "service/v1040/onRateDetail", params, OnRateDetailBo.ONRATEDETAIL_CREATOR, true, DEFAULT_AGING);
    }
}
