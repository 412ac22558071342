package com.ralretor.app.iface;

import com.ralretor.app.bo.Entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call turns one JSON object into an Entity; JSON errors reach the caller.
 */
public interface RalretorJsonParseIface {

	/**
	 * <p>
	 * 	功能：
	 * 	    JSON基类解析类：将JSON字符串数据转换为JSON对象
	 *      实现此接口后，返回JSON数据，框架自动转换
	 * </p>
	 * @param object
	 * 			json数据对象
	 * @return Entity
	 * 			返回Entity对象
	 * @throws JSONException 
	 */
	public Entity parse(JSONObject object) throws JSONException;

}
