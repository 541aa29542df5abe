/*
 * Holds the details of one verification step: strategy bits, titles, prompt text, a data string
 * and its type. Two static helpers each pull one string field out of a JSON response body. Both
 * helpers build a JSONObject and read the key with optString. On a JSONException they log the
 * exception with the raw input and return null.
 */
package com.duowan.datacore.sdkwrapper.login;

import org.json.JSONException;
import org.json.JSONObject;

import tv.yy.com.ylog.YLog;

public class DynamicAuth {
    // strategy bit flags
    public static int STRATEGY_NONE = 0x00;
    public static int STRATEGY_BIT_1 = 0x01;
    public static int STRATEGY_BIT_2 = 0x02;
    public static int STRATEGY_BIT_4 = 0x04;
    public static int STRATEGY_BIT_8 = 0x08;
    public static int STRATEGY_BIT_32 = 0x20;

    public int strategy;
    public String selectTitle = "";
    public String promptTitle = "";
    public String promptContent = "";
    public String data;
    public int dataType;

    /**
     * Returns null when resData is not valid JSON. If the JSON parses but has no "gateway" key,
     * optString returns an empty string instead, so callers can see two different empty results.
     */
    public static String parseGateway(String resData) {
        String gateway = null;
        try {
            JSONObject jsonObject = new JSONObject(resData);
            gateway = jsonObject.optString("gateway");
        } catch (JSONException e) {
            YLog.errorFormat("DynamicAuth",
                    "parse STRATEGY_SMS_UP error! promptContent=%s",
                    new Object[]{e, resData});
        }
        return gateway;
    }

    /**
     * Follows the same contract as parseGateway, but for the "code" key. It returns null for
     * malformed JSON and an empty string when the key is absent.
     */
    public static String parseCode(String resData) {
        String code = null;
        try {
            JSONObject jsonObject = new JSONObject(resData);
            code = jsonObject.optString("code");
        } catch (JSONException e) {
            YLog.errorFormat("DynamicAuth",
                    "parse STRATEGY_SMS_UP error! promptContent=%s",
                    new Object[]{e, resData});
        }
        return code;
    }

    @Override
    public String toString() {
        return "DynamicAuth{" +
                "strategy=" + strategy +
                ", selectTitle='" + selectTitle + '\'' +
                ", promptTitle='" + promptTitle + '\'' +
                ", promptContent='" + promptContent + '\'' +
                ", data='" + data + '\'' +
                ", dataType=" + dataType +
                '}';
    }
}
