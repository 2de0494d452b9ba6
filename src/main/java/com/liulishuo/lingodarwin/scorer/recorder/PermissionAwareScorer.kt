package com.liulishuo.lingodarwin.scorer.recorder

import android.Manifest
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.recorder.base.PermissionRequester
import com.liulishuo.lingodarwin.scorer.control.ScorerController
import pub.devrel.easypermissions.EasyPermissions

/**
 * Audio permission aware scorer.
 */
abstract class PermissionAwareScorer(private var requester: AudioRecorder)
    : ScorerController {

    /**
     * Start recording with [outputFilePath], requesting the audio permission first when it is missing.
     */
    fun startRecording(outputFilePath: String): Pair<Boolean, Boolean> {
        val permissionGranted = EasyPermissions.hasPermissions(requester.getContext(), Manifest.permission.RECORD_AUDIO)
        // The first value is the prepare result; the second is always true.
        return if (permissionGranted) {
            Pair(prepare(outputFilePath), true)
        } else {
            // When permission is missing, prepare runs once the permission flow calls start, and
            // recording starts or releases through the listener.
            requester.requestPermission(object : PermissionRequester.StartCallback {
                override fun start() {
                    prepare(outputFilePath)
                }
            }, object : PermissionRequester.PermissionCallback {
                override fun onPermissionGranted() {
                    start()
                }

                override fun onPermissionDenied() {
                    release()
                }
            })
            // Pauses right away while the permission is pending, and reports not-prepared to the
            // caller.
            pause()
            Pair(false, true)
        }
    }
}
