/*
 * Wraps an ArrayList of NewsResult entries under the name source, with one getter and setter that
 * pass the list reference through unchanged.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 财经日历source
 */

public class SourceResult implements Serializable {

    private ArrayList<NewsResult> source;

    public ArrayList<NewsResult> getSource() {
        return source;
    }

    public void setSource(ArrayList<NewsResult> source) {
        this.source = source;
    }
}
