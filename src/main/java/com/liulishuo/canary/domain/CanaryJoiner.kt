/*
 * Reports that this app joined a canary version, but only when CanaryEnvironment.isRestricted
 * returns true. The key version:versionCode is saved under the JOIN_KEY tag after a successful
 * response, so later calls for that version return null without a request. Failed requests save
 * nothing, so the next call tries again.
 */
package com.liulishuo.canary.domain

import android.content.Context
import com.liulishuo.canary.CanaryEnvironment
import com.liulishuo.canary.data.CanaryDataSource
import com.liulishuo.canary.data.bean.JoinBody
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable

class CanaryJoiner(private val canaryRepository: CanaryDataSource, private val context: Context) {
    fun join(joinBody: JoinBody): Disposable? {
        if (!CanaryEnvironment.isRestricted(context)) return null // do nothing here
        val joinKey = "${joinBody.version}:${joinBody.versionCode}"
        val joined = canaryRepository.getTags("JOIN_KEY")?.contains(joinKey)
        return if (joined == true) null else {
            canaryRepository.join(joinBody).subscribe(
                    Consumer { if (it.isSuccess) canaryRepository.saveValue("JOIN_KEY", joinKey) },
                    Consumer {/* ignore */ }
            )
        }
    }
}
