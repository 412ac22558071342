/*
 * Serves canned ClientHttpResult objects for local testing. get picks a builder by function name
 * and returns null for any other name, and no builder looks at request parameters. Each builder
 * marks the result SUCCESS and builds an envelope {code: 0, msg: "", data: {...}}. It stores the
 * whole envelope as the message and only the data object as the bo, both as JSON text. The rows
 * are fixed, except the detail times, which come from System.currentTimeMillis() at call time.
 */
package com.ralretor.app.boss.util;

import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.http.ResultEnum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地测试专用已用静态数据
 */
public class TestHelper {

    /**
     * function must be non-null, since equals is called on it, and names are matched exactly,
     * including case.
     */
    public static ClientHttpResult get(String function) {
        if (function.equals("shiftList")) {
            return shiftList();
        } else if (function.equals("shiftDetail")) {
            return shiftDetail();
        } else if (function.equals("onlines")) {
            return computerList();
        } else if (function.equals("cashList") || function.equals("consumeList")) {
            return moneyList();
        } else if (function.equals("cashDetail") || function.equals("consumeDetail") ) {
            return moneyDetail();
        }
        return null;
    }

    // 资金数据，网吧，集团账号
    public static ClientHttpResult moneyList() {
        ClientHttpResult clientHttpResult = new ClientHttpResult(ResultEnum.SUCCESS);
        JSONObject json = new JSONObject();
        JSONObject jsonData = new JSONObject();
        try {
            json.put("code", 0);
            json.put("msg", "");
            JSONArray array = new JSONArray();
            for (int i = 0; i < 10; i++) {
                JSONObject listJson = new JSONObject();
                listJson.put("barid", "001");
                listJson.put("barname", "网吧名称01");
                // money is a string here but a number in moneyDetail, so anything reading both
                // results sees the two forms.
                listJson.put("money", "52.25");
                array.put(listJson);
            }
            // The total is a fixed figure, not the sum of the rows: ten rows of "52.25" add up to
            // 522.5, not 11122.0.
            jsonData.put("total", 11122.0);
            jsonData.put("bars", array);
            json.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientHttpResult.setMessage(json.toString());
        clientHttpResult.setBo(jsonData.toString());
        return clientHttpResult;
    }

    // 消费 储值
    public static ClientHttpResult moneyDetail() {
        ClientHttpResult clientHttpResult = new ClientHttpResult(ResultEnum.SUCCESS);
        JSONObject json = new JSONObject();
        JSONObject jsonData = new JSONObject();
        try {
            json.put("code", 0);
            json.put("msg", "");
            JSONArray array = new JSONArray();
            for (int i = 0; i < 10; i++) {
                JSONObject listJson = new JSONObject();
                // Each time is milliseconds since the epoch as a long, so the rows share nearly
                // the same moment.
                listJson.put("time", System.currentTimeMillis());
                listJson.put("money", 123.01);
                array.put(listJson);
            }
            // An eleventh row of 4.01 follows the ten rows of 123.01, giving 11 details.
            JSONObject listJson = new JSONObject();
            listJson.put("time", System.currentTimeMillis());
            listJson.put("money", 4.01);
            array.put(listJson);
            jsonData.put("details", array);
            json.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientHttpResult.setMessage(json.toString());
        clientHttpResult.setBo(jsonData.toString());
        return clientHttpResult;
    }

    // 交班详情
    public static ClientHttpResult shiftDetail() {
        ClientHttpResult clientHttpResult = new ClientHttpResult(ResultEnum.SUCCESS);
        JSONObject json = new JSONObject();
        JSONObject jsonData = new JSONObject();
        try {
            json.put("code", 0);
            json.put("msg", "");
            JSONArray array = new JSONArray();
            for (int i = 0; i < 10; i++) {
                JSONObject listJson = new JSONObject();
                // The time here is a preformatted display string rather than a millisecond value,
                // and each of the ten identical rows carries seven numeric amounts.
                listJson.put("time", "7月16日 15:33");
                listJson.put("gave", 123.01);
                listJson.put("should", 234.02);
                listJson.put("have", 345.03);
                listJson.put("add", 456.04);
                listJson.put("temp", 567.05);
                listJson.put("goods", 678.06);
                listJson.put("leave", 789.07);
                array.put(listJson);
            }
            jsonData.put("details", array);
            json.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientHttpResult.setMessage(json.toString());
        clientHttpResult.setBo(jsonData.toString());
        return clientHttpResult;
    }

    //交班记录
    public static ClientHttpResult shiftList() {
        // Builds the same bar rows, "bars" key and total as moneyList, with a time string added to
        // each row.
        ClientHttpResult clientHttpResult = new ClientHttpResult(ResultEnum.SUCCESS);
        JSONObject json = new JSONObject();
        JSONObject jsonData = new JSONObject();
        try {
            json.put("code", 0);
            json.put("msg", "");
            JSONArray array = new JSONArray();
            for (int i = 0; i < 10; i++) {
                JSONObject listJson = new JSONObject();
                listJson.put("barid", "001");
                listJson.put("barname", "网吧名称01");
                listJson.put("time", "07-01 00:00");
                listJson.put("money", "52.25");
                array.put(listJson);
            }
            jsonData.put("total", 11122.0);
            jsonData.put("bars", array);
            json.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientHttpResult.setMessage(json.toString());
        clientHttpResult.setBo(jsonData.toString());
        return clientHttpResult;
    }

    //机器数
    public static ClientHttpResult computerList() {
        ClientHttpResult clientHttpResult = new ClientHttpResult(ResultEnum.SUCCESS);
        JSONObject json = new JSONObject();
        JSONObject jsonData = new JSONObject();
        try {
            json.put("code", 0);
            json.put("msg", "");
            JSONArray array = new JSONArray();
            for (int i = 0; i < 10; i++) {
                JSONObject listJson = new JSONObject();
                listJson.put("barid", "001");
                listJson.put("barname", "网吧名称01");
                // online and machines are strings, while total is the int 222122, which is not
                // derived from the rows (10 × 223 = 2230).
                listJson.put("online", "223");
                listJson.put("machines", "654");
                array.put(listJson);
            }
            jsonData.put("total", 222122);
            jsonData.put("bars", array);
            json.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientHttpResult.setMessage(json.toString());
        clientHttpResult.setBo(jsonData.toString());
        return clientHttpResult;
    }
}
