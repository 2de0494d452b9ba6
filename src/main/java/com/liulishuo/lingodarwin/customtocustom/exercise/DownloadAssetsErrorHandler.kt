/*
 * A callback that takes an AssetError; its body ignores the error it receives.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import com.liulishuo.lingodarwin.course.assets.error.AssetError

object DownloadAssetsErrorHandler : (AssetError) -> Unit {
    override fun invoke(error: AssetError) {
    }
}
