/*
 * Builds a JSON object one key at a time through chained put calls, and toString renders it;
 * HttpManage uses it for request bodies. Each put catches JSONException, prints the stack trace
 * and still returns the same builder, so a failed key is simply missing and the chain goes on.
 */
package com.welmelor.network;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParam {
    /**
     * One JSONObject per builder. toString can be called any number of times and reflects every
     * put so far.
     */
    private JSONObject obj = new JSONObject();

    private JsonParam() {
    }

    public static JsonParam newJson() {
        return new JsonParam();
    }

    /**
     * Copies each map entry. A null map adds nothing and still returns this.
     */
    public JsonParam put(Map<String, String> map) {
        if (map != null) {
            for (String i : map.keySet())
                try {
                    obj.put(i, map.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
        return this;
    }

    public JsonParam put(String key, String value) {
        try {
            // A null value reaches JSONObject.put as an Object, which removes the key instead of
            // storing JSON null.
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonParam put(String key, boolean value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonParam put(String key, double value) {
        try {
            // JSONObject rejects NaN and infinite doubles with JSONException, so such a key is
            // left out.
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonParam put(String key, int value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonParam put(String key, long value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        return obj.toString();
    }


}
