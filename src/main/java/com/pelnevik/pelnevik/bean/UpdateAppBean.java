package com.pelnevik.pelnevik.bean;

/**
 * versionNo and updateWay come as strings, so compare versions only after parsing them.
 */
public class UpdateAppBean {

    public String Status;
    public DataBean Data;
    public String Token;
    public boolean IsSuccess;

    public static class DataBean {

        public String versionNo;
        public String channelNo;
        public String description;
        public String updateWay;
    }
}
