package com.welmelor.bean;

import java.util.List;

/**
 * 资金明细列表
 */
public class CapitalBean {

    /**
     * Field names must match the JSON keys, including __abp; renaming one loses its value.
     */
    public ResultBean result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ResultBean {
        public CapitalDetailTotalBean capitalDetailTotal;
        public ListsBean lists;

        public static class CapitalDetailTotalBean {
            /**
             * Kept as sent, since they are only displayed.
             */
            public String inComeCounts;
            public String outComeCounts;
        }

        public static class ListsBean {
            /**
             * A count sent by the server, kept separate from items.
             */
            public int totalCount;
            public List<ItemsBean> items;

            public static class ItemsBean {
                public int id;
                public int sourceType;
                public String capitalTypeName;
                public String createTime;
                /**
                 * Negative for money going out.
                 */
                public double detailMoney;
            }
        }
    }
}
