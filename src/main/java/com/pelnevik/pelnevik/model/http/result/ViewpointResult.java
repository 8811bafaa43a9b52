package com.pelnevik.pelnevik.model.http.result;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * 观点
 */
public class ViewpointResult implements Serializable {

    private int id;
    private String title;
    private String content;
    private String contentImg;
    private String headImg;
    private String nickName;
    private String pubTime;
    /**
     * good and beEncouraged are strings, so parse them before counting.
     */
    private String good;
    private String beEncouraged;
    /**
     * totalCount is stored on its own and is not derived from the image list size.
     */
    private int totalCount;
    /**
     * ArrayList and ViewpointImgResult are both Serializable, so the list serializes with this
     * object; it is null until set.
     */
    private ArrayList<ViewpointImgResult> viewpointImgResults;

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

    public String getContentImg() {
        return contentImg;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getBeEncouraged() {
        return beEncouraged;
    }

    public void setBeEncouraged(String beEncouraged) {
        this.beEncouraged = beEncouraged;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up here.
     */
    public ArrayList<ViewpointImgResult> getViewpointImgResults() {
        return viewpointImgResults;
    }

    /**
     * Keeps a reference to the given list; later changes by the caller are seen here.
     */
    public void setViewpointImgResults(ArrayList<ViewpointImgResult> viewpointImgResults) {
        this.viewpointImgResults = viewpointImgResults;
    }
}
