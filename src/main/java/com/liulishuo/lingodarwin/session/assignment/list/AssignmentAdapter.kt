/*
 * Binds assignment rows in a list: items of view type 9 are inflated from item_assignment and
 * filled by bindItem according to their integer status. Status 1 shows the time left until
 * expiredAtSec, or an expired label, and opens a session on tap. Statuses 2 and 3 open the
 * assignment report, passing the hasBought flag that the hosting screen sets. Each tap on an
 * enabled row also reports a click_homework_item action through the UmsActionHost given to the
 * constructor.
 */
package com.liulishuo.lingodarwin.session.assignment.list

import android.app.Activity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.activity.SessionActivity
import com.liulishuo.lingodarwin.session.assignment.data.Assignment
import com.liulishuo.lingodarwin.session.assignment.result.AssignmentReportActivity
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class AssignmentAdapter(private val context: Activity, private val ums: UmsActionHost) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    /**
     * Read inside the click listeners when a row is tapped, so a change applies to rows that are
     * already bound, without rebinding them.
     */
    var hasBought = false

    init {
        // 9 is the view type of assignment items
        addItemType(9, R.layout.item_assignment)
    }

    /**
     * Called for each bound row, including recycled ones; in every status branch bindItem sets the
     * state text, colour and icon, so a reused row does not keep an earlier row's look.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        bindItem(helper, item)
    }

    /**
     * Only Assignment items are bound; for a status other than 1, 2 or 3 only the title is set.
     */
    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is Assignment -> with(item) {
                val context = activity
                helper.setText(R.id.titleTextView, item.title)
                when (item.status) {
                    1 -> {
                        val tv = helper.getView<TextView>(R.id.stateTextView)
                        // The text is computed once at bind time, so a row bound just before
                        // expiry keeps its countdown until it is bound again.
                        if (System.currentTimeMillis() >= item.expiredAtSec * 1000) {
                            tv.setText(R.string.session_assignment_expired)
                            tv.setTextColor(ContextCompat.getColor(tv.context, R.color.sub))
                            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.darwin_img_overtime, 0, 0, 0)
                        } else {
                            // Example: 93,784,000 ms left gives restSec 93784, restMin 1563,
                            // restHours 26 and restDays 1; pastHours is then 26 % 24 = 2 and
                            // pastMins is 1563 % 60 = 3, so the days label shows 1 day and 2
                            // hours.
                            val restTime = item.expiredAtSec * 1000L - System.currentTimeMillis()
                            val restSec = restTime / 1000
                            val restMin = restSec / 60
                            val restHours = restMin / 60
                            val restDays = restHours / 24

                            val pastHours = restHours % 24
                            val pastMins = restMin % 60
                            val pastDays = restDays
                            // With under one minute left the minutes label is shown with zero
                            // minutes, and the icon and colour are reset below.
                            when {
                                // Only the two largest units are shown: days with hours, otherwise
                                // hours with minutes, otherwise minutes alone.
                                pastDays > 0 -> tv.text = tv.context.getString(R.string.session_assignment_unexpired_time_with_days, pastDays, pastHours)
                                pastHours > 0 -> tv.text = tv.context.getString(R.string.session_assignment_unexpired_time_with_hours, pastHours, pastMins)
                                else -> tv.text = tv.context.getString(R.string.session_assignment_unexpired_time_with_mins, pastMins)
                            }
                            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.darwin_img_time, 0, 0, 0)
                            tv.setTextColor(ContextCompat.getColor(tv.context, R.color.yellow))
                        }

                        helper.setTextColor(R.id.arrowView, ContextCompat.getColor(context, R.color.green))
                        helper.setText(R.id.arrowView, R.string.session_assignment_go_exercise)
                        // Disabled rows still record the view click but neither navigate nor send
                        // click_homework_item; each status branch repeats the same guard.
                        helper.setOnClickListener(R.id.assignmentRoot) { view ->
                            if (item.disabled) {
                                BehaviorTracker.instance.trackViewClick(view)
                                return@setOnClickListener
                            }
                            // Starts the session by sessionID with fixed arguments, then reports
                            // the item's sessionKey and status.
                            SessionActivity.startSession(activity, false, item.sessionID, 14, 258)
                            trackHomeworkClick(item.sessionKey, item.status)
                            BehaviorTracker.instance.trackViewClick(view)
                        }
                    }
                    2 -> {
                        val tv = helper.getView<TextView>(R.id.stateTextView)
                        // A status 2 row switches to the expired label and icon once expiredAtSec
                        // has passed; otherwise it shows the correcting label.
                        if (System.currentTimeMillis() >= item.expiredAtSec * 1000) {
                            tv.setText(R.string.session_assignment_expired)
                            tv.setTextColor(ContextCompat.getColor(tv.context, R.color.sub))
                            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.darwin_img_overtime, 0, 0, 0)
                        } else {
                            tv.setText(R.string.session_assignment_correcting)
                            tv.setTextColor(ContextCompat.getColor(tv.context, R.color.sub))
                            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.darwin_img_ongoing, 0, 0, 0)
                        }
                        // The arrow text is cleared for this status, but tapping the row still
                        // opens the report.
                        helper.setText(R.id.arrowView, "")
                        helper.setOnClickListener(R.id.assignmentRoot) { view ->
                            if (item.disabled) {
                                BehaviorTracker.instance.trackViewClick(view)
                                return@setOnClickListener
                            }
                            // Statuses 2 and 3 open the same report screen with the same
                            // arguments; only the row's label and arrow differ.
                            AssignmentReportActivity.Launcher.start(activity, item.sessionKey, item.sessionID, 258, hasBought)
                            trackHomeworkClick(item.sessionKey, item.status)
                            BehaviorTracker.instance.trackViewClick(view)
                        }
                    }
                    3 -> {
                        val tv = helper.getView<TextView>(R.id.stateTextView)
                        // Status 3 ignores expiredAtSec: the finished label and icon are shown
                        // however old the assignment is.
                        tv.setText(R.string.session_assignment_corrected)
                        tv.setTextColor(ContextCompat.getColor(tv.context, R.color.sub))
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.darwin_img_finish, 0, 0, 0)

                        helper.setTextColor(R.id.arrowView, ContextCompat.getColor(context, R.color.sub))
                        helper.setText(R.id.arrowView, R.string.session_assignment_check_review)
                        helper.setOnClickListener(R.id.assignmentRoot) { view ->
                            if (item.disabled) {
                                BehaviorTracker.instance.trackViewClick(view)
                                return@setOnClickListener
                            }
                            AssignmentReportActivity.Launcher.start(activity, item.sessionKey, item.sessionID, 258, hasBought)
                            trackHomeworkClick(item.sessionKey, item.status)
                            BehaviorTracker.instance.trackViewClick(view)
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * A null sessionKey is sent as an empty string, and status is sent as its decimal text, so
     * status 2 becomes "2".
     */
    private fun trackHomeworkClick(sessionKey: String?, status: Int) {
        ums.doUmsAction("click_homework_item", "session_key" to (sessionKey ?: ""), "status" to status.toString())
    }

    /**
     * Returns the constructor's Activity, which the click listeners use to start the session and
     * report screens.
     */
    val activity: Activity
        get() = context
}
