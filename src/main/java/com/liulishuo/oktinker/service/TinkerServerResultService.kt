package com.liulishuo.oktinker.service

import android.os.Process
import com.liulishuo.oktinker.util.TinkerServerUtils
import com.tencent.tinker.lib.service.DefaultTinkerResultService
import com.tencent.tinker.lib.service.PatchResult
import com.tencent.tinker.lib.util.TinkerLog
import com.tencent.tinker.lib.util.TinkerServiceInternals
import java.io.File

/**
 * Receives the result of a patch. A patch that applied takes effect at the next start, so the
 * process is ended once the screen goes off rather than in front of the user.
 */
class TinkerServerResultService : DefaultTinkerResultService() {

    override fun onPatchResult(result: PatchResult?) {
        if (result == null) {
            TinkerLog.e(TAG, "received null result")
            return
        }
        TinkerLog.i(TAG, "receive result: %s", result.toString())
        TinkerServiceInternals.killTinkerPatchServiceProcess(applicationContext)
        if (result.isSuccess) {
            result.rawPatchFilePath?.let { deleteRawPatchFile(File(it)) }
            if (checkIfNeedKill(result)) {
                TinkerServerUtils.ScreenOffWatcher(applicationContext, object : TinkerServerUtils.ScreenOffCallback {
                    override fun onScreenOff() {
                        Process.killProcess(Process.myPid())
                    }
                })
            }
        }
    }

    companion object {
        private const val TAG = "Tinker.TinkerServerResultService"
    }
}
