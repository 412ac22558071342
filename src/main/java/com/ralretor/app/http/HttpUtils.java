/*
 * Runs a request through ClientHttpUtils after a connectivity check and turns the returned status
 * array into a ClientHttpResult. The three entry points differ only in HTTP method and body form.
 * All of them share parseResultData, which reads the JSON object's code, msg and data fields and
 * can convert data with a JsonCreator.
 */
package com.ralretor.app.http;

import android.content.Context;

import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.log.Logger;
import com.ralretor.app.utils.NetworkUtils;
import com.ralretor.app.utils.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求工具类
 */
public class HttpUtils {

	public static <T> ClientHttpResult get(Context context, String url, Map<String,String> headers, JsonCreator<T> creator){
		// With no connection the shared NONETWORK result is returned and no request is sent.
		if(!NetworkUtils.isConnecting(context)){
			return ClientHttpResult.NONETWORK;
		}
		
		Object[] data = ClientHttpUtils.doHttpGet(url, NetworkUtils.getConnectProxy(context), headers);
		try{
			return parseResultData(data, creator);
		}catch(JSONException e){
			e.printStackTrace();
			return ClientHttpResult.PARSEERROR;
		}
	}
	
	public static <T> ClientHttpResult post(Context context, String url, Map<String,String> params, Map<String,String> headers, JsonCreator<T> creator){
		if(!NetworkUtils.isConnecting(context)){
			return ClientHttpResult.NONETWORK;
		}
		
		Object[] data = ClientHttpUtils.doHttpPost(url, NetworkUtils.getConnectProxy(context), headers, params);
		try{
			return parseResultData(data, creator);
		}catch(JSONException e){
			e.printStackTrace();
			return ClientHttpResult.PARSEERROR;
		}
	}
	
	public static <T> ClientHttpResult post(Context context, String url, String content, Map<String,String> headers, JsonCreator<T> creator){
		if(!NetworkUtils.isConnecting(context)){
			return ClientHttpResult.NONETWORK;
		}
		
		Object[] data = ClientHttpUtils.doHttpPost(url, NetworkUtils.getConnectProxy(context), headers, content);
		try{
			return parseResultData(data, creator);
		}catch(JSONException e){
			e.printStackTrace();
			return ClientHttpResult.PARSEERROR;
		}
	}
	
	private static <T> ClientHttpResult parseResultData(Object[] data, JsonCreator<T> creator) throws JSONException{
		if(data == null){
			return new ClientHttpResult(ResultEnum.FAIL);
		}
		// A transport failure's ResultEnum passes straight through; a blank body gives NO_DATA,
		// and a body that is not a JSON object gives DATA_ERROR.
		ResultEnum resultEnum = (ResultEnum)data[0];
		if(resultEnum != ResultEnum.SUCCESS){
			return new ClientHttpResult(resultEnum);
		}
		String returnData = (String)data[1];
		Logger.log(returnData);
		if(StringUtils.isBlank(returnData)){
			return new ClientHttpResult(ResultEnum.NO_DATA);
		}
		JSONObject json = null;
		try{
			json = new JSONObject(returnData);
		}catch(JSONException e){
			e.printStackTrace();
		}
		if(json == null){
			return new ClientHttpResult(ResultEnum.DATA_ERROR);
		}
		// A missing code field takes FAIL's code as the fallback, which ResultEnum.result maps
		// back to a status; a missing data field gives null, which is handed to the creator as it
		// is.
		int code = JSONUtils.getInt(json, "code", ResultEnum.FAIL.to());
		ClientHttpResult clientObject = new ClientHttpResult(ResultEnum.result(code));
		JSONObject jsonData = JSONUtils.getJSONObject(json, "data", null);
		if(creator != null){
			T bo = creator.createFromJSONObject(jsonData);
			clientObject.setBo(bo);
		}else{
			clientObject.setBo(jsonData);
		}
		String msg = JSONUtils.getString(json, "msg", "");
		clientObject.setMessage(msg);
		// data is stored as text, with an empty string when the field is absent.
		clientObject.setData(jsonData == null ? "" : jsonData.toString());
		
		return clientObject;
	}
}
