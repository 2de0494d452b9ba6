package com.liulishuo.oktinker.hook;

import android.content.Context;

import com.liulishuo.oktinker.OKTinkerManager;

import java.io.File;

import kotlin.Metadata;

@Metadata
public final class PatchFailureHook extends com.tencent.tinker.lib.c.b_2 {
    public PatchFailureHook(Context context) {
        super(context);
    }

    @Override
    public void a(File file, boolean result, long cost) {
        // Superclass reporting always runs first; the listener is notified only when result is
        // false.
        super.a(file, result, cost);
        if (!result) {
            PatchStatusListener statusListener = OKTinkerManager.INSTANCE.getStatusListener();
            if (statusListener != null) {
                statusListener.onPatchFailed(OKTinkerManager.INSTANCE.getBaseVersion(), OKTinkerManager.INSTANCE.getPatchVersion(), -4);
            }
        }
    }
}
