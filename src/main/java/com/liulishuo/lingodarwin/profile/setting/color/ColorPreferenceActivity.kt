/*
 * Shows a screen where the user switches color-blind mode off or on and marks which one is active.
 * Each button stores a color preference value through UserConfigStore, returns RESULT_OK to the
 * caller, then rebuilds the UI. initUI reads the stored configs to choose the visible checkmark
 * and the explanatory texts, so the screen always reflects the stored value.
 */
package com.liulishuo.lingodarwin.profile.setting.color

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.setting.UserConfigStore
import kotlinx.android.synthetic.main.profile_activity_color_preference.*

class ColorPreferenceActivity : BaseActivity() {
    companion object {
        /**
         * Opened for a result, so the caller can tell from RESULT_OK whether the preference was
         * changed here.
         */
        fun startForResult(context: Activity, requestCode: Int) {
            context.startActivityForResult(Intent(context, ColorPreferenceActivity::class.java), requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useLightStatusBar()

        setContentView(R.layout.profile_activity_color_preference)

        initUI()
    }

    private fun initUI() {
        navigation.setStartMainIconClickListener(View.OnClickListener { 
            finish() 
            })
        // 0 turns color-blind mode off, 2 turns it on
        btnBlindModeDisable.setOnClickListener { 
            UserConfigStore.setColorPreference(0)
            // Set on every tap, even if the chosen mode was already active.
            setResult(Activity.RESULT_OK)
            // Re-running initUI re-reads the store, so the checkmark and texts switch right away;
            // it also re-registers the same listeners.
            initUI()
            }
        btnBlindModeEnable.setOnClickListener { 
            UserConfigStore.setColorPreference(2)
            setResult(Activity.RESULT_OK)
            initUI()
            }

        // Whether mode 2 maps to true is decided inside isBlindModeEnable.
        if (UserConfigStore.getConfigs().isBlindModeEnable()) {
            imgCheckedDisable.visibility = View.GONE
            imgCheckedEnable.visibility = View.VISIBLE
            tvPresentContent.text = HtmlUtils.fromHtml(getString(R.string.profile_settings_color_pref_present2))
            tvPresentDesc.text = HtmlUtils.fromHtml(getString(R.string.profile_settings_color_pref_desc2))
        } else {
            imgCheckedDisable.visibility = View.VISIBLE
            imgCheckedEnable.visibility = View.GONE
            tvPresentContent.text = HtmlUtils.fromHtml(getString(R.string.profile_settings_color_pref_present1))
            tvPresentDesc.text = HtmlUtils.fromHtml(getString(R.string.profile_settings_color_pref_desc1))
        }
    }
}
