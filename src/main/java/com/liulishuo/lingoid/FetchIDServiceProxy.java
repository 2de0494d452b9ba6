/*
 * Client side of FetchIDService. getOaid returns the cached id, or starts a fetch and returns
 * null. Results arrive later through the ResultReceiver, which maps result codes onto the
 * Callback. A success fills the static cache, so every instance then returns the id without a new
 * fetch.
 */
package com.liulishuo.lingoid;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

public class FetchIDServiceProxy {

  /**
   * Static, so one successful fetch serves every FetchIDServiceProxy in the process.
   */
  private static String oaid;

  /**
   * Returns null until a fetch succeeds; the id itself arrives through Callback.onSuccess. Each
   * call made before that success starts another fetch. If starting the service throws, the stack
   * trace goes to onError.
   */
  public String getOaid(final Context context) {
    if (oaid == null) {
      try {
        FetchIDService.startFetch(context, receiver);
      } catch (Exception e) {
        onError(Log.getStackTraceString(e));
      }
      return null;
    }

    return oaid;
  }

  /**
   * Uses the main looper, so onReceiveResult, and therefore every Callback method, runs on the
   * main thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  private ResultReceiver receiver = new ResultReceiver(handler) {
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
      super.onReceiveResult(resultCode, resultData);
      if (resultCode == 0) {
        notifyStart();
      } else if (resultCode == 2) {
        onError(resultData.getString("data"));
      } else if (resultCode == 1) {
        // The cache is set before onSuccess, so a callback that calls getOaid already sees the id.
        // Unknown codes are ignored.
        oaid = resultData.getString("data");
        onSuccess(oaid);
      }
    }
  };

  private Callback listener;

  public void setCallback(Callback listener) {
    this.listener = listener;
  }

  public interface Callback {
    void onFetching();

    void onError(String error);

    void onSuccess(String oaid);
  }


  private void notifyStart() {
    if (listener != null) {
      listener.onFetching();
    }
  }

  private void onError(String error) {
    if (listener != null) {
      listener.onError(error);
    }
  }

  private void onSuccess(String oaid) {
    if (listener != null) {
      listener.onSuccess(oaid);
    }
  }
}
