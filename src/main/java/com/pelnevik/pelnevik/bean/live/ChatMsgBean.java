package com.pelnevik.pelnevik.bean.live;

/**
 * 聊天室消息。type：0聊天室消息 11私聊 12撤销 13禁言 14解除禁言 15播放中 16停止播放；
 * stype：0游客 1老师 2客服；rid不为空就是@某人
 */
public class ChatMsgBean {

    /**
     * type is an int but stype is a string, so compare stype with "0", "1" and "2".
     */
    public int type;
    public String id;
    public String broomid;
    public String sid;
    public String sname;
    public String stype;
    public String rid;
    public String rname;
    public long ut;
    public TextBean param;

    public static class TextBean {

        public String TXT;
        public String CITE_TXT;
        public String CITE_TXT_ID;
        public String CITE_TXT_NAME;
    }
}
