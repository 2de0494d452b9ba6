/*
 * Lets BaseRecorder delay start until audio permission is granted; it passes a StartCallback that
 * begins recording and null for PermissionCallback.
 */
package com.liulishuo.lingodarwin.center.recorder.base;

import androidx.annotation.NonNull;

/**
 * request record permission
 */
public interface PermissionRequester {

    void requestPermission(@NonNull StartCallback startCallback, PermissionCallback permissionCallback);

    interface StartCallback {
        void start();
    }

    interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
