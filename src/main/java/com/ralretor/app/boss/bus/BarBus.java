/*
 * Holds the static calls for binding bars. bindBarList sends auth/bindBarList with no parameters
 * through BaseBus.dealGet, so it picks up that method's defaults: the function name as the cache
 * key, needCache true and NOCACHE aging.
 */
package com.ralretor.app.boss.bus;

import android.content.Context;

import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.http.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class BarBus extends BaseBus {

    /**
     * 解绑酒吧
     * @param context
     * @return
     */
    public static ClientHttpResult unbindBar(Context context, String password) {
        // TODO 解绑还没定
        return null;
    }

    /**
     * 绑定的酒吧列表
     * @param context
     * @return
     */
    public static ClientHttpResult bindBarList(Context context) {
        // checkParams always returns true, so this call never stops with PARAM_ERROR.
        // getJsonCreator returns null, so BossDataHelper.get is given no parser from here.
        return dealGet(context, new BusIFace() {

            @Override
            public void packageParams(JSONObject params) throws JSONException {
                // 不需要参数
            }

            @Override
            public String getFunctionName() {
                return "auth/bindBarList";
            }

            @Override
            public JsonCreator<?> getJsonCreator() {
                return null;
            }

            @Override
            public boolean checkParams() {
                return true;
            }
        });
    }
}
