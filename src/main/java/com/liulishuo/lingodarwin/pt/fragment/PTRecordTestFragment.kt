/*
 * Runs a microphone check inside the placement-test exercise activity. Tapping the waveform plays
 * sound effect 3 and then records to a cache file, stopping on its own after 30 seconds. A
 * successful recording plays sound effect 4, replays the file and swaps the screen to a help state
 * with confirm and try-again buttons. The `recording` flag is set only while a sound effect plays,
 * so taps on the waveform during that time are ignored. Confirming reports the pass to the
 * activity's presenter, and try-again resets the screen and records again.
 */
package com.liulishuo.lingodarwin.pt.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.IUmsAction
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.FileNameEncoder
import com.liulishuo.lingodarwin.exercise.base.ExerciseContext
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.pt.R
import com.liulishuo.lingodarwin.pt.exercise.PTExerciseActivity
import com.liulishuo.lingodarwin.pt.route.PtLogger
import com.liulishuo.lingodarwin.scorer.SimpleRecorder
import com.liulishuo.lingodarwin.scorer.listener.EmptyScorerRecorderListener
import com.liulishuo.lingodarwin.scorer.model.RecordResult
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import java.io.File

/**
 * Needs a host activity that implements ExerciseContext, and PTExerciseActivity when the user
 * confirms.
 */
class PTRecordTestFragment : BaseFragment() {

    private lateinit var descriptionView: TextView
    private lateinit var imageView: ImageView
    private lateinit var confirmButton: Button
    private lateinit var recordView: WaveformView
    private lateinit var recordLayout: ViewGroup
    private lateinit var tryAgainButton: Button
    private lateinit var exerciseContext: ExerciseContext
    private lateinit var audioRecorder: SimpleRecorder
    private lateinit var audioPlayerEntity: AudioPlayerEntity
    /**
     * Set while a sound effect is playing so the waveform click handler does nothing; it is
     * cleared again when the effect finishes or fails.
     */
    private var recording = false

    /**
     * Stops the recording when it is still running after the timeout.
     */
    private val stopRecordTask = Runnable {
        stopRecord()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_pt_record_test, group, false)
        bindViews(view)

        // The activity is cast straight away, so a host that is not an ExerciseContext fails
        // during view creation.
        this.exerciseContext = activity as ExerciseContext
        // The URL is set later in loadPlayback, just before playback.
        audioPlayerEntity = AudioPlayerEntity(requireContext(), lifecycle, "")

        // The handler refers to audioRecorder, which is assigned below; that works because a click
        // can only arrive after onCreateView returns.
        recordView.setOnClickListener {
            if (!recording) {
                if (audioRecorder.isAvailable) {
                    // Audio recorder isn't started. Start it
                    triggerStartRecording()
                } else {
                    // Audio recorder is currently started. Stop it
                    stopRecord()
                }
            }
            BehaviorTracker.reportClick(it)
        }

        audioRecorder = SimpleRecorder(AudioRecorder(activity))
        audioRecorder.callback = object : EmptyScorerRecorderListener() {
            override fun onRecordStop(e: Throwable?, result: RecordResult) {
                if (e != null) {
                    PtLogger.debug(SUBSYSTEM_CATEGORY, "failed when recording:${e.message}")
                    ToastUtil.showResText(context, R.string.pt_record_test_failed)
                } else {
                    // Only a stop without error leads to the playback step; a failure shows a
                    // toast and leaves the recording UI as it is.
                    playRecordedAudio(result.outputFilePath)
                }
            }

            override fun onRecording(amplitude: Float) {
                // Scales the recorder amplitude down by 36 before the waveform uses it, so 72
                // becomes 2.
                recordView.amplitude = amplitude / 36
            }
        }

