/*
 * Wraps an OkHttp response body so that reading its content reports progress to a
 * DownloadCallback. source() wraps the delegate's source in a ProgressSource and buffers it. Each
 * read then posts a ProgressRunnable to a main-thread handler, which calls the listener there.
 * Length and type come straight from the wrapped body.
 */
package com.milelia.gameplatform.utils.update.download;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

  final ResponseBody body;
  final DownloadCallback listener;
  private BufferedSource bufferedSource;
  /**
   * Bound to the main looper, so listener calls run on the UI thread whatever thread reads the
   * body.
   */
  Handler handler = new Handler(Looper.getMainLooper());

  public ProgressResponseBody(ResponseBody body,
                              DownloadCallback listener) {
    this.body = body;
    this.listener = listener;
  }

  private Source wrapSource(Source source) {
    return new ProgressSource(this, source);
  }

  @Override
  public long contentLength() {
    return body.contentLength();
  }

  @Override
  public MediaType contentType() {
    return body.contentType();
  }

  @Override
  public BufferedSource source() {
    // Created once and cached, so a single ProgressSource keeps a running bytesRead across all
    // reads.
    if (bufferedSource == null) {
      bufferedSource = Okio.buffer(wrapSource(body.source()));
    }
    return bufferedSource;
  }

  public interface ProgressListener {
    void onProgress(long progress, long allSize, boolean done);
  }
}
