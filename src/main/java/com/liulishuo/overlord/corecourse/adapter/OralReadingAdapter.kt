/*
 * Runs an oral-reading exercise inside a speaking lesson. It loads the reading item, picks a
 * text-only or picture layout, animates the content in and then shows the recorder. Once a
 * recording is scored, onReportReady stores the raw score, waits for a converted score computed in
 * the background, and routes the result by activity type to placement-test, speaking, PL or
 * level-test handling. showScoreResult cross-fades the recognised text over the original and
 * slides a coloured score badge into place. Almost every layout and animation choice depends on
 * whether picturePath is null or empty, and initData settles that before any view is bound.
 */
package com.liulishuo.overlord.corecourse.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.recorder.base.RecorderReport
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.lingodarwin.ui.util.BitmapUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.activity.CCLessonActivity
import com.liulishuo.overlord.corecourse.constant.CCKey
import com.liulishuo.overlord.corecourse.drawable.ScoreBackgroundDrawable
import com.liulishuo.overlord.corecourse.fragment.SpeakFragment
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.model.PbLesson
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel
import com.liulishuo.overlord.corecourse.model.answerup.OralReadingAnswer
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader
import com.liulishuo.overlord.corecourse.mgr.CcScoreManager
import com.liulishuo.overlord.corecourse.mgr.LessonCoinMgr
import com.liulishuo.overlord.corecourse.mgr.LessonStateFlags
import com.liulishuo.overlord.corecourse.pt.PlacementTestManager
import com.liulishuo.overlord.corecourse.wdget.RippleRecorderView
import com.liulishuo.overlord.corecourse.wdget.RippleView
import com.liulishuo.ui.widget.RoundImageView

/**
 * The spring system that drives every animation here comes from the fragment's lesson activity and
 * is handed to the base class along with the activity type.
 */
class OralReadingAdapter(fragment: SpeakFragment, activityType: BaseSpeakAdapter.ActivityType) : BaseSpeakAdapter(fragment, fragment.getLessonActivity().springSystem, activityType) {
    /**
     * Copied from oralReading.text in initData; only the placement-test branch of bindViews writes
     * it into the views.
     */
    private var questionText: String? = null
    private var oralReading: PbLesson.OralReading? = null
    /**
     * Bound only for the text-only layout, so it stays null when a picture is shown.
     */
    private var textContainerView: View? = null
    /**
     * Null when the item has no picture id or an empty one; getLayoutId, bindViews,
     * goToNextQuestion and showScoreResult all branch on it.
     */
    private var picturePath: String? = null

    /**
     * The oral reading must be loaded before super.initData runs, and the picture path is resolved
     * only after it, because getLayoutId and bindViews choose their layout and views by whether
     * picturePath is null or empty.
     */
    override fun initData(activity: CCLessonActivity) {
        loadOralReading(activity)
        super.initData(activity)
        // An empty pictureId becomes null instead of being resolved, which selects the text-only
        // layout; a null resPathUtil also leaves the path null.
        picturePath = oralReading?.pictureId?.let { if (!it.isEmpty()) resPathUtil?.getPicturePathById(it) else null }
        questionText = oralReading?.text
        CoreCourseLogger.logInfo(TAG, "picture path: %s, question text: %s", picturePath, questionText)
    }

    private fun loadOralReading(ccLessonActivity: CCLessonActivity) {
        CoreCourseLogger.logInfo(TAG, "init pb")
        // A null anywhere along either chain leaves oralReading null, and that in turn makes
        // picturePath and questionText null, so the text-only layout is used.
        oralReading = when (activityType) {
            BaseSpeakAdapter.ActivityType.PT -> PlacementTestManager.instance?.currentActivity?.activity?.oralReading
            else -> ccLessonActivity.currentComprehension?.oralReading
        }
    }

