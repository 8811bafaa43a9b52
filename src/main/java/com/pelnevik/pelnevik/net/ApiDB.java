/*
 * Keeps an ordered list of web base addresses, seeded with javaUrl.BASE_WEB_API when the singleton
 * is built and replaced as a whole by setWapUrls. A URL that starts with one entry can be
 * rewritten to use the entry after it, so callers can step through the list as fallbacks, with
 * hasNextWap telling whether such a step exists.
 */
package com.pelnevik.pelnevik.net;

import com.pelnevik.pelnevik.url.javaUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * api网站的地址管理。
 */
public class ApiDB {

    private List<String> wapUrls = new ArrayList<>();


    private ApiDB() {
        wapUrls.add(javaUrl.BASE_WEB_API);
    }

    public static ApiDB get() {
        return Holder.helper;
    }

    public void setWapUrls(List<String> wapUrls) {
        this.wapUrls.clear();
        this.wapUrls.addAll(wapUrls);
    }

    public List<String> getWapUrls() {
        return wapUrls;
    }


    /**
     * Returns the index of the first entry the url starts with, or -1, so an earlier entry wins
     * when two entries share a prefix.
     */
    private int indexOfWap(String url) {
        for (int i = 0; i < wapUrls.size(); i++) {
            if (url.startsWith(wapUrls.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 把url的前缀替换为下一个wap地址。
     * @param url 以某个wap地址开头的url
     * @return 替换后的url，没有下一个地址时为null
     */
    public String nextWapUrl(String url) {
        int index = indexOfWap(url);
        // An unmatched url, or one on the last entry, has no successor, so the method gives null.
        if (index >= 0 && index < wapUrls.size()-1) {
            String start = wapUrls.get(index);
            String end = wapUrls.get(index+1);
            return url.replaceAll(start,end);
        } else {
            return null;
        }
    }

    public boolean hasNextWap(String url) {
        int index = indexOfWap(url);
        if (index >= 0 && index < wapUrls.size()-1) {
            return true;
        } else {
            return false;
        }
    }

    private static final class Holder {
        static final ApiDB helper = new ApiDB();
    }

}
