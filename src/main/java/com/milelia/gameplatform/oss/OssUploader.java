package com.milelia.gameplatform.oss;

import android.util.Log;

import com.milelia.gameplatform.support.log.LogUtils;

import g.a.a.a.a.f;
import g.a.a.a.a.i.e;
import g.a.a.a.a.l.f1;
import g.a.a.a.a.l.s1;
import g.a.a.a.a.l.t1;

import java.io.File;

/**
 * Wraps a client from OssManager.createClient. Uploads report to the single callback set through
 * setCallback, distinguishing requests by tag.
 */
public class OssUploader {

    public g.a.a.a.a.c ossClient;

    private String bucketName;
    private UploadCallback callback;

    public OssUploader(g.a.a.a.a.c ossClient, String bucketName) {
        this.ossClient = ossClient;
        this.bucketName = bucketName;
    }

    public void uploadImageAsync(String objectKey, final String localFile, final int tag, final int width, final int height) {
        final long startTime = System.currentTimeMillis();
        // A null objectKey throws here, because only the empty string is guarded.
        if (objectKey.equals("")) {
            Log.w("AsyncPutImage", "ObjectNull");
            return;
        }
        File file = new File(localFile);
        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            Log.w("LocalFile", localFile);
            return;
        }

        s1 put = new s1(bucketName, objectKey, localFile);
        // put.c is set to YES on each upload.
        put.c(f1.a.YES);
        put.s(new g.a.a.a.a.h.b<s1>() {
            @Override
            public void a(s1 request, long currentSize, long totalSize) {
                // Percentage of bytes sent. Multiplying before dividing keeps precision: 512 of
                // 2048 gives 25. A totalSize of 0 would throw ArithmeticException.
                int progress = (int) (100 * currentSize / totalSize);
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize + "-->progress" + progress);
                if (callback != null) {
                    callback.onProgress(tag, progress, "", "", width, height);
                }
            }
        });
        ossClient.v0(put, new g.a.a.a.a.h.a<s1, t1>() {
            @Override
            public void b(s1 request, t1 result) {
                e.e("upload cost: " + (System.currentTimeMillis() - startTime) / 1000.0f);
                // Reports the key taken from the request, not a URL.
                String uploadedKey = request.i();
                LogUtils.debug("Dev", "objectKey---->" + uploadedKey);
                if (callback != null) {
                    callback.onSuccess(tag, 100, uploadedKey, width, height);
                }
            }

            @Override
            public void a(s1 request, g.a.a.a.a.b clientExcepion, f serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.a());
                    Log.e("RequestId", serviceException.f());
                    Log.e("HostId", serviceException.b());
                    Log.e("RawMessage", serviceException.e());
                }
                // Failure is signalled as progress 0 with empty key and path, because the
                // interface has no error method.
                if (callback != null) {
                    callback.onProgress(tag, 0, "", "", width, height);
                }
            }
        });
    }

    /**
     * Returns silently on an empty key or a missing file, and the task callback is not invoked
     * either way.
     */
    public void uploadFileAsync(String  objectKey,
                                String filePath,
                           g.a.a.a.a.h.a<s1, t1> taskCallback,
                           g.a.a.a.a.h.b progressCallback) {
        if (objectKey.equals("")) {
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // 构造上传请求
        s1 put = new s1(bucketName, objectKey, filePath);
        put.c(f1.a.YES);
        if (progressCallback != null) {
            put.s(progressCallback);
        }
        ossClient.v0(put, taskCallback);
    }

    /**
     * The callback is read when progress and result events arrive, so replacing it redirects
     * uploads still in flight.
     */
    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public interface UploadCallback {
        void onProgress(int tag, int progress, String ossKey, String localPath, int width, int height);

        void onSuccess(int tag, int progress, String ossKey, int width, int height);
    }

}