    override fun bindViews(view: View) {
        recordTextRootView = view.findViewById(R.id.rz_tv_root)
        recordTextView = view.findViewById(R.id.rz_tv) as TextView
        originalTextView = view.findViewById(R.id.rz_origin_tv) as TextView
        scoreView = view.findViewById(R.id.rz_score_tv) as TextView

        // Exactly one of textContainerView and img is bound, following the same
        // picturePath test as getLayoutId; later code reads whichever matches that test, so the
        // two checks must stay in step.
        if (picturePath.isNullOrEmpty()) {
            textContainerView = view.findViewById(R.id.rz_tv_container)
        } else {
            img = view.findViewById(R.id.rz_iv) as RoundImageView
        }
        recordControllerView = view.findViewById(R.id.recorder_controller_view) as RippleRecorderView

        // The guide overlay is inflated into the root view and starts out GONE, so it only appears
        // when other code makes it visible.
        guideRootView = LayoutInflater.from(context)
                .inflate(R.layout.cc_view_cc_guide, view as ViewGroup, true)
                .findViewById(R.id.guide_root)
        guideRippleView = guideRootView.findViewById(R.id.ripple) as RippleView
        guideRootView.findViewById<TextView>(R.id.text)
                .setText(R.string.cc_or_guide_word)
        guideRootView.findViewById<ImageView>(R.id.image)
                .setImageResource(R.drawable.icon_cc_mic)
        guideRootView.visibility = View.GONE
        if (activityType === BaseSpeakAdapter.ActivityType.PT) {
            CoreCourseLogger.logInfo(TAG, "bind view for pt")
            // A placement test without a picture returns here, so neither text view gets any text
            // and no bitmap is decoded.
            if (picturePath.isNullOrEmpty()) {
                CoreCourseLogger.logMessage(TAG, "no picture path in pt")
                return
            }
            recordTextView.text = questionText
            originalTextView.text = questionText
            // For a placement test with a picture, both texts are preset and their root is hidden
            // until showContentWithPicture makes it visible as its slide begins.
            recordTextRootView.visibility = View.INVISIBLE
        } else {

            if (picturePath.isNullOrEmpty()) {
                CoreCourseLogger.logInfo(TAG, "bind view, no picture")
                originalTextView.setTextColor(Color.BLACK)
                originalTextView.text = getQuestionText()
            } else {
                CoreCourseLogger.logInfo(TAG, "bind view, have picture")
                originalTextView.visibility = View.VISIBLE
                originalTextView.setTextColor(Color.BLACK)
                originalTextView.text = getQuestionText()
            }
        }

        if (picturePath != null) {
            // The image starts fully transparent so that the alpha spring in
            // showContentWithPicture can fade it in. A failed decode is only logged, and the null
            // bitmap leaves the view blank.
            img.imageAlpha = 0
            val bitmap = BitmapUtil.decodeBitmap(context, picturePath!!)
            if (bitmap == null) {
                CoreCourseLogger.logError(TAG, "bitmap from :%s is null", picturePath)
            }
            img.setImageBitmap(bitmap)
        }
    }

    override val questionAudioId: String?
        get() = oralReading?.audioId

    override fun getSpokenText(): String? {
        return oralReading?.spokenText
    }

    override fun getQuestionText(): String? {
        return oralReading?.text
    }

    override fun getLessonType(): CCKey.LessonType {
        return CCKey.LessonType.OR
    }

    override fun getActivityTypeEnum(): com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType.Enum {
        return com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType.Enum.ORAL_READING
    }

    override fun needGuide(): Boolean {
        // The flag is read and then cleared, so a true value triggers the guide for one call only
        // and later calls return false until something sets the flag again.
        val hideNavigation = LessonStateFlags.hideNavigation
        LessonStateFlags.hideNavigation = false
        return hideNavigation
    }


    /**
     * Both entry paths end by showing the recorder and, once its spring animation finishes,
     * posting message 1003 to the uiHandler.
     */
    override fun goToNextQuestion() {
        // This runs only when the content animation ends, so the recorder never appears before the
        // question content has finished showing.
        val endRunnable = object : Runnable {
            override
            fun run() {
                recordControllerView.visibility = View.VISIBLE
                recordControllerView.showRecorderView(springSystem, Runnable { uiHandler.sendEmptyMessage(1003) })
            }
        }
        if (picturePath.isNullOrEmpty()) {
            showContentWithoutPicture(endRunnable)
        } else {
            showContentWithPicture(endRunnable)
        }
    }

