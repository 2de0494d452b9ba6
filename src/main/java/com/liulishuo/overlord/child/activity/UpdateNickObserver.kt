/*
 * Handles the result of the nickname update request that ChildEditNickActivity subscribes to. It
 * hands context and showProgress to ProgressObserver and calls the base handlers first. On success
 * it sets RESULT_OK on the activity and finishes it. On error it logs the throwable under the
 * activity's tag and leaves the activity open.
 */
package com.liulishuo.overlord.child.activity

import android.app.Activity
import android.content.Context
import com.liulishuo.lingodarwin.center.modal.ProgressObserver
import com.liulishuo.overlord.child.ChildLogger

class UpdateNickObserver constructor(context: Context,
                                     showProgress: Boolean,
                                     private val activity: ChildEditNickActivity,
                                     private val nick: String?) : ProgressObserver<Any>(context, showProgress) {

    override fun onSuccess(value: Any) {
        super.onSuccess(value)
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        ChildLogger.error(TAG, e, "error when update child nick")
    }

    private companion object {
        private const val TAG = "ChildEditNickActivity"
    }
}
