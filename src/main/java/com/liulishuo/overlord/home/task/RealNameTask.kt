/*
 * Runs the login-and-register service flow for the hosting activity and maps its completion to
 * Unit, so errors from that flow pass on to the chain.
 */
package com.liulishuo.overlord.home.task

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.lingodarwin.center.dwtask.DwCallbackTask
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.overlord.home.HomeLogger
import com.liulishuo.plugin.ServiceLocator
import io.reactivex.Single

class RealNameTask(private val ctx: Context) : DwCallbackTask<Unit, Unit>() {

    override fun execute(value: Unit): Single<Unit> {
        // forActivity receives ctx smart-cast to AppCompatActivity.
        if (ctx is AppCompatActivity) {
            HomeLogger.d("HomeTaskChain", "RealNameTask invoked")

            return ServiceLocator.getService(LoginAndRegisterApi::class.java)
                    .forActivity(ctx)
                    .asSingle()
                    .toSingle { Unit }
        }

        // Any other Context, including a plain Activity, skips the flow and emits Unit at once, so
        // the chain continues.
        return Single.just(Unit)
    }
}
