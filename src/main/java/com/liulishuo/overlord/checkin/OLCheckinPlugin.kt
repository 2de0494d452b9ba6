package com.liulishuo.overlord.checkin

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import com.liulishuo.lingodarwin.center.ex.toBitmapByDrawCanvas
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.overlord.checkin.activity.CheckInCalendarActivity
import com.liulishuo.overlord.checkin.activity.UserRewardHistoryActivity
import com.liulishuo.overlord.checkin.api.CheckinNavigator
import com.liulishuo.plugin.Plugin
import com.liulishuo.plugin.ServiceLocator
import java.io.ByteArrayOutputStream

/**
 * The check-in plugin of the overlord home (PluginRegistry registers it for its CheckinNavigator):
 * the check-in calendar, the reward history, and the calendar's share.
 */
class OLCheckinPlugin : Plugin {
    override fun getApi(): Any {
        return CheckinNavigatorImpl()
    }

    /** How the check-in calendar shares itself. */
    fun getShareApi(): CheckinShare = CheckinShare()

    /**
     * Shares a picture of the screen shown (the calendar with the user's days) as a card, through
     * the share plugin.
     */
    class CheckinShare {
        fun share(activity: Activity) {
            val bitmap = activity.window.decorView.toBitmapByDrawCanvas()
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val base64 = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
            ServiceLocator.safeGet(ShareApi::class.java).shareImage(
                activity,
                activity.getString(R.string.ol_checkin_share_title),
                "ol_check_calendar",
                base64,
                0,
                null
            )
        }
    }

    private class CheckinNavigatorImpl : CheckinNavigator {
        /** Opens the calendar; it reads the counts from the server. */
        override fun openCheckin(context: Context) {
            CheckInCalendarActivity.start(context, 0, 0)
        }

        override fun openHistory(context: Context) {
            UserRewardHistoryActivity.start(context)
        }

        /** Opens the calendar after a check-in, with the days checked in and the longest run. */
        override fun showCheckinReward(context: Context, dayNum: Int, longestDayNum: Int) {
            CheckInCalendarActivity.start(context, dayNum, longestDayNum)
        }
    }
}
