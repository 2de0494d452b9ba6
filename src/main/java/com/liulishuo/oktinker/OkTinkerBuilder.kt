package com.liulishuo.oktinker

import com.liulishuo.oktinker.hook.PatchStatusListener
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.listener.PatchListener
import com.tencent.tinker.lib.reporter.LoadReporter
import com.tencent.tinker.lib.reporter.PatchReporter
import com.tencent.tinker.lib.util.TinkerLog.TinkerLogImp
import com.tencent.tinker.lib.service.AbstractResultService

class OkTinkerBuilder constructor(private val applicationLike: ApplicationLike,
    private val appId: Int,
    private val channel: String) {
  private var debugMode: Boolean = false
  private var reporter: PatchStatusListener? = null
  private var patchCallback: LoadReporter? = null
  private var loadCallback: PatchReporter? = null
  private var requester: PatchListener? = null
  private var resultServiceClass: Class<AbstractResultService>? = null
  private var logger: TinkerLogImp? = null

  fun install() {
    OKTinkerManager.install(applicationLike, appId,
        channel,
        debugMode,
        reporter,
        logger,
        loadCallback,
        patchCallback,
        requester,
        resultServiceClass)
  }

  fun setDebug(isDebug: Boolean): OkTinkerBuilder {
    this.debugMode = isDebug
    return this
  }

  fun setPatchListener(reporter: PatchStatusListener): OkTinkerBuilder {
    this.reporter = reporter
    return this
  }

  fun setLogImp(logger: TinkerLogImp): OkTinkerBuilder {
    this.logger = logger
    return this
  }
}
