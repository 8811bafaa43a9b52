package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 提问的图片
 */
public class AskImgResult implements Serializable {

    /**
     * Image address held as a string; it is null until the setter is called.
     */
    private String coverImg;

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
