package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * 评论室一房数据
 */
public class IndexViewpointBean {

    public boolean success;
    public List<ResultBean> result;

    public static class ResultBean {

        public int id;
        public String name;
        public String content;
        public String originContent;
        public String timeDescribe;
        public String lecturerName;
        public String lecturerImgUrl;
        public String iconLink;
        public String encouragements;
        public String canEncourage;
        public String canQuestion;
        /**
         * imgUrls is an array, not a List, and is null when the reply omits it.
         */
        public String[] imgUrls;
        public List<ChildBean> child;

        public static class ChildBean {

            public int id;
            public String name;
            public String content;
            public String commitType;
            /**
             * The child key is spelled timeScribe, not timeDescribe as on the parent. Keep each
             * spelling, or that field stops filling.
             */
            public String timeScribe;
        }
    }
}
