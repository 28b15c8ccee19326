package com.milelia.gameplatform.oss;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.milelia.gameplatform.support.log.LogUtils;

import g.a.a.a.a.d;
import g.a.a.a.a.f;
import g.a.a.a.a.i.e;
import g.a.a.a.a.k.h_2;
import g.a.a.a.a.l.j0;
import g.a.a.a.a.l.k0;
import g.a.a.a.a.l.n0;
import g.a.a.a.a.l.o0;
import g.a.a.a.a.l.s1;
import g.a.a.a.a.l.t1;
import g.a.a.a.a.l.w1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Eager singleton wrapping one OSS client and bucket. Every method except createClient needs init
 * to have run first, or ossClient and bucketName are null.
 */
public class OssManager {

    private g.a.a.a.a.c ossClient;
    private String bucketName;
    private g.a.a.a.a.i.i.c credentialsProvider;

    private static OssManager instance = new OssManager();

    private OssManager() {}

    public static OssManager getInstance() {
        return instance;
    }

    // 普通上传
    private void putDemoObject() {
        // 构造上传请求
        s1 put = new s1(bucketName, "<objectKey>", "<uploadFilePath>");

        // 异步上传时可以设置进度回调
        put.s(new g.a.a.a.a.h.b<s1>() {
            @Override
            public void a(s1 request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // v0 is the asynchronous put; callbacks arrive on the SDK worker thread, not the UI
        // thread.
        ossClient.v0(put, new g.a.a.a.a.h.a<s1, t1>() {
            @Override
            public void a(s1 request, g.a.a.a.a.b clientExcepion, f serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.error("ErrorCode", serviceException.a());
                    LogUtils.error("RequestId", serviceException.f());
                    LogUtils.error("HostId", serviceException.b());
                    LogUtils.error("RawMessage", serviceException.e());
                }
            }

            @Override
            public void b(s1 request, t1 result) {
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
        j0 get = new j0(bucketName, objectKey);
        try {
            // l is the synchronous get and blocks, so this must not run on the main thread.
            k0 result = ossClient.l(get);
            // 获取文件大小
            Log.d("Content-Length", "" + result.k());

            // 获取Object的输入流
            InputStream inputStream = result.m();
            // 分配缓存
            byte[] buffer = new byte[2048];
            // The stream is drained and discarded and never closed; only the length and content
            // type are logged.
            while (inputStream.read(buffer) != -1) {
            }
            Log.d("ContentType", result.l().g());
        } catch (g.a.a.a.a.b clientException) {
            // 客户端异常，例如网络异常、访问OSS文件超时。
            clientException.printStackTrace();
        } catch (f serviceException) {
            // 服务端内部异常
            LogUtils.error("RequestId", serviceException.f());
            LogUtils.error("ErrorCode", serviceException.a());
            LogUtils.error("HostId", serviceException.b());
            LogUtils.error("RawMessage", serviceException.e());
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
        // Both an existing and a new file are opened for overwrite, so earlier content is
        // truncated before the download starts.
        final File saveFile = new File(localPath);
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                LogUtils.error("IOException", e.getMessage());
                return;
            }
        }
        final FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(saveFile);
        } catch (FileNotFoundException e) {
            LogUtils.error("FileNotFoundException", e.getMessage());
            return;
        }
        // 创建下载文件请求
        j0 get = new j0(bucketName, objectKey);
        // The width and height go into a w1 attached to the request.
        get.n(new w1(width, height));
        // 异步下载
        ossClient.I(get, new g.a.a.a.a.h.a<j0, k0>() {
            @Override
            public void a(j0 request, g.a.a.a.a.b clientExcepion, f serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.error("ErrorCode", serviceException.a());
                    LogUtils.error("RequestId", serviceException.f());
                    LogUtils.error("HostId", serviceException.b());
                    LogUtils.error("RawMessage", serviceException.e());
                }
            }

            @Override
            public void b(j0 request, k0 result) {
                InputStream inputStream = result.m();
                byte[] buffer = new byte[2048];
                int len;
                try {
                    // Writes only len bytes, because the final read usually fills only part of the
                    // buffer.
                    while ((len = inputStream.read(buffer)) != -1) {
                        // 处理下载的数据
                        outputStream.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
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
        j0 get = new j0(bucketName, objectKey);
        InputStream inputStream = null;
        try {
            inputStream = ossClient.l(get).m();
            // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            int inSampleSize = 1;
            // Halve while both sides still exceed the request. For example, 4000x3000 against
            // 1000x1000 gives 2, 4 and then stops at 1000x750, so inSampleSize is 4.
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
                // The bounds pass consumes the stream, so the object is fetched a second time for
                // the real decode.
                inputStream.close();
            }
            inputStream = ossClient.l(get).m();
            // Returns null if decoding fails. Any exception is swallowed, so callers see null for
            // network, service or decode errors.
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
        return null;
    }

    /**
     * 获取文件的元信息
     *
     * @param objectKey
     */
    public void getObjectMeta(String objectKey) {
        // 构造元信息请求
        n0 head = new n0(bucketName, objectKey);
        // 发送请求获取文件元信息
        ossClient.J(head, new g.a.a.a.a.h.a<n0, o0>() {
            @Override
            public void a(n0 request, g.a.a.a.a.b clientExcepion, f serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.error("ErrorCode", serviceException.a());
                    LogUtils.error("RequestId", serviceException.f());
                    LogUtils.error("HostId", serviceException.b());
                    LogUtils.error("RawMessage", serviceException.e());
                }
            }

            @Override
            public void b(n0 request, o0 result) {
                Log.d("headObject", "object Size: " + result.k().e());
                Log.d("headObject", "object Content Type: " + result.k().g());
            }
        });
    }

    /**
     * Does nothing when context is null and leaves the client uninitialised. secret and key are
     * unused; credentials come from the serviceUrl provider.
     */
    public void init(Context context, String secret, String key, String endpoint, String bucketName, String serviceUrl) {
        if (context == null) {
            return;
        }
        credentialsProvider = new g.a.a.a.a.i.i.b(serviceUrl);
        g.a.a.a.a.a conf = new g.a.a.a.a.a();
        // Timeouts are in milliseconds, so 15 * 1000 is 15 seconds; the last setting allows 2
        // retries after a failure.
        conf.n(15 * 1000); // 连接超时
        conf.v(15 * 1000); //  socket超时
        conf.q(5); // 最大并发请求数
        conf.r(2); // 失败尝试次数
        ossClient = new d(context, endpoint, credentialsProvider, conf);
        this.bucketName = bucketName;
    }

    /**
     * Unlike init, this builds an independent client and does not touch the singleton's fields. An
     * empty serviceUrl leaves the credential provider null.
     */
    public OssUploader createClient(Context context, String serviceUrl, String endpoint, String bucketName) {
        g.a.a.a.a.i.i.c credentialProvider = null;
        if (!TextUtils.isEmpty(serviceUrl)) {
            credentialProvider = new g.a.a.a.a.i.i.b(serviceUrl);
        }
        g.a.a.a.a.a conf = new g.a.a.a.a.a();
        conf.n(15 * 1000); // 连接超时
        conf.v(15 * 1000); //  socket超时
        conf.q(5); // 最大并发请求数
        conf.r(2); // 失败尝试次数
        d client = new d(context, endpoint, credentialProvider, conf);
        // Calls e.b() from the SDK's i package after the client is built.
        e.b();
        return new OssUploader(client, bucketName);
    }


    /**
     * 同步上传视频文件
     *
     * @param objectName
     * @param uploadFilePath
     * @return
     */
    public t1 uploadShortVideoFile(String objectName, String uploadFilePath) {
        // 构造上传请求
        s1 put = new s1(bucketName, objectName, uploadFilePath);
        t1 r = null;
        // 上传
        try {
            // y is the blocking put; failures are logged and turned into null.
            r = ossClient.y(put);
        } catch (Exception e) {
            LogUtils.error("OSSManager", "uploadShortVideoFile Error" + e.getMessage());
            return null;
        }
        return r;
    }

    /**
     * The returned task handle lets callers cancel or wait on the upload.
     */
    public h_2 uploadBytes(String objectKey, byte[] imgdata, g.a.a.a.a.h.b progressCallback, g.a.a.a.a.h.a<s1, t1> callback) {
        // 构造上传请求
        s1 put = new s1(bucketName, objectKey, imgdata);
        put.s(progressCallback);
        return ossClient.v0(put, callback);
    }

    public h_2 uploadFile(String filePath, String objectKey, g.a.a.a.a.h.a<s1, t1> callback) {
        // 构造上传请求
        s1 put = new s1(bucketName, objectKey, filePath);
        return ossClient.v0(put, callback);
    }

    public h_2 uploadFileWithProgress(String filePath, String objectKey, g.a.a.a.a.h.b progressCallback, g.a.a.a.a.h.a<s1, t1> callback) {
        // 构造上传请求
        s1 put = new s1(bucketName, objectKey, filePath);
        put.s(progressCallback);
        return ossClient.v0(put, callback);
    }


}
