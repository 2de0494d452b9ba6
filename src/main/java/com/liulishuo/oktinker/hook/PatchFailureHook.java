/*
 * Extends Tinker's default patch reporter so that, after the default handling, a failed patch
 * result is also reported to the status listener held by OKTinkerManager as onPatchFailed with
 * code -4.
 */
package com.liulishuo.oktinker.hook;

import android.content.Context;

import com.liulishuo.oktinker.OKTinkerManager;

import java.io.File;

public final class PatchFailureHook extends com.tencent.tinker.lib.reporter.DefaultPatchReporter {
    public PatchFailureHook(Context context) {
        super(context);
    }

    @Override
    public void onPatchResult(File file, boolean result, long cost) {
        super.onPatchResult(file, result, cost);
        if (!result) {
            PatchStatusListener statusListener = OKTinkerManager.INSTANCE.getStatusListener();
            // With no listener registered, the failure is handled only by the base reporter.
            if (statusListener != null) {
                statusListener.onPatchFailed(OKTinkerManager.INSTANCE.getBaseVersion(), OKTinkerManager.INSTANCE.getPatchVersion(), -4);
            }
        }
    }
}
