package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * banner：图片地址url、跳转链接link
 */
public class BannerResult implements Serializable {

    /**
     * All three fields are strings, id included, and stay null until set.
     */
    private String id;
    private String url;
    /**
     * link is the jump target, separate from url, which is the image address.
     */
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
