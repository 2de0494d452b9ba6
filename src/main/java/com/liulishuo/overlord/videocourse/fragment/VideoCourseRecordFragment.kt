/*
 * Lets the learner record themselves reading one video-course sentence, get it scored, and replay
 * either the reference audio or their own scored take. initView wires a single
 * ProcessedAudioPlayer and a VideoPracticeScorer into the TipsRecordControlView. The control
 * view's listeners then update the hint text, the waveform and which views are visible. After a
 * successful score, the title is repainted with per-word spans, the score is shown, and the
 * recording path is stored in the user-audio button's tag, where the user-audio click handler
 * reads it. Both click handlers toggle the shared player and attach a playback listener that
 * mirrors play state onto their button. onPause pauses playback and cancels recording, and
 * onDestroy releases the player.
 */
package com.liulishuo.overlord.videocourse.fragment

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.center.player.OriginalAudioPlayerButton
import com.liulishuo.lingodarwin.center.player.ProcessedAudioPlayer
import com.liulishuo.lingodarwin.center.player.ScoreAudioPlayerButton
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener
import com.liulishuo.lingodarwin.center.recorder.base.RecordControlView
import com.liulishuo.lingodarwin.center.recorder.base.TipsRecordControlView
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput
import com.liulishuo.lingodarwin.center.scorer.tools.ColorSchemeManager
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.overlord.course.model.UserSentenceModel
import com.liulishuo.overlord.course.quiz2.SentenceHelper
import com.liulishuo.overlord.videocourse.VideoCourseResources
import com.liulishuo.overlord.videocourse.activity.VideoCoursePracticeActivity
import com.liulishuo.overlord.videocourse.scorer.VideoPracticeMeta
import com.liulishuo.overlord.videocourse.scorer.VideoPracticeScorer
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.ProfileApi
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.WaveformView

class VideoCourseRecordFragment : VideoCourseFragment(VideoCourseResources.Layout.fragment_video_course_record) {

    /**
     * Created in initView together with player. It stays null if initView returns early, which is
     * why every use goes through a safe call and then does nothing.
     */
    private var sentenceRecorder: VideoPracticeScorer? = null
    /**
     * One player is shared by both buttons and the record control view. getCurrentUri reports
     * whichever source was loaded last, so each button's listener compares it with its own uri to
     * tell whether it still owns playback.
     */
    private var player: ProcessedAudioPlayer? = null

