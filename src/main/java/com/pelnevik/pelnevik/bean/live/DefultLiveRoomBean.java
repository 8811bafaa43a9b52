package com.pelnevik.pelnevik.bean.live;

/**
 * 默认直播间
 */
public class DefultLiveRoomBean {

    /**
     * Status is an int here, unlike the String Status in the app replies.
     */
    public int Status;
    public String message;
    public ContentBean content;

    public static class ContentBean {

        public String id;
        public String name;
        public String liveStatus;
        public String regStatus;
        public String classId;
        public int tId;
        public int onLineNum;
        public int regNum;
        public ParamBean param;
    }

    /**
     * ParamBean is also used by LiveRoomBean.ContentBean, so a change here affects both.
     */
    public static class ParamBean {

        public String mobileurl;
        public String efile_id;
    }
}
