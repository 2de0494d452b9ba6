/*
 * Shows the learning plan screen through data binding and gives it a LearningPlanViewModel that
 * starts from an optional goal passed in the launch intent. The view model is first built when
 * onCreate binds it to the layout. After that, an edited target level coming back as an activity
 * result is written into the view model's targetLevel field.
 */
package com.liulishuo.lingodarwin.profile.setting.plan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.mvvm.attachTo
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.binding2.LearningPlanBinding
import com.liulishuo.lingodarwin.profile.goal.TargetLevelDialogActivity
import com.liulishuo.lingodarwin.profile.goal.model.MineGoalResponse

class LearningPlanActivity : BaseActivity() {
    /**
     * The view model is built lazily, so configMineGoal runs only on first access, which is the
     * binding call in onCreate; it receives null when no goal extra was given.
     */
    private val viewModel: LearningPlanViewModel by lazy {
        ViewModelProviders
                .of(this)
                .get(LearningPlanViewModel::class.java).attachTo(this)
                .also {
                    it.configMineGoal(intent.getParcelableExtra(ARG_MINE_GOAL_RESPONSE))
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useLightStatusBar()
        (DataBindingUtil.setContentView<LearningPlanBinding>(this, R.layout.profile_activity_learning_plan) as LearningPlanBinding).setViewModel(viewModel)
        initUmsContext("setting", "learning_plan")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, null data and other request codes are all ignored.
        if (resultCode == android.app.Activity.RESULT_OK && data != null && requestCode == EDIT_TARGET_REQUEST_CODE) {
            // If the result lacks the level extra, the level is set to 0.
            viewModel.targetLevel.set(data.getIntExtra(TargetLevelDialogActivity.resultKey, 0))
        }
    }

    companion object {
        private const val EDIT_TARGET_REQUEST_CODE = 100
        private const val ARG_MINE_GOAL_RESPONSE = "extra.goal_response"

        /**
         * goal may be null; it is put into the intent as is and read back by the lazy viewModel.
         */
        fun start(context: Context, goal: MineGoalResponse?) {
            context.startActivity(Intent(context, LearningPlanActivity::class.java).apply {
                putExtra(ARG_MINE_GOAL_RESPONSE, goal)
            })
        }
    }
}