    private fun showContentWithPicture(endRunnable: Runnable) {
        CoreCourseLogger.logInfo(TAG, "show content view with picture")
        // The picture fades in first. Only when that fade settles does the text root slide into
        // view, and the end of that slide then runs endRunnable.
        AlphaAnimator.create(springSystem).setTargets(img).startSpring(500, 23, 0.0)
                .setOnEnd(object : Runnable {
                    override
                    fun run() {
                        // The slide starts one view-height above the root's top and ends 8dp above
                        // it. With top 200, height 60 and 8dp equal to 16px, it moves from y 140
                        // to y 184.
                        PositionAnimator.create(springSystem)
                                .setStart(recordTextRootView.left.toFloat(),
                                        (recordTextRootView.top - recordTextRootView.height).toFloat())
                                .setEnd(recordTextRootView.left.toFloat(),
                                        (recordTextRootView.top - DensityUtil.dp2px(context, 8f)).toFloat())
                                .setTargets(recordTextRootView)
                                .setOnStart(object : Runnable {
                                    override
                                    fun run() {
                                        recordTextRootView.visibility = View.VISIBLE
                                        recordTextView.visibility = View.VISIBLE
                                    }
                                })
                                .setOnEnd(endRunnable)
                                .animateToEnd()
                    }
                })
                .setRestThreshold(0f)
                .animateToEnd()

        // The scale spring runs at the same time as the fade and has no callback, so only the
        // fade's end moves the sequence forward.
        ScaleAnimator.create(springSystem).setTargets(img).startSpring(500, 23, 0.0)
                .setRestThreshold(0.5f)
                .animateToEnd()
    }

    private fun showContentWithoutPicture(runnable: Runnable) {
        CoreCourseLogger.logInfo(TAG, "show content view without picture")
        // Returning here skips the runnable, so the recorder stays hidden and message 1003 is
        // never sent.
        if (textContainerView == null) {
            CoreCourseLogger.logMessage(TAG, "text container view is null in no picture view")
            return
        }
        originalTextView.visibility = View.VISIBLE
        originalTextView.alpha = 0f
        AlphaAnimator.create(springSystem)
                .setTargets(originalTextView)
                .startSpring(500, 60, 0.0)
                .setOnEnd(runnable)
                .setRestThreshold(0f)
                .animateToEnd()
        // The container grows from 20% height while the text fades in; only the fade carries the
        // runnable.
        textContainerView!!.visibility = View.VISIBLE
        textContainerView!!.scaleY = 0.2f
        ScaleAnimator.create(springSystem)
                .enableScaleY()
                .setTargets(textContainerView)
                .startSpring(500, 60, 0.0)
                .setRestThreshold(0.2f)
                .animateToEnd()
    }

    override val initialRetryTimes: Int
        get() = getPictureLayoutMode()

    // 0 for non-PL activities; for PL, 2 without a picture and 1 with one
    fun getPictureLayoutMode(): Int {
        var mode = 0
        when (activityType) {
            BaseSpeakAdapter.ActivityType.PL -> {
                // For example, PL with an empty path gives 2, PL with a resolved path gives 1, and
                // SL gives 0. That number is what initialRetryTimes reports.
                val isTextOnly = picturePath == null || picturePath!!.length == 0
                mode = if (isTextOnly) 2 else 1
            }
            else -> {
            }
        }
        return mode
    }

    override fun doRetry() {
        super.doRetry()
        // On a retry the recognised-text view is hidden and the original text is shown fully opaque
        // until a score arrives.
        recordTextView.visibility = View.INVISIBLE
        originalTextView.visibility = View.VISIBLE
        originalTextView.alpha = 1f
        uiHandler.sendEmptyMessage(1003)
    }

    override fun submitAnswer(score: Float) {
        // Nothing is uploaded when no raw scores have been collected. Each raw score is unwrapped
        // with !!, so a null entry throws here.
        if (rawScores.size > 0) {
            CoreCourseLogger.logInfo(TAG, "answer up, score: %f", score)

            val answer = OralReadingAnswer()
            answer.raw_scores = ArrayList<Float>()
            for (integer in rawScores) {
                answer.raw_scores.add(integer!!.toFloat())
            }
            answer.score = score

            val model = AnswerModel()
            model.activity_id = activityId
            model.activity_category = fragment.getLessonMode()
            model.activity_type = 11
            model.oralReading = answer
            model.lesson_id = fragment.getLessonActivity().lessonId
            // pausedAt is multiplied by 1000 for the microsecond field, so 1500 becomes 1,500,000.
            model.timestamp_usec = fragment.pausedAt * 1000L
            AnswerUploader.uploadAnswer(model)
        }
    }

