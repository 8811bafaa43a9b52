package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * 大神传奇列表
 */
public class BiographyBean {

    /**
     * Fields have getters but no setters, so values come only from parsing.
     */
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * items and result stay null when missing from the reply, so check both.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String id;
            private String iconUrl;

            public String getId() {
                return id;
            }

            public String getIconUrl() {
                return iconUrl;
            }
        }
    }
}
