/*
 * Holds the method, URL and parameter map of one request, plus a flag that is set after
 * construction.
 */
package com.pelnevik.pelnevik.model.http.requset;

import com.pelnevik.pelnevik.model.http.utils.HttpMethod;

import java.util.HashMap;

/**
 * Http请求体
 */
public class RequestEntity {
    private HttpMethod method = HttpMethod.POST;
    private String url;
    /**
     * Stored by reference and returned as is by getRequestMap, so later changes to the caller's
     * map show up here.
     */
    private HashMap<String, String> requestMap;
    /**
     * Stays false unless setPostRequestEndWihtUrl is called.
     */
    private boolean postRequestEndWihtUrl=false;
    public RequestEntity(HttpMethod method, String url, HashMap<String, String> map)
    {
        this.method = method;
        this.url = url;
        this.requestMap=map;
    }

    public void setPostRequestEndWihtUrl(boolean postRequestEndWihtUrl) {
        this.postRequestEndWihtUrl = postRequestEndWihtUrl;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getRequestMap() {
        return requestMap;
    }

    public boolean isPostRequestEndWihtUrl() {
        return postRequestEndWihtUrl;
    }
}
