package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 小白学堂图文，open为是否展开
 */
public class InvestCourseResult implements Serializable {

    /**
     * id is a String, unlike the int ids in HomeResult.
     */
    private String id;
    private String title;
    private String content;
    /**
     * open is false until setOpen is called, so every item starts collapsed.
     */
    private boolean open;

    public void setId(String id) {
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

    public void setOpen(boolean open) {
        this.open = open;
    }
}
