/*
 * Registers a device push token with a backend by sending a form PUT to baseUrl plus /users/push.
 * bind makes the blocking HTTP call and returns whether the server answered 200. bindAsync runs
 * the same call on a background pool and reports the outcome through BindCallback, whose onResult
 * runs on that pool thread rather than the caller's.
 */
package com.liulishuo.havok.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.havok.HavokManager;
import com.liulishuo.havok.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TokenBinder {

  @NonNull
  private final OkHttpClient client;
  @NonNull
  private final String baseUrl;
  private final Executor executor;

  public TokenBinder(@NonNull String baseUrl, @NonNull OkHttpClient client) {
    this.client = client;
    this.baseUrl = baseUrl;
    // A cached pool starts threads on demand and reuses idle ones, so several bindAsync calls can
    // run at once with no ordering between them.
    this.executor = Executors.newCachedThreadPool(new ThreadFactories.ThreadFactoryImpl());
  }

  public void bindAsync(@NonNull final BindCallback callback, @NonNull final String token,
      @Nullable final String alias, @Nullable final String tag) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        boolean result = bind(token, alias, tag);
        callback.onResult(result, token, alias, tag);
      }
    });
  }

  public boolean bind(@NonNull String token, @Nullable String alias, @Nullable String tag) {
    try {
      // The conduit value is read from HavokManager on each call, so it reflects whatever name the
      // manager reports at send time.
      FormBody.Builder builder = new FormBody.Builder()
          .add("conduit", HavokManager.getInstance().getName())
          .add("conduitToken", token);

      if (alias != null) {
        builder.add("conduitAlias", alias);
      }
      if (tag != null) {
        builder.add("conduitTags", tag);
      }

      final Request request = new Request.Builder()
          .url(baseUrl + "/users/push")
          .put(builder.build())
          .build();

      Logger.debug("HavokLLSNetwork", request.toString());

      // The response is closed once its status has been read.
      Response response = client.newCall(request).execute();
      try {
        // Only exactly 200 counts as success; any other status, including other 2xx codes such as
        // 204, yields false.
        if (response.code() == 200) {
          return true;
        } else {
          Logger.debug("HavokLLSNetwork", "bind failed with "
              + response.code() + " " + request.body());
        }
      } finally {
        response.close();
      }
    } catch (MalformedURLException e) {
      Logger.error("HavokLLSNetwork", "bind failed", e);
    } catch (IOException e) {
      Logger.error("HavokLLSNetwork", "bind failed", e);
    }
    return false;
  }

  public interface BindCallback {
    void onResult(boolean result, @NonNull String token, @Nullable String alias,
        @Nullable String tag);
  }
}
