package com.liulishuo.lingodarwin.center.util

import android.app.Activity
import android.content.Intent
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator

/**
 * The user agreement (the service agreement bundled in the app's assets), for the flows that ask
 * the user to read and confirm it (RealNameAuth hands it to russell's real-name screens).
 */
object AgreementHelper {

    /** An intent that opens the service agreement in the app's web page. */
    fun createAgreementIntent(context: Activity): Intent =
        ServiceLocator.get(WebNavigator::class.java)
            .createIntent(context, "file:///android_asset/service-agreement.html")
}
