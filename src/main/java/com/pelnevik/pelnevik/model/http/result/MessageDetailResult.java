package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 推送消息：type 0内容(modeltype) 1外链 2消息详情 3主页
 */
public class MessageDetailResult implements Serializable {

    /**
     * msgid is text, while type and modeltype are int codes.
     */
    private String msgid;
    /**
     * An unset type stays 0, which reads as the content case, not as an error.
     */
    private int type;
    private int modeltype;
    private String html;
    private String url;
    private String backurl;

    public String getMsgid() {
        return msgid;
    }

    public int getType() {
        return type;
    }

    public int getModeltype() {
        return modeltype;
    }

    public String getHtml() {
        return html;
    }

    public String getUrl() {
        return url;
    }

    public String getBackurl() {
        return backurl;
    }
}
