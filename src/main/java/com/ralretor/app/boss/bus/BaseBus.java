/*
 * Holds the shared request path for the bus classes. A caller describes one request with a
 * BusIFace, which gives the parameter check, how to fill the parameters, the function name and the
 * JSON creator. dealGet turns that into a single BossDataHelper.get call. Inside dealGet the order
 * is fixed: check, then fill the params, then pick the cache key, then send the request.
 */
package com.ralretor.app.boss.bus;

import android.content.Context;

import com.ralretor.app.boss.util.BossDataHelper;
import com.ralretor.app.data.RalretorDataHelper;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.http.JsonCreator;
import com.ralretor.app.http.ResultEnum;
import com.ralretor.app.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类和后台接口还有本地缓存有关
 */
public abstract class BaseBus {
    /**
     * This overload passes a null key, so the key falls back to the function name. It also asks
     * for caching with NOCACHE aging.
     */
    public static ClientHttpResult dealGet(Context context, final BusIFace busIFace) {
        return dealGet(context, busIFace, null, true, RalretorDataHelper.CacheAging.NOCACHE);
    }

    public static ClientHttpResult dealGet(Context context, final BusIFace busIFace, String keyForCache, boolean needCache, RalretorDataHelper.CacheAging aging) {
        ClientHttpResult result = null;
        // A null interface or a failed check returns PARAM_ERROR and no request is made.
        // packageParams is only called after the check passes.
        if (busIFace == null || !busIFace.checkParams()) {
            result = new ClientHttpResult(ResultEnum.PARAM_ERROR);
        } else {
            JSONObject params = new JSONObject();
            try {
                busIFace.packageParams(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // When the key is null or blank, the function name becomes the key. For example, every
            // incomeDetails call caches under service/v1040/incomeDetails, whatever its barid.
            if(StringUtils.isBlank(keyForCache)){
                keyForCache = busIFace.getFunctionName();
            }
            result = BossDataHelper.get(context, busIFace.getFunctionName(), params, busIFace.getJsonCreator(), keyForCache, needCache, aging);
        }
        return result;
    }

    public interface BusIFace {
        public void packageParams(JSONObject params) throws JSONException;

        public String getFunctionName();

        public JsonCreator<?> getJsonCreator();

        public boolean checkParams();
    }
}
