// Stand-in for Bugly's crash reporting SDK (com.tencent.bugly:crashreport; the served 4.0.4 AAR ships an empty classes.jar).
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.Map;

/**
 * Bugly's entry points that the app calls. There is no Bugly server here: initCrashReport keeps the
 * app id and strategy, setUserId keeps the user, and caught exceptions are only counted, never
 * uploaded.
 */
public class CrashReport {
    private static volatile String appId;
    private static volatile UserStrategy strategy;
    private static volatile String userId;
    private static volatile int postedCount;

    public static void initCrashReport(Context context, String id, boolean isDebug, UserStrategy userStrategy) {
        appId = id;
        strategy = userStrategy;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void postCatchedException(Throwable throwable) {
        if (throwable != null) {
            postedCount++;
        }
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    public static String getUserId() {
        return userId;
    }

    public static int getPostedCount() {
        return postedCount;
    }

    public static class UserStrategy {
        private String appChannel;
        private boolean uploadProcess = true;
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String channel) {
            this.appChannel = channel;
            return this;
        }

        public String getAppChannel() {
            return appChannel;
        }

        public UserStrategy setUploadProcess(boolean upload) {
            this.uploadProcess = upload;
            return this;
        }

        public boolean isUploadProcess() {
            return uploadProcess;
        }

        public UserStrategy setCrashHandleCallback(CrashHandleCallback handleCallback) {
            this.callback = handleCallback;
            return this;
        }

        public CrashHandleCallback getCrashHandleCallback() {
            return callback;
        }
    }

    public static class CrashHandleCallback {
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                  String errorMessage, String errorStack) {
            return null;
        }

        public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                                    String errorMessage, String errorStack) {
            return null;
        }
    }
}
