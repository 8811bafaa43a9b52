/*
 * Maps trade codes to Chinese display strings for the UI: symbol codes to names and back again,
 * fund-flow comments to a category, and order command numbers to operation labels. symbolDisName
 * and nameDisSymbol share the same thirteen pairs, so a listed code survives a round trip. Codes
 * outside the table pass through both methods unchanged.
 */
package com.pelnevik.pelnevik.model.mt4trade.util;

import android.text.TextUtils;

public class SymbolUtil {

    /**
     * 品种中文显示
     * @param originalSymbolName 原始品种字母
     */
    public static String symbolDisName( String originalSymbolName) {
        // Null or empty input falls back to the gold label, matching nameDisSymbol's GOLD fallback
        // for null.
        if (TextUtils.isEmpty(originalSymbolName)) return "伦敦金";
        String symbolName = originalSymbolName;

        // Matching is exact and case-sensitive, so an unmatched code such as "gold" is returned as
        // given.
        switch (originalSymbolName) {
            case "GOLD" :
                symbolName = "伦敦金";
                break;
            case "SILVER" :
                symbolName = "伦敦银";
                break;
            case "US0il" :
                symbolName = "美国原油";
                break;
            case "GER30" :
                symbolName = "德国指数";
                break;
            case "US30" :
                symbolName = "道琼斯指数";
                break;
            case "JPN225" :
                symbolName = "日经指数";
                break;
            case "NAS100" :
                symbolName = "纳斯达克指数";
                break;
            case "US500" :
                symbolName = "标准普尔指数";
                break;
            case "HK50" :
                symbolName = "恒生指数";
                break;
            case "NGAS" :
                symbolName = "天然气";
                break;
            case "PL" :
                symbolName = "铂金";
                break;
            case "PA" :
                symbolName = "钯金";
                break;
            case "DollarIndex":
                symbolName = "美元指数";
                break;
        }
        return symbolName;

    }

    public static String nameDisSymbol(String symbolName) {
        // Only null falls back to GOLD; an empty string reaches the switch, matches nothing and is
        // returned empty.
        if (symbolName == null) return "GOLD";
        switch (symbolName) {
            case "伦敦金" :
                symbolName = "GOLD";
                break;
            case "伦敦银" :
                symbolName = "SILVER";
                break;
            case "美国原油" :
                symbolName = "US0il";
                break;
            case "德国指数" :
                symbolName = "GER30";
                break;
            case "道琼斯指数" :
                symbolName = "US30";
                break;
            case "日经指数" :
                symbolName = "JPN225";
                break;
            case "纳斯达克指数" :
                symbolName = "NAS100";
                break;
            case "标准普尔指数" :
                symbolName = "US500";
                break;
            case "恒生指数" :
                symbolName = "HK50";
                break;
            case "天然气" :
                symbolName = "NGAS";
                break;
            case "铂金" :
                symbolName = "PL";
                break;
            case "钯金" :
                symbolName = "PA";
                break;
            case "美元指数" :
                symbolName = "DollarIndex";
                break;
        }
        return symbolName;

    }

    /**
     * 出入金显示
     */
    public static String commentDisName(String comment){
        // Checks run in this order and the first match wins, so a comment containing both
        // "Deposit" and "agent" is 充值. Matching is case-sensitive substring search, and a null
        // comment throws NullPointerException.
        if (comment.contains("InMargin") || comment.contains("Deposit") || comment.contains("InEx")) {
            return "充值";
        }
        //点差返佣
        if (comment.contains("agent")) {
            return "点差返还";
        }
        // Bonus keywords are checked before withdrawal ones, so a comment holding both "Bonus01"
        // and "Withdrawal" is 活动奖励.
        if (comment.contains("InFirstBonus") || comment.contains("BounsInvite") || comment.contains("BonusNon-farm") || comment.contains("ZJD_Exchange") || comment.contains("ShareCash") || comment.contains("Bonus01")) {
            return "活动奖励";
        }
        if (comment.contains("OutMargin") || comment.contains("Withdrawal") || comment.contains("OutFirstBonus")) {
            return "提现";

        }
        // 模拟 comments land here only when none of the earlier keywords appear.
        if (comment.contains("gift") || comment.contains("模拟")) {
            return "体验充值";
        }
        //新开户红包
        if (comment.contains("New account")) {
            return "开户红包";
        }
        // A comment with none of the keywords, including an empty one, falls to 其它.
        return "其它";
    }

    /**
     * 操作显示
     */
    public static String tradeDisName(int command ){
        // Commands 0 to 5 map to market and pending labels; any other value, such as 6, keeps
        // 未知操作.
        String symbolName = "未知操作";
        switch (command) {
            case 0 :
                symbolName = "买入";
                break;
            case 2 :
                symbolName = "买入限价";
                break;
            case 1 :
                symbolName = "卖出";
                break;
            case 3 :
                symbolName = "卖出限价";
                break;
            case 4 :
                symbolName = "买入止损";
                break;
            case 5 :
                symbolName = "卖出止损";
                break;
        }
        return symbolName;
    }
    /**
     * 买入、卖出方向显示
     */
    public static String tradeDisNameBuyOrSell(int command ){
        // Pending commands reduce to their direction: 0, 2 and 4 are buys, 1, 3 and 5 are sells,
        // and any other value stays 未知操作.
        String symbolName = "未知操作";
        switch (command) {
            case 0 :
            case 4 :
            case 2 :
                symbolName = "买入";
                break;
            case 1 :
            case 5 :
            case 3 :
                symbolName = "卖出";
                break;
        }
        return symbolName;
    }
}
