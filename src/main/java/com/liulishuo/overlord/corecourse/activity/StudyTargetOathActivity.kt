/*
 * Records the user speaking an oath phrase, lets them replay or retake it on a review card, and
 * then uploads the audio and submits the oath. loadData2 reads the intent extras, chooses the
 * phrase and builds the recorder and player. It must run before initView, because initRecordView
 * reads oathWord and the recorder listener drives recordBtn. A successful recording stores its
 * path in audioPath and opens the review card. Uploading runs on the io scheduler: it stores the
 * file, builds a URL from the storage key and posts it with the phrase through LearningOathApi.
 * The activity then finishes with RESULT_OK, or, on failure, shows a dialog offering retry or
 * exit.
 */
package com.liulishuo.overlord.corecourse.activity

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecordMeta
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.api.LearningOathApi
import com.liulishuo.overlord.corecourse.api.OathContent
import com.liulishuo.overlord.corecourse.fragment.OpenQuestionFragment
import com.liulishuo.overlord.corecourse.recorder.oath.OathRecordResult
import com.liulishuo.overlord.corecourse.recorder.oath.OathRecorder
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.migrate.UserProfile2
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber
import com.liulishuo.overlord.corecourse.wdget.RippleRecorderView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

import io.reactivex.Single

import okhttp3.ResponseBody
import java.io.File

import retrofit2.Response

class StudyTargetOathActivity : BaseLMFragmentActivity() {
    private lateinit var scrollView: ScrollView

    private lateinit var oathRecorder: OathRecorder

    private lateinit var recordListener: RecordListener<BaseRecordMeta, OathRecordResult>

    private lateinit var couchPlayer: CouchPlayer

    /**
     * Chooses which string array the phrase comes from; 1 to 5 map to distinct arrays and any
     * other value falls back to the trip array.
     */
    private var goalType: Int = 0

    /**
     * Set once in loadData2, then shown in both oath text views and sent with the uploaded URL.
     */
    private lateinit var oathWord: String

    private lateinit var topBar: View

    private lateinit var oathWordTv: TextView

    private lateinit var recordBtn: RippleRecorderView

    private lateinit var cardLayout: View

    private lateinit var oathTitleTv: TextView

    private lateinit var oathDescTv: TextView

    private lateinit var oathPlayerView: ImageView

    private lateinit var oathConfirmWordTv: TextView

    private lateinit var uploadWaitTv: TextView

    private lateinit var uploadLoadingIv: ImageView

    private lateinit var timeGroup: Group

    private lateinit var dayTv: TextView

    private lateinit var retryOathTv: TextView

    private lateinit var uploadOathBtn: TextView

    /**
     * Overwritten from the intent in loadData2; getOathWord uses it as an array index offset by
     * two.
     */
    private var targetLevel = 1
    /**
     * Shown minus one while uploading.
     */
    private var studyDayTotal = 1

