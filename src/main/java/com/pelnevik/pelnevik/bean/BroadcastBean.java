package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * 首页广播：客户建仓/平仓记录
 */
public class BroadcastBean {

    public String Status;
    public boolean IsSuccess;
    public List<DataBean> Data;

    public static class DataBean {

        public String customerAccount;
        public String symbol;
        /**
         * lot, prices and profit arrive as strings; parse them before any arithmetic.
         */
        public String lot;
        /**
         * OP_BUY / OP_SELL
         */
        public String command;
        public String openPrice;
        public String closePrice;
        public String profit;
        /**
         * true 平仓，false 建仓
         */
        public boolean type;
    }
}
