/*
 * An Rx action that removes the freetalk folder under the app cache directory, with all its
 * contents, when called.
 */
package com.liulishuo.lingodarwin.web

import com.liulishuo.lingodarwin.center.constant.AppConstants
import java.io.File
import rx.functions.Action0

// Deletes the cached freetalk directory
internal object ClearFreetalkAction : Action0 {

    override fun call() {
        File(AppConstants.cacheDir + File.separator + "freetalk").deleteRecursively()
    }
}
