package com.pelnevik.pelnevik.bean.live;

import java.util.List;

/**
 * 直播接口的通用返回：Status为0表示成功，content为数据
 */
public class LiveBaseBean<T> {

    public int Status;
    public String message;
    /**
     * content is typed by T. Parse with a full TypeToken, since a raw class drops T and leaves
     * content untyped.
     */
    public T content;

    /**
     * 业务字典，dictDetails为label-value对
     */
    public static class DictBean {

        public List<DictDetail> dictDetails;
    }

    public static class DictDetail {

        public String label;
        /**
         * Values are strings even when they hold numbers.
         */
        public String value;
    }

    /**
     * 导师信息
     */
    public static class MentorBean {

        public String avatar;
        public String whoami;
        public String intro;
        public String gainrate;
        public String winrate;
        /**
         * tradecnt is an int, but gainrate and winrate are strings.
         */
        public int tradecnt;
        public MentorParam param;
    }

    public static class MentorParam {

        public String TeaType;
    }

    /**
     * 视频文件：fpic封面，fpath地址
     */
    public static class FileBean {

        public String fpic;
        public String fpath;
    }

    /**
     * 私聊用户
     */
    public static class ChatUserBean {

        public String id;
        public String nick;
    }
}
