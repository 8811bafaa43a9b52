/*
 * Holds an image URL together with an int index for it.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

public class ViewPictureResult implements Serializable {
    private int postion;
    private String imgUrl;

    /**
     * Sets only the URL; postion stays 0 until setPostion is called.
     */
    public ViewPictureResult(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
