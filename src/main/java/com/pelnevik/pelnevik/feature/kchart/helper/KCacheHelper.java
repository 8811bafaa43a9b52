/*
 * Serialises candle lists to JSON with Gson and stores them in KCacheDB, keyed by symbol and
 * period. On read it parses them back into KCandleObj lists. One shared instance holds the Gson.
 */
package com.pelnevik.pelnevik.feature.kchart.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;

import java.util.List;

public class KCacheHelper {
    Gson gson = new Gson();

    public static KCacheHelper get() {
        return KCacheHelper.Holder.INSTANCE;
    }

    private static class Holder {
        static final KCacheHelper INSTANCE = new KCacheHelper();
    }

    public List<KCandleObj> getCache(String symbol, int period) {
        String json = KCacheDB.get().get(symbol, period);
        // A missing row and an empty stored string both yield null, not an empty list.
        if (TextUtils.isEmpty(json))
            return null;
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // KCandleObj elements rather than generic maps.
        TypeToken<List<KCandleObj>> token = new TypeToken<List<KCandleObj>>() {};
        List<KCandleObj> data = gson.fromJson(json, token.getType());
        return data;
    }

    public void putCache(String symbol, int period, List<KCandleObj> datas) {
        String json = gson.toJson(datas);
        KCacheDB.get().put(symbol, period, json);
    }

    public void isDataOk(int period, List<KCandleObj> datas) {
    }
}
