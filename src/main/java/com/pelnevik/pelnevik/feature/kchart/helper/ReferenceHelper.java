/*
 * Keeps three in-memory caches keyed by symbol: the time of the last successful request, the
 * reference candle list and the conclusion. The maps are static, so every caller in the process
 * shares the same entries, and a later set for a symbol replaces the earlier one.
 */
package com.pelnevik.pelnevik.feature.kchart.helper;

import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.util.Conclusion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReferenceHelper {
    private static Map<String,Long> lastRequestSuccessTime=new HashMap<>();
    private static Map<String,List<KCandleObj>> referenceData=new HashMap<>();
    private static Map<String,Conclusion> conclusionMap=new HashMap<>();
    public static void setLastRequestSuccessTime(String symbol,long time){
        lastRequestSuccessTime.put(symbol,time);
    }
    public static long getLastRequestSuccessTime(String symbol){
        try {
            // If no time was stored, get returns null and unboxing it to long throws; the catch
            // turns that into the 0 returned below.
            return lastRequestSuccessTime.get(symbol);
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static void setReferenceData(String symbol,List<KCandleObj> datas){
        referenceData.put(symbol,datas);
    }
    public static List<KCandleObj> getReferenceData(String symbol){
        return referenceData.get(symbol);
    }
    public static void setConclusion(String symbol,Conclusion conclusion){
        conclusionMap.put(symbol,conclusion);
    }
    public static Conclusion getConclusion(String symbol){
        return conclusionMap.get(symbol);
    }
}
