package com.pelnevik.pelnevik.bean;

/**
 * 上传图片的返回，调用方从原文读取result.returnUrl
 */
public class FileSuccessBean {
}
