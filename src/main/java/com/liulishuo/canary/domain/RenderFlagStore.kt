/*
 * Records which canary version:versionCode needs rendering by saving that key under NEED_RENDER in
 * the data source, then checks for it later. Both calls do nothing when
 * CanaryEnvironment.isRestricted returns true: nothing is marked and the check returns false.
 */
package com.liulishuo.canary.domain

import android.content.Context
import com.liulishuo.canary.CanaryEnvironment
import com.liulishuo.canary.data.CanaryDataSource
import com.liulishuo.canary.data.bean.Canary

class RenderFlagStore(private val canaryRepository: CanaryDataSource, private val context: Context) {
    fun markNeedRender(canary: Canary) {
        if (CanaryEnvironment.isRestricted(context)) return // do nothing here
        canaryRepository.saveValue("NEED_RENDER", canary.renderKey())
    }

    fun needsRender(canary: Canary): Boolean {
        if (CanaryEnvironment.isRestricted(context)) return false // do nothing here
        return canaryRepository.getTags("NEED_RENDER")?.contains(canary.renderKey()) ?: false
    }

    private fun Canary.renderKey() = "$version:$versionCode"
}
