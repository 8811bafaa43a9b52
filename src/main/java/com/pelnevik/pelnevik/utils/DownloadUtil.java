package com.pelnevik.pelnevik.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载，回调在主线程
 */
public class DownloadUtil {

    public interface DownloadCallBack {
        void complete(String result);

        void downloadProgress(int progress, String totle, String curr);

        void failure();
    }

    /**
     * One shared instance, so download ids stay unique for the whole process.
     */
    private static final DownloadUtil instance = new DownloadUtil();

    public static DownloadUtil getInstance() {
        return instance;
    }

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds calls in flight by id so cancleDownload can reach them. Each entry is removed when its
     * call fails or finishes.
     */
    private final Map<Long, Call> calls = new ConcurrentHashMap<>();
    private long nextId;

    //下载到 dir/name，返回下载id
    public synchronized long download(String url, String dir, String name, DownloadCallBack callBack) {
        long id = ++nextId;
        Call call = client.newCall(new Request.Builder().url(url).build());
        calls.put(id, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                calls.remove(id);
                // A cancelled download reports nothing.
                if (!call.isCanceled()) {
                    handler.post(callBack::failure);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dir, name);
                // The file is opened, and so truncated, before the status check. A non-2xx
                // response therefore leaves an empty file and reports failure.
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    long current = 0;
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        // An unknown length (-1) gives progress 0 and shows the bytes so far as
                        // the total. For example, 512 KB of 2048 KB gives 25.
                        int progress = total > 0 ? (int) (current * 100 / total) : 0;
                        String totle = CleanMessageUtil.getFormatSize(total > 0 ? total : current);
                        String curr = CleanMessageUtil.getFormatSize(current);
                        // One progress post for each read of up to 8 KB.
                        handler.post(() -> callBack.downloadProgress(progress, totle, curr));
                    }
                    handler.post(() -> callBack.complete(file.getAbsolutePath()));
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        handler.post(callBack::failure);
                    }
                } finally {
                    // Runs on success and on failure, so finished calls never stay in the map.
                    calls.remove(id);
                }
            }
        });
        return id;
    }

    public void cancleDownload(long id) {
        Call call = calls.remove(id);
        if (call != null) {
            call.cancel();
        }
    }
}
