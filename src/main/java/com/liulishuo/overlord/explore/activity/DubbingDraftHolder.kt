/*
 * Builds one card for a user's latest dubbing draft. The holder inflates a view with no parent,
 * fills the title, cover, progress bar and labels from a UserDubbingDraft, and wires the card and
 * its more button to the dubbing navigator. Binding runs once at construction and again whenever
 * draft is assigned. Each bind replaces the card's click listener, so taps act on the newest
 * draft.
 */
package com.liulishuo.overlord.explore.activity

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseNavigator
import com.liulishuo.lingodarwin.dubbingcourse.model.UserDubbingDraft
import com.liulishuo.lingodarwin.dubbingcourse.api.isPureDraft
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.widget.RRFrameLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlin.properties.Delegates

class DubbingDraftHolder(draft: UserDubbingDraft, val context: BaseActivity) {

    /**
     * Inflated with no parent, so no parent layout params are applied and whoever uses the holder
     * must add view to its own container.
     */
    @SuppressLint("InflateParams")
    val view: View = LayoutInflater.from(context).inflate(R.layout.item_latest_dubbing_draft, null)

    private val frame: RRFrameLayout = view.findViewById<RRFrameLayout>(R.id.frame).apply {
        // Converts 4 dp to pixels using the screen density before setting the radius, e.g. 8 px at
        // density 2.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, context.resources.displayMetrics)
    }
    private val title: TextView = view.findViewById(R.id.title)
    private val image: ImageView = view.findViewById(R.id.image)
    private val progress: View = view.findViewById(R.id.progress)
    private val progressText: TextView = view.findViewById(R.id.progress_text)
    private val href: TextView = view.findViewById(R.id.href)
    /**
     * This listener is set once and reads nothing from the bound draft, so rebinding leaves it
     * unchanged.
     */
    private val more: View = view.findViewById<View>(R.id.more).apply {
        val moreView = this
        setOnClickListener { clicked ->
            this@DubbingDraftHolder.context.doUmsAction("click_work_more")
            val navigator = ServiceLocator.getService(DubbingCourseNavigator::class.java)
            navigator.openMoreWorks(moreView.context)
            BehaviorTracker.reportClick(clicked)
        }
    }

    /**
     * Must stay below the view fields because bindDraft reads them, and Kotlin initializes
     * properties and init blocks in declaration order. It binds from the constructor argument, not
     * from the draft property declared later.
     */
    init {
        bindDraft(draft)
    }

    // Rebinds the views whenever a new draft is set
    var draft: UserDubbingDraft by Delegates.observable(draft) { _, _, newValue ->
        bindDraft(newValue)
    }

    private fun bindDraft(draft: UserDubbingDraft) {
        title.text = draft.title
        Glide.with(context).load(draft.coverUrl).into(image)
        val params = progress.layoutParams as ConstraintLayout.LayoutParams
        // Fills the bar by finished over total parts, e.g. 3 of 5 gives 0.6. The divisor is kept
        // at least 1, so a draft with zero parts yields 0 instead of dividing by zero.
        params.matchConstraintPercentWidth = draft.finishedPartCount.toFloat() / draft.totalPartCount.coerceAtLeast(1)
        progress.layoutParams = params
        progressText.text = context.getString(
            R.string.dubbing_latest_draft_item_completed_portion,
            draft.finishedPartCount,
            draft.totalPartCount
        )
        href.text = if (draft.finishedPartCount < draft.totalPartCount) {
            context.getString(R.string.item_dubbing_continue)
        } else {
            context.getString(R.string.item_dubbing_to_preview)
        }
        view.setOnClickListener { clicked ->
            val type = if (draft.finishedPartCount < draft.totalPartCount) "1" else "2"
            context.doUmsAction("click_dubbing_status", mapOf("work_id" to draft.lessonId, "type" to type))
            val navigator = ServiceLocator.getService(DubbingCourseNavigator::class.java)
            // Preview needs both isPureDraft and every part finished. Any other draft goes to
            // shareCourse, including a finished one that isPureDraft rejects.
            if (isPureDraft(draft) && draft.totalPartCount <= draft.finishedPartCount) {
                navigator.launchPreview(context, draft.lessonId)
            } else {
                // Continue from the first part that is not finished yet
                val partId = draft.parts.drop(draft.finishedPartCount).firstOrNull()?.partId
                    ?.takeIf { it.isNotBlank() }
                navigator.shareCourse(context, draft.lessonId, null, partId)
            }
            BehaviorTracker.reportClick(clicked)
        }
    }
}
