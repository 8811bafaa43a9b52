package com.pelnevik.pelnevik.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 阿里云OSS上传。结果在SDK的工作线程回调，界面操作需切回主线程。
 */
public class OssService {

    private final Context context;
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String endpoint;
    private final String bucketName;
    private OSS oss;
    private UploadCallback uploadCallback;

    /**
     * initOSSClient must run before beginupload; until then oss is null.
     */
    public OssService(Context context, String accessKeyId, String accessKeySecret, String endpoint, String bucketName) {
        this.context = context;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.endpoint = endpoint;
        this.bucketName = bucketName;
    }

    public void initOSSClient() {
        OSSCredentialProvider provider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        // 15 s to connect and 15 s per socket read, at most 5 uploads at once, and 2 retries on
        // error.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // Application context, so the client does not keep an Activity alive.
        oss = new OSSClient(context.getApplicationContext(), endpoint, provider, conf);
    }

    /**
     * The callback is read only when an upload finishes, so one set or cleared later still applies
     * to uploads already running.
     */
    public void setUploadCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * 上传本地文件
     *
     * @param objectKey 存储路径（目录+文件名）
     * @param filePath  本地文件路径
     */
    public void beginupload(Context context, String objectKey, String filePath) {
        // objectKey is the path inside bucketName; filePath must name a readable local file.
        PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, filePath);
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Runs on the SDK worker thread; with no callback set, the result is dropped.
                if (uploadCallback != null) {
                    uploadCallback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (uploadCallback != null) {
                    // Either exception may be null: clientException for local or network errors,
                    // serviceException for errors returned by the server.
                    uploadCallback.onFailure(clientException, serviceException);
                }
            }
        });
    }

    public interface UploadCallback {
        void onSuccess(PutObjectResult result);

        void onFailure(ClientException clientException, ServiceException serviceException);
    }
}
