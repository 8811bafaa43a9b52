package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * Paged list with totalCount as the server total, and items may be null.
 */
public class ViewpointBean {

    public String Status;
    public boolean IsSuccess;
    public String Token;
    public int totalCount;
    public List<DataBean> items;

    public static class DataBean {

        public int id;
        public String title;
        public String timeDescribe;
        public String lecturerImgUrl;
        public String lecturerName;
        public String symbolName;
        public String content;
        public String canEncourage;
        public String encouragements;
        /**
         * imgUrls may be null or empty.
         */
        public String[] imgUrls;
    }
}
