package com.pelnevik.pelnevik.bean;

/**
 * Data here is a plain string, not an object.
 */
public class SearchRecommendBean {

    public String Status;
    public String Data;
    public String Token;
    public boolean IsSuccess;
}
