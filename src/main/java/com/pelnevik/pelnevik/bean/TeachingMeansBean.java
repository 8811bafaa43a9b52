package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * A page of items under result, where totalCount is the count across all pages.
 */
public class TeachingMeansBean {

    public TeachingMeansInfo result;
    public boolean success;
    public boolean unAuthorizedRequest;
    public boolean __abp;
    public Object targetUrl;
    public Object error;

    public static class TeachingMeansInfo {

        public int totalCount;
        public List<ItemsBean> items;

        public static class ItemsBean {

            public int id;
            public String localFileName;
            public String fileUrl;
            /**
             * range is an int whose values are defined by the server.
             */
            public int range;
            public String fileTypeName;
            public String title;
        }
    }
}
