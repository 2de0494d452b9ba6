/*
 * Shows a one-time highlight guide over the live entrance view, remembered by a RoadmapStore flag,
 * and returns control through the callback either right away or when the guide is dismissed.
 */
package com.liulishuo.lingodarwin.roadmap.widget

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.model.LatestEMISession
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore
import com.liulishuo.lingodarwin.ui.dialog.BaseGuideDialog
import com.liulishuo.lingodarwin.ui.util.getRectInScreen

class LiveEntranceGuide {

    companion object {
        fun show(
                highLightView: View,
                latestEMISession: LatestEMISession,
                callback: () -> Unit
        ) {
            // When the guide is skipped, the callback runs synchronously so that the caller's flow
            // continues.
            if (!shouldShowLiveTip(latestEMISession)) {
                callback.invoke()
                return
            }

            val context = highLightView.context
            val autoPopupView =
                    (LayoutInflater.from(context).inflate(R.layout.view_live_entrance_guide, null) as View).apply {
                        findViewById<TextView>(R.id.content)?.text =
                                AppContext.getString(R.string.live_entrance_guide)
                    }

            val highLightRect = highLightView.getRectInScreen()

            BaseGuideDialog.Builder(context)
                    .withHighlightRadius(DensityUtils.toPx(12))
                    .withHighlightRect(highLightRect)
                    .withPopMargin(48)
                    .withCustomView(autoPopupView)
                    .withOnDismiss {
                        // Writing the flag on dismissal makes every later call skip the guide.
                        RoadmapStore.getInstance().putBoolean("key.cc.show.live_entrance_pop_tips", true)
                        callback.invoke()
                    }
                    .show()
        }

        /**
         * Shows only when the session is marked for display and the flag has never been written;
         * the false default means the guide shows on first use.
         */
        private fun shouldShowLiveTip(session: LatestEMISession) = session.display && !RoadmapStore.getInstance().getBoolean("key.cc.show.live_entrance_pop_tips", false)
    }
}
