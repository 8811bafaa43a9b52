/*
 * Retries a failed request against alternate base urls, held as one shared interceptor. setUrls
 * stores an ordered, de-duplicated list. When the chain throws an IOException, intercept finds the
 * first stored base that prefixes the request url, swaps in the next base and tries again. This
 * repeats until a call succeeds or the last base has failed.
 */
package com.pelnevik.pelnevik.net;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class KlineUrlInterceptor implements Interceptor {

    /**
     * Synchronized so that setUrls on one thread and intercept on OkHttp threads do not interleave
     * single list operations; list order is the failover order.
     */
    private List<String> urls = Collections.synchronizedList(new LinkedList<>());

    private static class Holder {
        static final KlineUrlInterceptor INSTANCE = new KlineUrlInterceptor();
    }

    public static KlineUrlInterceptor get() {
        return Holder.INSTANCE;
    }

    /**
     * distinct keeps each url's first occurrence in order, and the subscription runs synchronously
     * because no scheduler is set. A null list leaves the bases unchanged, while an empty list
     * clears them.
     */
    public void setUrls(List<String> list) {
        if (list != null) {
            Observable.fromIterable(list)
                    .distinct()
                    .toList()
                    .subscribe(list1 -> {
                        urls.clear();
                        urls.addAll(list1);
                    } , Functions.emptyConsumer());
        }
    }

    public void setUrls(String... urls) {
        setUrls(Arrays.asList(urls));
    }

    /**
     * Returns the live synchronized list itself, so callers see later setUrls changes and can
     * modify it.
     */
    public List<String> getUrls() {
        return urls;
    }

    private int indexOf(String url) {
        int index = -1;
        for (int i = 0; i < urls.size(); i++) {
            String baseUrl = urls.get(i);
            // The first match wins, so an earlier base that is a prefix of a later one shadows it.
            if (url.startsWith(baseUrl)) {
                return i;
            }
        }
        return index;
    }

    private String nextUrl(String url) {
        int index = indexOf(url);
        String old = urls.get(index);
        String new_ = urls.get(index + 1);
        // String.replace swaps every occurrence of the matched base in the url, not only the
        // leading one.
        return url.replace(old , new_);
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
