package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 福利专区图片
 */
public class BroadcastResult implements Serializable {

    /**
     * All fields stay null until set; nothing here checks their values.
     */
    private String coverImg;
    private String link;
    /**
     * position is a String, not an int, so compare it as text or parse it first.
     */
    private String position;

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
