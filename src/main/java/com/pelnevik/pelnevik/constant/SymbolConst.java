package com.pelnevik.pelnevik.constant;

import com.google.gson.reflect.TypeToken;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.util.SymbolUtil;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.sp.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 品种分组（商品、指数、外汇、自选）与中文名
 */
public class SymbolConst {

    /**
     * These are fixed-size lists from Arrays.asList. The same instance goes to every caller, and
     * add or remove throws.
     */
    private static final List<String> GOODS = Arrays.asList(TradeUtil.LON_GOLD, TradeUtil.LON_SILVER, TradeUtil.PA,
            TradeUtil.PL, TradeUtil.USOIL, TradeUtil.NGAS);

    private static final List<String> INDEX = Arrays.asList(TradeUtil.DollarIndex, TradeUtil.GER30, TradeUtil.US30,
            TradeUtil.JPN225, TradeUtil.NAS100, TradeUtil.US500, TradeUtil.HK50);

    //自选，保存在 optional_list_data 的 optionalListData 中，未保存时默认为商品
    private static List<String> optional;

    public static String getCnName(String symbol) {
        return SymbolUtil.symbolDisName(symbol);
    }

    public static String getSymbol(String cnName) {
        return SymbolUtil.nameDisSymbol(cnName);
    }

    public static List<String> listGoods() {
        return GOODS;
    }

    public static List<String> listIndex() {
        return INDEX;
    }

    //服务器品种中不属于商品、指数的
    public static List<String> listForeign() {
        // Rebuilt on each call from the current server list, keeping its order. It is empty when
        // the server has only goods and index symbols.
        List<String> list = new ArrayList<>();
        for (String symbol : allSymbols()) {
            if (!GOODS.contains(symbol) && !INDEX.contains(symbol)) {
                list.add(symbol);
            }
        }
        return list;
    }

    /**
     * Loaded once and cached, so later writes to optional_list_data are not read again.
     * synchronized stops two first calls from loading twice. The returned list is shared, so a
     * change by one caller is seen by all.
     */
    public static synchronized List<String> listDefault() {
        if (optional == null) {
            String json = new SPUtils(JFApp.getAppContext(), "optional_list_data").getString("optionalListData");
            // Copies GOODS so the default can be edited without touching the fixed GOODS list.
            optional = json == null ? new ArrayList<>(GOODS)
                    : JsonUtil.gson.<List<String>>fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
        return optional;
    }

    //服务器有指数品种时才分组显示
    public static boolean isShowTitle() {
        // Returns false when the server list is empty or holds no INDEX symbol.
        for (String symbol : allSymbols()) {
            if (INDEX.contains(symbol)) {
                return true;
            }
        }
        return false;
    }

    /**
     * GOODS is fixed, so the names may include symbols the server does not offer.
     */
    public static String[] getCnGoods() {
        return cnNames(GOODS);
    }

    public static String[] getCnIndexs() {
        return cnNames(INDEX);
    }

    public static String[] getCnForeigns() {
        return cnNames(listForeign());
    }

    public static String[] getCnOptional() {
        return cnNames(listDefault());
    }

    public static String[] getCnSymbols() {
        return cnNames(allSymbols());
    }

    private static List<String> allSymbols() {
        List<String> list = new ArrayList<>();
        // Reads whichever symbol helper is current, so the result follows the server's list.
        for (SymbolEntity entity : SymbolManager.getInstance().getCurrentSymbolHelper().getAllSymbolList()) {
            list.add(entity.getName());
        }
        return list;
    }

    private static String[] cnNames(List<String> symbols) {
        // Names keep the order and length of symbols; an empty list gives an empty array.
        String[] names = new String[symbols.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getCnName(symbols.get(i));
        }
        return names;
    }
}
