package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * 消息列表，count为总条数
 */
public class MessageBean {

    public String Status;
    public boolean IsSuccess;
    public DataBean Data;

    public static class DataBean {

        public int count;
        /**
         * list may be null or hold fewer entries than count, so never index it by count.
         */
        public List<ListBean> list;

        public static class ListBean {

            public String messageId;
            public String title;
            public String content;
            public String createDate;
            /**
             * "1" 已读
             */
            public String isRead;
        }
    }
}
