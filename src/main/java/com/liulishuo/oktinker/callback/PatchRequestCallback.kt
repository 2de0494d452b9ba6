package com.liulishuo.oktinker.callback

import com.liulishuo.oktinker.OKTinkerManager
import com.liulishuo.oktinker.exception.OKTinkerException
import com.tencent.tinker.lib.d.b_2
import com.tencent.tinker.lib.e.a_2
import java.io.File

class PatchRequestCallback : PatchListener {

  private val TAG = "OKTinker.PatchRequestCallback"

  override fun verify(patchFile: File, patchMd5: String, newPatchVersion: Long): Boolean {
    val loadedPatchMd5 = com.tencent.tinker.lib.d.a_2.hE(OKTinkerManager.context).dnS().jlS
    a_2.a(TAG, "onPatchUpgrade file %s, patchMd5  %s, newPatchVersion %d, loadedPatchMd5 %s",
        patchFile.absolutePath,
        patchMd5,
        newPatchVersion,
        loadedPatchMd5)

    return if (loadedPatchMd5 != patchMd5) {
      a_2.a(TAG, "start patching ...")
      b_2.ay(OKTinkerManager.context, patchFile.absolutePath)
      true
    } else {
      a_2.a(TAG, "patch already applied")
      false
    }
  }

  override fun onProgress(local: Int, patch: Int) {
    a_2.b(TAG, "TinkerPatchRequestCallback: onPatchOutofPercentage local:%d, patch:%d", local,
        patch)
  }

  override fun onError(e: OKTinkerException?) {
    a_2.c(TAG, "onPatchFail: %s, currentPatchVersion:%d, newPatchVersion:%d, errorCode:%d",
        e?.message, OKTinkerManager.currentPatchVersion, OKTinkerManager.newPatchVersion,
        e?.mErrorCode)
    OKTinkerManager.patchStatusListener?.onPatchFailed(OKTinkerManager.currentPatchVersion,
        OKTinkerManager.newPatchVersion, e?.mErrorCode ?: -1)
  }

  override fun onFinish() {
    a_2.a(TAG, "onPatchRollback")
  }
}
