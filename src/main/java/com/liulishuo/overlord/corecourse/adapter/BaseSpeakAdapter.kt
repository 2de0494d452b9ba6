/*
 * Drives one spoken-sentence question of a core-course lesson: it plays the question, guide and
 * cue audio on the fragment's shared player, then records and scores the learner through a
 * SentenceScorer, reacting to that scorer's callbacks as its ProcessResultListener. setUp must run
 * before anything else, because it fills the lateinit state (recorder lifecycle, paths, sentence
 * model, scorer input, recorder and retry budget) in dependency order. Progress goes back to the
 * fragment mostly as numbered messages posted on its handler. Subclasses supply the layout, texts,
 * retry budget and score display through the abstract members. The ActivityType picks the data
 * source, the recorder lifecycle, the timeout handling and how a question is skipped after
 * repeated failures.
 */
package com.liulishuo.overlord.corecourse.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.center.data_event.Business
import com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType as CoreCourseActivityType
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.model.course.AudioModel
import com.liulishuo.lingodarwin.center.model.course.SentenceModel
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener
import com.liulishuo.lingodarwin.center.recorder.base.RecorderReport
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.activity.CCLessonActivity
import com.liulishuo.overlord.corecourse.constant.CCKey
import com.liulishuo.overlord.corecourse.event.PtTimeoutEvent
import com.liulishuo.overlord.corecourse.fragment.SpeakFragment
import com.liulishuo.overlord.corecourse.migrate.AudioSettings
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.EventBus
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator
import com.liulishuo.overlord.corecourse.mgr.CCEventMgr
import com.liulishuo.overlord.corecourse.mgr.CcScoreManager
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr
import com.liulishuo.overlord.corecourse.pt.PlacementTestManager
import com.liulishuo.overlord.corecourse.speechscore.AudioUploader
import com.liulishuo.overlord.corecourse.speechscore.ScoreReporter
import com.liulishuo.overlord.corecourse.speechscore.SentenceMeta
import com.liulishuo.overlord.corecourse.speechscore.SentenceScorer
import com.liulishuo.overlord.corecourse.util.CCLessonLifecycle
import com.liulishuo.overlord.corecourse.util.CommonRecorderLifeCycleObserver
import com.liulishuo.overlord.corecourse.util.DeviceQuirks
import com.liulishuo.overlord.corecourse.util.PicturePathResolver
import com.liulishuo.overlord.corecourse.wdget.RippleRecorderView
import com.liulishuo.overlord.corecourse.wdget.RippleView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.RoundImageView
import java.util.LinkedList

/**
 * Callers must run setUp once, and the lateinit views must be assigned, before any UI method or
 * recorder callback runs. onDestroy releases the lifecycle, the timeout listener and the recorder
 * listeners that setUp registered.
 */
