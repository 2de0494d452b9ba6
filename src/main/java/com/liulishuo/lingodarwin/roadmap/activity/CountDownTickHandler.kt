/*
 * Shows one countdown value as hours:minutes:seconds in the activity's remaining-time view; at
 * zero or below it stops the shared ticker and tells the activity.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.widget.TextView
import com.liulishuo.lingodarwin.roadmap.R
import kotlin.jvm.internal.Ref
import rx.Subscription

internal class CountDownTickHandler(
    private val activity: NewBieTaskActivity,
    private val ticker: Ref.ObjectRef<Subscription?>
) : (Long) -> Unit {

    override operator fun invoke(elapsed: Long) {
        // Example: 3725 gives 01:02:05; hours are not wrapped, so 360000 shows as 100:00:00.
        val seconds = elapsed % 60
        val minutes = elapsed / 60 % 60
        val hours = elapsed / 3600
        activity.findViewById<TextView>(R.id.taskRemainTime).text = String.format("%02d:%02d:%02d",
                hours, minutes, seconds)
        if (elapsed <= 0) {
            // If the holder is still empty, only the unsubscribe is skipped; onCountDownFinished
            // still runs.
            ticker.element?.unsubscribe()
            activity.onCountDownFinished()
        }
    }
}
