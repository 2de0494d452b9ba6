/*
 * Shows the About screen: a back button, the app version, and the user agreement text with
 * tappable policy links. Long-pressing the version line shows a toast with the current patch
 * version and the channel, which appear nowhere else on the screen.
 */
package com.liulishuo.lingodarwin.profile.about

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.HtmlCompatUtils
import com.liulishuo.lingodarwin.center.util.PolicyLinkHelper
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.oktinker.OKTinkerManager
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class AboutActivity : LightStatusBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        findViewById<NavigationBar>(R.id.navigation).setStartMainIconClickListener(View.OnClickListener {
            onBackPressed()
            BehaviorTracker.reportClick(it)
        })

        findViewById<TextView>(R.id.app_version).apply {
            // The about_version string gets the version name first, then the version code, both
            // read through this activity.
            text = getString(R.string.about_version, ContextHelper.getVersionName(this@AboutActivity),
                    ContextHelper.getVersionCode(this@AboutActivity))
            // Long press shows the installed patch version and channel
            setOnLongClickListener {
                ToastUtil.showText(this@AboutActivity, getString(R.string.about_tinker_patch_info,
                        OKTinkerManager.getCurrentPatchVersion(),
                        AppConfig.getChannel(context)))

                // Returning true consumes the long press, so no regular click follows it.
                true
            }
        }

        findViewById<TextView>(R.id.userAgreementView).apply {
            // Without this movement method, link spans in the text would not respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight keeps a tapped link from being tinted.
            setHighlightColor(ContextCompat.getColor(this@AboutActivity,
                    R.color.transparent))
            // The agreement string is parsed as HTML first, and the resulting spanned text goes
            // through PolicyLinkHelper before it is shown.
            text = PolicyLinkHelper.linkifyPolicy(this@AboutActivity,
                    HtmlCompatUtils.fromHtml(getString(R.string.about_user_agreement)))
        }
    }
}
