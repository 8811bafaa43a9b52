package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * 公告列表
 */
public class NoticeBean {

    public String Status;
    public boolean IsSuccess;
    public List<DataBean> Data;

    public static class DataBean {

        public String id;
        /**
         * The key is publishcontent in lowercase, and the field name must match it exactly.
         */
        public String publishcontent;
    }
}
