/*
 * Prepares one Tinker installation and the server update check. The init block optionally installs
 * the given TinkerLog implementation and creates the server client. It then reads the old and new
 * patch versions from the Tinker result intent and uses the package's default hooks and result
 * service for any null argument. install() passes these to TinkerInstaller and keeps the returned
 * Tinker, which addIdleHandler2 needs. addIdleHandler2 throws before install(), and it queues the
 * update check only in the main process with Tinker enabled.
 */
package com.liulishuo.oktinker

import com.liulishuo.oktinker.api.TinkerServerClient
import com.liulishuo.oktinker.callback.PatchRequestCallback
import com.liulishuo.oktinker.hook.PatchFailureHook
import com.liulishuo.oktinker.hook.PatchLoadHook
import com.liulishuo.oktinker.hook.PatchRollbackHook
import com.liulishuo.oktinker.service.TinkerServerResultService
import com.liulishuo.oktinker.util.PatchUtils
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.listener.PatchListener
import com.tencent.tinker.lib.patch.UpgradePatch
import com.tencent.tinker.lib.reporter.LoadReporter
import com.tencent.tinker.lib.reporter.PatchReporter
import com.tencent.tinker.lib.util.TinkerLog
import com.tencent.tinker.lib.util.TinkerLog.TinkerLogImp
import com.tencent.tinker.lib.service.AbstractResultService
import com.tencent.tinker.loader.TinkerRuntimeException
import com.tencent.tinker.loader.shareutil.ShareIntentUtil
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals
import android.os.Looper
import android.os.MessageQueue

class OkTinkerImpl(private val applicationLike: ApplicationLike,
    val appId: Int,
    val channel: String,
    val isDebug: Boolean,
    logger: TinkerLogImp?,
    loadCallback: PatchReporter?,
    patchCallback: LoadReporter?,
    requester: PatchListener?,
    resultServiceClass: Class<out AbstractResultService>?) {
  /**
   * Null until install() runs; addIdleHandler2 checks it.
   */
  var tinker: com.tencent.tinker.lib.tinker.Tinker? = null
  /**
   * Derived from the "intent_patch_new_version" extra through PatchUtils.getSavedPatchVersion, so
   * it reflects the patch Tinker loaded at this start.
   */
  val currentPatchVersion: Long
  val newPatchVersion: String?
  var latestVersion: Long = 0

  private var patchMd5: String? = null
  /**
   * Results of the update check go to a PatchRequestCallback created here.
   */
  private var client: TinkerServerClient?
  val patchCallback: LoadReporter
  val loadCallback: PatchReporter
  val requester: PatchListener
  val resultServiceClass: Class<out AbstractResultService>

  init {
    val context = applicationLike.application
    logger?.apply {
      TinkerLog.setTinkerLogImp(logger)
    }
    //配置Tinker
    client = TinkerServerClient(PatchRequestCallback())
    // oldPatchVersion is only logged below and is not kept.
    val oldVersion = ShareIntentUtil.getStringExtra(applicationLike.tinkerResultIntent,
        "intent_patch_old_version")
    val oldPatchVersion = PatchUtils.getSavedPatchVersion(oldVersion)
    this.newPatchVersion = ShareIntentUtil.getStringExtra(applicationLike.tinkerResultIntent,
        "intent_patch_new_version")
    this.currentPatchVersion = PatchUtils.getSavedPatchVersion(newPatchVersion)
    TinkerLog.i("OkTinkerImpl", "oldPatchVersion %d, currentPatchVersion %d",
        oldPatchVersion, currentPatchVersion)

    // Each null argument falls back to a hook bound to the application context.
    this.patchCallback = patchCallback ?: PatchLoadHook(context)
    this.loadCallback = loadCallback ?: PatchFailureHook(context)
    this.requester = requester ?: PatchRollbackHook(context)
    this.resultServiceClass = resultServiceClass ?: TinkerServerResultService::class.java
  }

  internal fun setPatchMd5(newPatchMd5: String) {
    this.patchMd5 = newPatchMd5
  }

  fun addIdleHandler2() {
    // apply returns the receiver, so the elvis throw fires only when tinker is null and not when
    // the conditions below are false.
    tinker?.apply {
      if (isTinkerEnabled()
          && ShareTinkerInternals.isTinkerEnableWithSharedPreferences(OKTinkerManager.context)
          && isMainProcess()) {
        Looper.getMainLooper()
        // Looper.myQueue() is the queue of the calling thread, and returning false removes the
        // handler after its first run, so the check happens once per call.
        Looper.myQueue().addIdleHandler(MessageQueue.IdleHandler {
          client?.checkForUpdate()
          false
        })
      }
    } ?: throw TinkerRuntimeException(
        "tinker not installed, you must call OkTinker.install(applicationLike) first")
  }

  fun install() {
    // UpgradePatch is the patch processor handed to Tinker along with the resolved hooks and
    // result service.
    tinker = com.tencent.tinker.lib.tinker.TinkerInstaller.install(applicationLike, patchCallback, loadCallback,
        requester, resultServiceClass, UpgradePatch())
  }

  companion object
}
