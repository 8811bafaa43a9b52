package com.welmelor.tools;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台(ABP)返回数据解析
 * <p>
 * Replies look like {"result": ..., "success": true, "error": {"code": 0, "message": "...",
 * "details": "..."}, "unAuthorizedRequest": false, "__abp": true}.
 */
public class JsonUtil {
    /**
     * One shared Gson instance; Gson is thread-safe, so callers on any thread may share it.
     */
    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        // Missing fields keep their defaults; null or empty input gives null.
        return gson.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * True only when the reply parses and its "success" flag is true; text that is not JSON counts
     * as a failure.
     */
    public static boolean isSuccess(String json) {
        try {
            // optBoolean also accepts the string "true"; a missing flag reads as false.
            return new JSONObject(json).optBoolean("success");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * error.message, or null when the reply has no error object or is not JSON.
     */
    public static String getMessage(String json) {
        try {
            JSONObject error = new JSONObject(json).optJSONObject("error");
            // An explicit JSON null counts as absent, so the caller never receives the text
            // "null".
            if (error == null || error.isNull("message")) {
                return null;
            }
            return error.optString("message");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The "result" value as text: a number or boolean becomes its string form ("true", "5"), an
     * object its JSON text. Null when absent.
     */
    public static String getResult(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // isNull also catches an explicit null result, which optString would turn into the
            // text "null".
            if (object.isNull("result")) {
                return null;
            }
            return object.optString("result");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * error.details, the code the server attaches to a refused request, such as the id of the
     * order still pending or "kefu"; null when there is none.
     */
    public static String getCode(String json) {
        try {
            JSONObject error = new JSONObject(json).optJSONObject("error");
            if (error == null || error.isNull("details")) {
                return null;
            }
            return error.optString("details");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A pay reply is form type when its result carries a "model" object (formUrl and params to
     * post) instead of a plain "url".
     */
    public static boolean isFormType(String json) {
        try {
            JSONObject result = new JSONObject(json).optJSONObject("result");
            // optJSONObject gives null unless the value is an object, so a model sent as a string
            // is not form type.
            return result != null && result.optJSONObject("model") != null;
        } catch (JSONException e) {
            return false;
        }
    }
}
