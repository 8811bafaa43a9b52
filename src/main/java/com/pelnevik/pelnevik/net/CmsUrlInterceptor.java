/*
 * OkHttp interceptor that, when a request fails with an I/O error, retries it against the next
 * entry in an ordered list of CMS base addresses. ApiHelper fills the list through setUrls, sorted
 * by connect time. A request whose URL starts with entry i is rewritten to start with entry i+1
 * and sent again, until one attempt returns or the list runs out.
 */
package com.pelnevik.pelnevik.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求失败时依次切换到下一个CMS地址重试。
 */
public class CmsUrlInterceptor implements Interceptor {
    private List<String> urls = Collections.synchronizedList(new ArrayList<>());

    private static class Holder {
        static final CmsUrlInterceptor INSTANCE = new CmsUrlInterceptor();
    }

    public static CmsUrlInterceptor get() {
        return Holder.INSTANCE;
    }

    /**
     * Gives each address a trailing "/" and drops duplicates, keeping the first; for example "x"
     * and "x/" become a single "x/". The slash makes prefix matching stop at a path boundary. A
     * null argument leaves the list empty.
     */
    public void setUrls(List<String> urls) {
        List<String> temp = new ArrayList<>();
        if (urls !=null) {
            for (int i = 0; i < urls.size(); i++) {
                String item = urls.get(i);
                if (!item.endsWith("/")) {
                    item += "/";
                }
                if (!temp.contains(item)) {
                    temp.add(item);
                }
            }
        }
        synchronized (this.urls) {
            this.urls.clear();
            this.urls.addAll(temp);
        }
    }

    public void setUrls(String... urls) {
        setUrls(Arrays.asList(urls));
    }

    /**
     * The first entry the url starts with wins; -1 means the url uses none of the known bases.
     */
    public int indexOf(String url) {
        for (int i = 0; i < urls.size(); i++) {
            if (url.startsWith(urls.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only called after hasNext, which guarantees that index and index+1 exist. The matched
     * prefix is swapped literally.
     */
    private String nextUrl(String url) {
        int index = indexOf(url);
        String start = urls.get(index);
        String end = urls.get(index+1);
        // Example: with entries "a/" and "b/", "a/news?id=1" becomes "b/news?id=1", keeping the
        // path and query after the prefix.
        return end + url.substring(start.length());
    }

    private boolean hasNext(String url) {
        int index = indexOf(url);
        return index >= 0 && index < urls.size()-1;
    }

    private String getUrl(Request request) {
        return request.url().toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only an IOException moves to the next address; any HTTP response, including an error
        // status, is returned as is. Each retry moves one entry further, so there are at most as
        // many attempts as entries, and the last failure is rethrown once the URL is on the last
        // entry or matches none.
        while (true) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                String url = getUrl(request);
                if (hasNext(url)) {
                    request = request.newBuilder().url(nextUrl(url)).build();
                    continue;
                } else {
                    throw e;
                }
            }
        }
    }

}
