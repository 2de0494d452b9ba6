/*
 * Creates an OkTinkerBuilder from the application, app id and channel for OKTinkerManager.setup.
 */
package com.liulishuo.oktinker

import com.tencent.tinker.entry.ApplicationLike

class OkTinkerBuilderFactory {
  companion object {
    fun create(applicationLike: ApplicationLike, appId: Int,
        channel: String): OkTinkerBuilder {
      return OkTinkerBuilder(applicationLike, appId, channel)
    }
  }
}
