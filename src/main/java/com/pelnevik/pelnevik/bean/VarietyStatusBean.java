package com.pelnevik.pelnevik.bean;

/**
 * Data is a single boolean flag rather than an object.
 */
public class VarietyStatusBean {

    public String Status;
    public boolean IsSuccess;
    public String Token;
    public boolean Data;

}