        // This first handler only starts a recording; showMicrophoneHelp replaces it with the pass
        // handler.
        confirmButton.setOnClickListener {
            retryRecording()
            BehaviorTracker.reportClick(it)
        }

        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this,
                    ThanosConfig.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, view)
        } else {
            view
        }
    }

    private fun bindViews(view: View) {
        descriptionView = view.findViewById(R.id.description)
        imageView = view.findViewById(R.id.image)
        confirmButton = view.findViewById(R.id.confirmButton)
        recordView = view.findViewById(R.id.waveform_recording)
        recordLayout = view.findViewById(R.id.recording_layout)
        tryAgainButton = view.findViewById(R.id.tryAgainButton)
        // The redo label in the shared layout is always hidden on this screen.
        view.findViewById<View>(R.id.redo_tv).visibility = View.INVISIBLE
    }

    private fun stopRecord() {
        recording = false
        // The pending auto-stop is only removed when stop succeeds; on failure it stays queued and
        // calls stopRecord again when the timeout runs out.
        if (audioRecorder.stop()) {
            recordView.removeCallbacks(stopRecordTask)
        } else {
            PtLogger.debug(SUBSYSTEM_CATEGORY, "stop pt record test failed")
            ToastUtil.showResText(context, R.string.pt_record_test_failed)
        }
    }

    private fun triggerStartRecording() {
        recording = true
        // The file name is built from the current time in milliseconds plus a fixed suffix and
        // then passed through FileNameEncoder, so each attempt writes to a new cache file.
        val outputPath = AppConstants.cacheDir + File.separator +
                FileNameEncoder.encode(System.currentTimeMillis().toString() + "-pt-test-record")
        exerciseContext.exerciseState.play(3, object : SoundEffectManager.PlaySoundEffectListener {
            override fun onError(e: Throwable?) {
                recording = false
                PtLogger.debug(SUBSYSTEM_CATEGORY, "play record test sound effect error")
            }

            override fun onStart() {
            }

            override fun onComplete() {
                // Clearing the flag before recording starts lets a later tap reach the click
                // handler again, which then picks start or stop from audioRecorder.isAvailable.
                recording = false
                if (audioRecorder.startRecord(outputPath).first) {
                    // auto stop after recording for 30 seconds
                    recordView.postDelayed(stopRecordTask, 30 * 1000)
                } else {
                    PtLogger.debug(SUBSYSTEM_CATEGORY, "start pt record test failed")
                    ToastUtil.showResText(context, R.string.pt_record_test_failed)
                }
            }

        })
    }

    private fun playRecordedAudio(path: String) {
        recording = true
        // Sound effect 4 plays before the recording is replayed. While it plays, `recording`
        // blocks waveform taps, and the playback only starts once the effect completes.
        exerciseContext.exerciseState.play(4, object : SoundEffectManager.PlaySoundEffectListener {
            override fun onError(e: Throwable?) {
                recording = false
            }

            override fun onStart() {
            }

            override fun onComplete() {
                recording = false
                loadPlayback(path)
            }

        })
    }

    private fun retryRecording() {
        resetRecordingUi()

        // The screen is reset every time, but a new recording only starts when the recorder
        // reports that it is available.
        if (audioRecorder.isAvailable) {
            triggerStartRecording()
        }
    }

    private fun resetRecordingUi() {
        descriptionView.setText(R.string.pt_microphone_test_speaking_out)
        imageView.setImageResource(R.drawable.darwin_image_pt_readword)
        recordLayout.visibility = View.VISIBLE

        confirmButton.visibility = View.GONE
        tryAgainButton.visibility = View.GONE
    }

    private fun loadPlayback(source: String) {
        audioPlayerEntity.setUrl(source)
        // The returned play stream is subscribed with an ActionSubscriber, and showMicrophoneHelp
        // switches the screen right away without waiting for playback to end.
        audioPlayerEntity.play().subscribe(ActionSubscriber())
        showMicrophoneHelp()
    }

    private fun showMicrophoneHelp() {
        descriptionView.setText(R.string.pt_in_case_microphone_not_well)
        confirmButton.visibility = View.VISIBLE
        confirmButton.setText(R.string.pt_microphone_sounds_ok)
        tryAgainButton.visibility = View.VISIBLE

        // Replaces the retry handler set in onCreateView, so the same button now confirms that the
        // microphone works.
        confirmButton.setOnClickListener {
            if (activity is IUmsAction) {
                (activity as IUmsAction).doUmsAction("pt_hear_clearly")
            }
            // Playback is stopped before the presenter moves on, so the replay does not keep
            // sounding over the next step.
            audioPlayerEntity.stopAsync()
            (activity as PTExerciseActivity).presenter.onMicrophoneTestPassed()
            BehaviorTracker.reportClick(it)
        }

        // Hides the waveform, so it cannot start a new recording until resetRecordingUi shows it
        // again.
        recordLayout.visibility = View.INVISIBLE
        tryAgainButton.setOnClickListener {
            audioPlayerEntity.stopAsync()
            retryRecording()
            BehaviorTracker.reportClick(it)
        }
    }

    /**
     * Removes the pending timeout and cancels the recorder, so stopRecord cannot run on a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        recordView.removeCallbacks(stopRecordTask)
        audioRecorder.cancel()
    }

    companion object {

        /**
         * Used as the PtLogger category for this screen's debug messages.
         */
        private val SUBSYSTEM_CATEGORY = "PTRecordTestFragment"

        fun createInstance(): PTRecordTestFragment {
            return PTRecordTestFragment()
        }
    }
}
