/*
 * Runs one progress update on the handler's thread. It passes the running byte count and the
 * body's contentLength, with done true when that read returned -1.
 */
package com.milelia.gameplatform.utils.update.download;

class ProgressRunnable implements Runnable {

    final ProgressSource source;
    final long read;

    ProgressRunnable(ProgressSource source, long read) {
      this.source = source;
      this.read = read;
    }

    @Override
    public void run() {
      // bytesRead is read when this runs, not when it was posted, so it may already include later
      // reads.
      source.responseBody.listener.onProgress(source.bytesRead, source.responseBody.body
          .contentLength(), read == -1);

    }
  }
