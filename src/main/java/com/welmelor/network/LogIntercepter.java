/*
 * An okhttp interceptor that builds one text record per call and hands it to a private Logger. The
 * record holds a time stamp, then method, URL and protocol, request headers and body, then the
 * status line, response headers and body once the call has proceeded. A body is described rather
 * than printed when it is content-encoded, multipart, or fails the isPlaintext check on its first
 * 64 bytes. The response body is preloaded into okio's buffer and read from a clone, so downstream
 * code still receives all of it. If proceeding throws, the partial record is logged and the
 * exception rethrown.
 */
package com.welmelor.network;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

public class LogIntercepter implements Interceptor {

	public static String TAG = "httptest";
	/**
	 * Static, so the switch is shared by every instance. When false, header names and values are
	 * left out for both request and response, though the loops still run.
	 */
	public static boolean logHeader = true;
	private Logger logger = new Logger();

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		// A time-only format in the default locale, so the record shows the clock time but no
		// date.
		DateFormat dataFormat = SimpleDateFormat.getTimeInstance();
		StringBuilder builder = new StringBuilder();
		builder.append("okhttp: " + dataFormat.format(new Date()));
		builder.append("\n");

		RequestBody requestBody = request.body();
		boolean hasRequestBody = requestBody != null;
		Connection connection = chain.connection();
		// chain.connection() is null when the interceptor is added as an application interceptor,
		// and HTTP/1.1 is then written as a default.
		Protocol protocol = connection != null ? connection.protocol()
				: Protocol.HTTP_1_1;
		String requestStartMessage = request.method() + ' ' + request.url()
				+ ' ' + protocol;
		builder.append(requestStartMessage);
		builder.append("\n");

		Headers headers = request.headers();
		if (logHeader && headers.size() > 0) {
			builder.append("Request Header:\n");
		}
		for (int i = 0, count = headers.size(); i < count; i++) {
			String name = headers.name(i);
			String value = headers.value(i);
			if (logHeader) {
				builder.append("  " + name + ": " + value);
				builder.append("\n");
			}
		}

		if (hasRequestBody) {
			Buffer buffer = new Buffer();
			// Copies the request body into a separate buffer used only for the log.
			requestBody.writeTo(buffer);
			Charset charset = Charset.forName("utf-8");
			MediaType contentType = requestBody.contentType();
			if (contentType != null) {
				// Falls back to UTF-8 when the Content-Type names no charset.
				charset = contentType.charset(charset);
				builder.append("Content-Type: ");
				builder.append(contentType.toString());
				builder.append("\n");
			}
			if (bodyEncoded(request.headers())) {
				builder.append("Request Body encoded omitted");
				builder.append("\n");
			} else if (isPlaintext(buffer)) {

				// A multipart body can begin with a text boundary and pass isPlaintext, so the
				// content type is checked too before printing.
				if (contentType != null
						&& contentType.toString().contains("multipart")) {
					builder.append("okhttp: request body may be binary");
					builder.append("\n");
				} else {
					builder.append("okhttp: request body = "
							+ buffer.readString(charset));
					builder.append("\n");
				}

			} else {
				builder.append("Request Body is binary, length: "
						+ requestBody.contentLength());
				builder.append("\n");
			}
		}

		Response response = null;
		try {
			// On failure the record so far, plus the exception text, is logged, and the same
			// exception is rethrown to the caller.
			response = chain.proceed(request);
		} catch (Exception e) {
			builder.append("http exception: " + e.toString());
			logger.log(builder.toString());
			throw e;
		}

		ResponseBody responseBody = response.body();
		long contentLength = responseBody.contentLength();
		int gzippedLength;
		if (contentLength < -1) {
			gzippedLength = -1;
		} else if (contentLength == -1) {
			gzippedLength = 0;
		} else {
			gzippedLength = 1;
		}

		String responseCodeString = response.code() + " " + response.message();
		builder.append(responseCodeString);
		builder.append("\n");

