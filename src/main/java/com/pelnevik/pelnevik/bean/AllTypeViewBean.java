package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * 评论室tab列表
 */
public class AllTypeViewBean {

    /**
     * Uses lowercase success/result keys, unlike the Status/IsSuccess/Data replies.
     */
    public boolean success;
    public List<ResultBean> result;

    public static class ResultBean {

        public String id;
        public String displayName;
    }
}
