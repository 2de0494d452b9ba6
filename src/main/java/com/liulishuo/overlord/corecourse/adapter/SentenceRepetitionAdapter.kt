/*
 * Runs one sentence-repetition speaking question. It loads the question, binds the layout, fades
 * in the picture and then plays the question audio. It also turns each recorder report into scores
 * and feedback. onReportReady converts the raw score through CcScoreManager and then dispatches by
 * activity type: PT and LEVEL_TEST push the score and advance after a delay, SL and PL judge right
 * or wrong, and MISTAKE_COLLECTION may hand off to an SrChunkAssist overlay. While that overlay is
 * attached, it takes over raw-score collection, the score display and the recording path, and
 * submitAnswer uploads whatever raw scores were collected.
 */
package com.liulishuo.overlord.corecourse.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.recorder.base.RecorderReport
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.lingodarwin.ui.util.BitmapUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.activity.CCLessonActivity
import com.liulishuo.overlord.corecourse.activity.PresentActivity
import com.liulishuo.overlord.corecourse.adapter.BaseSpeakAdapter.ActivityType
import com.liulishuo.overlord.corecourse.constant.CCKey
import com.liulishuo.overlord.corecourse.drawable.ScoreBackgroundDrawable
import com.liulishuo.overlord.corecourse.fragment.SpeakFragment
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator
import com.liulishuo.overlord.corecourse.model.PbLesson
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel
import com.liulishuo.overlord.corecourse.model.answerup.SentenceRepetitionAnswer
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader
import com.liulishuo.overlord.corecourse.mgr.CcScoreManager
import com.liulishuo.overlord.corecourse.mgr.LessonCoinMgr
import com.liulishuo.overlord.corecourse.mgr.LessonStateFlags
import com.liulishuo.overlord.corecourse.pt.PlacementTestManager
import com.liulishuo.overlord.corecourse.srchunk.SrChunkAssist
import com.liulishuo.overlord.corecourse.util.SingleExecutedRunnable

/**
 * The base adapter receives the lesson activity's spring system, which every animator in this
 * class is created from.
 */
class SentenceRepetitionAdapter(fragment: SpeakFragment, activityType: ActivityType) : BaseSpeakAdapter(fragment, fragment.getLessonActivity().springSystem, activityType) {
    /**
     * Stays null until initData runs, so the audio, spoken-text and question-text getters return
     * null before that.
     */
    private var sentenceRepetition: PbLesson.SentenceRepetition? = null
    /**
     * Created only in bindViews and only for MISTAKE_COLLECTION. For every other type each srChunk
     * call is skipped and each isAttached check falls back to false.
     */
    private var srChunk: SrChunkAssist? = null
    /**
     * Set in initData and decoded into the picture in bindViews, so bindViews relies on initData
     * having run first.
     */
    private var picturePath: String? = null

    override fun initData(activity: CCLessonActivity) {
        // The question must be loaded before super.initData and before the picture path is
        // resolved, because the lookup reads sentenceRepetition.pictureId.
        loadRepetition(activity)
        super.initData(activity)
        picturePath = resPathUtil?.getPicturePathById(sentenceRepetition?.pictureId)
    }

    /**
     * PT questions come from the PlacementTestManager singleton, and every other type reads the
     * lesson activity's current comprehension. A null anywhere in either chain leaves
     * sentenceRepetition null.
     */
    private fun loadRepetition(ccLessonActivity: CCLessonActivity) {
        CoreCourseLogger.logInfo("SrAdapter", "init pb")
        sentenceRepetition = when (activityType) {
            ActivityType.PT -> PlacementTestManager.instance?.currentActivity?.activity?.sentenceRepetition
            else -> ccLessonActivity.currentComprehension?.sentenceRepetition
        }
    }

