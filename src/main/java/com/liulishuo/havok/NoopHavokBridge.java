/*
 * Fallback bridge used when no vendor implementation loads: setup fails with an exception, while
 * the other calls do nothing or report false.
 */
package com.liulishuo.havok;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

public class NoopHavokBridge implements HavokBridge {
    @NonNull
    @Override
    public String getName() {
        return "Empty";
    }

    @Override
    public void setupOnMainProcess(@NonNull Application application, @NonNull HavokCallback callback) {
        // Because this throws, HavokManager.setupOnMainProcess passes the exception on and leaves
        // the manager uninitialized, so later push calls through the manager also throw.
        throw new IllegalStateException("Please import XiaoMi or HuaWei or JiGuang implementation");
    }

    @Override
    public void tearDown(@NonNull Context context) {
        // Empty
    }

    @Override
    public void registerPush(@NonNull Context context) {

    }

    @Override
    public void setDebugMode(boolean openDebug) {
    }

    @Override
    public boolean bindAlias2(@NonNull Context context, String alias) {
        return false;
    }

    @Override
    public boolean unbindAlias(@NonNull Context context, String alias) {
        return false;
    }
}
