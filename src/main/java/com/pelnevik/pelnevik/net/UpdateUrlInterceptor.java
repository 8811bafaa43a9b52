/*
 * Fails over between base URLs: when a request throws an IOException, its matched base prefix is
 * swapped for the next configured one and the request is retried. Each retry moves one index
 * forward, so the loop stops after the last base. HTTP error statuses are not IOExceptions and are
 * returned as they are. One shared instance holds the list, which setUrls replaces.
 */
package com.pelnevik.pelnevik.net;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求失败时切换到下一个有效Url重试
 */
public class UpdateUrlInterceptor implements Interceptor {

    /**
     * Ordered base URLs; earlier entries are tried first.
     */
    private List<String> urls = Collections.synchronizedList(new ArrayList<String>());

    private static class Holder {
        static final UpdateUrlInterceptor INSTANCE = new UpdateUrlInterceptor();
    }

    public static UpdateUrlInterceptor get() {
        return Holder.INSTANCE;
    }

    /**
     * Deduplicates, keeping first-occurrence order, then replaces the list. Without a scheduler
     * this runs synchronously before returning. A null argument is ignored, and any stream error
     * goes to an empty consumer, leaving the list unchanged.
     */
    public void setUrls(List<String> urls) {
        if (urls != null)
            Observable.fromIterable(urls).distinct().toList().subscribe(new Consumer<List<String>>() {
                @Override
                public void accept(List<String> stringList) throws Exception {
                    UpdateUrlInterceptor.this.urls.clear();
                    UpdateUrlInterceptor.this.urls.addAll(stringList);
                }
            }, Functions.emptyConsumer());
    }

    public void setUrls(String... strUrls) {
        setUrls(Arrays.asList(strUrls));
    }

    /**
     * 查询URL匹配项
     *
     * @param url 请求地址
     * @return 匹配项
     */
    private int indexOf(String url) {
        // First prefix match wins, so a shorter base listed before a longer one shadows it.
        for (int i = 0; i < urls.size(); i++)
            if (url.startsWith(urls.get(i)))
                return i;
        return -1;
    }

    /**
     * 获取下一个Url.
     *
     * @param url 请求地址
     * @return 下一个地址
     */
    private String nextUrl(String url) {
        int sn = indexOf(url);
        // The matched base URL is a literal prefix of the request address; swap that prefix only.
        return urls.get(sn + 1) + url.substring(urls.get(sn).length());
    }

    /**
     * 是否有下一个Url
     *
     * @param url 请求地址
     * @return {@code true}:有 <br> {@code false}:无
     */
    private boolean hasNext(String url) {
        int sn = indexOf(url);
        // False when no base matches or when the match is the last entry.
        return sn >= 0 && sn < urls.size() - 1;
    }

    /**
     * 获取请求Url
     *
     * @param request 请求
     * @return 请求地址
     */
    private String getUrl(Request request) {
        return request.url().toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With bases [A, B, C], a request to A that keeps failing tries B, then C, and then
        // rethrows C's IOException.
        while (true) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                String oldUrl = getUrl(request);
                if (!hasNext(oldUrl)) throw e;
                request = request.newBuilder().url(nextUrl(oldUrl)).build();
            }
        }
    }

}
