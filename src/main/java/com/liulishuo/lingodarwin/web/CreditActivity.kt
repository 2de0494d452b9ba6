package com.liulishuo.lingodarwin.web

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * The points mall's pages (urls under "/duiba"), which WebPluginImpl opens in a screen of their
 * own; the page is shown as WebViewActivity shows it.
 */
class CreditActivity : WebViewActivity() {

    companion object {
        @JvmStatic
        fun launch(context: Context, url: String) {
            val intent = Intent(context, CreditActivity::class.java).putExtra(EXTRA_URL, url)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
