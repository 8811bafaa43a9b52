/*
 * Both methods lock cookieStore, so concurrent saves and loads see a consistent list. The url
 * argument of saveFromResponse is not used, so cookies are keyed only by their own name, domain
 * and path.
 */
package com.pelnevik.pelnevik.net;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * In-memory jar; a saved cookie replaces one with the same name, domain and path, and expired cookies are removed lazily on load.
 */
public class SimpleCookieJar implements CookieJar {

    private final List<Cookie> cookieStore = new LinkedList<>();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        synchronized (cookieStore) {
            for (Cookie cookie : cookies) {
                // Linear scan per incoming cookie; removing through the iterator avoids
                // ConcurrentModificationException.
                Iterator<Cookie> it = cookieStore.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                cookieStore.add(cookie);
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matchCookies = new LinkedList<>();
        synchronized (cookieStore) {
            List<Cookie> needRemoveCookies = new LinkedList<>();
            for (Cookie cookie : cookieStore) {
                // Expired cookies are collected and removed after the loop, since removing while
                // iterating with for-each would throw.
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
        // A new list is returned, so callers never touch cookieStore directly.
        return matchCookies;
    }

}
