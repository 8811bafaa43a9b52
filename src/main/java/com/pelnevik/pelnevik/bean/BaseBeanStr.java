package com.pelnevik.pelnevik.bean;

/**
 * 通用返回，Data为字符串
 */
public class BaseBeanStr {

    public String Status;
    public boolean IsSuccess;
    /**
     * Use only when Data is a plain string; an object there fails parsing.
     */
    public String Data;
}