@Suppress("TooManyFunctions")
abstract class BaseSpeakAdapter(
    protected val fragment: SpeakFragment,
    protected val springSystem: SpringSystem,
    protected val activityType: ActivityType
) : ProcessResultListener<SentenceMeta, ScorerProcessResult>() {

  companion object {
    private const val TAG = "BaseSpeakAdapter"
  }

  // region CONSTANTS

  enum class ActivityType {
    /**
     * Each when over activityType branches on these values: data source, sentence-model builder,
     * recorder lifecycle, timeout subscription (PT only) and skip behaviour. MISTAKE_COLLECTION
     * shares the PL skip path.
     */
    PT, SL, PL, MISTAKE_COLLECTION, LEVEL_TEST
  }

  // endregion

  // region UI小部件

  protected lateinit var guideRootView: View
  /**
   * These views are lateinit and nothing in this class assigns them. They must be set before
   * showGuide, the recorder callbacks or onDestroy read them, or an
   * UninitializedPropertyAccessException is thrown.
   */
  protected lateinit var guideRippleView: RippleView
  protected lateinit var recordControllerView: RippleRecorderView
  protected lateinit var recordTextRootView: View
  protected lateinit var recordTextView: TextView
  protected lateinit var originalTextView: TextView
  protected lateinit var scoreView: TextView
  protected lateinit var img: RoundImageView

  // endregion

  // region COMMON PROPERTIES

  protected var isFirstAttempt = true
    /**
     * Starts true, and only doRetry sets it to false; nothing here sets it back.
     */
    private set

  // endregion

  // region RECORDER

  protected lateinit var recorder: SentenceScorer

  /**
   * Copied from questionAudioId at the end of initData; the sentence-model builders and
   * ScoreReporter read it afterwards.
   */
  private var audioId: String? = null
  /**
   * Set per activity type in initData and passed into the SentenceMeta in initRecorder.
   */
  private var audioModelId = 0
  private var questionPath: String? = null
  /**
   * Stays INVALID until initData picks the business kind for the activity type.
   */
  private var businessKind: Business.Kind = Business.Kind.INVALID
  /**
   * Counts record and process failures for this adapter. Nothing here resets it, so the third and
   * later failures always show the skip dialog.
   */
  private var recordFailCount = 0
  /**
   * Set from the scorer's playback file after each successful scoring; while it is null,
   * playUserAudio only logs.
   */
  private var userRecordPath: String? = null
  /**
   * Remaining retries: seeded from initialRetryTimes in setUp, lowered by one per doRetry and
   * forced to 0 when a question is skipped.
   */
  protected var retryTimes = 0
    private set
  /**
   * Source of audio and scorer file paths. PT takes it from PlacementTestManager, level test from
   * the lesson activity's helper and the rest from LessonDataMgr. A null value makes
   * isDataIncomplete fail.
   */
  protected var resPathUtil: PicturePathResolver? = null
    private set

  /**
   * A skipped question adds a raw score of 0 here.
   */
  val rawScores = arrayListOf<Int>()
  /**
   * CcScoreManager averages these into fragment.score once finishTr finds no retries left.
   */
  private val calculatedScores = LinkedList<Float>()

  // 句子评分需要的参数模型
  private lateinit var sentenceModel: SentenceModel
  /**
   * Built from sentenceModel in initScorerInput and bundled into the recorder's SentenceMeta.
   */
  private lateinit var scorerInput: SentenceScorerInput
  private lateinit var questionAnalysisCollectListener: ScoreReporter

  // dependencies
  protected val mediaPlayer = fragment.player
  /**
   * Handler shared with the fragment; every numbered message this class posts is handled there.
   */
  protected val uiHandler = fragment.handler
  /**
   * Property initializers run in declaration order, so context is ready before
   * recorderAudioListener below uses it. requireContext throws if the fragment is not attached
   * when the adapter is constructed.
   */
  protected val context: Context = fragment.requireContext()
  protected val activityId: String = fragment.mActivityId

  // endregion


  // region LIFE CYCLE

  fun setUp(activity: CCLessonActivity) {
    // Order matters here. The lifecycle must exist before initRecorder, and initData sets the
    // resPathUtil and audioId that the sentence-model builders read. The model feeds the scorer
    // input, and both feed the recorder's meta. The timeout listener cancels the recorder, so it
    // is subscribed only after the recorder exists.
    initLifecycle()
    initData(activity)
    initSentenceModel(activity)
    initScorerInput()
    initRecorder(activity)
    initRetryTimes()
    subscribeTimeout()
    initUms()
  }

  private fun initUms() {
    // Adds a "context" parameter to the fragment: "0" for the mistake collection and "-1" for
    // every other activity type.
    when (activityType) {
      ActivityType.MISTAKE_COLLECTION -> {
        fragment.addParams(Pair("context", 0.toString()))
      }
      else -> {
        fragment.addParams(Pair("context", (-1).toString()))
      }
    }
  }

  // 录音服务需要的生命周期，PL、SL、错题集使用CCLessonLifecycle，其他部分使用Activity的实现
  private lateinit var lifeCycleForRecorder: Lifecycle
  /**
   * Linked to the recorder in initRecorder, and told to restart on resume when processing is
   * cancelled.
   */
  private val recordLifecycleObserver = CommonRecorderLifeCycleObserver()
  /**
   * Registered as a recorder listener in initRecorder and removed in onDestroy.
   */
  private val recorderAudioListener = AudioUploader(context, fragment)

  /**
   * Only subscribed for PT. On a timeout event it cancels the recorder and writes back, as the
   * event's isTimedOut flag, whether retries remain. The callback always returns false.
   */
  private val timeoutListener = object : PrioritizedTask(0) {
    override fun callback(task: Task?): Boolean {
      // A null task is ignored. Any other task is cast to PtTimeoutEvent, and the cast throws
      // ClassCastException if another type arrives.
      task ?: return false

      CoreCourseLogger.logInfo(TAG, "receive time out event")
      val timeoutEvent = task as PtTimeoutEvent
      recorder.cancel()
      timeoutEvent.isTimedOut = hasRetryTimes()
      return false
    }
  }

  private fun initLifecycle() {
    when (activityType) {
      // These types get a private CCLessonLifecycle that this class starts here and ends in
      // onDestroy, so the recorder follows the adapter's own lifecycle.
      ActivityType.PL, ActivityType.SL, ActivityType.MISTAKE_COLLECTION -> {
        lifeCycleForRecorder = CCLessonLifecycle()
        (lifeCycleForRecorder as CCLessonLifecycle).onCreate()
        CoreCourseLogger.logInfo(this, "init recorder lifecycle with CCLessonLifecycle")
      }
      else -> {
        // Other types reuse the host Activity's lifecycle, and onDestroy leaves it alone. The cast
        // throws if the fragment's context is not an AppCompatActivity.
        lifeCycleForRecorder = (context as AppCompatActivity).lifecycle
        CoreCourseLogger.logInfo(
          this,
          "init recorder lifecycle with default implementation in Activity"
        )
      }
    }
  }

  /**
   * 触发[onDestroy]以进行资源的释放
   */
  open fun onDestroy() {
    // Only the adapter-owned CCLessonLifecycle is ended here; this class does not drive an
    // Activity lifecycle.
    if (lifeCycleForRecorder is CCLessonLifecycle) {
      (lifeCycleForRecorder as CCLessonLifecycle).onDestroy()
    }

    when (activityType) {
      ActivityType.PT -> {
        CoreCourseLogger.logInfo(this, "unsubscribe timeout event")
        // Mirrors subscribeTimeout, which registers only for PT.
        EventBus.getEventPool().removeListener("event.pt.timeout", timeoutListener)
      }
      else -> {
        // do nothing
      }
    }


    // recordControllerView, recorder and questionAnalysisCollectListener are all lateinit, so
    // onDestroy must not run before setUp and view assignment. Listeners are detached before
    // cancel is called.
    recordControllerView.stopAnimations()
    recorder.removeListener(this)
    recorder.removeListener(recorderAudioListener)
    recorder.removeListener(questionAnalysisCollectListener)
    recorder.cancel()
  }

  private fun subscribeTimeout() {
    when (activityType) {
      ActivityType.PT -> {
        CoreCourseLogger.logInfo(this, "subscribe timeout event")
        EventBus.getEventPool().addListener("event.pt.timeout", timeoutListener)
      }
      else -> {
        // do nothing
      }
    }
  }

  abstract fun getActivityTypeEnum(): CoreCourseActivityType.Enum

  abstract fun getLessonType(): CCKey.LessonType

  // endregion

  // region INITIALIZE DATA

  private fun initScorerInput() {
    val keyWords = sentenceModel.spokenText?.split(" ") ?: arrayListOf()
    CoreCourseLogger.logInfo(this, "init sentence scorer input, key words size: %d", keyWords.size)
    // The scorer model path gets a ".c" suffix, so a scoreModelPath ending in "/abc" is passed as
    // "/abc.c".
    scorerInput = SentenceScorerInput(
      sentenceModel.spokenText, "${sentenceModel.scoreModelPath}.c", keyWords
    )
  }

  private fun initSentenceModel(activity: CCLessonActivity) {
    // Exhaustive over ActivityType; PL and MISTAKE_COLLECTION reuse the SL builder. initData must
    // run first, because every builder reads resPathUtil or audioId.
    sentenceModel = when (activityType) {
      ActivityType.PT -> buildPtSentenceModel()
      ActivityType.SL -> buildSentenceModel(activity)
      ActivityType.PL -> buildPlSentenceModel(activity)
      ActivityType.MISTAKE_COLLECTION -> buildMistakeSentenceModel(activity)
      ActivityType.LEVEL_TEST -> buildLevelTestSentenceModel(activity)
    }
  }


  private fun trimScorerName(name: String?): String? {
    // Drops the last two characters when the name is longer than two, so "s12345" becomes "s123".
    // A null name, or one of two characters or fewer, is logged and gives null; isDataIncomplete
    // later reports this through the empty id.
    return if (name != null && name.length > 2) {
      name.substring(0, name.length - 2)
    } else {
      CoreCourseLogger.logMessage(this, "wrong scorer name: $name")
      null
    }
  }

  // pt 句子的评分模型
  private fun buildPtSentenceModel(): SentenceModel {
    val model = SentenceModel()
    // PT takes its sentence from the first audio of the current placement-test activity's asset.
    // Every step is null-safe, so a missing manager, activity or asset leaves the fields null.
    val paragraph = PlacementTestManager.instance?.currentActivity?.asset?.getAudios(0)

    // The scorer file is looked up by that paragraph's resourceId, while resourceId below stores
    // the audioId from initData.
    model.id = trimScorerName(
      resPathUtil?.getScorerFilename(paragraph?.resourceId)
    )
    model.resourceId = audioId
    model.scoreModelPath = "${PicturePathResolver.BASE_DIR}${model.id}"
    model.actId = PlacementTestManager.instance?.currentActivity?.activity?.getResourceId()
    model.spokenText = paragraph?.spokenText
    model.text = paragraph?.text
    model.lessonId = "PT"
    return model
  }

  // sl 相关句子的评分模型
  private fun buildSentenceModel(activity: CCLessonActivity): SentenceModel {
    val model = SentenceModel()
    // filename strip out extend info.
    model.id = trimScorerName(resPathUtil?.getScorerFilename(audioId))
    model.resourceId = audioId
    model.scoreModelPath = "${PicturePathResolver.BASE_DIR}${model.id}"
    model.spokenText = getSpokenText()
    model.text = getQuestionText()
    model.lessonId = fragment.getLessonActivity().lessonId
    model.actId = activity.currentComprehension.resourceId
    return model
  }

  // pl 相关句子的评分模型
  private fun buildPlSentenceModel(activity: CCLessonActivity): SentenceModel =
      buildSentenceModel(activity)

  // 错题集相关句子的评分模型
  private fun buildMistakeSentenceModel(activity: CCLessonActivity): SentenceModel =
      buildSentenceModel(activity)

  // 定级测试相关句子的评分模型
  private fun buildLevelTestSentenceModel(activity: CCLessonActivity): SentenceModel {
    val model = SentenceModel()
    // filename strip out extend info.
    model.id = trimScorerName(resPathUtil?.getScorerFilename(audioId))
    model.resourceId = audioId
    model.spokenText = getSpokenText()
    model.text = getQuestionText()
    model.scoreModelPath = "${PicturePathResolver.BASE_DIR}${model.id}"
    // Same as the SL builder, except that lessonId is the fixed "LevelTest".
    model.lessonId = "LevelTest"
    model.actId = activity.currentComprehension.resourceId
    return model
  }

  /**
   * Overrides must call super, because this sets audioModelId, businessKind, resPathUtil, audioId
   * and questionPath for the rest of setUp.
   */
  @CallSuper
  open fun initData(activity: CCLessonActivity) {
    when (activityType) {
      ActivityType.PT -> {
        initPtData()
      }
      ActivityType.SL -> {
        initSlData()
      }
      ActivityType.PL -> {
        initPlData()
      }
      ActivityType.MISTAKE_COLLECTION -> {
        initMistakeData()
      }
      ActivityType.LEVEL_TEST -> {
        initLevelTestData(activity)
      }
    }

    // Runs after the branch, so questionPath is resolved with the resPathUtil just chosen; a null
    // resPathUtil leaves questionPath null.
    audioId = questionAudioId
    questionPath = resPathUtil?.getAudioPathById(audioId)
  }

  private fun initPtData() {
    val isWarmUp = PlacementTestManager.instance?.isWarmUp ?: false
    CoreCourseLogger.logInfo(this, "init data for pt, is warm up: %b", isWarmUp)
    // Warm-up and real placement-test questions use different audio model ids.
    audioModelId = if (isWarmUp) {
      AudioModel.CC_PLACEMENT_TEST_WARMUP
    } else {
      AudioModel.CC_PLACEMENT_TEST
    }.toInt()
    businessKind = Business.Kind.PLACMENT_TEST
    // May be null when PlacementTestManager has no instance; showGuide then stops at its data
    // check.
    resPathUtil = PlacementTestManager.instance?.resPathUtil
  }

  private fun initSlData() {
    CoreCourseLogger.logInfo(this, "init data for sl")
    initDataWithKnownParams(
        AudioModel.CC_SUPPORT_COMPREHENSION.toInt(),
        Business.Kind.CORE_COURSE
    )
  }

  private fun initPlData() {
    CoreCourseLogger.logInfo(this, "init data for pl")
    initDataWithKnownParams(
        AudioModel.CC_PRESENTATION_COMPREHENSION.toInt(),
        Business.Kind.CORE_COURSE
    )
  }

  private fun initMistakeData() {
    CoreCourseLogger.logInfo(this, "init data for mistake collection")
    initDataWithKnownParams(
        AudioModel.CC_PRESENTATION_COMPREHENSION.toInt(),
        Business.Kind.CORE_COURSE
    )
  }

  private fun initLevelTestData(activity: CCLessonActivity) {
    CoreCourseLogger.logInfo(this, "init data for level test")
    initDataWithKnownParams(
        AudioModel.CC_LEVEL_TEST.toInt(), Business.Kind.LEVEL_TEST, activity.helper
    )
  }

  /**
   * The default resPathUtil is read from LessonDataMgr at each call; only level test passes its
   * own resolver.
   */
  private fun initDataWithKnownParams(
      modelId: Int,
      business: Business.Kind,
      resPathUtil: PicturePathResolver = LessonDataMgr.getInstance().resPathUtil
  ) {
    this.audioModelId = modelId
    this.businessKind = business
    this.resPathUtil = resPathUtil
  }

  private fun initRecorder(activity: CCLessonActivity) {
    recorder = SentenceScorer(
        activity,
        lifeCycleForRecorder, recordLifecycleObserver
    )
    // The meta carries everything the scorer needs for this sentence, including the activity type
    // enum from the subclass.
    recorder.meta =
        SentenceMeta(scorerInput, sentenceModel, businessKind, audioModelId, getActivityTypeEnum())
    // A null path or id is reported as "unknown", so recorder setup still goes ahead.
    questionAnalysisCollectListener = ScoreReporter(
        context, fragment, getLessonType(), questionPath ?: "unknown", audioId ?: "unknown", activityId
    )
    // Three listeners are registered: this adapter for the UI flow, the uploader and the score
    // reporter. onDestroy removes the same three.
    recorder.addListener(this)
    recorder.addListener(recorderAudioListener)
    recorder.addListener(questionAnalysisCollectListener)

    recordLifecycleObserver.setRecorder(recorder)
  }

  // endregion

  // region COMMON ACTIONS

  // 播放问题音频，播放结束后展示录音按钮
  fun playQuestionWithAnimation() {
    // Once the question ends or fails to play, the play view and then the recorder view are shown,
    // and then message 1003 is posted. If questionPath is null nothing plays, and 1003 is never
    // posted.
    playQuestionAudio(Runnable {
      recordControllerView.startPlayingAnimation()
    }, Runnable {
      recordControllerView.stopPlayingAnimation()
      recordControllerView.showPlayView(springSystem, Runnable {
        recordControllerView.showRecorderView(springSystem, Runnable {
          uiHandler.sendEmptyMessage(1003)
        })
      })
    })
  }

  /**
   * 播放问题音频
   */
  @Suppress("LongMethod")
  private fun playQuestionAudio(onStart: Runnable?, onComplete: Runnable) {
    CoreCourseLogger.logInfo(this, "play question audio, path: %s", questionPath)
    // questionPath is a mutable property, so it is not smart-cast, and the !! below is needed
    // after this check.
    if (questionPath != null) {
      val listener = object : MediaPlayer2.PlayerListenerAdapter() {

        override fun onStart() {
          onStart?.run()
        }

        override fun onError(error: Throwable) {
          CoreCourseLogger.logException(TAG, error, "error in playing question audio")
          notifyOnComplete()
        }

        override fun onComplete(fromStop: Boolean) {
          CoreCourseLogger.logInfo(TAG, "play complete")
          notifyOnComplete()
        }

        // Completion and error both end here. The listener removes itself, so repeated plays don't
        // pile up listeners on the shared player.
        private fun notifyOnComplete() {
          mediaPlayer.removeListener(this)
          onComplete.run()
        }
      }

      mediaPlayer.addListener(listener)
      val source = PathPlayableSource(questionPath!!, "play question audio")
      mediaPlayer.setSource(source)
      mediaPlayer.start()
    }
  }

  // 播放录音开始提示音
  fun playRecorderStartEffect() {
    // On devices that DeviceQuirks flags, the cue plays at 0.8x. The speed is set back to 1.0 when
    // it ends or errors.
    val hasPlayingProblem: Boolean = DeviceQuirks.isBuggySamsung()
    CoreCourseLogger.logInfo(
        this,
        "play start recorder audio effect, have playing problem: $hasPlayingProblem"
    )
    if (hasPlayingProblem) {
      // 在播放前减速到 0.8 倍速
      mediaPlayer.setSpeed(0.8f)
    }

    mediaPlayer.addListener(object : MediaPlayer2.PlayerListenerAdapter() {
      override fun onError(error: Throwable) {
        CoreCourseLogger.logException(TAG, error, "play start recorder effect")
        notifyOnComplete()
      }

      override fun onComplete(fromStop: Boolean) {
        CoreCourseLogger.logInfo(
            TAG,
            "play start recorder audio effect complete, from stop: $fromStop"
        )
        // Playback stopped from outside is not treated as finished, so 1004 is posted only after a
        // natural end or an error.
        if (!fromStop) {
          notifyOnComplete()
        }
      }

      private fun notifyOnComplete() {
        mediaPlayer.removeListener(this)
        if (hasPlayingProblem) {
          mediaPlayer.setSpeed(1.0f)
        }
        uiHandler.sendEmptyMessage(1004)
      }
    })

    val source = PathPlayableSource("asset:///record_0.mp3", "play start recorder audio effect")
    mediaPlayer.setSource(source)
    mediaPlayer.start()
  }

  fun collectRawScore(score: Int) {
    CoreCourseLogger.logInfo(this, "collect raw score: %d", score)
    rawScores.add(score)
  }

  fun collectCalculatedScore(score: Float) {
    CoreCourseLogger.logInfo(this, "collect calculated score: %f", score)
    calculatedScores.add(score)
  }

  /**
   * Open for subclasses; onProcessSuccess calls it with the scorer's playback file.
   */
  open fun setUserRecordPath(path: String) {
    CoreCourseLogger.logInfo(this, "save user record audio path: %s", path)
    userRecordPath = path
  }

  fun playUserAudio() {
    CoreCourseLogger.logInfo(this, "play user audio")
    // Returns before adding a listener, so no 1007 is posted when there is no recording.
    if (userRecordPath == null) {
      CoreCourseLogger.logMessage(TAG, "userRecordAudioPath not set")
      return
    }
    mediaPlayer.addListener(object : MediaPlayer2.PlayerListenerAdapter() {
      override fun onError(error: Throwable) {
        CoreCourseLogger.logException(TAG, error, "play user audio")
        notifyOnComplete()
      }

      override fun onComplete(fromStop: Boolean) {
        CoreCourseLogger.logInfo(TAG, "play complete")
        notifyOnComplete()
      }

      private fun notifyOnComplete() {
        mediaPlayer.removeListener(this)
        uiHandler.sendEmptyMessage(1007)
      }
    })

    // Nothing plays when no recording path was saved; that case is only logged above.
    userRecordPath?.let { recordPath ->
      mediaPlayer.setSource(PathPlayableSource(recordPath))
      // The mute and prepared flags follow the noise-cancel and R128 settings in AudioSettings.
      mediaPlayer.setMuted(AudioSettings.isNoiseCancelEnabled())
      mediaPlayer.setPrepared(AudioSettings.isR128Enabled())
      mediaPlayer.start()
    }
  }

  fun playQuestionAudioForTr() {
    CoreCourseLogger.logInfo(this, "play question audio for tr")
    // No start callback. When the question ends or fails, finishTr decides between another try and
    // submitting.
    playQuestionAudio(null, Runnable { this.finishTr() })
  }

  fun showGuide() {
    // Validation comes first, so a question with missing paths or model data shows a toast and
    // never reaches the guide or the next question.
    if (isDataIncomplete()) {
      ToastUtil.showResText(fragment.context, R.string.cc_content_wrong)
      return
    }

    val guide: Runnable = Runnable {
      uiHandler.sendEmptyMessage(1001)
    }

    // With a guide, the view fades in from alpha 0, and message 1001 is posted when the spring
    // finishes. Without one, the flow goes straight to goToNextQuestion.
    if (needGuide()) {
      CoreCourseLogger.logInfo(this, "show guide view")
      guideRootView.alpha = 0f
      guideRootView.visibility = View.VISIBLE
      AlphaAnimator.create(springSystem)
          .setTargets(guideRootView)
          .startSpring(500, 60, 0.0)
          .setRestThreshold(0.0f)
          .setOnEnd(guide)
          .animateToEnd()
    } else {
      CoreCourseLogger.logInfo(this, "no need to show guide")
      goToNextQuestion()
    }
  }

  @Suppress("ComplexMethod")
  private fun isDataIncomplete(): Boolean {
    // Checks run in order and return at the first gap, logging which field is missing.
    // sentenceModel is lateinit, so setUp must run first.
    if (resPathUtil == null) {
      CoreCourseLogger.logMessage(this, "field: resPathUtil is null")
      return true
    }
    if (audioId.isNullOrEmpty()) {
      CoreCourseLogger.logMessage(this, "field: audioId is null")
      return true
    }

    // All five model fields must be non-empty; a null scorer name from trimScorerName fails here
    // through id.
    val sentenceModelNotComplete = sentenceModel.id.isNullOrEmpty()
        || sentenceModel.scoreModelPath.isNullOrEmpty()
        || sentenceModel.actId.isNullOrEmpty()
        || sentenceModel.spokenText.isNullOrEmpty()
        || sentenceModel.text.isNullOrEmpty()
    if (sentenceModelNotComplete) {
      CoreCourseLogger.logMessage(this, "field: sentenceModel is not complete: $sentenceModel")
      return true
    }

    if (questionPath.isNullOrEmpty()) {
      CoreCourseLogger.logMessage(this, "field: questionPath is null")
      return true
    }

    return false
  }

  // 播放引导音频
  fun playGuideAudio() {
    CoreCourseLogger.logInfo(this, "play guide audio")
    // The ripple runs while the guide plays. On completion or error it stops and the guide fades
    // out.
    mediaPlayer.addListener(object : MediaPlayer2.PlayerListenerAdapter() {
      override fun onStart() {
        guideRippleView.start(null)
      }

      override fun onError(error: Throwable) {
        CoreCourseLogger.logException(TAG, error, "error in play guide")
        notifyOnComplete()
      }

      override fun onComplete(fromStop: Boolean) {
        CoreCourseLogger.logInfo(TAG, "play guide completely")
        notifyOnComplete()
      }

      private fun notifyOnComplete() {
        mediaPlayer.removeListener(this)
        guideRippleView.stop()
        hideGuideView()
      }
    })
    val source = PathPlayableSource(guideAudioPath, "play guide audio")
    mediaPlayer.setSource(source)
    mediaPlayer.start()
  }


  private fun hideGuideView() {
    // Runs after the fade-out, so the guide is gone before goToNextQuestion. This is the second
    // route into goToNextQuestion besides showGuide.
    val gone: Runnable = Runnable {
      guideRootView.visibility = View.GONE
      goToNextQuestion()
    }

    CoreCourseLogger.logInfo(this, "hide guide view")

    AlphaAnimator.create(springSystem)
        .setTargets(guideRootView)
        .startSpring(500, 60, 0.0)
        .setOnEnd(gone)
        .setRestThreshold(1.0f)
        .animateTo(0.0)
  }

  // 开始录音
  fun startRecorder() {
    CoreCourseLogger.logInfo(this, "start recorder")
    // Results come back through the onRecord* and onProcess* callbacks below.
    recorder.start()
  }

  protected fun hasRetryTimes(): Boolean {
    // With initialRetryTimes 1, a single doRetry brings retryTimes to 0, and this returns false.
    return retryTimes > 0
  }

  private fun initRetryTimes() {
    retryTimes = initialRetryTimes
    CoreCourseLogger.logInfo(this, "init retry times: %d", retryTimes)
  }

  protected fun clearRetryTimes() {
    CoreCourseLogger.logInfo(this, "clear retry times")
    // Used by skipCurrentQuestion, so hasRetryTimes returns false from then on.
    retryTimes = 0
  }

  /**
   * Open for subclasses. Hides the previous score, marks later attempts as not first and spends
   * one retry.
   */
  open fun doRetry() {
    scoreView.visibility = View.INVISIBLE

    isFirstAttempt = false
    retryTimes -= 1
    CoreCourseLogger.logInfo(this, "do retry, retry times: %d", retryTimes)
  }

  protected fun showDetailScore(detailScoreHtml: String?, originalText: String) {
    // Falls back to the plain original text when there is no detail HTML or when parsing it
    // throws.
    if (detailScoreHtml.isNullOrEmpty()) {
      recordTextView.text = originalText
      CoreCourseLogger.logInfo(this, "no detail score, show original text")
    } else {
      try {
        recordTextView.text = HtmlUtils.fromHtml(detailScoreHtml)
        CoreCourseLogger.logInfo(this, "show detail score")
      } catch (e: Exception) {
        CoreCourseLogger.logException(this, e, "format detail score")
        recordTextView.text = originalText
      }
    }
  }

  // endregion

  // region 录音结果回调

  protected fun finishTr() {
    // With retries left, message 1008 is posted. Otherwise the calculated scores are averaged into
    // fragment.score, the answer is submitted and 42802 is posted.
    if (hasRetryTimes()) {
      CoreCourseLogger.logInfo(this, "finish tr, retry again")
      uiHandler.sendEmptyMessage(1008)
    } else {
      CoreCourseLogger.logInfo(this, "finish tr, go next question")
      fragment.score = CcScoreManager.getInstance().addSpeakingAverage(calculatedScores)
      fragment.onSubmitAnswer()
      uiHandler.sendEmptyMessage(42802)
    }
  }

  override fun onRecordStart(meta: SentenceMeta) {
    super.onRecordStart(meta)
    recordControllerView.startRecorderAnimation(springSystem)
    // A one-shot tap: the handler clears itself before stopping, so a second tap cannot call stop
    // again.
    recordControllerView.setOnClickListener {
      recordControllerView.setOnClickListener(null)
      recorder.stop()
      BehaviorTracker.reportClick(it)
    }
    // 开始录音，用户开始回答
    fragment.startAnswer()
    // Paired with addActionEnd in onRecordSuccess.
    CCEventMgr.addActionBegin(activityId, true)
  }


  override fun onRecordSuccess(meta: SentenceMeta, duration: Long) {
    super.onRecordSuccess(meta, duration)
    recordControllerView.stopRecorderAnimation()
    CCEventMgr.addActionEnd(activityId)

    // After a timeout the action is still ended, but 1005 is not posted.
    if (fragment.timeOut) {
      CoreCourseLogger.logInfo(this, "recorder stop after timeout")
      return
    }
    uiHandler.sendEmptyMessage(1005)
  }

  override fun onRecordError(meta: SentenceMeta, cause: Throwable) {
    super.onRecordError(meta, cause)
    CoreCourseLogger.logException(this, cause, "dz[onRecordError cause is %s]", cause)
    // The animation stops before the retry or skip dialog appears.
    recordControllerView.stopRecorderAnimation()
    // 显示失败提示
    handleRecordFailure()
  }

  override fun onProcessCancel(meta: SentenceMeta) {
    super.onProcessCancel(meta)
    CoreCourseLogger.logWarn(this, "cancel recorder")
    // Drops a 1005 that onRecordSuccess may already have queued, so a cancelled recording is not
    // handled as a finished one. The observer is also flagged to restart on resume.
    uiHandler.removeMessages(1005)
    recordLifecycleObserver.setRestartOnResume(true)
  }

  /**
   * 处理正常返回的评分结果
   */
  abstract fun onReportReady(report: RecorderReport)


  /**
   * Scoring failures share the failure counter with recording failures.
   */
  override fun onProcessError(meta: SentenceMeta, cause: Throwable) {
    super.onProcessError(meta, cause)
    CoreCourseLogger.logException(this, cause, "sr process")
    handleRecordFailure()
  }

  override fun onProcessSuccess(meta: SentenceMeta, result: ScorerProcessResult) {
    super.onProcessSuccess(meta, result)
    // A result that arrives after the timeout is dropped, with no timer stop, no saved recording
    // and no score shown.
    if (fragment.timeOut) {
      CoreCourseLogger.logInfo(this, " it is time out before onProcessSuccess, just return")
      return
    }
    // Order: stop the timer (last attempt only), save the playback path, then let the subclass
    // show the score. The subclass gets onReportReady when its animation ends.
    finishAnswer()
    setUserRecordPath(result.playbackFilePath)
    val text = meta.sentence.text
    showScoreResult(result, text, Runnable { onReportReady(result.report) })
  }

  /**
   * 处理最基本的[ScorerProcessResult]结果
   */
  abstract fun showScoreResult(
      result: ScorerProcessResult,
      originalText: String,
      onScoreAnimationEnd: Runnable
  )

  private fun finishAnswer() {
    // The answer timer keeps running while retries remain and stops only on the last attempt.
    if (!hasRetryTimes()) {
      // 正常结束回答
      fragment.stopAnswerTimer()
      CoreCourseLogger.logInfo(this, "finish answer")
    }
  }

  private fun handleRecordFailure() {
    // The post-increment compares the old count. Failures 1 and 2 (counts 0 and 1) show the retry
    // dialog; the third and later show the skip dialog.
    if (recordFailCount++ < 2) {
      // 前两次出错提示用户重试
      showRetryDialog()
    } else {
      // 之后出错提示用户跳过当前句子
      showSkipDialog()
    }
  }

  /**
   * Both the Retry button and a tap on the recorder view restart recording. Each clears the
   * recorder click handler first, so a later tap does not start it again.
   */
  private fun showRetryDialog() {
    val alertDialog = FullAlertDialog.create(context)
        .setContentRes(R.string.cc_recorder_failed_retry_tip)
        .setPositiveRes(R.string.retry)
        .setNegativeRes(R.string.cancel)
        .setButtonClickListener(object : FullAlertDialog.ButtonClickListener {
          override fun onClick(isPositive: Boolean, view: View?): Boolean {
            if (isPositive) {
              recordControllerView.setOnClickListener(null)
              startRecorder()
            }
            return false
          }
        })
    alertDialog.show()
    recordControllerView.setOnClickListener {
      recordControllerView.setOnClickListener(null)
      startRecorder()
      BehaviorTracker.reportClick(it)
    }
  }

  /**
   * Positive skips the question. Negative retries as in the retry dialog, and the recorder view is
   * again armed for a single-tap restart.
   */
  private fun showSkipDialog() {
    val alertDialog = FullAlertDialog
        .create(context)
        .setContentRes(R.string.cc_recorder_failed_skip_tip)
        .setPositiveRes(R.string.skip)
        .setNegativeRes(R.string.retry)
        .setButtonClickListener(object : FullAlertDialog.ButtonClickListener {
          override fun onClick(isPositive: Boolean, view: View?): Boolean {
            if (isPositive) {
              skipCurrentQuestion()
            } else {
              recordControllerView.setOnClickListener(null)
              startRecorder()
            }
            return false
          }
        })
    alertDialog.show()
    recordControllerView.setOnClickListener {
      recordControllerView.setOnClickListener(null)
      startRecorder()
      BehaviorTracker.reportClick(it)
    }
  }

  /**
   * Clears retries, records a raw score of 0 and sets fragment.score to 0 before the type-specific
   * exit.
   */
  private fun skipCurrentQuestion() {
    clearRetryTimes()
    collectRawScore(0)
    CoreCourseLogger.logInfo(this, "skip cause record or process error")
    fragment.score = 0F

    when (activityType) {
      ActivityType.PT -> {
        skipPtQuestion()
      }
      ActivityType.SL -> {
        skipSlQuestion()
      }
      ActivityType.PL -> {
        skipPlQuestion()
      }
      ActivityType.LEVEL_TEST -> {
        skipLevelTestQuestion()
      }
      ActivityType.MISTAKE_COLLECTION -> {
        // The mistake collection leaves the same way as PL.
        skipPlQuestion()
      }
    }
  }

  private fun skipPtQuestion() {
    // PT pushes a zero score and moves on at once; level test does the same after a 1500 ms delay.
    fragment.pushAnswerScore(0, 0, false)
    uiHandler.sendEmptyMessage(42802)
  }

  private fun skipSlQuestion() {
    // SL hands control to the lesson activity's hook instead of posting a message.
    fragment.answerEnabled = false
    // 本句停止评分，进入下一步
    fragment.getLessonActivity().onLessonHook()
  }

  private fun skipPlQuestion() {
    // PL and the mistake collection post 42803 rather than 42802.
    fragment.answerEnabled = false
    // 本句停止评分，进入下一步
    uiHandler.sendEmptyMessage(42803)
  }

  private fun skipLevelTestQuestion() {
    fragment.answerEnabled = false
    // 本句停止评分，进入下一步
    fragment.pushAnswerScore(0, 0, false)
    uiHandler.sendEmptyMessageDelayed(42802, 1500)
  }

  // endregion

  // region ABSTRACT PROPERTIES AND METHODS

  @LayoutRes
  abstract fun getLayoutId(): Int

  /**
   * The subclass side of the contract: questionAudioId is read in initData, guideAudioPath in
   * playGuideAudio and needGuide in showGuide.
   */
  abstract fun bindViews(view: View)

  abstract fun submitAnswer(score: Float)

  /**
   * Called from showGuide when no guide is needed, or after the guide view has been hidden.
   */
  abstract fun goToNextQuestion()

  abstract fun getSpokenText(): String?

  abstract fun getQuestionText(): String?

  abstract val questionAudioId: String?

  abstract val guideAudioPath: String

  /**
   * Read once in setUp to seed retryTimes; 0 makes the first attempt final.
   */
  abstract val initialRetryTimes: Int

  abstract fun needGuide(): Boolean

  // endregion
}
