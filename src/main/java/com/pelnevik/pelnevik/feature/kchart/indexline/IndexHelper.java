/*
 * Reads the bundled index.json asset and builds two lists from it. One is the index names under
 * the "indexs" key. The other is the parameter list stored under a key equal to an index name.
 * Each call to getIndexs or getIndexParams re-reads and re-parses the whole file.
 */
package com.pelnevik.pelnevik.feature.kchart.indexline;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexHelper {
    public static String getString(Context context) {
        try {
            InputStream is = context.getAssets().open("index.json");
            // The buffer is sized from available() and filled by a single read call; an
            // IOException from opening or reading returns null instead of the text.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String json = new String(buffer, "UTF-8");
            is.close();
            return json;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<String> getIndexs(Context context) {
        List<String> vals=new ArrayList<>();
        try {
            // On a JSONException, such as a missing "indexs" array, the names gathered so far are
            // returned, which may be an empty list.
            JSONObject json=new JSONObject(getString(context));
            JSONArray indexs=json.getJSONArray("indexs");
            for (int i = 0; i < indexs.length(); i++) {
                vals.add(indexs.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vals;
    }
    public static List<ParamBean> getIndexParams(Context context,String name){
        List<ParamBean> params=new ArrayList<>();
        try {
            JSONObject json=new JSONObject(getString(context));
            // The parameter array is looked up under the index name itself, so each name listed in
            // "indexs" needs a matching top-level array.
            JSONArray plist=json.getJSONArray(name);
            for(int i=0;i<plist.length();i++){
                JSONObject obj=plist.getJSONObject(i);
                ParamBean param=new ParamBean();
                // The opt getters let a missing field fall back instead of failing: an empty name,
                // or 0 for def, max or min.
                param.name=obj.optString("name");
                param.def=obj.optInt("def");
                param.max=obj.optInt("max");
                param.min=obj.optInt("min");
                params.add(param);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * One tunable parameter of an index. In this package, def is overwritten with the user's saved
     * value when the list is loaded.
     */
    public static class ParamBean {
        public String name;
        public int def;
        public int min;
        public int max;
    }
}
