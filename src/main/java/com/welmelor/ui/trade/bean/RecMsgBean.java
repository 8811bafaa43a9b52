/*
 * Received message frame: a target name, a numeric type and a list of argument entries, each one
 * chat message with its order, user ids, creation time and read state.
 */
package com.welmelor.ui.trade.bean;

import java.util.List;

public class RecMsgBean {

    public String target;
    public int type;
    public List<ArgumentsBean> arguments;

    public static class ArgumentsBean {

        public String orderId;
        public Object messageFeature;
        public String targetUserId;
        public String message;
        public String creationTime;
        public String id;
        public String sharedMessageId;
        public int readState;
        public int side;
        public String userId;
    }
}
