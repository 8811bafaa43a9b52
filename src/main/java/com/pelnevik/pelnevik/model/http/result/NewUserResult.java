/*
 * Holds one carousel entry as two strings, Link and Url, each with a getter and setter and null
 * until set.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 新手指引页面轮播
 */

public class NewUserResult implements Serializable {
    private String Link;
    private String Url;

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
