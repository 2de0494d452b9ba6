package com.liulishuo.lingodarwin.app;

import android.content.Context;

import im.zego.zegodocs.sdk.callback.IZegoDocsInitCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * The host's part for the docs engine's native library (libZegoDocsView, which the app downloads
 * through DynamicSoLoader): the library that DynamicSoLoader kept counts as loaded, any other fails
 * as System.loadLibrary does for one the apk does not carry. Its natives make the cache and log
 * folders they are handed; init has no docs service to sign in to from this host, so it sends
 * no request and answers 0, as the native side does when it cannot start one.
 */
@Implements(className = "im.zego.zegodocs.sdk.ZegoDocsSDK")
public class ShadowZegoDocsSDK {
    @Implementation
    protected void loadNativeLibrary() {
        Context context = RuntimeEnvironment.getApplication();
        if (!new File(new File(context.getFilesDir(), "dynamic_so"), "libZegoDocsView.so").isFile()) {
            throw new UnsatisfiedLinkError("no ZegoDocsView kept, and the apk carries no libZegoDocsView.so");
        }
    }

    @Implementation
    protected int native_setCache(String cachePath) {
        if (cachePath == null || !new File(cachePath).isDirectory() && !new File(cachePath).mkdirs()) return -1;
        return 0;
    }

    @Implementation
    protected int native_setLog(String path, int size) {
        if (path == null || !new File(path).isDirectory() && !new File(path).mkdirs()) return -1;
        return 0;
    }

    @Implementation
    protected int native_init(long appID, byte[] sign, String userID, IZegoDocsInitCallback initCallback) {
        return 0;
    }
}
