/*
 * Hosts the settings screen by binding its layout to a SettingsViewModel and loading data once on
 * create. On every start it rechecks the WeChat return and reloads the learning goal. Results with
 * request code 100 update the target level and those with 102 switch blind mode, in both cases
 * only when the result is RESULT_OK.
 */
package com.liulishuo.lingodarwin.profile.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.mvvm.attachTo
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.binding2.SettingsBinding
import com.liulishuo.lingodarwin.profile.goal.TargetLevelDialogActivity

class SettingsActivity : BaseActivity() {
    /**
     * Created lazily on first access in onCreate; the view model receives the application and this
     * activity twice, and attachTo is called with this activity.
     */
    private val viewModel by lazy {
        SettingsViewModel(application, this@SettingsActivity, this@SettingsActivity)
                .attachTo(this@SettingsActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.useLightStatusBar()

        val binding: SettingsBinding = DataBindingUtil.setContentView<SettingsBinding>(this,
                R.layout.activity_settings)
        binding.setViewModel(viewModel)
        viewModel.loadData()
        initUmsContext("setting", "setting")
    }

    override fun onStart() {
        super.onStart()
        // These calls sit in onStart rather than onCreate, so they repeat each time the screen
        // becomes visible again.
        viewModel.checkIsComeBackFromWeChat()
        viewModel.reloadLearningGoal()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {
                    data?.let {
                        // A result without the extra sets the target level to 0.
                        viewModel.targetLevel.set(
                                it.getIntExtra(TargetLevelDialogActivity.resultKey, 0)
                        )
                    }
                }
                102 -> {
                    viewModel.changeBlindMode()
                }
            }
        }
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }
}
