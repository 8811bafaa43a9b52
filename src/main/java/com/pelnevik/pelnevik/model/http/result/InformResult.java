package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 头条资讯
 */
public class InformResult implements Serializable {

    /**
     * id is a String here, whereas HomeResult and ViewpointResult use int ids.
     */
    private String id;
    private String title;
    private String coverImg;
    private String pubTime;
    /**
     * Spelled viewcount, with a lowercase c, unlike viewCount in HomeResult.
     */
    private String viewcount;
    private String author;
    private String remarks;
    /**
     * type is free text; no set of allowed values is checked here.
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setType(String type) {
        this.type = type;
    }
}
