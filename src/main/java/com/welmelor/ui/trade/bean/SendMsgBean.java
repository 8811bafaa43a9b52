/*
 * Outgoing message frame whose target defaults to "sendMessage" and type to 1; each new instance
 * takes the next invocation id.
 */
package com.welmelor.ui.trade.bean;

import java.util.ArrayList;
import java.util.List;

public class SendMsgBean {

    private static int sid;//发消息id

    public int type = 1;
    public String invocationId;
    public String target = "sendMessage";
    public List<ArgumentsBean> arguments;

    public SendMsgBean() {
        // Pre-increment on the shared counter makes the first id "1", the next "2", and so on.
        invocationId = ++sid + "";
        arguments = new ArrayList<>();
    }

    public static class ArgumentsBean {

        public String Message;
        public String ReceiverUserId;
        public String senderUserName;
        public String OrderId;
    }
}
