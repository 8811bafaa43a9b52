/*
 * Logs each HTTP exchange made by the client, including the WebSocket upgrade request, as one
 * debug entry under the tag "websocket_http". The text is built in a single StringBuilder: the
 * request line and headers first, then after chain.proceed either the error with the elapsed time
 * or the status line, elapsed milliseconds and response headers. The response is returned
 * unchanged and any error is rethrown unchanged.
 */
package com.pelnevik.pelnevik.model.mt4trade.wsocket;

import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An OkHttp interceptor which logs request and response lines and headers.
 */
public final class WsInterceptor implements Interceptor {
    /**
     * Header names listed here get a masking string instead of their value; the match is
     * case-sensitive, and the set starts empty.
     */
    private volatile Set<String> headersToRedact = Collections.emptySet();

    @Override
    public Response intercept(Chain chain) throws IOException {
        StringBuilder sb = new StringBuilder("WsInterceptor\n");
        Request request = chain.request();
        // For an interceptor added with addInterceptor this is null, so the protocol is left out
        // of the request line.
        Connection connection = chain.connection();

        sb.append(
                "--> " + request.method() + ' ' + request.url() +
                        (connection != null ? " " + connection.protocol() : ""))
                .append("\n");

        Headers headers = request.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            logHeader(sb, headers, i);
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            // The failure is logged before the exception is rethrown, so a failed call still
            // leaves a log entry.
            response = chain.proceed(request);
        } catch (Exception e) {
            sb.append("<-- HTTP FAILED: " + TimeUnit.NANOSECONDS
                    .toMillis(System.nanoTime() - startNs) + "ms " + e)
                    .append("\n");
            Log.d("websocket_http", sb.toString());
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        // E.g. code 101 with message "Switching Protocols" after 35 ms gives "<-- 101 Switching
        // Protocols 35ms"; an empty message drops the extra space.
        sb.append("<-- " + response.code()
                + (response.message().isEmpty() ? "" : ' ' + response.message())
                + ' '
                + String.valueOf(tookMs) + "ms")
                .append("\n");

        Headers resHeaders = response.headers();
        for (int i = 0, count = resHeaders.size(); i < count; i++) {
            logHeader(sb, resHeaders, i);
        }

        Log.d("websocket_http", sb.toString());
        return response;
    }

    private void logHeader(StringBuilder sb, Headers headers, int i) {
        String value = headersToRedact.contains(headers.name(i)) ? "██" : headers.value(i);
        sb.append(headers.name(i) + ": " + value).append("\n");
    }
}
