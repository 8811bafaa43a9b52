/*
 * Static entry points that start a RequestCreater for a URL and an HTTP method; postJson and
 * postMultipart also pass a body kind, while get, put and post use the two-argument constructor.
 */
package com.pelnevik.pelnevik.net;

public class HttpCreater {

    private HttpCreater() {
    }

    public static RequestCreater get(String url) {
        return new RequestCreater(url, "GET");
    }

    public static RequestCreater put(String url) {
        return new RequestCreater(url, "PUT");
    }

    public static RequestCreater post(String url) {
        return new RequestCreater(url, "POST");
    }

    public static RequestCreater postJson(String url) {
        return new RequestCreater(url, "POST", "Json");
    }

    public static RequestCreater postMultipart(String url) {
        return new RequestCreater(url, "POST", "Multipart");
    }

}
