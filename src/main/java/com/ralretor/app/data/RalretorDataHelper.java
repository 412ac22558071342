/*
 * Wraps HTTP GET and POST calls and adds a SQLite-backed response cache to GET. A GET first looks
 * up the cache under the given key, or under the URL if the key is blank, and parses a hit through
 * the creator and returns it as a success. Otherwise it calls the network and, on success, stores
 * the raw response text. CacheAging values are minutes of validity, and NOCACHE turns off both
 * reading and writing.
 */
package com.ralretor.app.data;

import android.content.Context;

import com.ralretor.app.db.RalretorDBCache;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.http.HttpUtils;
import com.ralretor.app.http.JsonCreator;
import com.ralretor.app.http.ResultEnum;
import com.ralretor.app.log.Logger;
import com.ralretor.app.utils.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据使用辅助类,缓存处理
 */
public class RalretorDataHelper {

	public static <T> ClientHttpResult get(Context context, String url,
			Map<String, String> headers, JsonCreator<T> creator, String key,
			boolean isForceUpdate, CacheAging aging) {
		ClientHttpResult result = null;
		if (StringUtils.isBlank(key)) {
			key = url;
		}
		Logger.log("get url encoder : " + url);
		RalretorDBCache dbCache = null;
		// isForceUpdate skips only the cache read; a successful response is still written back
		// below.
		if (!isForceUpdate && aging != null && aging != CacheAging.NOCACHE) {
			dbCache = new RalretorDBCache();
			String content = dbCache.get(context, key, aging.getValue());
			Logger.log("cache is : " + content);
			if (StringUtils.isNotBlank(content)) {
				T data = null;
				try {
					JSONObject jsonObject = new JSONObject(content);
					data = creator.createFromJSONObject(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Cached text that fails to parse, or that parses to null, falls through to a
				// fresh network request instead of failing.
				if (data != null) {
					Logger.log("result is cache");
					result = new ClientHttpResult(ResultEnum.SUCCESS, data);
					return result;
				}
			}
		}
		result = HttpUtils.get(context, url, headers, creator);
		if (aging != null && aging != CacheAging.NOCACHE && result != null
				&& result.isSuccess()) {
			String content = result.getData();
			if (StringUtils.isNotBlank(content)) {
				if (dbCache == null)
					dbCache = new RalretorDBCache();
				dbCache.put(context, key, content, aging.getValue());
			}
		}
		return result;
	}

	public static <T> ClientHttpResult post(Context context, String url,
			Map<String, String> requestBody, Map<String, String> headers,
			JsonCreator<T> creator) {
		Logger.log("post url encoder : " + url);
		return HttpUtils.post(context, url, requestBody, headers, creator);
	}

	public enum CacheAging {
		/**
		 * Values are minutes: DAYS_3 is 60*24*3 = 4320, DAYS_half_1 is 720, and DEFAULT_AGING 0.1
		 * is six seconds.
		 */
		NOCACHE(-1), DEFAULT_AGING(0.1f), HALF(0.5f), DAYS_3(60f * 24f * 3f), DAYS_2(
				60f * 24f * 2f), DAYS_1(60f * 24f), DAYS_half_1(60f * 24f / 2);

		private final float value;

		private CacheAging(float value) {
			this.value = value;

		}

		public float getValue() {
			return value;
		}
	}
}
