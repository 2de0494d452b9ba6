package com.liulishuo.oktinker

import com.liulishuo.oktinker.hook.PatchStatusListener
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.a.b_2
import com.tencent.tinker.lib.c.c
import com.tencent.tinker.lib.c.d
import com.tencent.tinker.lib.e.a_2.a_3
import com.tencent.tinker.lib.service.AbstractResultService

class OkTinkerBuilder constructor(private val applicationLike: ApplicationLike,
    private val appId: Int,
    private val channel: String) {
  private var debugMode: Boolean = false
  private var reporter: PatchStatusListener? = null
  private var patchCallback: c? = null
  private var loadCallback: d? = null
  private var requester: b_2? = null
  private var resultServiceClass: Class<AbstractResultService>? = null
  private var logger: a_3? = null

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

  fun debug(isDebug: Boolean): OkTinkerBuilder {
    this.debugMode = isDebug
    return this
  }

  fun setReporter(reporter: PatchStatusListener): OkTinkerBuilder {
    this.reporter = reporter
    return this
  }

  fun setLogger(logger: a_3): OkTinkerBuilder {
    this.logger = logger
    return this
  }
}
