/*
 * Extends Tinker's default load reporter so that, after the default handling, a load result of 0
 * calls the status listener's onPatchStart and a result below -7 calls onPatchRollback with code
 * -5. Results from -7 to -1, and results above 0, notify nothing. Both callbacks carry the
 * manager's base and patch versions as read at that moment. For example, -8 reports a rollback,
 * while -3 is silent.
 */
package com.liulishuo.oktinker.hook;

import android.content.Context;

import com.liulishuo.oktinker.OKTinkerManager;

import java.io.File;

public final class PatchLoadHook extends com.tencent.tinker.lib.reporter.DefaultLoadReporter {
    public PatchLoadHook(Context context) {
        super(context);
    }

    @Override
    public void onLoadResult(File file, int result, long cost) {
        super.onLoadResult(file, result, cost);
        if (result == 0) {
            PatchStatusListener statusListener = OKTinkerManager.INSTANCE.getStatusListener();
            if (statusListener != null) {
                statusListener.onPatchStart(OKTinkerManager.INSTANCE.getBaseVersion(), OKTinkerManager.INSTANCE.getPatchVersion());
            }
        } else if (result < -7) {
            PatchStatusListener statusListener = OKTinkerManager.INSTANCE.getStatusListener();
            if (statusListener != null) {
                statusListener.onPatchRollback(OKTinkerManager.INSTANCE.getBaseVersion(), OKTinkerManager.INSTANCE.getPatchVersion(), -5);
            }
        }
    }
}
