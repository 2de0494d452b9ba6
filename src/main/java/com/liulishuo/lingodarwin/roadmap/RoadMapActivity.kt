/*
 * Hosts RoadMapFragment in an activity with a translucent status bar and a transparent navigation
 * bar. The fragment is placed under a fixed tag, so onBackPressed can find it again and let it
 * consume the press first. finish applies the activity_bottom_out exit animation, and
 * unifiedTransition returns false.
 */
package com.liulishuo.lingodarwin.roadmap

import android.os.Bundle
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil

class RoadMapActivity : BaseActivity() {
    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.makeStatusBarTranslucent(this)
        StatusBarUtil.setNavigationBarTransparent(window)
        setContentView(R.layout.activity_roadmap)
        // The go_verify_course_code extra defaults to false when the intent lacks it. The tag used
        // here must match the one looked up in onBackPressed.
        supportFragmentManager.beginTransaction().replace(
            R.id.fragmentContainer,
            RoadMapFragment.newInstance(
                intent.getBooleanExtra("go_verify_course_code", false)
            ),
            "tag_fragment_roadmap"
        ).commit()
    }

    override fun onBackPressed() {
        val roadMapFragment = supportFragmentManager
            .findFragmentByTag("tag_fragment_roadmap") as? RoadMapFragment
        // A missing fragment, or one that returns false, counts as unhandled, so the default back
        // behaviour runs.
        val handled = roadMapFragment?.onBackPressed() ?: false
        if (!handled) {
            super.onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation applies to this closing activity.
        overridePendingTransition(
            R.anim.none,
            R.anim.activity_bottom_out
        )
    }

    override fun unifiedTransition(): Boolean {
        return false
    }
}