    override fun onReportReady(report: RecorderReport) {
        val score = report.score
        for (model in report.getKeywordModels()) {
            CoreCourseLogger.logWarn("word score for qa: ", model.keyword + " -> " + model.score)
        }
        val keywordsAvg = report.getKeywordsAvg()
        // Scores are skipped while the chunk overlay is attached, so re-recordings made inside the
        // overlay never reach rawScores, which submitAnswer uploads.
        val isSrLayoutAttached = srChunk?.isAttached() ?: false
        if (!isSrLayoutAttached) {
            collectRawScore(score)
        }
        // Pass or fail is judged on the raw recorder score, not on the converted score that
        // arrives below.
        val isGood = isPassingScore(score)
        // The conversion is asynchronous. Dispatching waits for it, and the converted score is
        // stored on the fragment before any branch runs.
        CcScoreManager.getInstance().getKsScore(score)
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe(object : ErrorObserver<Float>(false) {
                    override fun onSuccess(it: Float) {
                        val calculatedScore: Float = it
                        CoreCourseLogger.logInfo("SrAdapter", "handle result, score: %d, avgScore: %d, isGood: %b, calculatedScore: %f",
                                score, keywordsAvg, isGood, calculatedScore)
                        fragment.calculatedScore = calculatedScore
                        // The branches cover the same five activity types that initialRetryTimes
                        // and isPassingScore distinguish.
                        when (activityType) {
                            ActivityType.PT -> this@SentenceRepetitionAdapter.goNextPtQuestion(score, keywordsAvg, isGood)
                            ActivityType.SL -> this@SentenceRepetitionAdapter.handleSlResult(score, calculatedScore, isGood)
                            ActivityType.PL -> this@SentenceRepetitionAdapter.handlePlResult(score, calculatedScore, isGood)
                            ActivityType.LEVEL_TEST -> this@SentenceRepetitionAdapter.goNextLevelTestQuestion(score, keywordsAvg, isGood)
                            ActivityType.MISTAKE_COLLECTION -> this@SentenceRepetitionAdapter.handleAnswerResult(score, calculatedScore, isGood, report.wordScores)
                        }
                    }
                })
    }

    /**
     * Unlike the level-test path, this path leaves fragment.answerRight unset. Both paths post
     * message 42802 to uiHandler after 1500 ms.
     */
    private fun goNextPtQuestion(score: Int, keywordsAvg: Int, isGood: Boolean) {
        fragment.pushAnswerScore(score, keywordsAvg, isGood)
        CoreCourseLogger.logInfo("SrAdapter", "pt go next question")
        uiHandler.sendEmptyMessageDelayed(42802, 1500L)
    }

    /**
     * SL gets no retries, so a failure calls onLessonStart on the lesson activity instead of
     * offering another attempt.
     */
    private fun handleSlResult(score: Int, calculatedScore: Float, isRight: Boolean) {
        collectCalculatedScore(calculatedScore)
        fragment.answerRight = isRight
        if (isRight) {
            fragment.playResultEffect(true)
            fragment.onSupportLessonRight(score)
        } else {
            fragment.getLessonActivity().onLessonStart()
        }
    }

    /**
     * Coins are awarded only when the first attempt is right. A later right answer and any wrong
     * answer both call showTr. MISTAKE_COLLECTION also ends here when it does not use the chunk
     * overlay.
     */
    private fun handlePlResult(score: Int, calculatedScore: Float, isRight: Boolean) {
        collectCalculatedScore(calculatedScore)
        fragment.answerRight = isRight
        if (isRight) {
            fragment.playResultEffect(true)
            if (isFirstAttempt) {
                val coins = LessonCoinMgr.getInstance().addNormalCoins(activityId, fragment.lessonType, score.toFloat())
                CoreCourseLogger.logInfo("SrAdapter", "pl is right at first time\uff0cget %d coins", Integer.valueOf(coins))
                fragment.getLessonActivity().showCoins(coins)
            } else {
                CoreCourseLogger.logInfo("SrAdapter", "pl is right\uff0cnot in the first time, show tr")
                fragment.showTr()
            }
        } else {
            CoreCourseLogger.logInfo("SrAdapter", "pl is wrong, show tr")
            fragment.showTr()
        }
    }

