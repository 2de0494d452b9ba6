/*
 * Base screen for the guide flow that serves as a SavePoint. It takes its GuidePayload from the
 * launching intent, reports its class name as the page name and fades in and out when it opens and
 * closes.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.os.Bundle
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.loginandregister.R

open class GuideBaseActivity : LightStatusBarActivity(), SavePoint {

    protected open val guidePayload: GuidePayload by lazy {
        // Read lazily on first use, after the intent exists. The cast throws if the extra is
        // missing or is not a GuidePayload.
        intent.getParcelableExtra<Parcelable>("login.guide.extra.EXTRA_GUILD_PAYLOAD") as GuidePayload
    }

    override fun getPayload(): GuidePayload {
        return guidePayload
    }

    override fun getPageName(): String {
        return this::class.java.simpleName
    }

    override fun unifiedTransition(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        super.onCreate(savedInstanceState)
    }

    override fun finish() {
        super.finish()
        // Placed after super.finish() so the fade replaces the default exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
