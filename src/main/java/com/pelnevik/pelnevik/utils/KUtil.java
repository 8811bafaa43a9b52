/*
 * Maps chart indicator names to numeric type codes and draws each indicator on a candlestick view.
 * Each Set_ method reads its periods from the index_param preferences with fixed defaults, asks
 * KParseUtils for the line data and hands it to the view. BOLL, MA, BBI, MIKE and PBX go to
 * setMainLineData; the others go to setSubLineData and pick the sub-chart with setSubNormal, using
 * the same code stringToType returns. The last two methods list the chartable symbols in sorted
 * order, with their Chinese names in matching order.
 */
package com.pelnevik.pelnevik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.kchart.chart.candle.KLineView;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.entity.KLineObj;
import com.pelnevik.pelnevik.model.kchart.util.KParseUtils;
import com.pelnevik.pelnevik.model.mt4trade.entity.SortSymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.utils.comparator.SymbolComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description : k线指标工具
 */

public class KUtil {

    /**
     * Codes 1 to 5 are main-chart indicators and codes above 100 are sub-chart ones; the sub codes
     * equal the values passed to setSubNormal, for example "KD" gives 105 as in Set_KD. Unknown
     * names give -1, and a null str throws NullPointerException.
     */
    public static int stringToType(String str) {
        switch (str) {
            case "BOLL":
                return 2;
            case "MA":
                return 3;
            case "BBI":
                return 1;
            case "MIKE":
                return 4;
            case "PBX":
                return 5;
            case "RSI":
                return 110;
            case "W&R":
                return 111;
            case "ATR":
                return 101;
            case "MACD":
                return 108;
            case "KD":
                return 105;
            case "CCI":
                return 103;
            case "BIAS":
                return 102;
            default:
                return -1;
        }
    }

    public static List<KLineObj<KCandleObj>> Set_BIAS(List<KCandleObj> candleOBJ, KLineView lineView) {
        SharedPreferences preferences = JFApp.getAppContext().getSharedPreferences("index_param", Context.MODE_PRIVATE);

        // Three BIAS periods, 6, 12 and 24 unless changed in preferences; the three colors follow
        // in the same order.
        int L1 = preferences.getInt("BIAS_L1", 6);
        int L2 = preferences.getInt("BIAS_L2", 12);
        int L3 = preferences.getInt("BIAS_L3", 24);

        List<KLineObj<KCandleObj>> lineObjs = KParseUtils.getBIASData(candleOBJ, new int[]{
                Color.parseColor("#6699ff"), //One
                Color.parseColor("#ffcc66"), //Two
                Color.parseColor("#9999cc")  //thr
        }, L1, L2, L3);

        lineView.setSubLineData(lineObjs);
        // 102 matches stringToType("BIAS") and selects the BIAS sub-chart.
        lineView.setSubNormal(102);
        return lineObjs;
    }

    public static List<KLineObj<KCandleObj>> Set_KD(List<KCandleObj> candleOBJ, KLineView lineView) {
        SharedPreferences preferences = JFApp.getAppContext().getSharedPreferences("index_param", Context.MODE_PRIVATE);

        // N, M1 and M2 default to 9, 3 and 3; only two colors are passed, one each for the K and D
        // lines.
        int N = preferences.getInt("KD_N", 9);
        int M1 = preferences.getInt("KD_M1", 3);
        int M2 = preferences.getInt("KD_M2", 3);

        List<KLineObj<KCandleObj>> kdLineObjs = KParseUtils.getKDData(candleOBJ, new int[]{
                Color.parseColor("#6699ff"), //K
                Color.parseColor("#ffcc66"), //D
        }, N, M1, M2);
        lineView.setSubLineData(kdLineObjs);
        lineView.setSubNormal(105);
        return kdLineObjs;
    }

    public static List<KLineObj<KCandleObj>> Set_CCI(List<KCandleObj> candleOBJ, KLineView lineView) {
        SharedPreferences preferences = JFApp.getAppContext().getSharedPreferences("index_param", Context.MODE_PRIVATE);

        // One period, default 14, and a single color.
        int N = preferences.getInt("CCI_N", 14);
        List<KLineObj<KCandleObj>> cciLineObjs = KParseUtils.getCCIData(candleOBJ, Color.parseColor("#6699ff"), N);
        lineView.setSubLineData(cciLineObjs);
        lineView.setSubNormal(103);
        return cciLineObjs;
    }

