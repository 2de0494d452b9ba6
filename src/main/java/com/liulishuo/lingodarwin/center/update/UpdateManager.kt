package com.liulishuo.lingodarwin.center.update

import android.app.Activity
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * An update the user asks for: the server is asked for the newest version afresh and, when one is
 * there, where it is opens (its url, else the app's store page).
 */
object UpdateManager {
    fun checkUpdate(activity: Activity) {
        Outcomes.checkUpdate(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ info ->
                if (!activity.isFinishing && UpdateInfoUtils.isUpdateAvailable(info)) {
                    ForceUpdateDialog.openUpdate(activity, info.url)
                }
            }, {
                // The check failed (no server answer): nothing opens.
            })
    }
}
