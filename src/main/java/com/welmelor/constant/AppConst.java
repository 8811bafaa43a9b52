/*
 * Tab index and key constants; names that share an index (0, 1 or 2) resolve to the same tab
 * position.
 */
package com.welmelor.constant;

public interface AppConst {
    int TAB_MARKET = 0;
    int TAB_CHICANG = 0;

    int TAB_TRADE = 1;
    int TAB_GUADAN = 1;

    int TAB_PROFIT = 2;
    int TAB_MINE = 2;

    String TRADE_TAB = "TRADE_TAB";
    String MAIN_TAB = "MAIN_TAB";
}
