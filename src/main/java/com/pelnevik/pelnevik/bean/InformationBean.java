package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * 头条新闻列表
 */
public class InformationBean {

    public boolean success;
    public List<ResultBean> result;

    public static class ResultBean {

        public String id;
        public String title;
        public String imgLink;
        public String publishTime;
        public String publishName;
        public String viewCount;
        /**
         * headlineNewsType and viewCount are strings; compare and parse them as text.
         */
        public String headlineNewsType;
    }
}
