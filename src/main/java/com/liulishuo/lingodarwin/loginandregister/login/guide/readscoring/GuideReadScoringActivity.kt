/*
 * Runs a guide step in which the user reads a fixed sentence aloud and has it scored by an Engzo
 * scorer from ScorerFactory. onCreate fetches the interest profession and a DMP offer together,
 * and showData fills the texts from the intent's guide payload. showData then either resumes
 * straight at a denied, disk or skip answer step, or copies the scoring model and asks for the
 * microphone. A successful score opens the display page, while a denied, skipped or failed path
 * shows an answer step with an optional DMP offer. professionName and dmpConfig are written by
 * fetchData and read later, so showData must run only after a successful fetch, and scorerEntity
 * must not be touched before setContentView.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.recorder.base.PermissionRequester
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.FeedbackTracker
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerAreaEntity
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.RecordEntity
import com.liulishuo.lingodarwin.exercise.base.entity.ScorerAnswer
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.CircleRecordView
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.exercise.base.util.ScorerFactory
import com.liulishuo.lingodarwin.loginandregister.LoginLogger
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.login.api.LoginService
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuideBaseActivity
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuidePayload
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuideType
import com.liulishuo.lingodarwin.loginandregister.login.guide.InterestCoursesActivity
import com.liulishuo.lingodarwin.loginandregister.login.guide.OldUserGuideActivity
import com.liulishuo.lingodarwin.loginandregister.login.guide.SavePoint
import com.liulishuo.lingodarwin.loginandregister.login.guide.SavePointHelper
import com.liulishuo.lingodarwin.loginandregister.login.guide.animateIn
import com.liulishuo.lingodarwin.loginandregister.login.model.DmpConfigGuide
import com.liulishuo.lingodarwin.pt.api.PtNavigator
import com.liulishuo.lingodarwin.scorer.control.AbstractLocalScorer
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingodarwin.scorer.model.RecordResult
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.scorer.util.RecorderProvider
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.lingodarwin.ui.widget.GreenCircleAudioPlayer
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.plugin.ServiceLocator
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream

@Route(path = "/guide/read_scoring")
class GuideReadScoringActivity : GuideBaseActivity(), SavePoint {

    /**
     * Set from the fetched profession; one fixed value switches the welcome layout, the confirm
     * action and showDmpConfig to a separate branch.
     */
    private var professionName: String? = null
    /**
     * Stays null when the fetched resource list for id 10098 is empty or holds another type.
     */
    private var dmpConfig: DmpConfigGuide? = null

    /**
     * Created on first use, either by playSentenceAudio or by the pause at record start.
     */
    private val audioPlayer by lazy(AudioPlayerInitializer(this))

    /**
     * Written by prepareModelFile and passed by absolute path to the scorable sentence.
     */
    private val scoringSentenceModelFile = File(AppConstants.dataDir, "guide_scoring_sentence.c")

    /**
     * Built when the activity is constructed, before onCreate, and released in onDestroy.
     */
    private val scorerProcessor: AbstractLocalScorer<EngzoScorerReport> = ScorerFactory.createEngzoScorer(this, ScorerProcessor)

    /**
     * Registered with the recorder so handleNoPermission can tell whether any audio reached it.
     */
    private val permissionListener = RecordStateListener()

    private val recordScorer: RecorderLocalScorer<EngzoScorerReport>

    /**
     * Runs after the property initializers declared above it, so permissionListener and
     * scorerProcessor are already set; moving this block above them would pass null.
     */
    init {
        val audioRecorder = AudioRecorder(this)
        val recorder = RecorderProvider.createRecorder()
        // The key registers the listener as an extra audio processor, so its process() sees every
        // recorded chunk.
        recorder.put("id_permission_processor", permissionListener)
        recordScorer = RecorderLocalScorer(scorerProcessor, audioRecorder, recorder, false)
    }

    /**
     * Lazy because it looks up views; its first access is in enableAnswering, after the layout is
     * set. The sound effect player is bound to this activity's lifecycle.
     */
    private val scorerEntity by lazy {
        val soundEffectManager = SoundEffectManager()
        soundEffectManager.initPlayer(this, lifecycle)
        // The same string resource is passed as both text arguments, together with the copied
        // model path.
        val sentence = ScorableSentence.createFiltered(
            getString(R.string.login_guide_scoring_sentence),
            getString(R.string.login_guide_scoring_sentence),
            scoringSentenceModelFile.absolutePath,
            null
        )
        val scorerData = EngzoScorerData(sentence, false)
        // The waveform view is looked up inside recording_layout, and that layout is also passed
        // as the last argument.
        val recordView = RecordWaveformPresenter(
            findViewById<CircleRecordView>(R.id.circle_recorder_trigger_view),
            with(findViewById<View>(R.id.recording_layout)) {
                findViewById<WaveformView>(R.id.waveform_recording)
            },
            null,
            findViewById<View>(R.id.recording_layout)
        )
        EngzoScorerAreaEntity(recordView, soundEffectManager, recordScorer, scorerData)
    }

    override val guidePayload: GuidePayload by lazy {
        // Falls back to a NEW_USER payload when the extra is missing or is not a GuidePayload.
        intent.getParcelableExtra<Parcelable>("login.guide.extra.EXTRA_GUILD_PAYLOAD") as? GuidePayload
            ?: GuidePayload(GuideType.NEW_USER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets ARouter fill any route-injected fields before the layout is set.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.login_activity_guide_read_scoring)
        initUmsContext("login", "follow_me_record")
        SavePointHelper.observe(this, lifecycle)

        // The retry button re-runs the whole fetch after an error.
        findViewById<LoadingView>(R.id.loadingView).setRetryCallback { fetchData() }

        fetchData()
    }

    private fun fetchData() {
        // zip waits for both requests, and either one failing shows the error state. The combined
        // value holds the profession response first and the DMP resources, keyed by id, second.
        Single.zip(
            DWApi.create(LoginService::class.java).fetchInterestProfession(),
            DmpClient.newRequest("follow_me_record", listOf(10098)).loadResources(DmpConfigGuide::class.java),
            ProfessionPtCombiner
        )
            .observeOn(SchedulerProvider.ui())
            .doOnSubscribe { findViewById<LoadingView>(R.id.loadingView).showLoading() }
            .subscribe({
                LoginLogger.info("GuideReadScoringActivity", "fetch data: $it")
                findViewById<LoadingView>(R.id.loadingView).showContent()
                professionName = it.first.profession?.name
                // Only the first resource under id 10098 is used.
                dmpConfig = it.second[10098].firstOrNull() as? DmpConfigGuide
                showData()
            }, {
                // On error the loading view offers retry, and professionName and dmpConfig keep
                // their earlier values.
                findViewById<LoadingView>(R.id.loadingView).showError()
            })
            .let { addDisposable(it) }
    }

    private fun showData() {
        findViewById<View>(R.id.layoutQuestion).findViewById<TextView>(R.id.tvQuestion).text =
            guidePayload.guideText.data.darwin.readAfterGuide.guideText
        findViewById<TextView>(R.id.tvFollowUp).text = guidePayload.guideText.data.darwin.readAfterGuide.readAfterTip
        findViewById<Button>(R.id.btnConfirm).text = guidePayload.guideText.data.darwin.readAfterGuide.buttonText

        val layoutPtWelcome = findViewById<View>(R.id.layoutPtWelcome)
        // For the matching profession, the welcome texts and three icons come from fixed resources
        // and the background image is hidden. Every other profession shows the payload's PT guide
        // text.
        if (professionName == "小学及学前") {
            with(layoutPtWelcome) {
                findViewById<TextView>(R.id.tvPtWelcome).setText(R.string.login_child_tips)
                findViewById<ImageView>(R.id.welcome_image1).setImageResource(R.drawable.login_ic_child_w)
                findViewById<TextView>(R.id.welcome_tip1).setText(R.string.login_child_scoring_ai)
                findViewById<ImageView>(R.id.welcome_image2).setImageResource(R.drawable.login_ic_child_v)
                findViewById<TextView>(R.id.welcome_tip2).setText(R.string.login_child_scoring_teacher)
                findViewById<ImageView>(R.id.welcome_image3).setImageResource(R.drawable.login_ic_child_cross)
                findViewById<TextView>(R.id.welcome_tip3).setText(R.string.login_child_scoring_data)
                findViewById<View>(R.id.imageBg).visibility = View.GONE
            }
        } else {
            layoutPtWelcome.findViewById<TextView>(R.id.tvPtWelcome).text =
                guidePayload.guideText.data.darwin.readAfterGuide.ptGuideText
        }

        // This default answer text is later replaced by the sentence on success or by the skip
        // text when recording is skipped.
        findViewById<View>(R.id.layoutAnswer).findViewById<TextView>(R.id.tvAnswer).setText(R.string.login_inconvenient)

        // Three payload types resume directly at their answer step once the question animates in.
        // Any other type prepares the model file and starts the recording flow.
        if (guidePayload.type == GuideType.RECORD_PERMISSION_DENIED) {
            findViewById<View>(R.id.layoutQuestion).animateIn(0L, ShowRecordPermissionDeniedStep(this))
        } else if (guidePayload.type == GuideType.DISK_INSUFFICIENT) {
            findViewById<View>(R.id.layoutQuestion).animateIn(0L, ShowDiskInsufficientStep(this))
        } else if (guidePayload.type == GuideType.RECORD_SKIP) {
            findViewById<View>(R.id.layoutQuestion).animateIn(0L, ShowRecordSkipStep(this))
        } else {
            prepareModelFile()
        }

        SavePointHelper.observe(this, lifecycle)

        // Replays the bundled sample clip; see playSentenceAudio.
        findViewById<GreenCircleAudioPlayer>(R.id.ivPlaySentenceAudio).setOnClickListener {
            doUmsAction("click_play_original_guide")
            playSentenceAudio()
        }

        // showDmpConfig may later replace this listener on the same button with
        // FollowMeClickListener.
        findViewById<Button>(R.id.btnConfirm).safeClickWithCallback {
            doUmsAction("click_sku_pt", "presale_entrance" to 1)
            if (professionName == "小学及学前") {
                // May be null when the config key is absent; the page starts the interest courses,
                // opens this URL and finishes.
                val sproutPtUrl = AppConfig.getSnapshot().getString("overlord.sproutPT", null)
                InterestCoursesActivity.start(this@GuideReadScoringActivity, guidePayload)
                ServiceLocator.get(WebNavigator::class.java).openApp(this@GuideReadScoringActivity, sproutPtUrl)
                finish()
            } else {
                // Request code 100; the outcome is handled in onActivityResult.
                ServiceLocator.get(PtNavigator::class.java).startPlacementTestForResult(this@GuideReadScoringActivity, true, "1", 100)
            }
        }

        // Hidden once recording starts; leads to the skip answer step.
        findViewById<TextView>(R.id.skipRecord).setOnClickListener {
            doUmsAction("skip_record")
            onRecordSkip()
        }

        // Leaves the guide for the interest courses page with the same payload.
        findViewById<TextView>(R.id.tvSkip).setOnClickListener {
            doUmsAction("click_skip_pt")
            InterestCoursesActivity.start(this, guidePayload)
            finish()
        }
    }

    /**
     * The request code is not checked, so every returned result finishes this page. A cancelled
     * result first opens the old-user guide as a manual PT interruption, reusing the guide text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_CANCELED) {
            LoginLogger.info("GuideReadScoringActivity", "from PT cancel")
            OldUserGuideActivity.start(this, GuidePayload(GuideType.PT_INTERRUPT_MANUAL, guidePayload.guideText))
        }

        finish()
    }

    /**
     * The recorder is cancelled and stopped before the scorer processor it feeds is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        recordScorer.cancel()
        recordScorer.stop()
        scorerProcessor.release()
    }

    private fun playSentenceAudio() {
        // Any current playback is stopped before the bundled asset clip is played again.
        audioPlayer.stop()
        audioPlayer.play(UriUtil.assetUri("guide_scoring_audio.mp3"))
    }

    // Copies the scoring model from the assets when it is missing or empty
    private fun prepareModelFile() {
        Flowable.create<Unit>({
            // An existing non-empty file is reused as it is, with no check of its content.
            if (!scoringSentenceModelFile.isFile || scoringSentenceModelFile.length() <= 0L) {
                try {
                    assets.open("guide_scoring_sentence.c").use { `in` ->
                        FileOutputStream(scoringSentenceModelFile).use { out ->
                            `in`.copyTo(out)
                        }
                    }
                } catch (e: Throwable) {
                    // Removes a partial copy; otherwise the next length check would see a
                    // non-empty file and skip the copy.
                    scoringSentenceModelFile.delete()
                    // Throwing inside Flowable.create routes the error to the subscriber's error
                    // handler below.
                    throw e
                }
            }
            // Emits exactly one item, so the DROP strategy never comes into play.
            it.onNext(Unit)
            it.onComplete()
        }, BackpressureStrategy.DROP)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .subscribe({
                // Runs on the UI thread once the model file is ready.
                enableAnswering()
            }, {
                LoginLogger.info("GuideReadScoringActivity", "prepare model file err:$it")
                ToastUtil.show(this, com.liulishuo.lingodarwin.center.R.string.disk_error_msg)
                // Any copy failure, not only a lack of space, leads to the disk-insufficient step
                // with no delay after the toast.
                onDiskInsufficient(0L)
            })
            .let { addDisposable(it) }
    }

    /**
     * Wires the scorer's answer, record and stop callbacks first, then animates the question in
     * and requests the microphone.
     */
    private fun enableAnswering() {
        // Captured by the listeners below. It starts true and turns false for good after the first
        // manual stop, so later stops are no longer logged as automatic.
        var autoStopRecord = true

        with(scorerEntity) {
            setAnswerCallback { scorerAnswer ->
                if (scorerAnswer is ScorerAnswer.Success) {
                    // A success opens the display page only if handleNoPermission does not divert
                    // to the denied step. Errors and cancels are only logged and leave the user on
                    // this page.
                    if (!handleNoPermission()) {
                        LoginLogger.info("GuideReadScoringActivity", "answer:$scorerAnswer")
                        val scoreReport = ScoreReport.fromEngzoReport(scorerAnswer.report)
                        launchDisplayPage(scoreReport)
                    }
                } else if (scorerAnswer is ScorerAnswer.Error) {
                    LoginLogger.error("GuideReadScoringActivity", scorerAnswer.throwable, "录音错误")
                } else if (scorerAnswer is ScorerAnswer.Cancel) {
                    LoginLogger.d("GuideReadScoringActivity", "取消录音")
                } else {
                    LoginLogger.d("GuideReadScoringActivity", "录音答案不匹配")
                }
            }

            addRecordListener(object : RecordEntity.RecordListener {
                override fun onRecordStart(gesture: Boolean) {
                    super.onRecordStart(gesture)
                    // Pauses the sample clip that onRecordPermissionGranted started.
                    audioPlayer.pause()
                    findViewById<TextView>(R.id.skipRecord).visibility = View.GONE
                    findViewById<TextView>(R.id.recordStartTip).visibility = View.GONE
                    doUmsAction("click_record_guide")
                }

                override fun onRecordStop(error: Throwable?, result: RecordResult) {
                    super.onRecordStop(error, result)
                    if (autoStopRecord) {
                        LoginLogger.info("GuideReadScoringActivity", "auto stop record")
                        doUmsAction("auto_finish_guide_record")
                    }
                }
            })

            // Called when the user stops recording by hand.
            setStopRecordCallback {
                autoStopRecord = false
                LoginLogger.info("GuideReadScoringActivity", "manual stop record")
                doUmsAction("click_finish_guide_record")
            }

            // The permission request waits until the question has animated in.
            findViewById<View>(R.id.layoutQuestion).animateIn(0L) {
                requestRecordPermission()
            }
        }
    }

    private fun launchDisplayPage(scoreReport: ScoreReport) {
        // Shows the read sentence as the user's answer before the answer bubble animates in.
        findViewById<TextView>(R.id.tvAnswer).setText(R.string.login_guide_scoring_sentence)

        findViewById<View>(R.id.layoutAnswer).animateIn(0L) {
            // Opens the score page only after the animation ends, then closes this one.
            GuideScoringDisplayActivity.start(this, guidePayload, scoreReport)
            finish()
        }
    }

    private fun requestRecordPermission() {
        // This recorder serves only the permission request; its overrides turn permission events
        // into UMS actions, and the recorder callback is empty.
        RecordPermissionRecorder(this)
            .requestPermission(EmptyRecorderCallback, object : PermissionRequester.PermissionCallback {
                override fun onPermissionGranted() {
                    onRecordPermissionGranted()
                }

                override fun onPermissionDenied() {
                    onRecordPermissionDenied()
                }
            })
    }

    private fun onRecordPermissionGranted() {
        // After a 100 ms delay the follow-up layout animates in. The sample clip then plays, and
        // recording starts only after the record area has been shown.
        findViewById<ConstraintLayout>(R.id.layoutFollowUp).animateIn(100L) {
            AnimHelper.scaleIn(findViewById<TextView>(R.id.skipRecord), springSystem)
            AnimHelper.scaleIn(findViewById<TextView>(R.id.recordStartTip), springSystem)
            with(scorerEntity) {
                playSentenceAudio()
                showRecordArea().toCompletable().andThen(startRecord())
                    .subscribe(CallbackSubscriber { })
            }
        }
    }

    /**
     * Switches the UMS context to the no-record page and stores a denied save point. It also shows
     * any DMP offer, then animates the answer with the denied callback.
     */
    private fun onRecordPermissionDenied(delay: Long = 0L) {
        initUmsContext("login", "follow_me_no_record")
        // The route event is sent only when the record-data check is on.
        if (FeedbackTracker.needRecordDataCheck()) {
            onRoute("follow_me_no_record", "login")
        }
        SavePointHelper.save(RecordPermissionDeniedGuide())
        showDmpConfig()
        findViewById<View>(R.id.layoutAnswer).animateIn(delay, RecordPermissionDeniedAnimationCallback(this))
    }

    /**
     * The answer bubble and the skip link both get the same skip text, and a skip save point is
     * stored.
     */
    private fun onRecordSkip(delay: Long = 0L) {
        showDmpConfig()
        findViewById<TextView>(R.id.tvAnswer).setText(R.string.collect_portrait_skip)
        findViewById<TextView>(R.id.tvSkip).setText(R.string.collect_portrait_skip)
        SavePointHelper.save(RecordSkipGuide())
        findViewById<View>(R.id.layoutAnswer).animateIn(delay, RecordSkipAnimationCallback(this))
    }

    /**
     * Does nothing for the matching profession or when no offer was loaded. Otherwise it shows the
     * offer's image, title and button text and replaces the confirm action.
     */
    private fun showDmpConfig() {
        if (professionName == "小学及学前") {
            return
        }

        val dmpConfigGuide = dmpConfig

        if (dmpConfigGuide != null) {
            findViewById<ImageView>(R.id.ivDmpConfig).makeVisible()
            findViewById<ImageView>(R.id.ivDmpConfig).loadImgFromNetWork(dmpConfigGuide.imageUrl)
            findViewById<TextView>(R.id.tvPtWelcome).text = dmpConfigGuide.title
            findViewById<Button>(R.id.btnConfirm)?.text = dmpConfigGuide.btnTitle
            findViewById<Button>(R.id.btnConfirm)?.setOnClickListener(FollowMeClickListener(dmpConfigGuide, this))
        }
    }

    /** The DMP offer loaded with the page (null when none), for the answer steps' events. */
    internal fun getDmpConfig(): DmpConfigGuide? = dmpConfig

    /** The answer flows, run by the show-data steps once the follow-up layout is shown. */
    internal fun runRecordPermissionDeniedStatic(delay: Long) = onRecordPermissionDenied(delay)

    internal fun runDiskInsufficientStatic(delay: Long) = onDiskInsufficient(delay)

    internal fun runRecordSkipStatic(delay: Long) = onRecordSkip(delay)

    /**
     * Also reached from a failed model copy, with zero delay.
     */
    private fun onDiskInsufficient(delay: Long) {
        SavePointHelper.save(DiskInsufficientGuide())
        findViewById<View>(R.id.layoutAnswer).animateIn(delay, DiskInsufficientAnimationCallback(this))
    }

    // A recording without any audio data on the affected devices counts as a denied permission
    private fun handleNoPermission(): Boolean {
        // Kotlin binds && tighter than ||, so this reads (no check needed) || recorded. For
        // example, with the permission check on and no audio chunk received, the method shows the
        // denied step and returns true.
        if (!FeedbackTracker.needPermissionDataCheck() && !FeedbackTracker.needRecordDataCheck() || permissionListener.hasRecorded()) {
            return false
        }
        onRecordPermissionDenied()
        return true
    }

    /**
     * Inner so its overrides can send UMS actions for the permission dialog being shown, allowed
     * or denied.
     */
    private inner class RecordPermissionRecorder(activity: Activity) : AudioRecorder(activity) {
        override fun logPermissionDenied() {
            super.logPermissionDenied()
            doUmsAction("click_skip_mic")
        }

        override fun logPermissionAllowed() {
            super.logPermissionAllowed()
            doUmsAction("click_open_mic")
        }

        override fun logPermissionDisplayed() {
            super.logPermissionDisplayed()
            doUmsAction("pop_mic_permission")
        }

        /**
         * No snackbar is shown on denial; the denied case goes through onRecordPermissionDenied
         * instead.
         */
        override fun shouldShowDeniedSnackbar(): Boolean {
            return false
        }
    }

    /**
     * An audio processor that only records whether process() was ever called.
     */
    private inner class RecordStateListener : AudioProcessor {
        /**
         * Volatile so that a write from another thread is seen by hasRecorded.
         */
        @Volatile
        private var recorded = false

        fun hasRecorded(): Boolean {
            return recorded
        }

        override fun process(bytes: ByteArray?, size: Int) {
            // Set by any call, even with null bytes or zero size, and never reset for the life of
            // the activity.
            recorded = true
        }

        override fun needExit(): Boolean {
            // Always false, so this processor never asks the recorder to exit.
            return false
        }

        override fun end() {
            // No operation
        }

        override fun release() {
            // No operation
        }

        override fun start() {
            // No operation
        }
    }

    companion object {
        /**
         * Puts the payload under the same extra key that guidePayload reads.
         */
        fun start(context: Context, guidePayload: GuidePayload) {
            context.startActivity(
                Intent(context, GuideReadScoringActivity::class.java)
                    .putExtra("login.guide.extra.EXTRA_GUILD_PAYLOAD", guidePayload)
            )
        }
    }
}
