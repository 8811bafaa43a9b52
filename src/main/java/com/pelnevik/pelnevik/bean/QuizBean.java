package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * Paged list: totalCount is the total on the server, while items holds only the current page.
 */
public class QuizBean {

    public int totalCount;
    public List<DataBean> items;

    public static class DataBean {

        public int id;
        public String content;
        public String originContent;
        public String timeDescribe;
        public String canQuestion;
        public String name;
        public String iconLink;
        /**
         * Replies are nested one level deep, and child may be null when there are none.
         */
        public List<ChildBean> child;
        public String[] imgUrls;

        public static class ChildBean {

            public int id;
            public String content;
            /**
             * The key is timeScribe, not timeDescribe as on the parent, and it must stay that way
             * to match the JSON.
             */
            public String timeScribe;
            public String commitType;
            public String name;
        }
    }
}
