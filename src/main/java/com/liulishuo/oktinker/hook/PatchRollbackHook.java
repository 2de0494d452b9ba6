/*
 * Extends Tinker's default patch listener so that any non-zero patchCheck result also calls
 * onPatchFailed with code -3, carrying the manager's current base and patch versions.
 */
package com.liulishuo.oktinker.hook;

import android.content.Context;

import com.liulishuo.oktinker.OKTinkerManager;

public final class PatchRollbackHook extends com.tencent.tinker.lib.listener.DefaultPatchListener {
    public PatchRollbackHook(Context context) {
        super(context);
    }

    @Override
    protected int patchCheck(String path, String patchMd5) {
        int res = super.patchCheck(path, patchMd5);
        if (res != 0) {
            PatchStatusListener statusListener = OKTinkerManager.INSTANCE.getStatusListener();
            if (statusListener != null) {
                statusListener.onPatchFailed(OKTinkerManager.INSTANCE.getBaseVersion(), OKTinkerManager.INSTANCE.getPatchVersion(), -3);
            }
        }
        // The base result is returned unchanged, so the hook only observes the check and never
        // alters it.
        return res;
    }
}
