package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * 快讯
 */
public class KuaixunBean {

    public int totalPage;
    /**
     * The key is lowercase data, unlike Data in the Status/IsSuccess replies.
     */
    public List<DataBean> data;

    public static class DataBean {

        /**
         * yyyy-MM-dd HH:mm:ss
         */
        public String datetime;
        public String title;
    }
}
