/*
 * Builds a JSON object through chained put calls and renders it with toString, for use as a JSON
 * request body. Each put catches JSONException, prints it and returns this, so a rejected value is
 * skipped and the chain goes on.
 */
package com.pelnevik.pelnevik.net;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParams {
    private JSONObject object;

    private JsonParams() {
        this.object = new JSONObject();
    }

    public static JsonParams newJson() {
        return new JsonParams();
    }

    /**
     * Every map value is stored as its toString text, so {n=1, ok=true} becomes
     * {"n":"1","ok":"true"}; a null map adds nothing.
     */
    public JsonParams put(Map<String, ?> params) {
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    object.put(key , params.get(key).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }

    /**
     * The value keeps its own JSON type; with org.json a null value removes the key instead of
     * adding it.
     */
    public JsonParams put(String key , Object value) {
        try {
            object.put(key , value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonParams put(String key , String value) {
        try {
            object.put(key , value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonParams put(String key , boolean value) {
        try {
            object.put(key , value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * JSONObject rejects NaN or an infinite value, so in that case the key is not set.
     */
    public JsonParams put(String key , double value) {
        try {
            object.put(key , value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonParams put(String key , int value) {
        try {
            object.put(key , value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonParams put(String key , long value) {
        try {
            object.put(key , value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        // Compact JSON text with no indentation.
        return object.toString();
    }
}