    /**
     * Toggles playback of the learner's latest scored take, applying the user's noise-cancel and
     * loudness-normalization settings. Before the first successful score the tag is null, so a
     * click only logs the action and reports the click.
     */
    private val userAudioClickListener = View.OnClickListener { view ->
        getBaseActivity()?.doUmsAction("click_mine_recording", "activity_id" to getActivityId())
        val scoreAudioPlayerButton = view as ScoreAudioPlayerButton
        // The tag holds the path of the latest scored user recording
        val str = view.tag as? String
        if (str != null) {
            val uri = Uri.parse(str)
            val audioPlayer = player
            if (audioPlayer != null) {
                // Stops only when this exact recording is the one playing. A click while the
                // reference audio is playing switches the player to the user recording instead of
                // stopping it.
                if (uri == audioPlayer.getCurrentUri() && audioPlayer.isPlaying()) {
                    audioPlayer.stop()
                } else {
                    val userConfigs = PluginManager.safeGet(ProfileApi::class.java).getUserConfigs()
                    audioPlayer.playWithProcessors(uri, userConfigs.isNoiseCancelEnable(), userConfigs.isR128Enable())
                    audioPlayer.start()
                    scoreAudioPlayerButton.showPlaying()
                    // A new listener is added on every play. It removes itself on the first state
                    // change where the current uri differs or playback has ended. For example,
                    // once the reference audio is loaded, this button is reset to not-playing and
                    // its listener is dropped.
                    audioPlayer.addListener(object : PlaybackEventListener() {
                        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                            super.onPlayerStateChanged(playWhenReady, playbackState)
                            if (uri == audioPlayer.getCurrentUri() && playbackState != Player.STATE_ENDED) {
                                if (audioPlayer.isPlaying()) {
                                    scoreAudioPlayerButton.showPlaying()
                                } else {
                                    scoreAudioPlayerButton.showNotPlaying()
                                }
                            } else {
                                // Another source was loaded or playback ended: detach this listener
                                scoreAudioPlayerButton.showNotPlaying()
                                audioPlayer.player.removeListener(this)
                            }
                        }
                    })
                }
            }
        }
        BehaviorTracker.reportClick(view)
    }

    /**
     * Same toggle rule as userAudioClickListener, applied to the reference audio file resolved
     * through the view model. It does nothing if there is no audio or its local file path is
     * empty.
     */
    private val sourceAudioClickListener = View.OnClickListener { view ->
        getBaseActivity()?.doUmsAction("click_standard_recording", "activity_id" to getActivityId())
        val originalAudioPlayerButton = view as OriginalAudioPlayerButton
        val audioPlayer = player
        if (audioPlayer != null) {
            val audio = viewModel.getAudio()
            if (audio != null) {
                val filePath = viewModel.getFilePath(audio.filename)
                if (!TextUtils.isEmpty(filePath)) {
                    val uri = Uri.parse(filePath)
                    if (uri == audioPlayer.getCurrentUri() && audioPlayer.isPlaying()) {
                        audioPlayer.stop()
                    } else {
                        val userConfigs = PluginManager.safeGet(ProfileApi::class.java).getUserConfigs()
                        // Noise cancellation is always off for the reference file. Only loudness
                        // normalization follows the user's setting here.
                        audioPlayer.playWithProcessors(uri, false, userConfigs.isR128Enable())
                        audioPlayer.start()
                        originalAudioPlayerButton.showPlaying()
                        audioPlayer.addListener(object : PlaybackEventListener() {
                            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                                super.onPlayerStateChanged(playWhenReady, playbackState)
                                if (uri == audioPlayer.getCurrentUri() && playbackState != Player.STATE_ENDED) {
                                    if (audioPlayer.isPlaying()) {
                                        originalAudioPlayerButton.showPlaying()
                                    } else {
                                        originalAudioPlayerButton.showNotPlaying()
                                    }
                                } else {
                                    originalAudioPlayerButton.showNotPlaying()
                                    audioPlayer.player.removeListener(this)
                                }
                            }
                        })
                    }
                }
            }
        }
        BehaviorTracker.reportClick(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Returns silently if the fragment has no context or the view model lacks the audio or
     * activity. In that case recorder and player stay null, the record control is never
     * configured, and both click handlers become no-ops.
     */
    private fun initView() {
        val context = context ?: return
        val audio = viewModel.getAudio() ?: return
        val courseActivity = viewModel.getActivity() ?: return
        val readAfter = courseActivity.readAfter
        // The scorer is given the scorer file paired with the spoken text, not the playback file
        // that sourceAudioClickListener uses.
        val filePath = viewModel.getFilePath(audio.scorerFilename)
        val sentenceScorerInput = SentenceScorerInput(audio.spokenText, filePath)
        val audioRecorder = AudioRecorder(context)
        requireView().findViewById<TextView>(VideoCourseResources.Id.question_title)?.text = audio.text
        requireView().findViewById<TextView>(VideoCourseResources.Id.question_sub)?.text = readAfter.translation
        sentenceRecorder = VideoPracticeScorer(context, audioRecorder)
        player = ProcessedAudioPlayer(context)
        // The meta carries the sentence input, lesson id, resource id and display text, so every
        // recording made through the control view is scored against this sentence.
        sentenceRecorder?.setMeta(
            VideoPracticeMeta(sentenceScorerInput, viewModel.planMeta.lessonId, audio.resourceId, audio.text)
        )
        val tipsRecordControlView =
            requireView().findViewById<View>(VideoCourseResources.Id.rcvRecorder) as? TipsRecordControlView<VideoPracticeMeta, ScorerProcessResult>
        requireView().findViewById<OriginalAudioPlayerButton>(VideoCourseResources.Id.source_audio)
            ?.setOnClickListener(sourceAudioClickListener)
        requireView().findViewById<ScoreAudioPlayerButton>(VideoCourseResources.Id.user_audio)
            ?.setOnClickListener(userAudioClickListener)
        requireView().findViewById<ScoreAudioPlayerButton>(VideoCourseResources.Id.user_audio)
            ?.setColorBlind(ColorSchemeManager.getInstance().colorMode == 2)
        // Hands the same player instance to the control view that the two buttons use.
        tipsRecordControlView?.player = player
        // ScorerRecorder extends the raw BaseRecorder; its meta and results are these types.
        @Suppress("UNCHECKED_CAST")
        tipsRecordControlView?.setRecorder(sentenceRecorder as BaseRecorder<VideoPracticeMeta, ScorerProcessResult>?)
        tipsRecordControlView?.setRecordListener(object : ProcessResultListener<VideoPracticeMeta, ScorerProcessResult>() {
            // Stops any reference or user playback so that nothing keeps playing while a recording
            // runs.
            override fun onRecordStart(meta: VideoPracticeMeta) {
                super.onRecordStart(meta)
                player?.stop()
            }

            override fun onRecordStop(meta: VideoPracticeMeta, error: Throwable?, duration: Long, path: String?) {
                super.onRecordStop(meta, error, duration, path)
                // Restores the tap-to-record hint when a recording stops, regardless of whether an
                // error was passed.
                requireView().findViewById<TextView>(VideoCourseResources.Id.record_tips)
                    ?.setText(VideoCourseResources.Strings.video_course_click_record)
            }

            // Runs once scoring finishes. It first tells the hosting practice activity that the
            // question was answered, then copies the report into a UserSentenceModel so
            // SentenceHelper can color the title by word scores.
            override fun onProcessSuccess(meta: VideoPracticeMeta, result: ScorerProcessResult) {
                super.onProcessSuccess(meta, result)
                (activity as? VideoCoursePracticeActivity)?.onQuestionAnswered()
                val report = result.report
                val userSentenceModel = UserSentenceModel()
                userSentenceModel.setUserAudioFile(result.playbackFilePath)
                userSentenceModel.setDuration(result.durationInMills)
                userSentenceModel.setScore(report.score)
                userSentenceModel.setWordScores(report.wordScores)
                userSentenceModel.setSentenceInfoModel(report.sentenceInfo)
                userSentenceModel.setDetailedScore(report.detailScore)
                userSentenceModel.setKeywordModels(report.keywordModels)
                userSentenceModel.setSpokenText(audio.spokenText)
                userSentenceModel.setText(audio.text)
                requireView().findViewById<TextView>(VideoCourseResources.Id.question_title)?.setText(
                    SentenceHelper.buildSentenceSpansWithFlag(
                        userSentenceModel, userSentenceModel.wordScores, emptyList(), userSentenceModel, true
                    ),
                    TextView.BufferType.SPANNABLE
                )
                requireView().findViewById<ScoreAudioPlayerButton>(VideoCourseResources.Id.user_audio)
                    ?.setScore(report.score)
                // Storing the playback path in the tag is what makes userAudioClickListener play
                // something. Each later success overwrites the tag, so only the latest take can be
                // replayed.
                requireView().findViewById<ScoreAudioPlayerButton>(VideoCourseResources.Id.user_audio)
                    ?.tag = result.playbackFilePath
                requireView().findViewById<ScoreAudioPlayerButton>(VideoCourseResources.Id.user_audio)
                    ?.setOnClickListener(userAudioClickListener)
            }

            // Feeds the live recording volume into the waveform view, so it moves only while the
            // recorder reports levels.
            override fun onVolume(volume: Double) {
                requireView().findViewById<WaveformView>(VideoCourseResources.Id.lingo_stop)?.setAmplitude(volume)
            }
        })
        // Only record-start clicks are logged with the activity id. Errors, stop clicks and
        // auto-stops are received but ignored.
        tipsRecordControlView?.setUmsListener(object : RecordControlView.UmsListener {
            override fun onRecordStartClicked() {
                getBaseActivity()?.doUmsAction("click_record", "activity_id" to getActivityId())
            }

            override fun onRecordError(cause: Throwable) {
            }

            override fun onStopClicked() {
            }

            override fun onAutoStop() {
            }
        })
        tipsRecordControlView?.setUpdateUiListener(object : RecordControlView.UpdateUiListener {
            // While recording, the expand area is hidden but keeps its space, and the stop hint is
            // shown. onRecordingStopped reverses both changes.
            override fun onRecordingStarted() {
                requireView().findViewById<ConstraintLayout>(VideoCourseResources.Id.llExpand)?.visibility = View.INVISIBLE
                requireView().findViewById<TextView>(VideoCourseResources.Id.stop_tips)?.visibility = View.VISIBLE
            }

            override fun onRecordingStopped() {
                requireView().findViewById<ConstraintLayout>(VideoCourseResources.Id.llExpand)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(VideoCourseResources.Id.stop_tips)?.visibility = View.GONE
            }
        })
    }

    /**
     * Pausing keeps the player's position but cancels any recording in progress, so leaving the
     * screen never leaves the recorder running.
     */
    override fun onPause() {
        super.onPause()
        player?.pause()
        sentenceRecorder?.cancel()
    }

    /**
     * Frees the player and cancels the recorder as the fragment is destroyed. After this, the
     * click handlers must not run against the released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        sentenceRecorder?.cancel()
    }
}
