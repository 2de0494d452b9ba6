/*
 * Shows a full-screen screen for a reached target, reached through startActivityForResult from the
 * launching activity. The launch path puts a study-status model and two booleans into the intent
 * extras. onCreate records the current time, then hosts a first-page fragment that receives the
 * model. finish always returns those two booleans to the caller. A web page opened with request
 * code 1 decides in onActivityResult whether a cancel event is sent before the screen closes.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.config.AppEnvironment
import com.liulishuo.lingodarwin.center.util.ActivityWindowHelper
import com.liulishuo.lingodarwin.roadmap.ResourceIds
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import com.liulishuo.lingodarwin.roadmap.event.ReachTargetEvent
import com.liulishuo.lingodarwin.roadmap.fragment.ReachTargetFirstPageFragment
import com.liulishuo.lingodarwin.roadmap.version.ServiceHolder
import com.liulishuo.lingodarwin.roadmap.helper.RoadmapPreferences
import com.liulishuo.lingodarwin.roadmap.model.CCStudyStatusModel
import com.liulishuo.lingodarwin.ui.dialog.DialogManager
import com.liulishuo.lingodarwin.web.api.WebNavigator
import com.liulishuo.plugin.PluginManager

class ReachTargetActivity : BaseActivity() {

    companion object {
        internal const val STUDY_STATUS_MODEL = "study_status_model"
        const val ARG_WITH_STUDY_DIALOG_APPEND = "with_study_dialog_append"
        const val ARG_WITH_STUDY_TIME_APPEND = "with_study_time_append"

        /**
         * The caller's reqCode comes back with the result, and the two flags it passes are
         * returned unchanged when this activity finishes.
         */
        fun launch(
            from: Activity,
            ccStudyStatusModel: CCStudyStatusModel,
            reqCode: Int,
            withStudyTimeAppend: Boolean,
            withStudyDialogAppend: Boolean
        ) {
            val bundle = Bundle().apply {
                putSerializable(STUDY_STATUS_MODEL, ccStudyStatusModel)
                putBoolean(ARG_WITH_STUDY_DIALOG_APPEND, withStudyDialogAppend)
                putBoolean(ARG_WITH_STUDY_TIME_APPEND, withStudyTimeAppend)
            }
            val intent = Intent(from, ReachTargetActivity::class.java).apply {
                putExtras(bundle)
            }
            from.startActivityForResult(intent, reqCode)

            // Passing 0 for both animations turns off the open transition; finish does the same on
            // close.
            from.overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //mark the time of complete all
        RoadmapPreferences.instance().putLong(
            "key.cc.show.day.complete_time",
            System.currentTimeMillis()
        )

        setContentView(ResourceIds.LayoutIds.activity_reach_target)

        ActivityWindowHelper.instance.applyTo(this)

        // This runs only on first creation. After recreation the fragment manager restores the
        // existing fragment, so building a new one here would replace it and lose its state.
        if (savedInstanceState == null) {
            //add ReachTargetFirstPageFragment to the container.
            supportFragmentManager.beginTransaction().apply {

                // The model is copied from the launch intent into the fragment's arguments, so a
                // missing extra reaches the fragment as null.
                val fragment = ReachTargetFirstPageFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(
                            STUDY_STATUS_MODEL,
                            intent.getSerializableExtra(STUDY_STATUS_MODEL)
                        )
                    }
                }

                replace(ResourceIds.id.root_layout, fragment, "fragment_tag")
            }.commitAllowingStateLoss()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, including recreation after a configuration change.
        DialogManager.clearAll()
    }

    /**
     * Any call to finish reports RESULT_OK. Each flag is read back from the launch intent and is
     * false if it was never set.
     */
    override fun finish() {
        val flagWithStudyDialogAppend =
            intent.getBooleanExtra(ARG_WITH_STUDY_DIALOG_APPEND, false)
        val flagWithStudyTimeAppend =
            intent.getBooleanExtra(ARG_WITH_STUDY_TIME_APPEND, false)

        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(ARG_WITH_STUDY_DIALOG_APPEND, flagWithStudyDialogAppend)
            putExtra(ARG_WITH_STUDY_TIME_APPEND, flagWithStudyTimeAppend)
        })

        RoadmapLogger.debug(
            "ReachTargetActivity",
            "withStudyDialogAppend:$flagWithStudyDialogAppend,withStudyTimeAppend:$flagWithStudyTimeAppend"
        )

        // setResult has to be called before super.finish, or the caller does not receive these
        // extras.
        super.finish()

        overridePendingTransition(0, 0)
    }

    override fun unifiedTransition(): Boolean = false

    /**
     * The page opens with request code 1, which is the only code onActivityResult acts on.
     */
    fun gotoReceiveGift() {
        val pn = PluginManager.getPlugin(WebNavigator::class.java)
        val url = String.format("%s/draw_prize?source_type=1", AppEnvironment.getHost())
        pn.open(this, url, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With request code 1 and RESULT_OK, a ReachTargetEvent of type 2 goes to cancelTask and
        // then the screen finishes. With code 1 and any other result, it only finishes. Other
        // codes do nothing here.
        if (1 == requestCode && resultCode == Activity.RESULT_OK) {
            val event = ReachTargetEvent()
            event.type = 2
            ServiceHolder.getService().cancelTask(event)

            finish()
        } else if (1 == requestCode) {
            finish()
        }
    }
}