    override fun showScoreResult(result: ScorerProcessResult, originalText: String, endRunnable: Runnable) {
        // Level tests skip all visual feedback and go straight to endRunnable, so no score badge
        // is shown and no result effect plays.
        if (activityType === BaseSpeakAdapter.ActivityType.LEVEL_TEST) {
            CoreCourseLogger.logInfo(TAG, "%s no need to show any content", activityType)
            endRunnable.run()
            return
        }
        CoreCourseLogger.logInfo(TAG, "show record result")
        val score = result.report.score
        val isPassingScore = isPassingScore(score)
        when (activityType) {
            BaseSpeakAdapter.ActivityType.LEVEL_TEST -> CoreCourseLogger.logInfo(TAG, "ignore detail score")
            else -> {
                showDetailScore(result.report.detailScore, originalText)
                recordTextView.alpha = 0f
                recordTextView.visibility = View.VISIBLE
                // The recognised text fades in from 0 while, in parallel, the original text fades
                // out below.
                AlphaAnimator.create(springSystem)
                        .setTargets(recordTextView).startSpring(500, 60, 0.0)
                        .setRestThreshold(0f)
                        .animateToEnd()

                // The original text is animated down to alpha 0 and set to GONE once the spring
                // ends, leaving only the recognised text on screen.
                AlphaAnimator.create(springSystem)
                        .setTargets(originalTextView)
                        .startSpring(500, 60, 0.0)
                        .setOnEnd(object : Runnable {
                            override
                            fun run() {
                                originalTextView.visibility = View.GONE
                            }
                        })
                        .setRestThreshold(1f)
                        .animateTo(0.0)
            }
        }

        scoreView.text = score.toString()
        scoreView.alpha = 0f
        scoreView.background = ScoreBackgroundDrawable(context, isPassingScore)
        scoreView.visibility = View.VISIBLE
        // The badge's centre lands on the container's top edge, or on the image's bottom edge when
        // there is a picture. With top 300 and a measured height of 80, the badge ends at y 260.
        // This needs the views already laid out, and needs textContainerView bound for the
        // text-only layout.
        val pivotY = if (picturePath.isNullOrEmpty()) {
            (textContainerView!!.top - scoreView.measuredHeight / 2).toFloat()
        } else {
            (img.bottom - scoreView.measuredHeight / 2).toFloat()
        }
        PositionAnimator.create(springSystem).setStart(scoreView.left.toFloat(), scoreView.top.toFloat())
                .setEnd(scoreView.left.toFloat(), pivotY).setTargets(scoreView)
                .startSpring(500, 60, 0.0)
                .animateToEnd()


        // endRunnable is tied to the badge's fade-in, not to the position spring or to the text
        // fades.
        AlphaAnimator.create(springSystem)
                .setTargets(scoreView).startSpring(500, 60, 0.0)
                .setOnEnd(endRunnable)
                .animateToEnd()
        // The pass or fail effect starts immediately and runs alongside the animations above.
        fragment.playResultEffect(isPassingScore)
    }

    private fun isPassingScore(score: Int): Boolean {
        val result: Boolean
        when (activityType) {
            // SL passes at 70 and every other type at 75, so a score of 72 passes in SL but fails
            // in PL.
            BaseSpeakAdapter.ActivityType.SL -> result = score >= 70
            else -> return score >= 75
        }
        return result
    }

