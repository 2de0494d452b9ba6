/*
 * Turns OkTinker patch callbacks into "patch_result" analytics events pushed onto the UMS subject
 * in TinkerEvents. Each event carries the app and tried patch versions as strings. Failure, apply
 * and rollback add a fixed cause code, while start adds success "0".
 */
package com.liulishuo.lingodarwin.center.tinker

import com.liulishuo.oktinker.hook.PatchStatusListener

/**
 * 应用热更新的监听器
 */
class PatchResultReporter : PatchStatusListener {

    companion object {}

    /**
     * The callback's own cause argument is not forwarded: failures are always reported with cause
     * 1, applies with 2 and rollbacks with 3.
     */
    override fun onPatchFailed(appVersion: Long, triedVersion: Long, cause: Int) {
        reportPatchResult(appVersion, triedVersion, 1)
    }

    override fun onPatchApplied(appVersion: Long, triedVersion: Long, cause: Int) {
        reportPatchResult(appVersion, triedVersion, 2)
    }

    override fun onPatchRollback(appVersion: Long, triedVersion: Long, cause: Int) {
        reportPatchResult(appVersion, triedVersion, 3)
    }

    /**
     * Sends no cause key, so consumers tell start events from results by the presence of
     * "success".
     */
    override fun onPatchStart(appVersion: Long, triedVersion: Long) {
        reportPatchSuccess(appVersion, triedVersion)
    }

    private fun reportPatchResult(
        appVersion: Long,
        triedVersion: Long,
        cause: Int
    ) {
        TinkerEvents.getUmsSubject().onNext(
            UmsModel(
                "patch_result",
                hashMapOf(
                    Pair("appPatchVersion", appVersion.toString()),
                    Pair("triedPatchVersion", triedVersion.toString()),
                    Pair("cause", cause.toString())
                )
            )
        )
    }

    private fun reportPatchSuccess(appVersion: Long, triedVersion: Long) {
        TinkerEvents.getUmsSubject()
            .onNext(
                UmsModel(
                    "patch_result",
                    hashMapOf(
                        Pair("appPatchVersion", appVersion.toString()),
                        Pair("triedPatchVersion", triedVersion.toString()),
                        Pair("success", "0")
                    )
                )
            )
    }
}
