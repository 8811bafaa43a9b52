/*
 * Describes a single child comment by author name, content, a time string, a comment type, a cover
 * image and a link, plus an int id and an int position; it only stores and returns these values.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 子评论显示
 */

public class QuziChildResult implements Serializable {

    private String coverImg;
    private String link;
    private String timeScribe;
    private String content;
    private String name;
    private String commitType;
    private int id;
    /**
     * An int field defaults to 0, so an entry whose position was never set reads as position 0,
     * and id behaves the same way.
     */
    private int position;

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommitType() {
        return commitType;
    }

    public void setCommitType(String commitType) {
        this.commitType = commitType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimeScribe() {
        return timeScribe;
    }

    public void setTimeScribe(String timeScribe) {
        this.timeScribe = timeScribe;
    }

    /**
     * Lists id, name, commitType, content and timeScribe only; coverImg, link and position are
     * left out of the output.
     */
    @Override
    public String toString() {
        return "QuziChildResult{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", commitType='" + commitType + '\'' +
                ", content='" + content + '\'' +
                ", timeScribe='" + timeScribe + '\'' +
                '}';
    }
}
