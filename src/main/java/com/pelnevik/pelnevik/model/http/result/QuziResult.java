/*
 * Describes one note entry with its author name, avatar link, time text, content and original
 * content, image data in two forms (a contentImg string and a list of QuziImgResult), a
 * canQuestion string, and its child comments with a totalCount. Child comments are held as
 * QuziChildResult objects in child, while totalCount is a separate int, so nothing here ties the
 * count to the list's size.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 随手记的结果
 */

public class QuziResult implements Serializable {

    private int id;
    private String name;//用户名称
    private String timeDescribe;//发表时间
    private String iconLink;//头像
    private String content;//内容

    private String originContent;//原文内容
    private String canQuestion;
    private String contentImg;//滚筒地址
    private ArrayList<QuziImgResult> quziImgResults;

    /**
     * Null until setChild runs; getChild returns the same list, so callers that add to it change
     * this entry.
     */
    private ArrayList<QuziChildResult> child;//子评论
    /**
     * Set on its own, apart from child; a count of 5 with three children in the list is allowed,
     * since no method compares the two.
     */
    private int totalCount;//评论条数

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getContentImg() {
        return contentImg;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public ArrayList<QuziImgResult> getQuziImgResults() {
        return quziImgResults;
    }

    public void setQuziImgResults(ArrayList<QuziImgResult> quziImgResults) {
        this.quziImgResults = quziImgResults;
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

    public String getTimeDescribe() {
        return timeDescribe;
    }

    public void setTimeDescribe(String timeDescribe) {
        this.timeDescribe = timeDescribe;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOriginContent() {
        return originContent;
    }

    public void setOriginContent(String originContent) {
        this.originContent = originContent;
    }

    public String getCanQuestion() {
        return canQuestion;
    }

    public void setCanQuestion(String canQuestion) {
        this.canQuestion = canQuestion;
    }

    public ArrayList<QuziChildResult> getChild() {
        return child;
    }

    public void setChild(ArrayList<QuziChildResult> child) {
        this.child = child;
    }

    /**
     * Prints id, name, timeDescribe, content, originContent, canQuestion and child, each child
     * through its own toString; iconLink, contentImg, quziImgResults and totalCount are not
     * printed.
     */
    @Override
    public String toString() {
        return "QuziResult{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", timeDescribe='" + timeDescribe + '\'' +
                ", content='" + content + '\'' +
                ", originContent='" + originContent + '\'' +
                ", canQuestion='" + canQuestion + '\'' +
                ", child=" + child +
                '}';
    }
}