    private fun goNextLevelTestQuestion(score: Int, keywordsAvg: Int, isRight: Boolean) {
        fragment.answerRight = isRight
        fragment.pushAnswerScore(score, keywordsAvg, isRight)
        uiHandler.sendEmptyMessageDelayed(42802, 1500L)
        CoreCourseLogger.logInfo("SrAdapter", "level test go next question")
    }

    /**
     * Example with the mistake-collection threshold of 80: a score of 85 goes to handlePlResult as
     * right, and 60 while offline goes there as wrong. A score of 60 while online goes to
     * showAnswerFeedback, and once the overlay is attached its own scorer receives every later
     * result.
     */
    private fun handleAnswerResult(score: Int, calculatedScore: Float, isGood: Boolean, wordScores: IntArray) {
        if (srChunk?.isAttached() ?: false) {
            srChunk?.onScoreResult(score, wordScores, fragment, activityId)
        } else if (isGood || !NetWorkHelper.isNetworkAvailable(context)) {
            handlePlResult(score, calculatedScore, isGood)
        } else {
            showAnswerFeedback(score, calculatedScore, wordScores)
        }
    }

    /**
     * Only a failed first attempt can open the chunk overlay. checkChunkInfo receives an attach
     * path and a fallback that treats the answer as a plain wrong PL result. Later attempts take
     * the fallback directly.
     */
    private fun showAnswerFeedback(score: Int, calculatedScore: Float, wordScores: IntArray) {
        if (isFirstAttempt) {
            val finishScore = SingleExecutedRunnable(Runnable {
                collectCalculatedScore(calculatedScore)
                fragment.calculatedScore = calculatedScore
                fragment.answerRight = false
                fragment.playResultEffect(false)
            })
            srChunk?.checkChunkInfo(activityId, SingleExecutedRunnable(Runnable {
                // When the attach callback reports true, a -1 is recorded in rawScores. Either way
                // the calculated score is then collected and the answer is marked wrong.
                srChunk?.attach(context, fragment.view as ViewGroup, fragment, recorder) {
                    if (it) {
                        collectRawScore(-1)
                    }
                    finishScore.run()
                }
                // The word scores are sent to the overlay right after attach is requested, in the
                // same runnable.
                srChunk?.sendWordScores(wordScores, score, fragment, activityId, true)
            }), SingleExecutedRunnable(Runnable { handlePlResult(score, calculatedScore, false) }), fragment)
            return
        }
        handlePlResult(score, calculatedScore, false)
    }

    override val initialRetryTimes: Int
        get() = when (activityType) {
            // SL, LEVEL_TEST and PT get no retry. PL and MISTAKE_COLLECTION get two.
            ActivityType.SL, ActivityType.LEVEL_TEST, ActivityType.PT -> 0
            ActivityType.MISTAKE_COLLECTION, ActivityType.PL -> 2
        }

    override val questionAudioId: String?
        get() = sentenceRepetition?.audioId

    override fun getSpokenText(): String? {
        return sentenceRepetition?.spokenText
    }

    override fun getQuestionText(): String? {
        return sentenceRepetition?.text
    }

    override fun getLessonType(): CCKey.LessonType {
        return CCKey.LessonType.SR
    }

    override fun getActivityTypeEnum(): com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType.Enum {
        return com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType.Enum.SENTENCE_REPETITION
    }