    public static List<KLineObj<KCandleObj>> Set_WR(List<KCandleObj> candleOBJ, KLineView lineView) {
        SharedPreferences preferences = JFApp.getAppContext().getSharedPreferences("index_param", Context.MODE_PRIVATE);

        // The preference key keeps the ampersand, W&R_N, matching the name stringToType accepts;
        // default 14.
        int W_R_N = preferences.getInt("W&R_N", 14);
        List<KLineObj<KCandleObj>> dataWR = KParseUtils.getWillimasData(candleOBJ, Color.parseColor("#6699ff"), W_R_N);
        lineView.setSubLineData(dataWR);
        lineView.setSubNormal(111);
        return dataWR;
    }

    public static List<KLineObj<KCandleObj>> Set_ATR(List<KCandleObj> candleOBJ, KLineView lineView) {
        SharedPreferences preferences = JFApp.getAppContext().getSharedPreferences("index_param", Context.MODE_PRIVATE);

        // ATR_N, default 14, is the only period passed for both colored lines.
        int ATR_N = preferences.getInt("ATR_N", 14);
        List<KLineObj<KCandleObj>> atrLineObjs = KParseUtils.getATRData(candleOBJ, new int[]{
                Color.parseColor("#ffcc66"),//ATR
                Color.parseColor("#6699ff"),//MATR
        }, ATR_N);
        lineView.setSubLineData(atrLineObjs);
        lineView.setSubNormal(101);
        return atrLineObjs;
    }

    public static List<KLineObj<KCandleObj>> Set_MACD(List<KCandleObj> candleOBJ, KLineView lineView) {
        SharedPreferences preferences = JFApp.getAppContext().getSharedPreferences("index_param", Context.MODE_PRIVATE);

        // Long is read first, but the call below takes short before long; the defaults go in as
        // 12, 26 and 9.
        int longValue = preferences.getInt("MACD_Long", 26);
        int shortValue = preferences.getInt("MACD_Short", 12);
        int mValue = preferences.getInt("MACD_M", 9);

        List<KLineObj<KCandleObj>> macdLineObjs = KParseUtils.getMacdData(candleOBJ, shortValue, longValue, mValue);
        lineView.setSubLineData(macdLineObjs);
        // The stick data is built from the same three periods, so the sub-chart shows lines and
        // sticks together.
        lineView.setSubList(KParseUtils.getMacdStickDatas(candleOBJ, shortValue, longValue, mValue));
        lineView.setSubNormal(108);
        return macdLineObjs;

    }

    public static List<KLineObj<KCandleObj>> Set_RSI(List<KCandleObj> candleOBJ, KLineView lineView) {
        SharedPreferences preferences = JFApp.getAppContext().getSharedPreferences("index_param", Context.MODE_PRIVATE);

        // RSI takes no color array; its three periods default to 6, 12 and 24.
        int N1 = preferences.getInt("RSI_N1", 6);
        int N2 = preferences.getInt("RSI_N2", 12);
        int N3 = preferences.getInt("RSI_N3", 24);

        List<KLineObj<KCandleObj>> dataRsi = KParseUtils.getRsiLineDatas(candleOBJ, N1, N2, N3);
        lineView.setSubLineData(dataRsi);
        lineView.setSubNormal(110);
        return dataRsi;
    }

    public static List<KLineObj<KCandleObj>> Set_PBX(List<KCandleObj> candleOBJ, KLineView lineView) {
        // Periods 4, 6, 9 and 13 are fixed here and not read from preferences, unlike the other
        // indicators; six colors are passed.
        List<KLineObj<KCandleObj>> lineObjs = KParseUtils.getPBXData(candleOBJ, new int[]{
                Color.parseColor("#6699ff"), //One
                Color.parseColor("#ffcc66"), //Two
                Color.parseColor("#9999cc"), //thr
                Color.parseColor("#99cccc"), //four
                Color.parseColor("#cc99cc"), //five
                Color.parseColor("#003366")  //six
        }, 4, 6, 9, 13);

        // Main-chart indicators set no sub-chart code.
        lineView.setMainLineData(lineObjs);
        return lineObjs;
    }

    public static List<KLineObj<KCandleObj>> Set_MIKE(List<KCandleObj> candleOBJ, KLineView lineView) {
        SharedPreferences preferences = JFApp.getAppContext().getSharedPreferences("index_param", Context.MODE_PRIVATE);
        // One MIKE period, default 12, passed with six colors.
        int mikeN = preferences.getInt("MIKE_N", 12);
        List<KLineObj<KCandleObj>> lineObjs = KParseUtils.getMIKEData(candleOBJ, new int[]{
                Color.parseColor("#6699ff"), //One
                Color.parseColor("#ffcc66"), //Two
                Color.parseColor("#9999cc"), //thr
                Color.parseColor("#99cccc"), //four
                Color.parseColor("#cc99cc"), //five
                Color.parseColor("#003366")  //six
        }, mikeN);

        lineView.setMainLineData(lineObjs);
        return lineObjs;
    }

