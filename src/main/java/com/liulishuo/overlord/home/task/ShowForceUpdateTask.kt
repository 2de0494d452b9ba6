/*
 * Shows the force-update dialog when ctx is an Activity and emits Unit at once without waiting for
 * the dialog; a non-Activity context shows nothing but still emits.
 */
package com.liulishuo.overlord.home.task

import android.app.Activity
import android.content.Context
import com.liulishuo.lingodarwin.center.dwtask.DwCallbackTask
import com.liulishuo.lingodarwin.center.update.ForceUpdateDialog
import com.liulishuo.overlord.home.HomeLogger
import io.reactivex.Single

class ShowForceUpdateTask(private val ctx: Context) : DwCallbackTask<Unit, Unit>() {

    override fun execute(value: Unit): Single<Unit> {
        if (ctx is Activity) {
            HomeLogger.d("HomeTaskChain", "ShowForceUpdateTask invoked")

            ForceUpdateDialog.show(ctx)
        }
        return Single.just(Unit)
    }
}