    /**
     * LEVEL_TEST displays nothing and an attached overlay suppresses the display. In both cases
     * endRunnable runs at once, so the caller continues without the animation.
     */
    override fun showScoreResult(result: ScorerProcessResult, originalText: String, endRunnable: Runnable) {
        if (activityType == ActivityType.LEVEL_TEST) {
            CoreCourseLogger.logInfo("SrAdapter", "%s no need to show any content", activityType)
            endRunnable.run()
            return
        }
        if (srChunk?.isAttached() ?: false) {
            CoreCourseLogger.logInfo("SrAdapter", "show recorder result is intercepted by sr chunk")
            endRunnable.run()
            return
        }
        val score = result.report.score
        val isPassingScore = isPassingScore(score)
        // Example for PL with retries left: 72 is below 75 and hasRetryTimes is true, so the
        // original text stays hidden. SL always shows it. Other types show it on a pass or once
        // retries run out.
        val showOriginText = if (activityType == ActivityType.SL) true else isPassingScore || !hasRetryTimes()
        CoreCourseLogger.logInfo("SrAdapter", "show record result, need show original content: %b", java.lang.Boolean.valueOf(showOriginText))
        if (showOriginText) {
            showDetailScore(result.report.detailScore, originalText)
            recordTextRootView.setVisibility(View.VISIBLE)
            recordTextView.setVisibility(View.VISIBLE)
            // After 500 ms, the text block slides down to 8 dp above the picture's bottom edge.
            PositionAnimator.create(springSystem).setStart(recordTextRootView.left.toFloat(), recordTextRootView.top.toFloat()).setEnd(recordTextRootView.left.toFloat(), (img.bottom - DensityUtil.dp2px(context, 8.0f)).toFloat()).setTargets(recordTextRootView).setDelay(500).animateToEnd()
        }
        scoreView.text = score.toString()
        scoreView.background = ScoreBackgroundDrawable(context, isPassingScore)
        scoreView.alpha = 0.0f
        scoreView.visibility = View.VISIBLE
        // The score badge slides so that its vertical center sits on the picture's bottom edge,
        // and it fades in with the same 800 ms delay. endRunnable is attached only to the fade.
        PositionAnimator.create(springSystem).setStart(scoreView.left.toFloat(), scoreView.top.toFloat()).setEnd(scoreView.left.toFloat(), (img.bottom - scoreView.measuredHeight / 2).toFloat()).setTargets(scoreView).startSpring(500, 60, 0.0).setDelay(800).animateToEnd()
        AlphaAnimator.create(springSystem).setTargets(scoreView).startSpring(500, 60, 0.0).setDelay(800).setOnEnd(endRunnable).animateTo(1.0)
        fragment.answerRight = isPassingScore
    }

    /**
     * The thresholds are 70 for SL and PT, 80 for MISTAKE_COLLECTION, and 75 for PL and
     * LEVEL_TEST. A score equal to the threshold passes, so 72 passes SL but fails PL.
     */
    private fun isPassingScore(score: Int): Boolean {
        return (when (activityType) {
            ActivityType.SL, ActivityType.PT -> 70
            ActivityType.MISTAKE_COLLECTION -> 80
            else -> 75
        }) <= score
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sr
    }

    override fun bindViews(view: View) {
        recordTextRootView = view.findViewById(R.id.rz_tv_root)
        recordTextView = view.findViewById(R.id.rz_tv)
        originalTextView = view.findViewById(R.id.rz_origin_tv)
        img = view.findViewById(R.id.rz_iv)
        scoreView = view.findViewById(R.id.rz_score_tv)
        recordControllerView = view.findViewById(R.id.ripple_record_controller_view)
        // The guide layout is inflated into the fragment's root view and then hidden just below.
        // guideRippleView is looked up inside it.
        guideRootView = LayoutInflater.from(context).inflate(R.layout.view_guide_sr, view as ViewGroup, true).findViewById(R.id.sr_sl_enter_root)
        guideRippleView = guideRootView.findViewById(R.id.sr_sl_enter_ripple)
        guideRootView.visibility = View.GONE
        originalTextView.visibility = View.GONE
        recordTextView.visibility = View.VISIBLE
        // The picture starts fully transparent. goToNextQuestion fades it in.
        img.imageAlpha = 0
        img.setImageBitmap(BitmapUtil.decodeBitmap(context, picturePath))
        if (activityType == ActivityType.MISTAKE_COLLECTION) {
            // The overlay works on the record controller, the activity's skip view, the picture
            // and the score view. The lesson activity is cast to PresentActivity for this type.
            srChunk = SrChunkAssist(recordControllerView, (fragment.getLessonActivity() as PresentActivity).skipPracticeSrChunkView, img, scoreView)
        }
    }