    public static List<KLineObj<KCandleObj>> Set_MA(List<KCandleObj> candleOBJ, KLineView lineView) {
        SharedPreferences preferences = JFApp.getAppContext().getSharedPreferences("index_param", Context.MODE_PRIVATE);

        // Four MA periods come from preferences (5, 10, 20, 30 by default) and a fifth, 60, is
        // fixed; five colors are passed, one per period.
        int ma1 = preferences.getInt("MA_L1", 5);
        int ma2 = preferences.getInt("MA_L2", 10);
        int ma3 = preferences.getInt("MA_L3", 20);
        int ma4 = preferences.getInt("MA_L4", 30);

        List<KLineObj<KCandleObj>> lineObjs = KParseUtils.getMAData(candleOBJ, new int[]{
                Color.parseColor("#6699ff"), //One
                Color.parseColor("#ffcc66"), //Two
                Color.parseColor("#9999cc"), //thr
                Color.parseColor("#99cccc"), //four
                Color.parseColor("#cc99cc")}, //five
                ma1, ma2, ma3, ma4, 60);

        lineView.setMainLineData(lineObjs);
        return lineObjs;
    }

    public static List<KLineObj<KCandleObj>> Set_BBI(List<KCandleObj> candleOBJ, KLineView lineView) {
        SharedPreferences preferences = JFApp.getAppContext().getSharedPreferences("index_param", Context.MODE_PRIVATE);

        // Four BBI periods, default 3, 6, 12 and 24, feed one line in a single color.
        int n1 = preferences.getInt("BBI_N1", 3);
        int n2 = preferences.getInt("BBI_N2", 6);
        int n3 = preferences.getInt("BBI_N3", 12);
        int n4 = preferences.getInt("BBI_N4", 24);

        List<KLineObj<KCandleObj>> bbiLineObjs = KParseUtils.getBBIData(candleOBJ, Color.parseColor("#6699ff"), n1, n2, n3, n4);
        lineView.setMainLineData(bbiLineObjs);
        return bbiLineObjs;
    }

    public static List<KLineObj<KCandleObj>> Set_BOLL(List<KCandleObj> candleOBJ, KLineView lineView) {
        SharedPreferences preferences = JFApp.getAppContext().getSharedPreferences("index_param", Context.MODE_PRIVATE);
        // N defaults to 20 and P to 2; BOLL is the only main-chart indicator here called without
        // colors.
        int N = preferences.getInt("BOLL_N", 20);
        int P = preferences.getInt("BOLL_P", 2);

        List<KLineObj<KCandleObj>> objs = KParseUtils.getBollData(candleOBJ, N, P);
        lineView.setMainLineData(objs);
        return objs;
    }

    public static String[] getCustomSymbols() {
        // Each symbol is paired with its index from TradeUtil.getSymbolIndex so SymbolComparator
        // can order the list.
        List<SortSymbolEntity> mList = new ArrayList<>();
        for (SymbolEntity symbolEntity : SymbolManager.getInstance().getCurrentSymbolHelper().getAllSymbolList()) {
            mList.add(new SortSymbolEntity(symbolEntity, TradeUtil.getSymbolIndex(symbolEntity.getName())));
        }
        Collections.sort(mList, new SymbolComparator());
        List<String> symbols = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            String name = mList.get(i).getSymbolEntity().getName();
            // GOLD, SILVER and DollarIndex are always kept; any other symbol only when
            // TradeUtilNew.canTrade allows it. The sorted order is kept.
            if (name.equals("GOLD") || name.equals("SILVER") || name.equals("DollarIndex") || TradeUtilNew.canTrade(name)) {
                symbols.add(name);
            }
        }
        return symbols.toArray(new String[0]);
    }

    public static String[] getCustomCnSymbols() {
        // Calls getCustomSymbols again, so the Chinese names line up index by index with that
        // array as long as the symbol list has not changed between the calls.
        String[] symbols = getCustomSymbols();
        String[] cnSymbols = new String[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            cnSymbols[i] = SymbolConst.getCnName(symbols[i]);
        }
        return cnSymbols;
    }
}
