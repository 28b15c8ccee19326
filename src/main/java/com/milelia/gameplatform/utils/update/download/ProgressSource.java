/*
 * Counts bytes as they pass through the delegate source. After every read, including the final
 * one, it posts a progress update to the body's main-thread handler.
 */
package com.milelia.gameplatform.utils.update.download;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class ProgressSource extends ForwardingSource {
    final ProgressResponseBody responseBody;
    long bytesRead = 0;
    ProgressSource(ProgressResponseBody responseBody, Source delegate) {
      super(delegate);
      this.responseBody = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
      long read = super.read(sink, byteCount);
      // A -1 result marks end of stream and adds nothing. Without this check the total would drop
      // by one at the end.
      bytesRead += read != -1 ? read : 0;
      // Posted for the -1 read too, so the listener gets a last update with done set.
      responseBody.handler.post(new ProgressRunnable(this, read));
      return read;
    }
  }
