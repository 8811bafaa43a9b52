package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * targetUrl and error are typed Object, so they take whatever JSON shape the server sends.
 */
public class SchoolVideoTypeBean {

    public boolean success;
    public boolean unAuthorizedRequest;
    public boolean __abp;
    public Object targetUrl;
    public Object error;
    public List<VideoTypeInfo> result;

    public static class VideoTypeInfo {

        public int id;
        public int businessPlatform;
        public String name;
        public int videoTopic;
    }
}
