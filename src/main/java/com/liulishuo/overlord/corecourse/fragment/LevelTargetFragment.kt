/*
 * Lets the user pick a target level above their current one and hands the choice back to the host
 * activity. create stores the host, the current level and the goal type on a new instance, and
 * onCreateView binds the views and then runs setupViews. The goal type picks which array of level
 * descriptions is used. Each level change from LevelTargetV2View goes through updateLevel, which
 * keeps targetLevel, the label, the description and the confirm button's state in step. Confirm
 * sends the last target level and its description to the host.
 */
package com.liulishuo.overlord.corecourse.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.activity.CCStudyVideoGuideV2Activity
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment
import com.liulishuo.overlord.corecourse.wdget.LevelTargetV2View
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class LevelTargetFragment : HandlerFragment() {

    companion object {
        /**
         * The values go straight into fields rather than an arguments bundle, and setupViews reads
         * them when the view is created.
         */
        fun create(activity: CCStudyVideoGuideV2Activity, currentLevel: Int, goalType: Int): LevelTargetFragment = LevelTargetFragment().apply {
            this.hostActivity = activity
            this.currentLevel = currentLevel
            this.goalType = goalType
        }
    }

    lateinit private var hostActivity: CCStudyVideoGuideV2Activity
    private var currentLevel: Int = 0

    /**
     * Holds the level last passed to updateLevel, which is the level confirm reports.
     */
    private var targetLevel: Int = 0
    lateinit private var levelTargetView: LevelTargetV2View
    lateinit private var confirmBtn: TextView
    lateinit private var levelLabelTv: TextView
    lateinit private var levelTipTv: TextView
    lateinit private var levelDescTv: TextView
    /**
     * The description of targetLevel, sent to the host together with it on confirm.
     */
    lateinit private var levelDesc: String

    private var goalType: Int = 0
    lateinit private var levelDescList: Array<String>

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val view = inflater.inflate(CourseResources.LayoutRes2.fragment_level_target_v2, group, false)
        bindViews(view)
        setupViews()
        // When Thanos is enabled, the view goes through the dispatcher, and whatever the
        // dispatcher returns becomes the fragment's view.
        return if (ThanosSwitch.isEnabled(this)) ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.currentTime(), thanos_random_page_id_fragment_sakurajiang, view)
        else view
    }

    private fun bindViews(view: View) {
        levelTargetView = view.findViewById(CourseResources.IdRes2.target_level_view)
        confirmBtn = view.findViewById(CourseResources.IdRes2.confirm_btn)
        levelLabelTv = view.findViewById(CourseResources.IdRes2.level_label_tv)
        levelDescTv = view.findViewById(CourseResources.IdRes2.level_desc_tv)
        levelTipTv = view.findViewById(CourseResources.IdRes2.level_tip_tv)
    }

    private fun setupViews() {
        // Both the pt level and the current level of the widget start at the user's current level.
        levelTargetView.setPtLevel(currentLevel)
        levelTargetView.setCurrentLevel(currentLevel)

        levelTargetView.setOnLevelChangeListener(object : LevelTargetV2View.OnLevelChangeListener {
            override fun onLevelChanged(view: LevelTargetV2View, level: Int) {
                // Each change is reported with the chosen level and the current level as string
                // pairs before the UI is updated.
                hostActivity.doUmsAction("choose_level", Pair("level", level.toString()), Pair("current_level", currentLevel.toString()))
                updateLevel(level)
            }

            override fun onTrackingTouchChanged(view: LevelTargetV2View) {}
        })

        // goalType 1..5 select the description set; anything else falls back to the trip set
        levelDescList = resources.getStringArray(when (goalType) {
            1 -> CourseResources.ArrayRes.level_desc_for_trip
            2 -> CourseResources.ArrayRes.level_desc_for_work
            3 -> CourseResources.ArrayRes.level_desc_for_study
            4 -> CourseResources.ArrayRes.level_desc_for_child
            5 -> CourseResources.ArrayRes.level_desc_for_habits
            else -> {
                CoreCourseLogger.logMessage(this@LevelTargetFragment, "levelDescList init error with wrong goalType:%d", goalType)
                CourseResources.ArrayRes.level_desc_for_trip
            }
        })

        // targetLevel and levelDesc are read when the click happens, so the values sent are the
        // ones from the latest updateLevel.
        confirmBtn.setOnClickListener { view ->
            hostActivity.onLevelTargetChosen(targetLevel, levelDesc)
            BehaviorTracker.trackClick(view)
        }

        // This must come after levelDescList is assigned, because updateLevel reads the list.
        // Since the target starts equal to the current level, confirm starts disabled.
        updateLevel(currentLevel)
        levelTipTv.text = getString(CourseResources.StringRes2.level_target_v2_target_level_tip_format, currentLevel)
    }

    private fun updateLevel(targetLevel: Int) {
        this.targetLevel = targetLevel
        levelLabelTv.text = getString(CourseResources.StringRes2.level_target_v2_level_format, this.targetLevel)

        levelDesc = getLevelDescAt(this.targetLevel)
        levelDescTv.text = levelDesc

        // Only a strictly higher level enables confirm. With current level 3, picking 3 or 2
        // leaves it disabled at alpha 0.3, and picking 4 enables it at full alpha.
        if (this.targetLevel <= currentLevel) {
            confirmBtn.isEnabled = false
            confirmBtn.alpha = 0.3f
        } else {
            confirmBtn.isEnabled = true
            confirmBtn.alpha = 1f
        }
    }

    /**
     * Levels are 1-based, so level 1 reads index 0. The level must be in 1..levelDescList.size, or
     * the array access throws.
     */
    private fun getLevelDescAt(level: Int): String = levelDescList[level - 1]
}
