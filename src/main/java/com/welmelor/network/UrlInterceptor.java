package com.welmelor.network;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retries a request that fails with an IOException, moving through a list of base URLs in order. A
 * failure on the last base address is rethrown.
 */
public class UrlInterceptor implements Interceptor {

	private List<String> urls = Collections.synchronizedList(new ArrayList<>());

	//单例实现
	public static UrlInterceptor get() {
		return Holder.INSTANCE;
	}

	/**
	 * Duplicates are removed while first-seen order is kept. A null list leaves the current urls
	 * unchanged. The list is cleared and refilled under its own lock, so a reader never sees it
	 * empty in between.
	 */
	public void setUrls(List<String> urls) {
		if (null == urls)
			return;
		Observable.fromIterable(urls).distinct().toList()
				.subscribe(v -> {
					synchronized (this.urls) {
						this.urls.clear();
						this.urls.addAll(v);
					}
				}, Throwable::printStackTrace);
	}

	public void setUrls(String... urls) {
		setUrls(Arrays.asList(urls));
	}

	//查找与url前缀匹配的地址下标
	private int indexOf(String url) {
		for (int i = 0; i < urls.size(); i++) {
			if (url.startsWith(urls.get(i)))
				return i;
		}
		return -1;
	}

	private String nextUrl(String oldUrl) {
		int pos = indexOf(oldUrl);
		// The matched base URL is a literal prefix of the request address; swap that prefix only.
		return urls.get(pos + 1) + oldUrl.substring(urls.get(pos).length());
	}

	private boolean hasNext(String oldUrl) {
		int pos = indexOf(oldUrl);
		// Retrying is only possible while a later entry exists. A URL matching no base (pos -1) is
		// never retried.
		return pos >= 0 && pos < urls.size() - 1;
	}

	private String getUrl(Request req) {
		return req.url().toString();
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request req = chain.request();
		String oldUrl = getUrl(req);
		try {
			return chain.proceed(req);
		} catch (IOException e) {
			if (hasNext(oldUrl))
				return nextProceed(req, chain);
			else
				throw e;
		}
	}

	//换用下一个地址重试请求
	private Response nextProceed(Request req, Chain chain) throws IOException {
		// Recursion moves one base forward per failure, so the depth is bounded by the number of
		// configured URLs.
		String url = nextUrl(getUrl(req));
		req = req.newBuilder().url(url).build();
		try {
			return chain.proceed(req);
		} catch (IOException e) {
			if (hasNext(url))
				return nextProceed(req, chain);
			else
				throw e;
		}
	}

	//静态内部类实现单例
	private static class Holder {
		static final UrlInterceptor INSTANCE = new UrlInterceptor();
	}

}