		Headers headers1 = response.headers();
		if (logHeader && headers1.size() > 0) {
			builder.append("Response Header:\n");
		}
		for (int i = 0, count = headers1.size(); i < count; i++) {
			String name = headers1.name(i);
			String value = headers1.value(i);
			if (logHeader) {
				builder.append("  " + name + ": " + value);
				builder.append("\n");
			}
		}

		boolean hasResponseBody = hasBody(response);
		if (!hasResponseBody) {
			builder.append("No Response Body\n");
		} else if (bodyEncoded(response.headers())) {
			builder.append("Response Body encoded omitted\n");
		} else {
			BufferedSource source = responseBody.source();
			source.request(Long.MAX_VALUE);
			Buffer buffer = source.buffer();

			Charset charset = Charset.forName("utf-8");
			MediaType contentType = responseBody.contentType();
			if (contentType != null) {
				try {
					charset = contentType.charset(charset);
				} catch (UnsupportedCharsetException e) {
					builder.append("couldn't decode the response body; UnsupportedCharset")
							.append("\n");
					logger.log(builder.toString());

					// With an unknown charset the body cannot be decoded, so the record is logged
					// and the untouched response returned early.
					return response;
				}
			}

			if (!isPlaintext(buffer)) {
				builder.append("binary response body omitted").append("\n");
				logger.log(builder.toString());

				return response;
			}

			// An unknown length of -1 still prints the body. Only a declared length of 0 skips it.
			if (0 != contentLength) {
				String res = buffer.clone().readString(charset);
				// Matches only this exact, case-sensitive prefix. A page starting with <!doctype
				// html> is printed under the plain Response Body label.
				if (res.startsWith("<!DOCTYPE html>")) {
					builder.append("Response Body is HTML");
					builder.append("\n");
					builder.append(res);
					builder.append("\n");
				} else {
					builder.append("Response Body:\n" + res);
					builder.append("\n");
				}
			}
		}
		logger.log(builder.toString());
		return response;
	}

	/**
	 * For example, a HEAD request gives false and a 200 gives true. A 304 with Content-Length: 12
	 * gives true, and a 304 with neither Content-Length nor chunked encoding gives false.
	 */
	public static boolean hasBody(Response response) {
		if (response.request().method().equals("HEAD")) {
			return false;
		}

		// 状态码 : [1xx] 响应中不能包含消息体;
		// [204][304] 也不能包含消息体;
		// 其余正常情况都有消息体
		int responseCode = response.code();

		if ((responseCode < 100 || responseCode >= 200)
				&& responseCode != 204 && responseCode != 304) {
			return true;
		}

		// Transfer-Encoding不为 chunked 且 Content-Length 为 -1, 不存在Body
		return HttpHeaders.contentLength(response) != -1
				|| "chunked"
						.equalsIgnoreCase(response.header("Transfer-Encoding"));
	}

	/**
	 * Copies up to 64 bytes without consuming the buffer, then checks at most 16 code points. An
	 * empty buffer counts as text. Any control character other than whitespace such as tab or
	 * newline marks the body binary.
	 */
	public boolean isPlaintext(Buffer buffer) {
		try {
			Buffer prefix = new Buffer();
			long byteCount = buffer.size() < 64 ? buffer.size() : 64;
			buffer.copyTo(prefix, 0, byteCount);
			for (int i = 0; i < 16; i++) {
				if (prefix.exhausted()) {
					break;
				}
				int codePoint = prefix.readUtf8CodePoint();
				if (Character.isISOControl(codePoint)
						&& !Character.isWhitespace(codePoint)) {
					return false;
				}
			}
			return true;

		} catch (EOFException e) {
			return false; // Truncated UTF-8 sequence.
		}
	}

	private boolean bodyEncoded(Headers headers) {
		String contentEncoding = headers.get("Content-Encoding");
		// A missing header or identity counts as not encoded. Any other value, such as gzip, makes
		// the caller omit the body.
		return contentEncoding != null
				&& !contentEncoding.equalsIgnoreCase("identity");
	}

	private class Logger {

		public void log(String msg) {
		}

	}

}
