/*
 * Uploads local files to one bucket through a client handed in at construction, such as the one
 * OssManager.createClient builds. uploadImageAsync checks its inputs, turns on CRC64 checking and
 * a percentage progress hook, and reports progress, success and failure through the UploadCallback
 * set with setCallback, tagged with the caller's tag, width and height. uploadFileAsync makes the
 * same checks but passes the SDK callbacks straight through instead of using that field.
 */
package com.milelia.gameplatform.oss;

import android.util.Log;

import com.milelia.gameplatform.support.log.LogUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

public class OssUploader {

    public OSS ossClient;

    private String bucketName;
    /**
     * Read when each event fires, so a callback set after an upload starts still gets that
     * upload's later events, and null silences them.
     */
    private UploadCallback callback;

    public OssUploader(OSS ossClient, String bucketName) {
        this.ossClient = ossClient;
        this.bucketName = bucketName;
    }

    public void uploadImageAsync(String objectKey, final String localFile, final int tag, final int width, final int height) {
        final long startTime = System.currentTimeMillis();
        // An empty key or missing file only logs a warning and returns, so the UploadCallback gets
        // neither success nor failure for that call.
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

        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, localFile);
        // CRC64 checking is set to YES on each upload.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Multiplies before dividing so integer division still gives whole percents:
                // 350000 of 1000000 bytes gives 35.
                int progress = (int) (100 * currentSize / totalSize);
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize + "-->progress" + progress);
                if (callback != null) {
                    // Progress events pass empty strings for the key and local path; only
                    // onSuccess carries the key.
                    callback.onProgress(tag, progress, "", "", width, height);
                }
            }
        });
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Elapsed milliseconds divided by 1000.0f give seconds, so 2500 ms logs 2.5.
                OSSLog.logDebug("upload cost: " + (System.currentTimeMillis() - startTime) / 1000.0f);
                // The key is read back from the finished request, and progress is reported as a
                // fixed 100.
                String uploadedKey = request.getObjectKey();
                LogUtils.d("Dev", "objectKey---->" + uploadedKey);
                if (callback != null) {
                    callback.onSuccess(tag, 100, uploadedKey, width, height);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                if (callback != null) {
                    callback.onFailure(tag);
                }
            }
        });
    }

    public void uploadFileAsync(String  objectKey,
                                String filePath,
                           OSSCompletedCallback<PutObjectRequest, PutObjectResult> taskCallback,
                           OSSProgressCallback<PutObjectRequest> progressCallback) {
        // Same silent return as uploadImageAsync on an empty key or missing file, so taskCallback
        // is never invoked in those cases.
        if (objectKey.equals("")) {
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        put.setCRC64(OSSRequest.CRC64Config.YES);
        if (progressCallback != null) {
            put.setProgressCallback(progressCallback);
        }
        ossClient.asyncPutObject(put, taskCallback);
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * The tag, width and height are echoed back unchanged from uploadImageAsync so the listener
     * can match each event to its upload.
     */
    public interface UploadCallback {
        void onProgress(int tag, int progress, String ossKey, String localPath, int width, int height);

        void onSuccess(int tag, int progress, String ossKey, int width, int height);

        void onFailure(int tag);
    }

}
