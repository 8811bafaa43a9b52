/*
 * Builds the list of chart indicators and their adjustable parameters. It walks a static array of
 * indicator names in order, and a switch builds an Index with its own list of Params for each name
 * it recognises. The result is kept in one static list that initIndexList clears and refills on
 * every call. Callers therefore share that list object, and the order of entries follows the names
 * array rather than the order of the switch cases.
 */
package com.pelnevik.pelnevik.model.kchart.util;

import com.pelnevik.pelnevik.model.kchart.entity.Index;
import com.pelnevik.pelnevik.model.kchart.entity.Params;

import java.util.ArrayList;
import java.util.List;

public class IndexUtils {

    /** 指标名称 */
    private static final String[] indexes = {"BBI", "BOLL", "MA", "MIKE", "PBX", "ARBR", "ATR",
            "BIAS", "CCI", "DKBY", "KD", "KDJ", "LW&R", "MACD", "QHLSR", "RSI", "W&R"};
    /**
     * Shared by all callers: initIndexList rebuilds this list in place instead of creating a new
     * one. Any list returned by an earlier call is emptied and refilled by the next call.
     */
    private static List<Index> list = new ArrayList<>();

    /**
     * Returns the rebuilt list in the order BBI, BOLL, MA, MIKE, PBX, ATR, BIAS, CCI, KD, MACD,
     * RSI, W&R. In every Params built here, the second and fifth arguments are equal and lie
     * between the third and fourth; for example, MACD short is 12, between 5 and 40.
     */
    public static List<Index> initIndexList() {
        // Clearing first stops repeated calls from adding a second copy of every indicator.
        list.clear();
        Index index = null;
        List<Params> params = null;
        Params param = null;
        for (int i = 0; i < indexes.length; i++) {
            // The switch has no default, so a name without a matching case adds nothing and the
            // loop moves to the next name.
            switch (indexes[i]) {
                case "BBI":
                    params = new ArrayList<>();
                    // BBI gets four Params, n1 to n4, with values 3, 6, 12 and 24; each has 1 and
                    // 100 as its third and fourth arguments.
                    param = new Params("n1", 3, 1, 100, 3);
                    params.add(param);
                    param = new Params("n2", 6, 1, 100, 6);
                    params.add(param);
                    param = new Params("n3", 12, 1, 100, 12);
                    params.add(param);
                    param = new Params("n4", 24, 1, 100, 24);
                    params.add(param);
                    index = new Index("BBI", params);
                    list.add(index);
                    break;

                case "BOLL":
                    params = new ArrayList<>();
                    param = new Params("n", 20, 5, 100, 20);
                    params.add(param);
                    param = new Params("p", 2, 1, 10, 2);
                    params.add(param);
                    index = new Index("BOLL", params);
                    list.add(index);
                    break;

                case "MA":
                    params = new ArrayList<>();
                    param = new Params("l1", 5, 1, 300, 5);
                    params.add(param);
                    param = new Params("l2", 10, 1, 300, 10);
                    params.add(param);
                    param = new Params("l3", 20, 1, 300, 20);
                    params.add(param);
                    param = new Params("l4", 30, 1, 300, 30);
                    params.add(param);
                    param = new Params("l5", 60, 1, 300, 60);
                    params.add(param);
                    index = new Index("MA", params);
                    list.add(index);
                    break;

                case "MIKE":
                    params = new ArrayList<>();
                    param = new Params("n", 12, 1, 200, 12);
                    params.add(param);
                    index = new Index("MIKE", params);
                    list.add(index);
                    break;

                case "PBX":
                    // PBX is added with an empty params list, so its Index carries no Params.
                    params = new ArrayList<>();
                    index = new Index("PBX", params);
                    list.add(index);
                    break;

                case "RSI":
                    params = new ArrayList<>();
                    param = new Params("n1", 6, 2, 100, 6);
                    params.add(param);
                    param = new Params("n2", 12, 2, 100, 12);
                    params.add(param);
                    param = new Params("n3", 24, 2, 100, 24);
                    params.add(param);
                    index = new Index("RSI", params);
                    list.add(index);
                    break;

                case "W&R":
                    params = new ArrayList<>();
                    param = new Params("n", 14, 2, 100, 14);
                    params.add(param);
                    index = new Index("W&R", params);
                    list.add(index);
                    break;

                case "BIAS":
                    params = new ArrayList<>();
                    param = new Params("l1", 6, 1, 300, 6);
                    params.add(param);
                    param = new Params("l2", 12, 1, 300, 12);
                    params.add(param);
                    param = new Params("l3", 24, 1, 300, 24);
                    params.add(param);
                    index = new Index("BIAS", params);
                    list.add(index);
                    break;

                case "CCI":
                    params = new ArrayList<>();
                    param = new Params("n", 14, 2, 100, 14);
                    params.add(param);
                    index = new Index("CCI", params);
                    list.add(index);
                    break;

                case "MACD":
                    params = new ArrayList<>();
                    // Each MACD parameter has its own third and fourth arguments (5 and 40, 20 and
                    // 100, 2 and 60) instead of one shared pair.
                    param = new Params("short", 12, 5, 40, 12);
                    params.add(param);
                    param = new Params("long", 26, 20, 100, 26);
                    params.add(param);
                    param = new Params("m", 9, 2, 60, 9);
                    params.add(param);
                    index = new Index("MACD", params);
                    list.add(index);
                    break;

                case "KD":
                    params = new ArrayList<>();
                    param = new Params("n", 9, 1, 100, 9);
                    params.add(param);
                    param = new Params("m1", 3, 1, 100, 3);
                    params.add(param);
                    param = new Params("m2", 3, 1, 100, 3);
                    params.add(param);
                    index = new Index("KD", params);
                    list.add(index);
                    break;

                case "ATR":
                    params = new ArrayList<>();
                    param = new Params("n", 14, 1, 300, 14);
                    params.add(param);
                    index = new Index("ATR", params);
                    list.add(index);
                    break;
            }
        }
        // This is the static field itself, not a copy. Changes the caller makes to it last until
        // the next call clears it.
        return list;
    }
}
