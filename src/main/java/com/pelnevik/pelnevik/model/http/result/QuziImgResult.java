package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 评论的图片
 */
public class QuziImgResult implements Serializable {

    /**
     * Same shape as AskImgResult's coverImg, but kept as a separate type.
     */
    private String coverImg;

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