    override fun needGuide(): Boolean {
        // apply returns the flag's value from before the reset, so needGuide returns true at most
        // once for each time disableBack is set.
        return LessonStateFlags.disableBack.apply {
            LessonStateFlags.disableBack = false
        }
    }

    override fun goToNextQuestion() {
        CoreCourseLogger.logInfo("SrAdapter", "show content view")
        // The fade and the scale run at the same time. The question audio starts only when the
        // fade ends.
        AlphaAnimator.create(springSystem).setTargets(img).startSpring(500, 23, 0.0).setOnEnd(Runnable { this@SentenceRepetitionAdapter.playQuestionAudio() }).setRestThreshold(0.0f).animateToEnd()
        ScaleAnimator.create(springSystem).setTargets(img).startSpring(500, 23, 0.0).setRestThreshold(0.5f).animateTo(1.0)
    }

    override fun setUserRecordPath(path: String) {
        // The overlay always receives the path. The base class receives it only when the overlay
        // is not attached.
        srChunk?.saveUserAudioPath(path)
        val isSrLayoutAttached = srChunk?.isAttached() ?: false
        if (!isSrLayoutAttached) {
            super.setUserRecordPath(path)
        }
    }

    /**
     * Message 1002 is sent to uiHandler once the play view has been shown.
     */
    private fun playQuestionAudio() {
        CoreCourseLogger.logInfo("SrAdapter", "show play question audio view")
        recordControllerView.showPlayView(springSystem, Runnable { uiHandler.sendEmptyMessage(1002) })
    }

    override fun doRetry() {
        super.doRetry()
        // On a retry, the recorder view is hidden and then shown again. Showing it
        // sends message 1002 to the handler once more.
        recordControllerView.hideControllerView(springSystem, Runnable { playQuestionAudio() })
    }

    /**
     * Nothing is uploaded when no raw score was collected. Any -1 recorded by the overlay is
     * uploaded as -1.0 along with the rest.
     */
    override fun submitAnswer(score: Float) {
        if (rawScores.size > 0) {
            CoreCourseLogger.logInfo("SrAdapter", "answer up, score: %f", score)
            val sentenceRepetitionAnswer = SentenceRepetitionAnswer()
            sentenceRepetitionAnswer.raw_scores = java.util.ArrayList()
            for (integer in rawScores) {
                sentenceRepetitionAnswer.raw_scores.add(integer.toFloat())
            }
            sentenceRepetitionAnswer.score = score
            val answerModel = AnswerModel()
            answerModel.activity_id = activityId
            answerModel.activity_category = fragment.getLessonMode()
            answerModel.activity_type = 10
            answerModel.sentenceRepetition = sentenceRepetitionAnswer
            answerModel.lesson_id = fragment.getLessonActivity().lessonId
            // fragment.pausedAt is scaled by 1000 to fill timestamp_usec.
            answerModel.timestamp_usec = fragment.pausedAt * 1000L
            AnswerUploader.uploadAnswer(answerModel)
        }
    }

    /**
     * The overlay's download event is discarded before the base class tears down.
     */
    override fun onDestroy() {
        srChunk?.discardDownloadEvent()
        super.onDestroy()
    }

    /**
     * This asset is the audio for the guide view inflated in bindViews.
     */
    override val guideAudioPath: String
        get() = "asset:///sr_sl_enter.mp3"
}
