/*
 * Wraps the v1040 and v1030 information endpoints, each as a BusIFace passed to BaseBus.dealGet.
 * Every checkParams here returns true, so dealGet always fills the params and sends the request.
 * Each call uses dealGet's defaults: its function name as the cache key, needCache true and
 * NOCACHE aging. Most methods send no parameters and parse with a BossEntityJsonNewCreator.
 * incomeDetails and incomeTodayDetails instead send barid, lssnbid and type and parse with a list
 * creator given "list".
 */
package com.ralretor.app.boss.bus;

import android.content.Context;

import com.ralretor.app.boss.bo.BarCashListBo;
import com.ralretor.app.boss.bo.BarOnRateListBo;
import com.ralretor.app.boss.bo.BossEntityJsonNewCreator;
import com.ralretor.app.boss.bo.BossEntityListJsonCreator;
import com.ralretor.app.boss.bo.EmployeeStatusListBo;
import com.ralretor.app.boss.bo.IncomeDetailsBo;
import com.ralretor.app.boss.bo.SecurityListBo;
import com.ralretor.app.boss.bo.ShiftListBo;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.http.JsonCreator;
import com.ralretor.app.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationNewBus extends BaseBus {

    /**
     * 获取现金走势，使用BarCashListBo
     * @param context
     * @return
     */
    public static ClientHttpResult cashList(Context context) {
        // There are no parameters. The cash trend is parsed into BarCashListBo.
        return dealGet(context, new BusIFace() {

            @Override
            public void packageParams(JSONObject params) throws JSONException {
            }

            @Override
            public String getFunctionName() {
                return "service/v1040/cashList";
            }

            @Override
            public JsonCreator<?> getJsonCreator() {
                return new BossEntityJsonNewCreator<BarCashListBo>(BarCashListBo.class);
            }

            @Override
            public boolean checkParams() {
                return true;
            }
        });
    }

    /**
     * 收益明细
     * 
     * @param context
     * @param barid
     * @param lssnbid
     * @param type
     * @return
     */
    public static ClientHttpResult incomeDetails(Context context, final String barid, final String lssnbid, final int type) {
        // Unlike InformationBus.getIncomeDetails, type and barid are not checked here. A null
        // barid is dropped by put, and type is sent as given.
        return dealGet(context, new BusIFace() {

            @Override
            public void packageParams(JSONObject params) throws JSONException {
                params.put("barid", barid);
                // A blank lssnbid becomes an empty string, so the key is always sent.
                params.put("lssnbid", StringUtils.isBlank(lssnbid) ? "" : lssnbid);
                params.put("type", type);
            }

            @Override
            public String getFunctionName() {
                return "service/v1040/incomeDetails";
            }

            @Override
            public JsonCreator<?> getJsonCreator() {
                return new BossEntityListJsonCreator<IncomeDetailsBo>(IncomeDetailsBo.class,"list");
            }

            @Override
            public boolean checkParams() {
                return true;
            }
        });
    }

    /**
     * 当日收益明细
     * 
     * @param context
     * @param barid
     * @param lssnbid
     * @param type
     * @return
     */
    public static ClientHttpResult incomeTodayDetails(Context context, final String barid, final String lssnbid, final int type) {
        // Uses the same parameter rules as incomeDetails but the incomeTodayDetails endpoint. Its
        // cache key is that path alone, so it is the same for every barid and type.
        return dealGet(context, new BusIFace() {

            @Override
            public void packageParams(JSONObject params) throws JSONException {
                params.put("barid", barid);
                params.put("lssnbid", StringUtils.isBlank(lssnbid) ? "" : lssnbid);
                params.put("type", type);
            }

            @Override
            public String getFunctionName() {
                return "service/v1040/incomeTodayDetails";
            }

            @Override
            public JsonCreator<?> getJsonCreator() {
                return new BossEntityListJsonCreator<IncomeDetailsBo>(IncomeDetailsBo.class,"list");
            }

            @Override
            public boolean checkParams() {
                return true;
            }
        });
    }

    /**
     * 在线电脑列表，使用BarOnRateListBo
     * @param context
     * @return
     */
    public static ClientHttpResult listOnRate(Context context) {
        return dealGet(context, new BusIFace() {

            @Override
            public void packageParams(JSONObject params) throws JSONException {
            }

            @Override
            public String getFunctionName() {
                return "service/v1040/onlines";
            }

            @Override
            public JsonCreator<?> getJsonCreator() {
                // The online list is parsed into BarOnRateListBo.
                return new BossEntityJsonNewCreator<BarOnRateListBo>(BarOnRateListBo.class);
            }

            @Override
            public boolean checkParams() {
                return true;
            }
        });
    }

    public static ClientHttpResult incomeTrendList(Context context) {
        // The income trend response is parsed with the same BarCashListBo creator as cashList.
        return dealGet(context, new BusIFace() {

            @Override
            public void packageParams(JSONObject params) throws JSONException {
            }

            @Override
            public String getFunctionName() {
                return "service/v1040/incomeTrendList";
            }

            @Override
            public JsonCreator<?> getJsonCreator() {
                return new BossEntityJsonNewCreator<BarCashListBo>(BarCashListBo.class);
            }

            @Override
            public boolean checkParams() {
                return true;
            }
        });
    }

    public static ClientHttpResult comsumptionList(Context context) {
        // The consumption list is also parsed into BarCashListBo.
        return dealGet(context, new BusIFace() {

            @Override
            public void packageParams(JSONObject params) throws JSONException {
            }

            @Override
            public String getFunctionName() {
                return "service/v1040/consumeList";
            }

            @Override
            public JsonCreator<?> getJsonCreator() {
                return new BossEntityJsonNewCreator<BarCashListBo>(BarCashListBo.class);
            }

            @Override
            public boolean checkParams() {
                return true;
            }
        });
    }

    public static ClientHttpResult listShift(Context context) {
        // There are no parameters. The shift list is parsed into ShiftListBo.
        return dealGet(context, new BusIFace() {

            @Override
            public void packageParams(JSONObject params) throws JSONException {
            }

            @Override
            public String getFunctionName() {
                return "service/v1040/shiftList";
            }

            @Override
            public JsonCreator<?> getJsonCreator() {
                return new BossEntityJsonNewCreator<ShiftListBo>(ShiftListBo.class);
            }

            @Override
            public boolean checkParams() {
                return true;
            }
        });
    }

    public static ClientHttpResult listSecurity(Context context) {
        // Uses the same protectCodeList path as InformationBus.securityListbarInfo, but goes
        // through dealGet and the SecurityListBo creator.
        return dealGet(context, new BusIFace() {

            @Override
            public void packageParams(JSONObject params) throws JSONException {
            }

            @Override
            public String getFunctionName() {
                return "service/v1030/protectCodeList";
            }

            @Override
            public JsonCreator<?> getJsonCreator() {
                return new BossEntityJsonNewCreator<SecurityListBo>(SecurityListBo.class);
            }

            @Override
            public boolean checkParams() {
                return true;
            }
        });
    }

    public static ClientHttpResult getBarSalesList(Context context) {
        // The v1040 sales list is parsed into BarCashListBo, unlike
        // InformationBus.getBarSalesList, which uses BarSaleListBo.
        return dealGet(context, new BusIFace() {

            @Override
            public void packageParams(JSONObject params) throws JSONException {
            }

            @Override
            public String getFunctionName() {
                return "service/v1040/barSalesList";
            }

            @Override
            public JsonCreator<?> getJsonCreator() {
                return new BossEntityJsonNewCreator<BarCashListBo>(BarCashListBo.class);
            }

            @Override
            public boolean checkParams() {
                return true;
            }
        });
    }

    public static ClientHttpResult listEmployeeStaus(Context context) {
        // The operator state list is parsed into EmployeeStatusListBo.
        return dealGet(context, new BusIFace() {

            @Override
            public void packageParams(JSONObject params) throws JSONException {
            }

            @Override
            public String getFunctionName() {
                return "service/v1030/operatorStateList";
            }

            @Override
            public JsonCreator<?> getJsonCreator() {
                return new BossEntityJsonNewCreator<EmployeeStatusListBo>(EmployeeStatusListBo.class);
            }

            @Override
            public boolean checkParams() {
                return true;
            }
        });
    }

    /**
     * Sends msgId and type exactly as given, since checkParams accepts everything. A null value
     * for either one is dropped by put.
     */
    public static ClientHttpResult notifyServer(Context context, final String type, final String msgId) {
        return dealGet(context, new BusIFace() {

            @Override
            public void packageParams(JSONObject params) throws JSONException {
                params.put("msgId", msgId);
                params.put("type", type);
            }

            @Override
            public String getFunctionName() {
                return "service/v1040/msgPushBack";
            }

            @Override
            public JsonCreator<?> getJsonCreator() {
                return new BossEntityJsonNewCreator<EmployeeStatusListBo>(EmployeeStatusListBo.class);
            }

            @Override
            public boolean checkParams() {
                return true;
            }
        });
    }
}
