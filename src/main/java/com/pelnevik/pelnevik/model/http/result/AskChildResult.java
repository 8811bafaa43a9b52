/*
 * Serializable record of one child entry under an AskResult: an int id plus name, commitType,
 * content and timeScribe, all held as text.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

public class AskChildResult implements Serializable{

    /**
     * Defaults to 0 when never set, so 0 cannot be told apart from an id that never arrived.
     */
    private int id;
    private String name;
    /**
     * Held as a String, so its allowed values are not checked here.
     */
    private String commitType;
    private String content;
    private String timeScribe;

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

    public String getCommitType() {
        return commitType;
    }

    public void setCommitType(String commitType) {
        this.commitType = commitType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimeScribe() {
        return timeScribe;
    }

    public void setTimeScribe(String timeScribe) {
        this.timeScribe = timeScribe;
    }

    @Override
    public String toString() {
        // Prints all five fields under the label QuziChildResult rather than the class name, which
        // matters when searching logs.
        return "QuziChildResult{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", commitType='" + commitType + '\'' +
                ", content='" + content + '\'' +
                ", timeScribe='" + timeScribe + '\'' +
                '}';
    }
}
