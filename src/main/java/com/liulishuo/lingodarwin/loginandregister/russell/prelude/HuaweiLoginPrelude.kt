/*
 * Adds Huawei account login to the prelude. The huaweiLogin hook receives a Single that queries
 * the Huawei user info for the current Activity. HuaweiLoginSubscriber runs this query when the
 * Single is subscribed. It turns the Result callback into either a HuaweiResult built from the uid
 * and accessToken entries, or an error.
 */
package com.liulishuo.lingodarwin.loginandregister.russell.prelude

import android.app.Activity
import com.liulishuo.overload.huawei.api.HuaweiApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.ui.HuaweiResult
import com.liulishuo.russell.ui.huaweiLogin
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class HuaweiLoginPrelude(private val prelude: Prelude) {

    fun buildPrelude(): Prelude {
        return prelude.huaweiLogin {
            loginWithHuawei(this)
        }
    }

    private fun loginWithHuawei(activity: Activity): Single<HuaweiResult> {
        // Single.create defers the query until subscription, so each subscriber triggers a query
        // of its own.
        return Single.create(HuaweiLoginSubscriber(activity))
    }

    private class HuaweiLoginSubscriber(
        private val activity: Activity
    ) : SingleOnSubscribe<HuaweiResult> {
        override fun subscribe(emitter: SingleEmitter<HuaweiResult>) {
            ServiceLocator.getService(HuaweiApi::class.java)
                .queryUserInfo(activity) { result ->
                    if (result.isSuccess) {
                        emitter.onSuccess(
                            HuaweiResult(
                                result.getOrNull()?.get("uid") as String,
                                result.getOrNull()?.get("accessToken") as String
                            )
                        )
                    }
                    if (result.isFailure) {
                        // When a failure carries no exception, a generic IllegalStateException is
                        // emitted instead, so the Single still terminates.
                        emitter.onError(result.exceptionOrNull() ?: IllegalStateException("get result fail"))
                    }
                }
        }
    }
}
