/*
 * Retries a failed request against alternate base urls, held as one shared interceptor. setUrls
 * stores the given urls in order without duplicates. When the chain throws an IOException,
 * intercept finds the first base that prefixes the request url, replaces that prefix with the next
 * base and tries again. This repeats until a call succeeds or the last base has failed.
 */
package com.pelnevik.pelnevik.net;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LiveWssInterceptor implements Interceptor {

    /**
     * Synchronized so that setUrls and intercept on different threads do not interleave single
     * list operations; list order is the failover order.
     */
    private List<String> urls = Collections.synchronizedList(new ArrayList<>());

    private static class Holder {
        static final LiveWssInterceptor INSTANCE = new LiveWssInterceptor();
    }

    public static LiveWssInterceptor get() {
        return Holder.INSTANCE;
    }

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
