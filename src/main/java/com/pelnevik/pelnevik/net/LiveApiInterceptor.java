/*
 * Retries a failed request against alternate base urls, held as one shared interceptor. setUrls
 * stores a list that is normalised to trailing slashes and de-duplicated. When the chain throws an
 * IOException, intercept finds the first base that prefixes the request url, swaps in the next
 * base and tries again. This repeats until a call succeeds or the last base has failed.
 */
package com.pelnevik.pelnevik.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LiveApiInterceptor implements Interceptor {

    /**
     * Synchronized so that setUrls and intercept on different threads do not interleave single
     * list operations; list order is the failover order.
     */
    private List<String> urls = Collections.synchronizedList(new ArrayList<>());

    private static class Holder {
        static final LiveApiInterceptor INSTANCE = new LiveApiInterceptor();
    }

    public static LiveApiInterceptor get() {
        return Holder.INSTANCE;
    }

    public void setUrls(List<String> list) {
        List<String> distinct = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String url = list.get(i);
                if (!url.endsWith("/")) {
                    url += "/";
                }
                if (!distinct.contains(url)) {
                    distinct.add(url);
                }
            }
        }

        urls.clear();
        urls.addAll(distinct);
    }

    public void setUrls(String... urls) {
        setUrls(Arrays.asList(urls));
    }

    private int indexOf(String url) {
        int index = -1;
        for (int i = 0; i < urls.size(); i++) {
            String apiUrl = urls.get(i);
            // The first match wins, so an earlier base that is a prefix of a later one shadows it.
            if (url.startsWith(apiUrl)) {
                return i;
            }
        }
        return index;
    }

    private String nextUrl(String url) {
        int index = indexOf(url);
        String old = urls.get(index);
        String new_ = urls.get(index + 1);
        // The matched base url is a literal prefix of the request url; swap that prefix only.
        return new_ + url.substring(old.length());
    }

    private boolean hasNext(String url) {
        int index = indexOf(url);
        // False when no base matches or when the match is the last base.
        return index >= 0 && index < urls.size() - 1;
    }

    private String getUrl(Request request) {
        HttpUrl httpUrl = request.url();
        return httpUrl.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        while (true) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                String url = getUrl(request); // request url
                if (!hasNext(url)) {
                    throw e;
                }
                request = request.newBuilder().url(nextUrl(url)).build(); // 切换到下一个 base url
            }
        }
    }

}
