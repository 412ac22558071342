package com.ralretor.app.boss.util;

import android.content.Context;

import com.ralretor.app.boss.config.BossConfigurationFactory;
import com.ralretor.app.boss.config.BossConfigurationReader;
import com.ralretor.app.config.ConfigurationFactory;
import com.ralretor.app.data.RalretorDataHelper;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.http.JsonCreator;
import com.ralretor.app.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Boss项目的数据助手类
 */
public class BossDataHelper {

	/**
	 * 获取数据，不使用缓存
	 * @param context 上下文
	 * @param function 接口名
	 * @param params 参数
	 * @param creator 数据转换创建类
	 * @return 请求结果
	 */
	public static <T> ClientHttpResult get(Context context, String function, JSONObject params, JsonCreator<T> creator){
		// No cache key, refresh forced and NOCACHE aging, so every call asks for fresh data.
		return get(context, function, params, creator, null, true, RalretorDataHelper.CacheAging.NOCACHE);
	}
	
	/**
	 * 获取数据
	 * @param context 上下文
	 * @param function 接口名
	 * @param params 参数
	 * @param creator 数据转换创建类
	 * @param refresh 是否刷新数据
	 * @param accepts 缓存时效
	 * @return 请求结果
	 */
	public static <T> ClientHttpResult get(Context context, String function, JSONObject params, JsonCreator<T> creator,
            boolean refresh, RalretorDataHelper.CacheAging accepts){
		// Same request path as the full overload, with no cache key.
		return get(context, function, params, creator, null, refresh, accepts);
	}

    /**
     * 获取数据
     * @param context 上下文
     * @param function 接口名
     * @param params 参数集合
     * @param creator 数据转换创建类
     * @param key 缓存键
     * @param refresh 是否刷新数据
     * @param accepts 缓存时效
     * @return 请求结果
     */
    public static <T> ClientHttpResult get(Context context, String function, JSONObject params, JsonCreator<T> creator, String key,
                                           boolean refresh, RalretorDataHelper.CacheAging accepts){
        // Builds "<apiHost>/<function>.html?body=<URL-encoded JSON>", e.g. function "shiftList"
        // gives ".../shiftList.html?body=%7B...%7D".
        String apiHost = ConfigurationFactory.getSetting(context).getApiHost();
        // 创建字符缓冲区
        StringBuffer url = new StringBuffer(apiHost).append("/").append(function).append(".html");
        // 添加所有的参数字符串
        if(params != null){
            String urlBody = params.toString();
            // 只对URL地址里的调用URL编码
            try {
                // The whole JSON text becomes the single body value. UTF-8 is always supported by
                // Java, so the catch is not reached in practice.
                urlBody = URLEncoder.encode(urlBody, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 追加参数字符串
            url.append("?body=").append(urlBody);

            // Logs the JSON before encoding, so it stays readable.
            Logger.log("params : " + params.toString());
        }
        // 把StringBuffer转换成String类型
        String urlStr = url.toString();
        // 发起请求，获取数据
        return RalretorDataHelper.get(context, urlStr, getHeader(context), creator, key, refresh, accepts);
    }
	
	/**
	 * Copies the configured headers into a new map, so the configured map is left unchanged. A
	 * null header map gives only uid and channelId. These two are put last, so they replace any
	 * configured entries of the same name.
	 */
	public static Map<String, String> getHeader(Context context){
		Map<String, String> configHeaders = BossConfigurationFactory.getSetting(context).getHeaders();
		Map<String, String> headers = new HashMap<String, String>();
		if(configHeaders != null){
			headers.putAll(configHeaders);
		}
		BossConfigurationReader bossConfigReader = BossConfigurationFactory.getSetting(context);
		headers.put("uid", bossConfigReader.getPhone());
		headers.put("channelId", bossConfigReader.getChannelId());
		return headers;
	}
	
    /**
     * 提交数据
     * @param context 上下文
     * @param function 接口名
     * @param datas 提交的数据
     * @param creator 数据转换创建类
     * @return 请求结果
     */
    public static <T> ClientHttpResult post(Context context, String function, JSONObject datas, JsonCreator<T> creator) {
        String apiHost = ConfigurationFactory.getSetting(context).getApiHost();
        boolean isTest = ConfigurationFactory.getSetting(context).isTest();
        // 创建字符缓冲区
        StringBuffer url = new StringBuffer(apiHost).append("/").append(function).append(".html");
        // Only post adds test=true; get never does.
        if(isTest){
            url.append("?test=true");
        }
        // 添加所有的参数字符串
        Map<String, String> params = null;
        // The body travels as a map entry rather than in the URL, so it is not URL-encoded here.
        // Null datas sends no params.
        if (datas != null) {
            params = new HashMap<String, String>();
            params.put("body", datas.toString());
            Logger.log("post params : " + params);
        }
        // 把StringBuffer转换成String类型
        String urlStr = url.toString();
        // The URL holds only host, function and the test flag.
        Logger.log("post url encoder : " + urlStr);
        // 发起请求，获取数据
        return RalretorDataHelper.post(context, urlStr, params, getHeader(context), creator);
    }
}
