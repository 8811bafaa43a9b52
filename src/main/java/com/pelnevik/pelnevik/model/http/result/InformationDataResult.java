/*
 * Four strings for one information entry: news data with its image and web links, and jiepanData.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

public class InformationDataResult implements Serializable{

    /**
     * All four fields are plain text with no format checks; each is null until set, and the class
     * has no toString.
     */
    private String newsData;
    private String newsImgUrl;
    private String newsWebUrl;
    private String jiepanData;

    public String getNewsData() {
        return newsData;
    }

    public void setNewsData(String newsData) {
        this.newsData = newsData;
    }

    public String getNewsImgUrl() {
        return newsImgUrl;
    }

    public void setNewsImgUrl(String newsImgUrl) {
        this.newsImgUrl = newsImgUrl;
    }

    public String getNewsWebUrl() {
        return newsWebUrl;
    }

    public void setNewsWebUrl(String newsWebUrl) {
        this.newsWebUrl = newsWebUrl;
    }

    public String getJiepanData() {
        return jiepanData;
    }

    public void setJiepanData(String jiepanData) {
        this.jiepanData = jiepanData;
    }
}