    /**
     * Empty until onProcessSuccess stores the processed recording path; both playback and upload
     * read it.
     */
    private var audioPath = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_study_target_oath
    }

    /**
     * Every field touched here is lateinit, so this relies on loadData2 and initView having
     * already run.
     */
    override fun onDestroy() {
        super.onDestroy()
        recordBtn.stopAnimations()
        oathRecorder.cancel()
        couchPlayer.stop()
        couchPlayer.release()
    }

    override fun loadData2(bundle: Bundle?) {
        super.loadData2(bundle)
        initUmsContext("cc", "study_target_oath")
        window.addFlags(1024)
        initRecorder()
        // The listener swaps the player icon: the animated drawable while playing, and the static
        // icon on complete, pause or error.
        couchPlayer = CouchPlayer(this, "OathRecordPlayer")
        couchPlayer.addListener(object : MediaPlayer2.PlayerListenerAdapter() {
            override fun onComplete(success: Boolean) {
                oathPlayerView.setImageResource(R.drawable.ic_cc_audio_player_normal)
            }

            override fun onPause() {
                oathPlayerView.setImageResource(R.drawable.ic_cc_audio_player_normal)
            }

            override fun onStart() {
                // Setting the resource first makes the following cast hold, since the animation
                // only exists on this drawable.
                oathPlayerView.setImageResource(R.drawable.cc_audio_player)
                (oathPlayerView.drawable as AnimationDrawable).start()
            }

            override fun onError(error: Throwable) {
                oathPlayerView.setImageResource(R.drawable.ic_cc_audio_player_normal)
            }
        })
        goalType = intent.getIntExtra("goal_type", 0)
        targetLevel = intent.getIntExtra("target_level", 0)
        studyDayTotal = intent.getIntExtra("study_day_total", 1)
        // The phrase is derived here, before initView's initRecordView copies it into the text
        // views.
        oathWord = getOathWord(goalType, targetLevel)
    }

    private fun initRecorder() {
        oathRecorder = OathRecorder(this)
        // Together with the click handler this forms the button's enable cycle. A click disables
        // it, and onRecordStart re-enables it so the user can stop. onRecordStop disables it again
        // until processing ends in success (card shown), cancel or an error, which re-enable it.
        recordListener = object : ProcessResultListener<BaseRecordMeta, OathRecordResult>() {
            override fun onRecordStart(meta: BaseRecordMeta) {
                CoreCourseLogger.logInfo("StudyTargetOathActivity", "[onRecordStart]")
                recordBtn.startRecorderAnimation(springSystem)
                recordBtn.isEnabled = true
            }

            override fun onRecordError(meta: BaseRecordMeta, cause: Throwable) {
                super.onRecordError(meta, cause)
                CoreCourseLogger.logException("StudyTargetOathActivity", cause, "[onRecordError]")
                ToastUtil.show(this@StudyTargetOathActivity, R.string.cc_record_error)
                recordBtn.isEnabled = true
            }

            override fun onProcessSuccess(meta: BaseRecordMeta, result: OathRecordResult) {
                super.onProcessSuccess(meta, result)
                CoreCourseLogger.logInfo(OpenQuestionFragment::class.java, "[onProcessSuccess] result: %s", result)
                // The path must be stored before showOathCard, which builds its playback source
                // from audioPath.
                audioPath = result.filePath
                showOathCard()
            }

            override fun onRecordStop(meta: BaseRecordMeta, error: Throwable?, duration: Long, filePath: String?) {
                super.onRecordStop(meta, error, duration, filePath)
                CoreCourseLogger.logInfo("StudyTargetOathActivity", "[onRecordStop] duration: %d", duration)
                recordBtn.stopRecorderAnimation()
                recordBtn.isEnabled = false
            }

            override fun onProcessCancel(meta: BaseRecordMeta) {
                super.onProcessCancel(meta)
                CoreCourseLogger.logInfo(OpenQuestionFragment::class.java, "[onProcessCancel]")
                recordBtn.isEnabled = true
            }

            override fun onProcessError(meta: BaseRecordMeta, cause: Throwable) {
                super.onProcessError(meta, cause)
                CoreCourseLogger.logException("StudyTargetOathActivity", cause, "[onProcessError]")
                recordBtn.isEnabled = true
            }
        }
        oathRecorder.addListener(recordListener)
    }

    /**
     * Picks the array by goalType and indexes it with targetLevel minus two. For example, goalType
     * 2 with targetLevel 3 returns oath_word_for_work[1]. targetLevel must therefore be at least 2
     * and within the array's size.
     */
    private fun getOathWord(goalType: Int, targetLevel: Int): String {
        val arrayRes = when (goalType) {
            1 -> R.array.oath_word_for_trip
            2 -> R.array.oath_word_for_work
            3 -> R.array.oath_word_for_study
            4 -> R.array.oath_word_for_child
            5 -> R.array.oath_word_for_habits
            else -> R.array.oath_word_for_trip
        }
        return resources.getStringArray(arrayRes)[targetLevel - 2]
    }

    /**
     * findViews must come first, because initRecordView writes to the fields it binds.
     */
    override fun initView() {
        super.initView()
        findViews()
        initRecordView()
    }

    private fun findViews() {
        topBar = findViewById(R.id.top_bar)
        scrollView = findViewById(R.id.scroll_view)
        oathWordTv = findViewById(R.id.oath_word_tv)
        recordBtn = findViewById(R.id.record_btn)
        cardLayout = findViewById(R.id.card_layout)
        oathTitleTv = findViewById(R.id.oath_title_tv)
        oathDescTv = findViewById(R.id.oath_desc_tv)
        oathPlayerView = findViewById(R.id.oath_player_view)
        oathConfirmWordTv = findViewById(R.id.oath_word_confirm_tv)
        uploadWaitTv = findViewById(R.id.upload_wait_tv)
        uploadLoadingIv = findViewById(R.id.upload_loading_iv)
        dayTv = findViewById(R.id.day_tv)
        timeGroup = findViewById(R.id.time_group)
        // Stays hidden until showUploadingState reveals the day count.
        timeGroup.visibility = View.INVISIBLE
        retryOathTv = findViewById(R.id.retry_oath_tv)
        uploadOathBtn = findViewById(R.id.upload_oath_btn)
    }

    private fun initRecordView() {
        oathWordTv.text = oathWord
        oathConfirmWordTv.text = oathWord
        // Clicks are blocked until showRecorderView's entrance finishes and its Runnable
        // re-enables the button.
        recordBtn.isEnabled = false
        recordBtn.visibility = View.VISIBLE
        recordBtn.showRecorderView(springSystem, Runnable {
            recordBtn.isEnabled = true
        })
        recordBtn.setOnClickListener { view ->
            doUmsAction("click_record")
            // The recorder's own state decides between stop and start. Both branches disable the
            // button and leave re-enabling to the listener callbacks.
            if (oathRecorder.isRecording()) {
                recordBtn.isEnabled = false
                oathRecorder.stop()
            } else {
                recordBtn.isEnabled = false
                // Each take gets a fresh meta object before starting.
                oathRecorder.setMeta(BaseRecordMeta())
                oathRecorder.start()
            }
            BehaviorTracker.instance.trackClick(view)
        }
    }

    private fun showOathCard() {
        // The recording views and the card swap places without changing the layout.
        scrollView.visibility = View.INVISIBLE
        recordBtn.visibility = View.INVISIBLE
        // Slides the top bar by its own height; the retry handler reverses this with
        // setOffsetYInverse.
        PositionAnimator.create(springSystem).setOffsetY(topBar.height.toFloat()).startSpring(500, 60, 0.0).setTargets(topBar).animateToEnd()
        cardLayout.visibility = View.VISIBLE
        uploadOathBtn.visibility = View.VISIBLE
        retryOathTv.visibility = View.VISIBLE
        // Built from audioPath as it stands when the card opens. Each retake calls showOathCard
        // again and replaces all three click listeners, so they always use the newest recording.
        val playableSource = PathPlayableSource(audioPath, "play user oath record")
        oathPlayerView.setImageResource(R.drawable.ic_cc_audio_player_normal)
        oathPlayerView.setOnClickListener { view ->
            doUmsAction("listen_record")
            // A second tap stops playback instead of restarting it.
            if (couchPlayer.isPlaying()) {
                couchPlayer.stop()
            } else {
                couchPlayer.setSource(playableSource)
                couchPlayer.start()
            }
            BehaviorTracker.instance.trackClick(view)
        }
        retryOathTv.setOnClickListener { view ->
            doUmsAction("retry_oath")
            scrollView.visibility = View.VISIBLE
            recordBtn.visibility = View.VISIBLE
            cardLayout.visibility = View.INVISIBLE
            uploadOathBtn.visibility = View.INVISIBLE
            retryOathTv.visibility = View.INVISIBLE
            PositionAnimator.create(springSystem).setOffsetYInverse(topBar.height.toFloat()).startSpring(500, 60, 0.0).setTargets(topBar).animateToEnd()
            // onRecordStop left the button disabled, so a retake needs it re-enabled here.
            recordBtn.isEnabled = true
            BehaviorTracker.instance.trackClick(view)
        }
        uploadOathBtn.setOnClickListener { view ->
            doUmsAction("upload_oath")
            // Playback is stopped so the recording is not still playing while the upload screen
            // shows.
            couchPlayer.stop()
            uploadUserOathRecord(audioPath)
            BehaviorTracker.instance.trackClick(view)
        }
    }

    /**
     * Builds a Single that uploads the file and then submits the oath, subscribing immediately.
     * Each call, including dialog retries, starts a fresh chain from the same file path.
     */
    private fun uploadUserOathRecord(filePath: String) {
        Single.create<String> { emitter ->
            val key = getOathName()
            val uploader = SimpleQiniuUploadHelper
            // uploadAndWait blocks, which is why the chain subscribes on the io scheduler. The key
            // from getOathName names the stored file and also forms the URL path passed to
            // submitOath.
            if (uploader.uploadAndWait(this@StudyTargetOathActivity, Uri.fromFile(File(filePath)), key)) {
                emitter.onSuccess(String.format("http://%s/%s", "media.example", key))
            } else {
                emitter.onError(Exception("UploadOathFailed!"))
            }
        }.flatMap { url ->
            DWApi.createService(LearningOathApi::class.java).submitOath(OathContent(oathWord, url))
        }.subscribeOn(SchedulerProvider.getIoScheduler()).observeOn(SchedulerProvider.getDefaultScheduler()).subscribe(object : ErrorHandlingSubscriber<Response<ResponseBody>>() {
            // Reached only when both the upload and the oath submission succeed; the response body
            // is not inspected.
            override fun onSuccess(response: Response<ResponseBody>) {
                CoreCourseLogger.logWarn("StudyTargetOathActivity", "dz[uploadUserOathRecord successfully!]")
                doUmsAction("upload_oath_result", Pair("success", "true"))
                setResult(Activity.RESULT_OK)
                finish()
            }

            // Covers both a failed upload (the emitted exception) and a failed submitOath call,
            // since either error ends the chain.
            override fun onError(e: Throwable) {
                super.onError(e)
                doUmsAction("upload_oath_result", Pair("success", "false"))
                val fullAlertDialog = FullAlertDialog.create(this@StudyTargetOathActivity)
                    .setTitleRes(R.string.oath_upload_data_failed_title)
                    .setContentRes(R.string.oath_upload_data_failed_content)
                    .setNegativeRes(R.string.oath_upload_data_failed_exit)
                    .setPositiveRes(R.string.oath_upload_data_failed_retry)
                    .setButtonClickListener(object : FullAlertDialog.ButtonClickListener {
                        // Retry reruns the whole upload from the stored file. Exit finishes with
                        // RESULT_CANCELED so the caller can tell it apart from success.
                        override fun onClick(retry: Boolean, view: View?): Boolean {
                            if (retry) {
                                uploadUserOathRecord(filePath)
                            } else {
                                setResult(Activity.RESULT_CANCELED)
                                finish()
                            }
                            return false
                        }
                    })
                // Not cancelable, so the user must pick retry or exit; back presses are also
                // ignored by onBackPressed.
                fullAlertDialog.setCancelable(false)
                fullAlertDialog.show()
            }

            // Switches the card to its uploading look as soon as the chain is subscribed, before
            // any upload work starts.
            override fun onStart() {
                super.onStart()
                showUploadingState()
            }
        })
    }

    private fun showUploadingState() {
        cardLayout.setBackgroundResource(R.drawable.bg_round_corner_6_cc_green_3)
        oathTitleTv.visibility = View.INVISIBLE
        oathDescTv.visibility = View.INVISIBLE
        oathPlayerView.visibility = View.INVISIBLE
        oathConfirmWordTv.visibility = View.INVISIBLE
        uploadOathBtn.visibility = View.INVISIBLE
        retryOathTv.visibility = View.INVISIBLE
        timeGroup.visibility = View.VISIBLE
        // For example, a studyDayTotal of 30 displays 29.
        dayTv.text = (studyDayTotal - 1).toString()
        uploadWaitTv.visibility = View.VISIBLE
        uploadLoadingIv.visibility = View.VISIBLE
        (uploadLoadingIv.drawable as AnimationDrawable).start()
    }

    /**
     * Combines the user id with the current millisecond time, so two takes by the same user get
     * different keys unless they fall in the same millisecond.
     */
    private fun getOathName(): String {
        return String.format("oath_of_%s_at_%s", UserProfile2.getUserId(), System.currentTimeMillis())
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {}
}
