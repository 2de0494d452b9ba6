package com.liulishuo.lingoid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Runs the device identifier fetch in its own service. Results go back through the ResultReceiver
 * with codes 0 started, 1 success and 2 error, and the text sits under "data". FetchIDServiceProxy depends
 * on these same codes and key.
 */
public class FetchIDService extends Service {

  static void startFetch(final Context context, final ResultReceiver receiver) {
    Intent intent = new Intent(context, FetchIDService.class);
    intent.putExtra("ResultReceiver", receiver);
    context.startService(intent);
  }

  /**
   * Any failure to start the service is ignored, including the platform refusing a background
   * start.
   */
  public static void requestKill(final Context context) {
    try {
      Intent intent = new Intent(context, FetchIDService.class);
      intent.putExtra("kill", true);
      context.startService(intent);
    } catch (Exception ignored) {
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    init(this);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A restart can deliver a null intent, and then there is nothing to do.
    if (intent != null) {
      boolean kill = intent.getBooleanExtra("kill", false);

      ResultReceiver receiver = intent.getParcelableExtra("ResultReceiver");

      // Without a receiver no fetch starts, so a kill-only intent just ends the process.
      if (receiver != null) {
        sendResult(receiver, IdResult.started());
        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
          @Override
          public void OnSupport(boolean idSupport, IdSupplier idSupplier) {
            if (idSupplier == null) {
              sendResult(receiver, IdResult.error("idSupplier is null"));
              return;
            }

            if (idSupport) {
              String oaid = idSupplier.getOAID();
              if (oaid == null) {
                sendResult(receiver, IdResult.error("oaid is null"));
              } else {
                sendResult(receiver, IdResult.success(oaid));
              }
            } else {
              sendResult(receiver, IdResult.error("not supported"));
            }
          }
        });
      }

      // This ends the whole hosting process right after any fetch was started. Code after this
      // point never runs.
      if (kill) {
        System.exit(0);
      }
    }
    return START_NOT_STICKY;
  }

  /**
   * Static so that InitEntry runs at most once per process, even if the service is created again.
   */
  private static boolean initialized = false;

  private static void init(Context context) {
    if (!initialized) {
      JLibrary.InitEntry(context);
      initialized = true;
    }
  }

  private void sendResult(ResultReceiver receiver, IdResult result) {
    Bundle data = new Bundle();
    data.putString("data", result.data);
    receiver.send(result.code, data);
  }

  static class IdResult {
    private final int code;
    private final String data;

    public IdResult(int code, String data) {
      this.code = code;
      this.data = data;
    }

    public static IdResult started() {
      return new IdResult(0, null);
    }

    public static IdResult error(String e) {
      return new IdResult(2, e);
    }

    public static IdResult success(String oaid) {
      return new IdResult(1, oaid);
    }
  }
}
