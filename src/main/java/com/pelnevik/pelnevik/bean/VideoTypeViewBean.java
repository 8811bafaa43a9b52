package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * Unlike SchoolVideoTypeBean, id and the topic fields here are strings.
 */
public class VideoTypeViewBean {

    public boolean success;
    public List<DataBean> result;

    public static class DataBean {

        public String id;
        public String name;
        public String businessPlatform;
        public String videoTopic;
    }
}
