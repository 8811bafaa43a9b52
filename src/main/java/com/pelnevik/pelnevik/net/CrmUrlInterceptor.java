/*
 * OkHttp interceptor that retries a request failing with an I/O error against successive CRM base
 * addresses. setUrls fills the ordered list, and a request whose URL starts with entry i is
 * rebuilt to start with entry i+1 and sent again, until a response arrives or no entry is left.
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
 * 请求失败时依次切换到下一个CRM地址重试。
 */
public class CrmUrlInterceptor implements Interceptor {
    private List<String> urls = Collections.synchronizedList(new ArrayList<>());

    private static class Holder {
        static final CrmUrlInterceptor INSTANCE = new CrmUrlInterceptor();
    }

    public static CrmUrlInterceptor get() {
        return Holder.INSTANCE;
    }

    /**
     * Appends a trailing "/" where missing and keeps only the first copy of each address, so "y"
     * and "y/" count as one; null leaves the list empty.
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
        this.urls.clear();
        this.urls.addAll(temp);
    }

    public void setUrls(String... urls) {
        setUrls(Arrays.asList(urls));
    }

    private int indexOf(String url) {
        for (int i = 0; i < urls.size(); i++) {
            if (url.startsWith(urls.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Valid only after hasNext is true for the same url; the matched prefix is cut off by length
     * and the next base is put in its place.
     */
    private String nextUrl(String url) {
        int index = indexOf(url);
        String start = urls.get(index);
        String end = urls.get(index+1);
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
        // Any HTTP response ends the loop, whatever its status; only an IOException advances the
        // address, and the error is rethrown once the URL is on the last entry or matches none.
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
