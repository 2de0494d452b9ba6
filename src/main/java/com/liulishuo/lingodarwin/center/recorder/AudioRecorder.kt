/*
 * Asks for the RECORD_AUDIO permission through Dexter on behalf of a BaseActivity and reports the
 * outcome. requestPermission needs the given Activity or Context to be a BaseActivity; otherwise
 * it logs and returns without calling anything. On a grant it launches the start callback, logs an
 * allowed action and then notifies the optional callback. On a denial it logs, notifies and may
 * show a snackbar with a settings button. The protected open hooks let subclasses change the
 * logging, how the starter is launched and whether the snackbar appears.
 */
package com.liulishuo.lingodarwin.center.recorder

import android.Manifest
import android.app.Activity
import android.content.Context
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.R
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.recorder.base.PermissionRequester

/**
 * Class that helps to request permission for audio recording.
 *
 */
open class AudioRecorder : PermissionRequester {

    /**
     * Null when the supplied object is not a BaseActivity, in which case requestPermission does
     * nothing and the log hooks skip their actions.
     */
    val activity: BaseActivity?

    /**
     * @param activity the activity that works with the [AudioRecorder]
     */
    /** The Activity or Context given; the scorers check the audio permission against it. */
    private val context: Context

    /**
     * Both constructors keep the original object as context even when the cast to BaseActivity
     * fails.
     */
    constructor(activity: Activity) {
        this.activity = activity as? BaseActivity
        this.context = activity
    }

    constructor(context: Context) {
        this.activity = context as? BaseActivity
        this.context = context
    }

    fun getContext(): Context = context

    override fun requestPermission(
            starter: PermissionRequester.StartCallback,
            callback: PermissionRequester.PermissionCallback?
    ) {

        // Returns before Dexter is used, so neither the starter nor the callback is ever invoked
        // for a plain Context.
        if (activity == null) {
            AppLogger.info(TAG, "activity is null")
            return
        }

        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.RECORD_AUDIO)
                .withListener(object : BasePermissionListener() {

                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        AppLogger.info(TAG, "onPermissionGranted $response")

                        // The starter runs before the optional callback learns of the grant.
                        launchStarter(starter)
                        logPermissionAllowed()
                        callback?.onPermissionGranted()
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {

                        AppLogger.info(TAG, "onPermissionDenied $response")

                        logPermissionDenied()
                        callback?.onPermissionDenied()

                        // The denial callback has already fired by this point, whether or not the
                        // snackbar is shown.
                        if (shouldShowDeniedSnackbar()) {

                            // The activity was checked non-null above and is a val, so
                            // requireNotNull cannot fail here; the snackbar is attached to the
                            // window's content view.
                            SnackbarOnDeniedPermissionListener.Builder
                                    .with(
                                            requireNotNull(activity).findViewById(android.R.id.content),
                                            requireNotNull(activity).getString(R.string.recorder_permission_tips)
                                    )
                                    .withOpenSettingsButton(R.string.config_permission)
                                    .build()
                                    .onPermissionDenied(response)
                        }
                    }
                })
                .check()

        // Logged on every call that reaches Dexter, whatever the user then chooses.
        logPermissionDisplayed()
    }

    protected open fun logPermissionDenied() {
        activity?.doUmsAction("microphone_permission_denied")
    }

    protected open fun logPermissionAllowed() {
        activity?.doUmsAction("microphone_permission_allowed")
    }

    protected open fun logPermissionDisplayed() {
        activity?.doUmsAction("microphone_permission_displayed")
    }

    /**
     * Subclasses can override this to delay or wrap the start; the default starts at once.
     */
    protected open fun launchStarter(starter: PermissionRequester.StartCallback) {
        starter.start()
    }

    /**
     * Whether should the snackbar on denied permission be shown or not.
     *
     * @return True if the snackbar should be shown, False otherwise
     */
    protected open fun shouldShowDeniedSnackbar(): Boolean = true

    companion object {
        /**
         * Tag used for the AppLogger messages written by requestPermission.
         */
        const val TAG = "DefaultRecorderPermissionRequester"
    }
}
