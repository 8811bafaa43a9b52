/*
 * Translates trade result codes from the server into display messages, and returns the code itself
 * when no message is known.
 */
package com.pelnevik.pelnevik.model.mt4trade.wshelper;

public class ResultConst {
    public static final String ORDER_NOT_EXIST = "ORDER_NOT_EXIST";
    public static final String RET_TRADE_NO_MONEY = "RET_TRADE_NO_MONEY";
    /**
     * Flat array of pairs: each even index holds a code and the next index its message, so entries
     * must stay paired.
     */
    private static final String[] MAPS = new String[]{
            "USER_NOT_LOGGED_IN", "用户未登录",
            "RET_TRADE_EXPIRATION_DENIED", "到期时间设置无效",
            "ILLEGAL_TRANSACTION_REQUEST", "非法交易请求",
            "SYMBOL_NOT_FOUND", "产品不存在",
            "MARKET_CLOSED", "市场已关闭",
            "QUOTE_NOT_AVAILABLE", "报价不可用",
            "NOT_ENOUGH_DISTANCE_FROM_MARKET_PRICE", "挂单不符合最小挂单距离",
            "REQUEST_PRICE_CHANGED", "偏离市场价格太大",
            ORDER_NOT_EXIST, "订单不存在",
            "WRONG_STOP_LEVEL", "止损止盈设置不正确",
            RET_TRADE_NO_MONEY, "账户资金不足",
            "RET_TRADE_BAD_VALUME", "手数不合理",
            "SYMBOL_TRADE_DISABLED", "产品已禁止交易",
            "GROUP_SECURITY_ERROR", "不符合组安全策略要求",
            "MARKET_PRICE_CHANGED", "市场价格已改变",
            "RET_INVALID_DATA", "无效数据",
            "NETWORK_ERROR", "网络异常",
            "INVALID_DATA", "无效数据",
            "OFF_QUOTES", "网络连接错误",
            "WRONG_ACCOUNT_PASSWORD", "账号或密码错误",
            "INSUFFICIENT_RIGHTS", "权限不足",
            "RET_TRADE_BAD_PRICES", "价格不正确"
    };

    /**
     * Linear scan: for example "MARKET_CLOSED" matches at index 8 and returns index 9. An unknown
     * code, or null, falls through and is returned as is.
     */
    public static String getCnResult(String code){
        for(int i = 0; i < MAPS.length; i++){
            if(MAPS[i].equals(code)){
                return MAPS[i + 1];
            }
        }
        return code;
    }
}
