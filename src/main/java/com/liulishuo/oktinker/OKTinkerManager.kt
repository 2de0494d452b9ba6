/*
 * Keeps the process-wide patch state. install() stores the reporter and application context, then
 * builds an OkTinkerImpl and assigns it through ImplDelegate before calling its install(). Every
 * getter and internal setter goes through that delegate, so any of them throws
 * TinkerRuntimeException before install(), and a second install() throws too. The internal setters
 * let the server client record the latest server version and patch MD5, and addIdleHandler
 * schedules the update check on the impl.
 */
package com.liulishuo.oktinker

import android.annotation.SuppressLint
import android.content.Context
import com.liulishuo.oktinker.hook.PatchStatusListener
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.listener.PatchListener
import com.tencent.tinker.lib.reporter.LoadReporter
import com.tencent.tinker.lib.reporter.PatchReporter
import com.tencent.tinker.lib.util.TinkerLog.TinkerLogImp
import com.tencent.tinker.lib.service.AbstractResultService
import com.tencent.tinker.loader.TinkerRuntimeException
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@SuppressLint("StaticFieldLeak")
object OKTinkerManager {
  /**
   * Set from applicationLike.application during install(); reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var context: Context
    private set
  var reporter: PatchStatusListener? = null
    private set

  private val implDelegate = ImplDelegate()

  /**
   * Every read and write of impl goes through ImplDelegate, so it can be assigned at most once and
   * cannot be read before that.
   */
  private var impl by implDelegate

  /**
   * These forward to impl, so each one throws TinkerRuntimeException until install() has run.
   */
  fun getAppId(): Int = impl.appId

  fun getChannel(): String = impl.channel

  fun isDebug(): Boolean = impl.isDebug

  fun getCurrentPatchVersion(): Long = impl.currentPatchVersion

  fun getLatestVersion(): Long = impl.latestVersion

  /**
   * The patch hooks report to this listener (the reporter given at install).
   */
  val statusListener: PatchStatusListener?
    get() = reporter

  /**
   * The version of the patch loaded now, and of the latest patch the server offered.
   */
  val baseVersion: Long
    get() = impl.currentPatchVersion

  val patchVersion: Long
    get() = impl.latestVersion

  /**
   * Called by the server client after parsing a response, with 0 when the JSON could not be
   * parsed.
   */
  internal fun setLatestVersion(newVersion: Long) {
    impl.latestVersion = newVersion
  }

  internal fun setPatchMd5(newPatchMd5: String) {
    impl.setPatchMd5(newPatchMd5)
  }

  /**
   * Needs install() to have run, because the impl throws when its Tinker instance is still null.
   */
  internal fun addIdleHandler() {
    impl.addIdleHandler2()
  }

  /**
   * Starts the set-up of the patch system for [applicationLike]; the builder's install() ends it.
   */
  fun setup(applicationLike: ApplicationLike, appId: Int, channel: String): OkTinkerBuilder =
      OkTinkerBuilderFactory.create(applicationLike, appId, channel)

  fun install(applicationLike: ApplicationLike,
      appId: Int,
      channel: String,
      debug: Boolean,
      reporter: PatchStatusListener?,
      logger: TinkerLogImp?,
      loadCallback: PatchReporter?,
      patchCallback: LoadReporter?,
      requester: PatchListener?,
      resultServiceClass: Class<out AbstractResultService>?) {
    // Reporter and context are written before impl, so a repeated install() overwrites both before
    // the delegate throws.
    this.reporter = reporter
    context = applicationLike.application
    impl = OkTinkerImpl(applicationLike,
        appId,
        channel,
        debug,
        logger,
        loadCallback,
        patchCallback,
        requester,
        resultServiceClass)
    // Runs only after impl is stored, so Tinker callbacks triggered during installation can
    // already read the manager's getters.
    impl.install()
  }

  private class ImplDelegate : ReadWriteProperty<Any?, OkTinkerImpl> {
    private var installed: OkTinkerImpl? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): OkTinkerImpl {
      // A null value means install() has not assigned an impl yet.
      return installed
          ?: throw TinkerRuntimeException("you must call OkTinker.install(applicationLike) first!")
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: OkTinkerImpl) {
      // Makes the assignment one-shot: the first impl stays, and any later assignment fails.
      if (installed != null) {
        throw TinkerRuntimeException("OkTinker has already installed!")
      }
      installed = value
    }
  }
}
