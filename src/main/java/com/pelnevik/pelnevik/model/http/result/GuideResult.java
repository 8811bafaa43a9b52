/*
 * Data for one guide page: two image values and two image-text values, all ints, plus a String
 * text.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

public class GuideResult implements Serializable{
    /**
     * Package-private, so code in the same package can set these without the setters; the ints
     * default to 0 when never set.
     */
    int topImg;
    int bottomImg;
    /**
     * The only String field; null until set.
     */
    String text;

    int topImgText;
    int bottomImgText;


    public int getTopImgText() {
        return topImgText;
    }

    public void setTopImgText(int topImgText) {
        this.topImgText = topImgText;
    }

    public int getBottomImgText() {
        return bottomImgText;
    }

    public void setBottomImgText(int bottomImgText) {
        this.bottomImgText = bottomImgText;
    }

    public int getTopImg() {
        return topImg;
    }

    public void setTopImg(int topImg) {
        this.topImg = topImg;
    }

    public int getBottomImg() {
        return bottomImg;
    }

    public void setBottomImg(int bottomImg) {
        this.bottomImg = bottomImg;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
