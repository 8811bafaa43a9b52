package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 观点的图片，position为在图片列表中的下标
 */
public class ViewpointImgResult implements Serializable {

    private String coverImg;
    /**
     * Index into the image list, valid from 0 to size minus 1; it defaults to 0.
     */
    private int position;

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
