package com.welmelor.bean;

import java.util.List;

/**
 * 聊天记录
 */
public class ChatHistoryBean {

    public ResultBean result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ResultBean {
        public int totalCount;
        public List<ItemsBean> items;
    }

    /**
     * Declared beside ResultBean, not inside it, though ResultBean uses it as its item type.
     */
    public static class ItemsBean {
        /**
         * 1 for the current user's own message, 2 for the other party's.
         */
        public int side;
        public String userId;
        public String message;
        public String creationTime;
    }
}
