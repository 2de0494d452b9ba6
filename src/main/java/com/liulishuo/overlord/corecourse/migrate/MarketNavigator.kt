package com.liulishuo.overlord.corecourse.migrate

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens an app's page in the app store.
 */
object MarketNavigator {

    /**
     * Without an app that handles market: links nothing opens.
     */
    fun goToMarket(context: Context, packageName: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (ignore: ActivityNotFoundException) {
        }
    }
}
