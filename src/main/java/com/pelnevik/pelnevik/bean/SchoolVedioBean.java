package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * The result list is null when the key is missing, so check for null before iterating.
 */
public class SchoolVedioBean {

    public boolean success;
    public boolean __abp;
    public boolean unAuthorizedRequest;
    public List<ResultBean> result;

    public static class ResultBean {

        public String imgCover;
        public String creationTime;
        public int id;
        public String videoUrl;
        public String title;
        public String content;
    }
}
