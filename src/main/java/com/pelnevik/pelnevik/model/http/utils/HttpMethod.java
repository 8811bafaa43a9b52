package com.pelnevik.pelnevik.model.http.utils;

/**
 * 请求方式
 */
public enum HttpMethod {
    /**
     * Only GET and POST are defined; no other request method has a constant.
     */
    GET,
    POST
}
