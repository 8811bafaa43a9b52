package com.welmelor.bean;

import java.util.List;

/**
 * 订单列表
 */
public class OrderResponsBean {

    public ResultBean result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ResultBean {
        /**
         * A String here, unlike the int totalCount in the other lists; parse it before counting.
         */
        public String totalCount;
        public List<ItemsBean> items;

        public static class ItemsBean {
            public String id;
            public String goodName;
            public int orderStatus;
            public String orderStatusName;
            public double orderMjMoney;
            public double orderRmbMoney;
            public String userNickName;
            public String createTime;
        }
    }
}
