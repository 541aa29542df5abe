/*
 * Retrofit callback that sends successful responses to onSuccess and turns failed ones into
 * onFailure with the response message. onProgress is fed by the progress request and response
 * bodies.
 */
package com.duowan.datacore.progress;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 支持进度监听的请求回调，可以继承该类来监听下载进度或者上传
 */
public abstract class ProgressCallback<T> implements Callback<T> {

  @Override public void onResponse(Call<T> call, Response<T> response) {
    if (response.isSuccessful()) {
      onSuccess(call, response);
    } else {
      onFailure(call, new Throwable(response.message()));
    }
  }

  public abstract void onSuccess(Call<T> call, Response<T> response);

  public abstract void onProgress(long totalBytes, long bytesDone);
}
