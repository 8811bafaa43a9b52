/*
 * Serializable record of one ask entry: its own text fields, an ordered list of AskChildResult
 * children and a list of image entries. Setters store lists by reference, and fields never set
 * stay null or 0.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;
import java.util.ArrayList;

public class AskResult implements Serializable{

    private int id;
    private String name;
    private String timeDescribe;
    private String content;
    private String contentImg;
    private String originContent;
    /**
     * A String rather than a boolean, so whatever text arrives is stored without validation.
     */
    private String canQuestion;
    /**
     * Separate from child.size(), and nothing here keeps the two in step; for example, a
     * totalCount of 5 with three children stays as received.
     */
    private int totalCount;
    private String iconLink;
    /**
     * Keeps insertion order and stays null when never set.
     */
    private ArrayList<AskChildResult> child;
    /**
     * A default Gson instance matches the JSON key named after this field, askImgResults.
     */
    private ArrayList<AskImgResult> askImgResults;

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

    public ArrayList<AskImgResult> getAskImgResults() {
        return askImgResults;
    }

    public void setAskImgResults(ArrayList<AskImgResult> askImgResults) {
        this.askImgResults = askImgResults;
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

    public ArrayList<AskChildResult> getChild() {
        return child;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list change this record.
     */
    public void setChild(ArrayList<AskChildResult> child) {
        this.child = child;
    }

    @Override
    public String toString() {
        // Labels the output QuziResult and leaves out contentImg, totalCount, iconLink and
        // askImgResults; child prints through each AskChildResult.toString.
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
