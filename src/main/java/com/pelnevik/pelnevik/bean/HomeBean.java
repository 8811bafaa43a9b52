package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * 名师解盘列表
 */
public class HomeBean {

    /**
     * totalCount and items are top-level keys, with no Status/IsSuccess wrapper.
     */
    public int totalCount;
    public List<ItemsBean> items;

    public static class ItemsBean {

        /**
         * id is an int here, unlike the string ids in most beans.
         */
        public int id;
        public String title;
        public String content;
        public String publishTime;
        public String lecturerName;
        public String lecturerAvatarUrl;
        public String lecturerLevel;
        public String iconUrl;
        public String viewCount;
    }
}
