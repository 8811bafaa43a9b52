/*
 * Records each HTTP call that passes through OkHttp as a MonitorBean and hands it to
 * CensusHelper.sendMonitorLog. intercept first lets matching URLs through unrecorded via
 * shouldIgnore. startLog then fills the bean from the request: path-based names, IPs, parameters
 * with password keys stripped, and headers without credential headers. After the request proceeds,
 * one of the two stopLog overloads adds timing and a result. The exception overload always reports
 * failure, while the response overload buffers the body without consuming it and classifies the
 * call from the HTTP status and JSON helpers. One shared instance comes from get(), and its fields
 * are never written after construction, so concurrent calls share no mutable state here.
 */
package com.pelnevik.pelnevik.net;

import android.text.TextUtils;

import com.pelnevik.pelnevik.bean.MonitorBean;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.model.login.IpHelper;
import com.pelnevik.pelnevik.utils.JsonUtil;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.HttpMethod;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import org.json.JSONObject;

public final class RecordInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Read by getDescByPath as pairs: a URL fragment at index i and its description at i + 1.
     * Being empty, every description falls back to the request path.
     */
    private String[] urlMaps = {};
    /**
     * Fragments matched case-insensitively as substrings of the full URL by shouldIgnore; any
     * match sends the request on without a bean, header or log.
     */
    private String[] ignores = {
            "http://ip.360.cn/IPShare/info"
            , "https://api.ipify.org/?format=json"
            , "http://whois.pconline.com.cn/ipJson.jsp"
            , "http://pv.sohu.com/cityjson?ie=utf-8"
            , "http://ip-api.com/json/?fields=520191&lang=zh-CN"
            , "http://www.taobao.com/help/getip.php"
            , "http://ip.taobao.com/service/getIpInfo.php?ip=myip"
            , "https://ad-market.vivo.com.cn/test/sign"
            , "https://ad-market.vivo.com.cn/v1/advertiser/behavior/post"
            , "TradeInfo/ChartRequestBinary"//行情请求，不记录
    };

    /**
     * Holder idiom: the JVM creates INSTANCE on first call, once, under class-initialisation
     * locking.
     */
    public static RecordInterceptor get() {
        return RecordInterceptor.Holder.INSTANCE;
    }

    private static class Holder {
        static final RecordInterceptor INSTANCE = new RecordInterceptor();
    }

    /**
     * Order matters: the bean is built before proceeding so request parameters are captured, and
     * start is taken just before the network call so TotalTimes covers only the proceed. A null
     * bean from a failed startLog turns both stopLog calls into no-ops without affecting the
     * request.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //过滤
        if (shouldIgnore(request.url().toString()))
            return chain.proceed(chain.request());
        // Stored as bean.Code to identify this log entry.
        String uid = UUID.randomUUID().toString();
        //开始统计
        MonitorBean bean = startLog(request, uid);
        //发起请求
        long start = System.currentTimeMillis();
        Response response;
        try {
            // A second, separate random UUID is sent as the uuid header; it does not equal
            // bean.Code.
            request = request.newBuilder().addHeader("uuid", UUID.randomUUID().toString()).build();
            response = chain.proceed(request);
        } catch (IOException e) {
            // Logs elapsed time and the exception text, then rethrows so the caller still sees the
            // original IOException.
            stopLog(bean, start, e);
            throw e;
        }
        //停止统计
        stopLog(response, bean, start);
        //返回
        return response;
    }

    /**
     * Copies at most the first 64 bytes into prefix, so the caller's buffer is not consumed. It
     * then checks up to 16 code points. Any control character other than whitespace marks the data
     * binary. For example, a body starting with a NUL byte returns false, while {"a":1} returns
     * true.
     */
    private boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // A multi-byte character cut off at the 64-byte limit also lands here and counts as
            // binary.
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Returns the filled bean, or null when any step throws; callers treat null as "do not log".
     */
    private MonitorBean startLog(Request request, String uid) {
        //解析
        try {
            RequestBody requestBody = request.body();
            boolean hasRequestBody = requestBody != null;
            // True for methods such as POST and PUT that must carry a body; GET is false and goes
            // to the query-string branch below.
            boolean hasBody = HttpMethod.requiresRequestBody(request.method());
            String httpUrl = request.url().toString();
            // Encoded path only, without host or query; its last segment drives the function name
            // below.
            String function = request.url().encodedPath();
            MonitorBean bean = new MonitorBean();
            bean.Code = uid;
            //类名
            if ("/applogin".equals(function.substring(function.lastIndexOf("/")))) {
                // Reached only when the last segment is exactly /applogin, case-sensitive, e.g.
                // path /api/user/applogin.
                bean.FunctionName = "Http_AppLogin";
                bean.FunctionDescription = "Http登录" + getDescByPath(httpUrl, function);
            } else {
                // Otherwise the name is Android plus the last segment, e.g. /api/quote/list gives
                // Android/list.
                bean.FunctionName = "Android" + function.substring(function.lastIndexOf("/"));
                bean.FunctionDescription = getDescByPath(httpUrl, function);
            }
            //function
            bean.P1Event = function;
            bean.RequestIP = IpHelper.getHelper().getIpAddress();
            bean.ServerIP = request.url().host();

            // A body is read only when one exists and the method requires it. With unknown
            // Content-Encoding or a type isBin treats as binary, nothing is read and Parames stays
            // null.
            if (hasRequestBody && hasBody) {
                if (unknownEncoding(request.headers()) || isBin(requestBody)) {
                } else {
                    Buffer buffer = new Buffer();
                    // Serialises the body into a separate buffer just for logging.
                    requestBody.writeTo(buffer);
                    Charset charset = UTF8;
                    MediaType contentType = requestBody.contentType();
                    // Charset comes from the Content-Type parameter, defaulting to UTF-8; non-text
                    // bytes are left unread by the isPlaintext check.
                    if (contentType != null) charset = contentType.charset(UTF8);
                    if (isPlaintext(buffer)) {
                        bean.Parames = buffer.readString(charset);
                    }
                }
            } else if (!hasBody) {
                //请求参数，取Url查询串
                bean.Parames = request.url().query();
            }
            // Tries the raw text as a JSON object first; if that fails it is parsed as a=1&b=2
            // form text. Both paths strip password keys. For example, user=x&pwd=1 fails JSON
            // parsing, then processParam gives {"user":"x"}. A null Parames makes both return
            // null.
            String parames = bean.Parames;
            bean.Parames = processJson(parames);
            if (bean.Parames == null)
                bean.Parames = processParam(parames);
            // Null or empty parameters are replaced with a fixed placeholder so the field is never
            // blank.
            if (TextUtils.isEmpty(bean.Parames))
                bean.Parames = "无参数";
            // Appends all request headers except token, Authorization, Proxy-Authorization and
            // Cookie, one name: value per line.
            bean.Parames += "--请求头：" + request.headers().newBuilder().removeAll("token").removeAll("Authorization").removeAll("Proxy-Authorization").removeAll("Cookie").build().toString();
            //返回
            return bean;
        } catch (Exception e) {
            //忽略异常
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Failure path: always records result 0 with the exception's toString as Remark. Unlike the
     * response path it has no duration cut-off, so slow failures are still sent.
     */
    private void stopLog(MonitorBean bean, long start, Exception e) {
        if (bean == null) return;
        try {
            long end = System.currentTimeMillis();
            long cost = end - start;
            bean.RequestStartTime = MonitorBean.toDateTime(start);
            bean.RequestEndTime = MonitorBean.toDateTime(end);
            bean.TotalTimes = cost;//耗时

            //第一段耗时，应该=总耗时
            bean.P1Time = cost;//耗时

            //错误信息
            bean.P1Result = 0;
            bean.Result = 0;
            bean.Remark = e.toString();
            //记录
            CensusHelper.sendMonitorLog(bean);
        } catch (Exception ex) {
            //忽略异常
            ex.printStackTrace();
        }
    }

    /**
     * Response path: fills timing, then sends a log only when the body is readable text and one of
     * the branches below matches. Otherwise nothing is sent. All errors are printed and swallowed
     * so the response reaches the caller unchanged.
     */
    private void stopLog(Response response, MonitorBean bean, long start) {
        if (bean == null) return;
        try {
            long end = System.currentTimeMillis();
            long cost = end - start;
            // Calls taking over 15000 ms are dropped entirely: no bean is sent.
            if (cost > 15000) return;
            bean.RequestStartTime = MonitorBean.toDateTime(start);
            bean.RequestEndTime = MonitorBean.toDateTime(end);
            bean.TotalTimes = cost;//耗时
            bean.P1Time = cost;//耗时
            //处理
            ResponseBody responseBody = response.body();
            boolean hasResponseBody = responseBody != null;
            Headers headers = response.headers();
            // HttpHeaders.hasBody is false for responses such as HEAD replies, 204 and 304, so
            // those are never logged.
            if (hasResponseBody && HttpHeaders.hasBody(response)) {
                if (unknownEncoding(response.headers())) {
                } else {
                    BufferedSource source = responseBody.source();
                    // Buffers the whole body inside the source without consuming it, so the caller
                    // can still read the response body afterwards.
                    source.request(Long.MAX_VALUE);//截取所有内容
                    // This is the response's own buffer; reading it directly would consume the
                    // body, hence the clones below.
                    Buffer buffer = source.buffer();
                    //解压
                    if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                        // Decompresses a clone into a new buffer, so buffer now points at the
                        // plain copy while the original gzip bytes remain for the caller.
                        try (GzipSource gzippedResponseBody = new GzipSource(buffer.clone())) {
                            buffer = new Buffer();
                            buffer.writeAll(gzippedResponseBody);
                        }
                    }
                    //解码
                    Charset charset = null;
                    MediaType contentType = responseBody.contentType();
                    long contentLength = responseBody.contentLength();
                    if (contentType != null) charset = contentType.charset();
                    if (charset == null) charset = UTF8;
                    // A declared length of 0 skips logging; an unknown length (-1) still proceeds.
                    if (isPlaintext(buffer) && contentLength != 0) {
                        //返回JSON
                        String result = buffer.clone().readString(charset);
                        // For this name, success depends only on the HTTP status; on failure the
                        // body text becomes the Remark.
                        if (bean.FunctionName.contains("Http_KLine")) {
                            if (response.isSuccessful()) {
                                bean.P1Result = 1;
                                bean.Result = 1;
                                bean.Remark = "";
                                CensusHelper.sendMonitorLog(bean);
                            } else {
                                bean.P1Result = 0;
                                bean.Result = 0;
                                bean.Remark = result;
                                CensusHelper.sendMonitorLog(bean);
                            }
                        } else if (!response.isSuccessful()) {
                            bean.P1Result = 0;
                            bean.Result = 0;
                            bean.Remark = result;
                            CensusHelper.sendMonitorLog(bean);
                        } else if (JsonUtil.isSuccess(result)) {
                            bean.P1Result = 1;
                            bean.Result = 1;
                            bean.Remark = "";
                            CensusHelper.sendMonitorLog(bean);
                        } else if (JsonUtil.isAntOK(result)) {//结果为success
                            bean.P1Result = 1;
                            bean.Result = 1;
                            bean.Remark = "";
                            CensusHelper.sendMonitorLog(bean);
                        } else if (isOurUrl(response.request().url().toString())) {//结果为fail
                            bean.P1Result = 1;
                            bean.Result = 1;
                            bean.Remark = JsonUtil.getMessage(result);
                            CensusHelper.sendMonitorLog(bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            //忽略异常
            e.printStackTrace();
        }
    }

    /**
     * True when either UrlInterceptor or CmsUrlInterceptor reports a matching index (0 or more)
     * for the full URL.
     */
    private boolean isOurUrl(String url) {
        if (UrlInterceptor.get().indexOf(url) >= 0)
            return true;
        if (CmsUrlInterceptor.get().indexOf(url) >= 0)
            return true;
        return false;
    }

    /**
     * Only a missing header, identity or gzip (case-insensitive) count as known. For example, br
     * or deflate returns true and the body is not read.
     */
    private boolean unknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return (contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity") && !contentEncoding.equalsIgnoreCase("gzip"));
    }


    /**
     * Only content types mentioning application/json, application/x-www-form-urlencoded or a
     * charset parameter count as text. A null type or, for example, multipart/form-data;
     * boundary=x is treated as binary.
     */
    private boolean isBin(RequestBody body) {
        MediaType contentType = body.contentType();
        if (contentType != null) {
            String mediaType = contentType.toString();
            if (mediaType.contains("application/json") || mediaType.contains("application/x-www-form-urlencoded") || mediaType.contains("charset")) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Turns a=1&b=2 text into a JSON object, then strips passwords through processJson. Pieces
     * without = throw on substring(0, -1) and are skipped. A later duplicate key overwrites an
     * earlier one. Values are not URL-decoded. For example, a=1&flag&b=x=y gives
     * {"a":"1","b":"x=y"}.
     */
    private String processParam(String params) {
        if (params == null) return null;
        //转Json
        JSONObject jsonObject = new JSONObject();
        String[] keyAndValues = params.split("&");
        for (String s : keyAndValues) {
            try {
                int i = s.indexOf("=");
                jsonObject.putOpt(s.substring(0, i), s.substring(i + 1));
            } catch (Exception e) {
                //忽略异常
                e.printStackTrace();
            }
        }
        return processJson(jsonObject.toString());
    }

    /**
     * Returns null when the text is not a JSON object, which tells startLog to try form parsing.
     * Only these exact top-level keys are removed, case-sensitively; nested objects are left
     * intact.
     */
    private String processJson(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.remove("pwd");
            jsonObject.remove("spwd");
            jsonObject.remove("password");
            jsonObject.remove("Password");
            jsonObject.remove("OldPassword");
            return jsonObject.toString();
        } catch (Exception e) {
            //忽略异常
            e.printStackTrace();
        }
        return null;
    }

    /**
     * First fragment found case-insensitively in the URL selects the description at the next
     * index; with no match the path itself is used, always prefixed by from().
     */
    private String getDescByPath(String httpUrl, String path) {
        for (int i = 0; i < urlMaps.length; i++) {
            if (httpUrl.toLowerCase().contains(urlMaps[i].toLowerCase())) {
                return from() + urlMaps[i + 1];
            }
        }
        return from() + path;
    }

    private boolean shouldIgnore(String httpUrl) {
        String httpLowerUrl = httpUrl.toLowerCase();
        for (String url : ignores) {
            if (httpLowerUrl.contains(url.toLowerCase())) return true;
        }
        return false;
    }

    /**
     * Fixed tag prepended to every FunctionDescription.
     */
    public static String from() {
        return "[DemoUser](Android)[4.0.0]";
    }
}
