/*
 * Wraps an OkHttp request body so uploads report progress. writeTo sends the delegate's bytes
 * through a forwarding sink that calls onProgress after each chunk, passing the total length and
 * the bytes written so far. Length and media type come from the delegate.
 */
package com.duowan.datacore.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public final class ProgressRequestBody<T> extends RequestBody {
  private ProgressCallback<T> listener;
  private RequestBody delegate;

  private BufferedSink bufferedSink;

  public ProgressRequestBody(RequestBody delegate, ProgressCallback<T> listener) {
    this.delegate = delegate;
    this.listener = listener;
  }

  @Override
  public final long contentLength() throws IOException {
    return delegate.contentLength();
  }

  @Override
  public final MediaType contentType() {
    return delegate.contentType();
  }

  @Override
  public final void writeTo(BufferedSink sink) throws IOException {
    // A new counting sink is built on each writeTo call, so a repeated write starts counting from
    // zero again.
    bufferedSink = Okio.buffer(wrapSink(sink));
    // The flush that follows pushes the last buffered bytes through the counting sink, which
    // produces the final progress call.
    delegate.writeTo(bufferedSink);
    //flush
    bufferedSink.flush();
  }

  private Sink wrapSink(Sink sink) {
    return new ForwardingSink(sink) {
      long bytesWritten = 0L;
      long totalLength = 0L;

      @Override
      public final void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // The length is read on the first write. A reported length of 0 is read again on every
        // write, while -1 for an unknown length is kept as is.
        if (totalLength == 0L) {
          totalLength = contentLength();
        }
        bytesWritten += byteCount;
        // Called on the thread that writes the body, once per chunk.
        listener.onProgress(totalLength, bytesWritten);
      }
    };
  }
}
