/*
 * Shows the user's level-test certificates: a screen whose navigation bar carries the certificates
 * title and a back icon that closes it, with a LevelTestFragment placed in its fragment container.
 */
package com.liulishuo.lingodarwin.lt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.lt.R
import com.liulishuo.lingodarwin.lt.certificate2.LevelTestFragment
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class LevelTestCertificatesActivity : LightStatusBarActivity() {

    companion object {
        /**
         * JvmStatic lets Java callers use start(context) directly; the intent carries no extras.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LevelTestCertificatesActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_level_test_certificates)
        findViewById<NavigationBar>(R.id.navigation_bar).setDividerColor(R.color.gray_middle)

        findViewById<NavigationBar>(R.id.navigation_bar).setTitle(R.string.level_test_result_certificate_my_certificates)

        findViewById<NavigationBar>(R.id.navigation_bar).setStartMainIcon(ContextCompat.getDrawable(this, R.drawable.ic_navigation_back_dark))
        findViewById<NavigationBar>(R.id.navigation_bar).setStartMainIconClickListener {
            // Closes the screen first, then reports the click on the tapped view to behavior
            // tracking.
            finish()
            BehaviorTracker.reportClick(it)
        }
        // replace keeps one fragment in the container; commitAllowingStateLoss lets the commit run
        // even after state was saved, though such a commit can be lost on restore.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, LevelTestFragment())
                .commitAllowingStateLoss()
    }
}
