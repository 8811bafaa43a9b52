package com.pelnevik.pelnevik.bean.live;

import java.util.List;

/**
 * 直播间笔记
 */
public class LiveNotesBean {

    public int Status;
    public String message;
    /**
     * content is a list here, unlike the single object in DefultLiveRoomBean.
     */
    public List<ContentBean> content;

    public static class ContentBean {

        public String tname;
        public String info;
        public long ut;
    }
}
