/*
 * Serializable record of one viewpoint entry: the lecturer's name and image link, time text,
 * content, encouragement fields, name and icon, original content, canQuestion, and lists of child
 * entries and images. It shares several field names with AskResult, but its children are
 * QuziChildResult and its images ViewpointImgResult.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Declares no toString, so logging prints only the class name and hash code; with no
 * serialVersionUID either, field changes alter its serialized identity.
 */
public class IndexViewPointResult implements Serializable {

    private int id;
    private String lecturerName;
    private String lecturerImgUrl;
    private String timeDescribe;
    private String content;
    /**
     * encouragements, canEncourage and canQuestion are Strings, so their text is stored unparsed
     * and unvalidated.
     */
    private String encouragements;
    private String canEncourage;
    private String name;
    private String iconLink;
    private String originContent;
    private String canQuestion;
    /**
     * setChild keeps the list itself rather than a copy; it stays null when never set.
     */
    private ArrayList<QuziChildResult> child;
    /**
     * Named quziImgResults, so a default Gson instance reads the JSON key of that name even though
     * the element type is ViewpointImgResult.
     */
    private ArrayList<ViewpointImgResult> quziImgResults;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public String getLecturerImgUrl() {
        return lecturerImgUrl;
    }

    public void setLecturerImgUrl(String lecturerImgUrl) {
        this.lecturerImgUrl = lecturerImgUrl;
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

    public String getEncouragements() {
        return encouragements;
    }

    public void setEncouragements(String encouragements) {
        this.encouragements = encouragements;
    }

    public String getCanEncourage() {
        return canEncourage;
    }

    public void setCanEncourage(String canEncourage) {
        this.canEncourage = canEncourage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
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

    public ArrayList<ViewpointImgResult> getQuziImgResults() {
        return quziImgResults;
    }

    public void setQuziImgResults(ArrayList<ViewpointImgResult> quziImgResults) {
        this.quziImgResults = quziImgResults;
    }
}
