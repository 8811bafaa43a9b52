package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * 小白学堂图文列表
 */
public class KnowledgeBean {

    /**
     * totalCount and items are top-level keys, with no success or Status wrapper.
     */
    public int totalCount;
    public List<ItemsBean> items;

    public static class ItemsBean {

        public String id;
        public String title;
        public String content;
    }
}