    override fun onReportReady(report: RecorderReport) {
        for (model in report.keywordModels) {
            CoreCourseLogger.logWarn("word score for qa: ", model.keyword + " -> " + model.score)
        }
        val score = report.score
        val avgScore = report.keywordsAvg
        // The raw score is stored synchronously, before the converted score is requested, so
        // rawScores already holds it when submitAnswer later checks the list.
        collectRawScore(score)
        val isGood = isPassingScore(score)
        // score, avgScore and isGood are captured now. The converted score arrives later on the
        // default scheduler and is stored on the fragment before being dispatched by activity
        // type.
        CcScoreManager.getInstance().getKsScore(score)
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe(object : ErrorObserver<Any>(false) {
                    override fun onSuccess(value: Any) {
                        // The emitted value is cast to Number, so a non-numeric value throws a
                        // ClassCastException here.
                        handleScore((value as Number).toFloat())
                    }

                    fun handleScore(calculatedScore: Float) {
                        CoreCourseLogger.logInfo(TAG, "handle result, score: %d, avgScore: %d, isGood: %b, calculatedScore: %f", score, avgScore, isGood, calculatedScore)
                        fragment.calculatedScore = calculatedScore
                        when (activityType) {
                            BaseSpeakAdapter.ActivityType.PT -> goNextPtQuestion(score, avgScore, isGood)

                            BaseSpeakAdapter.ActivityType.SL -> handleSpeakingResult(score, calculatedScore, isGood)

                            BaseSpeakAdapter.ActivityType.PL -> handlePlResult(score, calculatedScore, isGood)

                            BaseSpeakAdapter.ActivityType.LEVEL_TEST -> goNextLevelTestQuestion(score, avgScore, isGood)

                            else -> CoreCourseLogger.logMessage(TAG, "unknown activity type")
                        }
                    }
                })
    }

    private fun goNextPtQuestion(score: Int, avgScore: Int, isGood: Boolean) {
        fragment.pushAnswerScore(score, avgScore, isGood)
        CoreCourseLogger.logInfo(TAG, "pt go next question")
        // After the score is pushed to the fragment, message 42802 is posted to the uiHandler with
        // a 1.5 second delay.
        uiHandler.sendEmptyMessageDelayed(42802, 1500)
    }

    private fun handleSpeakingResult(score: Int, calculatedScore: Float, isGood: Boolean) {
        collectCalculatedScore(calculatedScore)
        fragment.answerRight = isGood
        if (isGood) {
            // A pass reports the raw score to the fragment, while a fail calls the lesson
            // activity's onLessonStart.
            fragment.onSupportLessonRight(score)
        } else {
            fragment.getLessonActivity().onLessonStart()
        }
    }

    private fun handlePlResult(score: Int, calculatedScore: Float, isGood: Boolean) {
        collectCalculatedScore(calculatedScore)
        fragment.answerRight = isGood
        if (isGood) {
            fragment.playResultEffect(true)
            // Coins are granted only for a pass on the first attempt; a later pass and any fail
            // both go to showTr.
            if (isFirstAttempt) {
                // The coin amount is computed from the raw score, not from the converted score.
                val earned = LessonCoinMgr.getInstance().addNormalCoins(activityId, fragment.lessonType, score.toFloat())
                CoreCourseLogger.logInfo(TAG, "pl is right at first time，get %d coins", earned)
                fragment.getLessonActivity().showCoins(earned)
            } else {
                CoreCourseLogger.logInfo(TAG, "pl is right，not in the first time, show tr")
                fragment.showTr()
            }
        } else {
            CoreCourseLogger.logInfo(TAG, "pl is wrong, show tr")
            fragment.showTr()
        }
    }

    private fun goNextLevelTestQuestion(score: Int, avgScore: Int, isGood: Boolean) {
        fragment.answerRight = isGood
        fragment.pushAnswerScore(score, avgScore, isGood)
        uiHandler.sendEmptyMessageDelayed(42802, 1500)
        CoreCourseLogger.logInfo(TAG, "level test go next question")
    }

    override fun getLayoutId(): Int {
        // This must use the same picturePath test as bindViews, so that every view id looked up
        // there exists in the layout inflated from here.
        return if (picturePath.isNullOrEmpty())
            R.layout.fragment_or_no_picture
        else
            R.layout.fragment_or_with_picture
    }

    /**
     * An asset URI, so the same bundled guide audio is returned on every call regardless of
     * activity type.
     */
    override val guideAudioPath: String
        get() = "asset:///or_sl_enter.mp3"

    companion object {
        private const val TAG = "OrAdapter"
    }

}
