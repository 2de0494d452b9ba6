/*
 * Hosts the badge list fragment in a single container under a navigation bar whose back icon
 * closes the screen. Activity transitions are requested on the window before super.onCreate, and
 * then the fragment is placed with replace. Because it replaces rather than adds, a recreated
 * activity puts a fresh fragment in the container instead of stacking a second one.
 */
package com.liulishuo.lingodarwin.profile.achievement

import android.os.Build
import android.os.Bundle
import android.view.Window
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.activity_badge_list.*

class BadgeListActivity : LightStatusBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features have to be requested before the content is created.
        enableActivityTransitions()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_badge_list)
        initNavigationBar()
        supportFragmentManager.run {
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // at the cost of the commit being lost if the activity is restored.
            beginTransaction().replace(
                    R.id.fragment_container,
                    BadgeListFragment()
            ).commitAllowingStateLoss()
        }
    }

    private fun initNavigationBar() {
        navigation.run {
            setStartMainIconClickListener { v ->
                finish()
                BehaviorTracker.reportClick(v)
            }
        }
    }

    private fun enableActivityTransitions() {
        if (Build.VERSION.SDK_INT > 21) {
            window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        }
    }

    companion object
}
