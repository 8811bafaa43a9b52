/*
 * Reads single fields from server replies and websocket messages, and converts objects with Gson.
 * Each field reader parses the whole string again, prints any parse error and returns a fallback
 * of false, null, 0 or 1 depending on the method. Two Gson instances are shared: a plain one and
 * one built on first use with a custom quote deserializer.
 */
package com.pelnevik.pelnevik.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.util.QuoteDeserializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : Json
 */

public class JsonUtil {

    /*返回结果返回 IsSuccess*/
    public static boolean isSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing IsSuccess also gives false, the same as unparseable text, so false does
            // not tell the two apart.
            return jsonObject.optBoolean("IsSuccess");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /*蚂蚁金服的对象*/
    public static boolean isAntOK(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Both success at the top and succeeded inside result must be true. Catching Throwable
            // means a missing result object also ends in false.
            if (jsonObject.optBoolean("success")) {
                JSONObject data = jsonObject.optJSONObject("result");
                if (data.optBoolean("succeeded")) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


    /*返回结果返回 Data*/
    public static String getMessage(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString gives "" for a missing Data, while unparseable text gives null, so callers
            // can tell the two apart.
            return jsonObject.optString("Data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*返回结果返回 Status*/
    public static int getStatus(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // 0 stands for both a missing Status and unparseable text.
            return jsonObject.optInt("Status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /*获取web socket 返回的消息类型*/
    public static int getMsgType(String result) {
        try {
            // A missing or non-numeric t gives 0, but text that is not JSON at all gives 1, so the
            // two failures lead to different types.
            JSONObject jsonObject = new JSONObject(result);
            //t 为空返回 0
            return jsonObject.optInt("t", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            //默认有值，正常返回请求
            return 1;
        }
    }

    /*获取web socket 返回的消息状态码*/
    public static int getMsgResult(String result) {
        try {
            // Same fallbacks as getMsgType, for key r: 0 when r is missing or non-numeric, 1 when
            // the text is not JSON.
            JSONObject jsonObject = new JSONObject(result);
            //r 为空返回0
            return jsonObject.optInt("r", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            //默认有值，正常返回请求
            return 1;
        }
    }

    /*获取web socket 返回的消息主体*/
    public static String getMsgData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            return jsonObject.optString("d");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*获取wb 反应的requestId 标识*/
    public static String getRequestId(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Reads the same key r as getMsgResult, here as a string, so a numeric r of 3 comes
            // back as "3"; missing gives "" and unparseable text gives null.
            return jsonObject.optString("r");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }



    public static Gson gson = new Gson();

    /**
     * json字符串转成对象
     *
     * @param json
     * @param type
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * 对象转成json字符串
     *
     * @param type
     */
    public static String toJson(Object type) {
        return gson.toJson(type);
    }

    public static Gson quoteGson;

    /**
     * 获取行情实体
     *
     * @param json
     * @param type
     * @param <T>
     */
    public static <T> T fromJsonToQuote(String json, Class<T> type) {
        // Built on the first quote parse with QuoteDeserializer registered, so every QuoteEntity
        // in the requested type, top-level or nested, goes through it; other types use Gson's
        // defaults.
        if (quoteGson == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(QuoteEntity.class, new QuoteDeserializer());
            quoteGson = builder.create();
        }

        return quoteGson.fromJson(json, type);
    }

}
