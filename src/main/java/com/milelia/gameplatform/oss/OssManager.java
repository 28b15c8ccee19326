/*
 * Wraps an object storage client for one bucket: init builds the client from an endpoint and a
 * credentials URL and stores it with the bucket name, and the download, upload and metadata
 * methods then read that shared client and bucket. fetchObject, loadBitmap and
 * uploadShortVideoFile block the calling thread, while the other request methods return at once
 * and report through SDK callbacks. createClient stands apart: it builds a separate client and
 * hands it to an OssUploader without touching this manager's fields. Errors are logged rather than
 * thrown, and the blocking calls that return a value give null when they fail.
 */
package com.milelia.gameplatform.oss;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.milelia.gameplatform.support.log.LogUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.Range;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OssManager {

    /**
     * Set only by init; every request method here calls through it, so init must have run with a
     * non-null context before any of them is used.
     */
    private OSS ossClient;
    /**
     * Bucket that every request built by this manager targets; also set only by init.
     */
    private String bucketName;
    private OSSCredentialProvider credentialsProvider;

    /**
     * Created eagerly when the class initializes, so getInstance needs no locking and always
     * returns this one object.
     */
    private static OssManager instance = new OssManager();

    private OssManager() {}

    public static OssManager getInstance() {
        return instance;
    }

    /**
     * Null is ignored and a failing close is printed instead of thrown, which lets the callbacks
     * below close streams on failure and in finally blocks without their own try blocks.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 普通上传
    private void putDemoObject() {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, "<objectKey>", "<uploadFilePath>");

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // asyncPutObject is the asynchronous put; callbacks arrive on the SDK worker thread, not the UI
        // thread.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Either exception may be null, so each is checked on its own; a service exception
                // carries the server's error code, request id and host id, logged one per line.
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.e("ErrorCode", serviceException.getErrorCode());
                    LogUtils.e("RequestId", serviceException.getRequestId());
                    LogUtils.e("HostId", serviceException.getHostId());
                    LogUtils.e("RawMessage", serviceException.getRawMessage());
                }
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
            }
        });
    }

    /**
     * 获取Object内容到内存
     *
     * @param objectKey
     */
    public void fetchObject(final String localPath, final String objectKey) {
        // 构造OSS文件的请求
        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
        try {
            // getObject is the synchronous get and blocks, so this must not run on the main thread.
            GetObjectResult result = ossClient.getObject(get);
            // 获取文件大小
            Log.d("Content-Length", "" + result.getContentLength());

            // 获取Object的输入流
            InputStream inputStream = result.getObjectContent();
            // 分配缓存
            byte[] buffer = new byte[2048];
            // The stream is drained, discarded and then closed; only the length and content
            // type are logged.
            while (inputStream.read(buffer) != -1) {
            }
            inputStream.close();
            // Metadata is read from the same result object after the stream is drained, so no
            // second request is made.
            Log.d("ContentType", result.getMetadata().getContentType());
        } catch (ClientException clientException) {
            // 客户端异常，例如网络异常、访问OSS文件超时。
            clientException.printStackTrace();
        } catch (ServiceException serviceException) {
            // 服务端内部异常
            LogUtils.e("RequestId", serviceException.getRequestId());
            LogUtils.e("ErrorCode", serviceException.getErrorCode());
            LogUtils.e("HostId", serviceException.getHostId());
            LogUtils.e("RawMessage", serviceException.getRawMessage());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载文件到指定路径
     *
     * @param objectKey
     * @param localPath
     */
    public void downloadImage(final String localPath, final String objectKey, int width, int height) {
        // The target file is created if missing; a failure to create it logs and returns before
        // any request is sent.
        final File saveFile = new File(localPath);
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                LogUtils.e("IOException", e.getMessage());
                return;
            }
        }
        final FileOutputStream outputStream;
        try {
            // FileOutputStream truncates an existing file to zero length here, before the download
            // starts.
            outputStream = new FileOutputStream(saveFile);
        } catch (FileNotFoundException e) {
            LogUtils.e("FileNotFoundException", e.getMessage());
            return;
        }
        // 创建下载文件请求
        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
        // The Range attached to the request covers the whole object.
        get.setRange(new Range(0, Range.INFINITE));
        // 异步下载
        ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The stream opened before the request belongs to the callbacks from here on: this
                // path and onSuccess each close it.
                closeQuietly(outputStream);
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.e("ErrorCode", serviceException.getErrorCode());
                    LogUtils.e("RequestId", serviceException.getRequestId());
                    LogUtils.e("HostId", serviceException.getHostId());
                    LogUtils.e("RawMessage", serviceException.getRawMessage());
                }
            }

            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                InputStream inputStream = result.getObjectContent();
                byte[] buffer = new byte[2048];
                int len;
                try {
                    // Copies in 2048-byte chunks, writing only the len bytes each read returned,
                    // so a final short read of 300 bytes writes 300, not 2048.
                    while ((len = inputStream.read(buffer)) != -1) {
                        // 处理下载的数据
                        outputStream.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed whether the copy finished or threw; an IOException
                    // mid-copy leaves the bytes already written in the file.
                    closeQuietly(inputStream);
                    closeQuietly(outputStream);
                }
            }
        });
    }

    /**
     * 获取文件并按尺寸采样解码为Bitmap
     *
     * @param objectKey
     * @return
     */
    public Bitmap loadBitmap(final String objectKey, final int reqWidth, final int reqHeight) {
        // 构造OSS文件的请求
        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
        // Declared outside the try so the finally block can close whichever stream is current.
        InputStream inputStream = null;
        try {
            inputStream = ossClient.getObject(get).getObjectContent();
            // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth
            // and outHeight.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            int inSampleSize = 1;
            // Halves both sizes until either is no larger than its request: a 1000x800 image with
            // a 200x200 request goes to 500x400, then 250x200, and stops with inSampleSize 4. If
            // the bounds decode failed, outWidth is -1, the loop is skipped and the sample size
            // stays 1.
            while (options.outWidth > reqWidth && options.outHeight > reqHeight) {
                inSampleSize *= 2;
                options.outHeight /= 2;
                options.outWidth /= 2;
            }
            // 使用获取到的inSampleSize值再次解析图片
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;

            // 通过BitmapFactory.decodeStream来接收第二次解析的返回值
            if (inputStream != null) {
                // The bounds pass consumed the first stream, so it is closed and the object is
                // fetched a second time for the real decode.
                inputStream.close();
            }
            inputStream = ossClient.getObject(get).getObjectContent();
            // BitmapFactory returns null here if the data cannot be decoded.
            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception was caught, since the try block otherwise returns the
        // decoded bitmap.
        return null;
    }

    /**
     * 获取文件的元信息
     *
     * @param objectKey
     */
    public void getObjectMeta(String objectKey) {
        // 构造元信息请求
        HeadObjectRequest head = new HeadObjectRequest(bucketName, objectKey);
        // 发送请求获取文件元信息
        ossClient.asyncHeadObject(head, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
            @Override
            public void onFailure(HeadObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.e("ErrorCode", serviceException.getErrorCode());
                    LogUtils.e("RequestId", serviceException.getRequestId());
                    LogUtils.e("HostId", serviceException.getHostId());
                    LogUtils.e("RawMessage", serviceException.getRawMessage());
                }
            }

            @Override
            public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
                // Only a HEAD request is made, so size and content type come from metadata without
                // downloading the body; both are just logged.
                Log.d("headObject", "object Size: " + result.getMetadata().getContentLength());
                Log.d("headObject", "object Content Type: " + result.getMetadata().getContentType());
            }
        });
    }

    public void init(Context context, String secret, String key, String endpoint, String bucketName, String serviceUrl) {
        // A null context returns at once, leaving ossClient and bucketName as they were, null
        // before any successful init.
        if (context == null) {
            return;
        }
        // OSSAuthCredentialsProvider asks the given service URL for temporary credentials, which
        // the client uses to sign its requests.
        credentialsProvider = new OSSAuthCredentialsProvider(serviceUrl);
        ClientConfiguration conf = new ClientConfiguration();
        // Timeouts are in milliseconds: 15 * 1000 is 15 seconds for connecting and for socket
        // reads.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); //  socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败尝试次数
        ossClient = new OSSClient(context, endpoint, credentialsProvider, conf);
        this.bucketName = bucketName;
    }

    public OssUploader createClient(Context context, String serviceUrl, String endpoint, String bucketName) {
        OSSCredentialProvider credentialProvider = null;
        // An empty or null serviceUrl leaves the provider null, and that null is passed to the
        // client unchanged.
        if (!TextUtils.isEmpty(serviceUrl)) {
            credentialProvider = new OSSAuthCredentialsProvider(serviceUrl);
        }
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); //  socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败尝试次数
        // Uses the same 15-second timeouts, 5 concurrent requests and 2 retries as init, but none
        // of this manager's fields.
        OSSClient client = new OSSClient(context, endpoint, credentialProvider, conf);
        // Turns on the SDK's OSSLog after the client is built.
        OSSLog.enableLog();
        // The uploader gets the new client and the given bucket, not the ones stored by init.
        return new OssUploader(client, bucketName);
    }


    /**
     * 同步上传视频文件
     *
     * @param objectName
     * @param uploadFilePath
     * @return
     */
    public PutObjectResult uploadShortVideoFile(String objectName, String uploadFilePath) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectName, uploadFilePath);
        // Stays null until putObject returns, and the catch also returns null, so callers see null
        // whenever the upload threw.
        PutObjectResult r = null;
        // 上传
        try {
            // putObject is the blocking put; failures are logged and turned into null.
            r = ossClient.putObject(put);
        } catch (Exception e) {
            LogUtils.e("OSSManager", "uploadShortVideoFile Error" + e.getMessage());
            return null;
        }
        return r;
    }

    /**
     * Uploads an in-memory byte array rather than a file; the returned OSSAsyncTask lets the
     * caller cancel or wait on the upload, and results arrive through the supplied callbacks.
     */
    public OSSAsyncTask uploadBytes(String objectKey, byte[] imgdata, OSSProgressCallback progressCallback, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, imgdata);
        put.setProgressCallback(progressCallback);
        return ossClient.asyncPutObject(put, callback);
    }

    /**
     * Same as uploadFileWithProgress except that no progress callback is attached.
     */
    public OSSAsyncTask uploadFile(String filePath, String objectKey, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        return ossClient.asyncPutObject(put, callback);
    }

    public OSSAsyncTask uploadFileWithProgress(String filePath, String objectKey, OSSProgressCallback progressCallback, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        put.setProgressCallback(progressCallback);
        return ossClient.asyncPutObject(put, callback);
    }


}
