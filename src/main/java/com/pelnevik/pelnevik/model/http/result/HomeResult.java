package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 名师解盘
 */
public class HomeResult implements Serializable {

    /**
     * id is an int here, while pubTime and viewCount are kept as strings.
     */
    private int id;
    private String title;
    private String content;
    /**
     * Kept as text; no date format is enforced by this class.
     */
    private String pubTime;
    private String nickName;
    private String headImg;
    private String levelName;
    private String iconUrl;
    /**
     * Held as a String, so parse it before doing any arithmetic on the count.
     */
    private String viewCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
