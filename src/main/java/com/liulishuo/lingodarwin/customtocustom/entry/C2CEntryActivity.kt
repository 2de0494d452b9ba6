/*
 * Hosts the entry page. It inflates its layout, then closes at once if the login plugin reports no
 * signed-in user. Otherwise it makes the navigation bar's start icon close the screen and track
 * the click, and puts the entry fragment in the container, passing on an optional debug session id
 * from the launching intent.
 */
package com.liulishuo.lingodarwin.customtocustom.entry

import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.customtocustom.ResourceIds
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.PluginManager
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class C2CEntryActivity : LightStatusBarActivity() {
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(ResourceIds.LayoutRes2.activity_c2c_entry)

        // May be null. It is passed unchanged into the fragment's arguments under the same key
        // that the fragment reads back.
        val debugSessionId = intent.getStringExtra("extra_c2c_debug_session_id")

        val loginApi =
            PluginManager.safeGet(LoginAndRegisterApi::class.java)
        // Returning right after finish() skips the listener and fragment setup, so nothing is
        // attached when no user is logged in.
        if (!loginApi.isLoggedIn()) {
            finish()
            return
        }

        findViewById<NavigationBar>(ResourceIds.IdRes2.navigationBar)
            .setStartMainIconClickListener(View.OnClickListener {
                finish()
                BehaviorTracker.trackClick(it)
            })

        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of the change being lost if that state is restored.
        supportFragmentManager
            .beginTransaction()
            .replace(
                ResourceIds.IdRes2.fragmentContainer,
                C2CEntryFragment.newInstance(debugSessionId)
            )
            .commitAllowingStateLoss()
    }
}
