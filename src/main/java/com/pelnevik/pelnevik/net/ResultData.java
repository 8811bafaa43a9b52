/*
 * Plain holder for a parsed HTTP result: success flag, raw text, status code, message and a typed
 * bean, all public and mutable.
 */
package com.pelnevik.pelnevik.net;

public class ResultData<T> {
    /**
     * 是否成功
     */
    public boolean success;
    /**
     * 原始内容
     */
    public String origin;
    /**
     * 结果状态码
     */
    public int status;
    /**
     * 提示信息
     */
    public String message;
    /**
     * 数据Bean
     */
    public T bean;
}
