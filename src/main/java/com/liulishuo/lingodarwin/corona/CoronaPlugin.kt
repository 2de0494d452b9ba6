/*
 * Exposes this module's screens through a CoronaApi implementation: getApi returns a Launcher,
 * which forwards open to the live streaming screen with a session id and start to the schedule
 * screen with three flags passed through unchanged.
 */
package com.liulishuo.lingodarwin.corona

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.corona2.CoronaApi
import com.liulishuo.lingodarwin.corona.schedule.ui.CoronaScheduleActivity
import com.liulishuo.lingodarwin.corona.streaming.ui.LiveStreamingActivity
import com.liulishuo.plugin.Plugin

class CoronaPlugin : Plugin {

    override fun initialize(context: Context) {}

    /**
     * Builds a new Launcher on every call, so callers never share one instance.
     */
    override fun getApi(): Any = createLauncher()

    fun createLauncher(): CoronaApi = Launcher()

    class Launcher : CoronaApi {

        override fun open(activity: FragmentActivity, sessionId: String) {
            LiveStreamingActivity.launch(activity, sessionId)
        }

        override fun start(context: Context, fromHome:Boolean, fromBeClicked: Boolean, billboardShow: Boolean) {
            CoronaScheduleActivity.start(context, fromHome,fromBeClicked,billboardShow)
        }
    }
}
