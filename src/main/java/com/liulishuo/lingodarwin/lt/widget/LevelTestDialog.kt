package com.liulishuo.lingodarwin.lt.widget

import android.content.Context
import android.util.Base64
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.dispatch.DispatchBase
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.data.proto.LevelTestActivities
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataMapper2
import com.liulishuo.lingodarwin.lt.activity.LevelTest
import com.liulishuo.lingodarwin.lt.activity.LevelTestFlow
import com.liulishuo.lingodarwin.lt.api.LevelTestApi
import com.liulishuo.lingodarwin.lt.cache.LevelRecord

/**
 * The level test's loading dialog: fetches one part of the level's test, downloads its assets and
 * hands the part to its listener (a refused request ends in [Listener.onError]).
 */
class LevelTestDialog(context: Context, themeResId: Int) : DispatchBase(context, themeResId) {

    companion object {
        @JvmStatic
        fun create(context: Context): LevelTestDialog =
                LevelTestDialog(context, ExerciseResources.style.Theme_AppCompat_Light_Dialog_MatchWidth_NoDim)
    }

    /** The screen whose actions the dialog reports (request failed, download retried). */
    fun bindHost(host: UmsActionHost) {
        umsListener = host
    }

    /**
     * Loads part [part] of level [level]: the answer's pbString is a Base64 LevelTestActivities
     * message. Part 2 goes on from part 1's answers: those [flow] holds, else those [cache] kept.
     */
    fun load(level: Int, part: Int, cache: LevelRecord, flow: LevelTestFlow, listener: Listener) {
        if (part != 1 && flow.testActivities == null) {
            flow.testActivities = cache.cachedTests
        }
        var levelTest: LevelTest? = null
        val assets = DWApi.getService(LevelTestApi::class.java).getLevelTest(level, part).map { model ->
            val message = LevelTestActivities.ADAPTER.decode(Base64.decode(model.pbString, Base64.DEFAULT))
            val activityList = message.activities.mapNotNull { ActivityDataMapper2.instance.map(it) }
            levelTest = LevelTest(message.id?.toString() ?: "", activityList, ArrayList())
            activityList.flatMap { it.assets }.distinct()
        }
        loadAssets(assets, object : DispatchCallback {
            override fun onError(message: String) {
                listener.onError()
            }

            override fun onSuccess() {
                levelTest?.let { listener.onStartPart(part, it) }
            }
        })
    }

    interface Listener {
        /** The part could not be fetched. */
        fun onError()

        /** Part [i] is loaded and its assets are at hand. */
        fun onStartPart(i: Int, levelTest: LevelTest)
    }
}
