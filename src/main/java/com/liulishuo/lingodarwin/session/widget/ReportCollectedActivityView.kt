/*
 * Shows a report card that offers to review collected activities, giving their count and a note
 * when they contain voice recordings, or hides itself when there are none. bind fills the text and
 * wires the review button, and ClickListener runs the callback before reporting the click.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.model.ActivityCollectData
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ReportCollectedActivityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val collectionTipView: TextView
    private val startReviewView: View

    init {
        View.inflate(context, R.layout.view_report_collect_activity, this)

        collectionTipView = findViewById(R.id.collection_tip)
        startReviewView = findViewById(R.id.start_review)
    }

    fun bind(data: ActivityCollectData?, onClick: () -> Unit) {
        val activityIds = data?.activityIDs
        // A null data object, a null list or an empty list all hide the whole view and leave any
        // earlier click listener in place.
        if (activityIds.isNullOrEmpty()) {
            this.visibility = View.GONE
            return
        } else {
            this.visibility = View.VISIBLE
        }

        val hasVoice = data?.containVoiceRecording ?: false
        // The count fills the first placeholder; the second gets the voice note only when
        // containVoiceRecording is true, and a null flag counts as false.
        collectionTipView.text = String.format(context.getString(R.string.collected_activities_review_description),
                data?.activityIDs?.size, if (hasVoice) context.getString(R.string.collected_activities_contains_voice) else "")

        startReviewView.setOnClickListener(ClickListener(onClick))
    }

    private class ClickListener(private val onClickAction: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            onClickAction.invoke()
            BehaviorTracker.reportClick(v)
        }
    }
}
