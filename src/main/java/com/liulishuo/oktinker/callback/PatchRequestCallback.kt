/*
 * Decides whether a downloaded patch needs installing and logs or forwards the outcome. verify
 * compares the version Tinker currently has loaded against the incoming MD5 and hands the file to
 * TinkerInstaller only when they differ. onError sends failures, with the manager's base and patch
 * versions, to its status listener. Progress and finish are only logged.
 */
package com.liulishuo.oktinker.callback

import com.liulishuo.oktinker.OKTinkerManager
import com.liulishuo.oktinker.exception.OKTinkerException
import com.tencent.tinker.lib.tinker.TinkerInstaller
import com.tencent.tinker.lib.util.TinkerLog
import java.io.File

class PatchRequestCallback : PatchListener {

  private val TAG = "OKTinker.PatchRequestCallback"

  override fun verify(patchFile: File, patchMd5: String, newPatchVersion: Long): Boolean {
    val loadedPatchMd5 = com.tencent.tinker.lib.tinker.Tinker.with(OKTinkerManager.context).tinkerLoadResultIfPresent.currentVersion
    TinkerLog.i(TAG, "onPatchUpgrade file %s, patchMd5  %s, newPatchVersion %d, loadedPatchMd5 %s",
        patchFile.absolutePath,
        patchMd5,
        newPatchVersion,
        loadedPatchMd5)

    // Equal values mean this patch is already loaded, so false is returned and nothing is
    // installed.
    return if (loadedPatchMd5 != patchMd5) {
      TinkerLog.i(TAG, "start patching ...")
      TinkerInstaller.onReceiveUpgradePatch(OKTinkerManager.context, patchFile.absolutePath)
      true
    } else {
      TinkerLog.i(TAG, "patch already applied")
      false
    }
  }

  override fun onProgress(local: Int, patch: Int) {
    TinkerLog.d(TAG, "TinkerPatchRequestCallback: onPatchOutofPercentage local:%d, patch:%d", local,
        patch)
  }

  override fun onError(e: OKTinkerException?) {
    TinkerLog.e(TAG, "onPatchFail: %s, currentPatchVersion:%d, newPatchVersion:%d, errorCode:%d",
        e?.message, OKTinkerManager.baseVersion, OKTinkerManager.patchVersion,
        e?.mErrorCode)
    // When no exception is given, -1 is passed as the error code.
    OKTinkerManager.statusListener?.onPatchFailed(OKTinkerManager.baseVersion,
        OKTinkerManager.patchVersion, e?.mErrorCode ?: -1)
  }

  override fun onFinish() {
    TinkerLog.i(TAG, "onPatchRollback")
  }
}
