package com.pelnevik.pelnevik.bean.live;

import java.util.List;

/**
 * 直播间列表
 */
public class LiveRoomBean {

    public int Status;
    public String message;
    /**
     * 总条数
     */
    public int totalElements;
    /**
     * content may be null when the reply omits it. enabled defaults to false when missing.
     */
    public List<ContentBean> content;

    public static class ContentBean {

        public String id;
        public String name;
        public String backimg;
        /**
         * true显示，false隐藏
         */
        public boolean enabled;
        public String liveStatus;
        public String regStatus;
        public String classId;
        public int tId;
        public int onLineNum;
        public int regNum;
        /**
         * Reuses DefultLiveRoomBean.ParamBean, so both room beans read the same param keys.
         */
        public DefultLiveRoomBean.ParamBean param;
    }
}
