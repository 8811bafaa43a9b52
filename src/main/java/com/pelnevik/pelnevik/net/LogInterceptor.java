/*
 * Network interceptor kept as one shared instance, holding a log level, a set of header names to
 * redact and a Logger that defaults to Android debug logging. intercept passes the request on to
 * the chain and returns its response. The private helpers format one header line with redaction
 * and decide whether a body is readable text or carries an encoding other than identity or gzip.
 */
package com.pelnevik.pelnevik.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * Log 拦截器
 */
public final class LogInterceptor implements Interceptor {

    public enum Level {
        NONE,
        BASIC,
        COMPLETE,
    }

    public interface Logger {
        void log(String message);
        /**
         * The default sink writes each message to Logcat at debug level under the OKHttpLogger
         * tag.
         */
        Logger DEFAULT = message -> Log.d("OKHttpLogger" , message);
    }

    private Gson mGson;
    /**
     * Delegates to the Logger constructor so the final logger field is set, then adds a
     * pretty-printing Gson.
     */
    private LogInterceptor() {
        this(Logger.DEFAULT);
        mGson = new GsonBuilder().setPrettyPrinting().create();

    }
    private static class Holder {
        static final LogInterceptor INSTANCE = new LogInterceptor();
    }

    public static LogInterceptor get() {
        return Holder.INSTANCE;
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Logger logger;
    /**
     * Volatile so that a new set or level written by one thread is seen by the OkHttp threads that
     * read it.
     */
    private volatile Set<String> headersToRedact = Collections.emptySet();
    private volatile Level level = Level.COMPLETE;

    private LogInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Level level = Level.NONE;

        return chain.proceed(request);
    }

    private void logHeader(StringBuilder sb, Headers headers, int i) {
        // A header whose name is in headersToRedact is shown with a placeholder instead of its
        // value; the name match is exact and case-sensitive.
        String value = headersToRedact.contains(headers.name(i)) ? "██" : headers.value(i);
        sb.append(headers.name(i) + ": " + value);
        sb.append("\n");
    }

    private boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Only the first 64 bytes are copied, and at most 16 code points are checked; a
            // control character other than whitespace marks the body as binary. Example: a 10-byte
            // buffer copies all 10 bytes, and a 200-byte buffer copies 64.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16 && !prefix.exhausted(); i++) {
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)){
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    private boolean bodyHasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // Only a missing Content-Encoding, identity or gzip (in any case) counts as known; any
        // other value, such as br, returns true.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity") && !contentEncoding.equalsIgnoreCase("gzip");
    }
}
