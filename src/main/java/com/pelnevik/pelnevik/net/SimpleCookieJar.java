package com.pelnevik.pelnevik.net;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * In-memory jar; duplicates are kept when saved and expired cookies are removed lazily on load.
 */
public class SimpleCookieJar implements CookieJar {

    private final List<Cookie> cookieStore = new LinkedList<>();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        synchronized (cookieStore) {
            cookieStore.addAll(cookies);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matchCookies = new LinkedList<>();
        synchronized (cookieStore) {
            List<Cookie> needRemoveCookies = new LinkedList<>();
            for (Cookie cookie : cookieStore) {
                // Expiry is checked per load; removal is done after the loop to avoid modifying
                // the list while iterating.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    needRemoveCookies.add(cookie);
                    continue;
                }
                if (cookie.matches(url)) {
                    matchCookies.add(cookie);
                }
            }
            cookieStore.removeAll(needRemoveCookies);
        }
        return matchCookies;
    }

}
