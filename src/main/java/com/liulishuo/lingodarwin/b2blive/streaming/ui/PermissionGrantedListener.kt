/*
 * Receives an activity result and opens LiveStreamingActivity for the stored session only when the
 * result has request code 0 and RESULT_OK.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.ui

internal class PermissionGrantedListener<in T>(private val activity: androidx.fragment.app.FragmentActivity, private val sessionId: String) : rx.functions.Action1<Any> {
    override fun call(info: Any) {
        // Any value other than an ActivityResultInfo fails this cast.
        launchIfGranted(info as com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo)
    }

    fun launchIfGranted(info: com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo) {
        if (info.requestCode == 0 && info.resultCode == android.app.Activity.RESULT_OK) {
            com.liulishuo.lingodarwin.b2blive.streaming.ui.LiveStreamingActivity.Companion.launch(
                activity, sessionId)
        }
    }
}
