/*
 * Shows a click-and-drag fill-in-the-blank exercise. It picks the ClickAndDrag data and the path
 * helper for the current mode (PT, level test or regular lesson), builds stem word views and
 * shuffled option word views, and hands all views to a FillQuestionPresenter. The presenter's
 * callback stores the answers and the verdict, then submitAnswer uploads them, stops the timer and
 * either advances, retries or posts a delayed message. Timing runs through handler messages: the
 * entry animation starts 400 ms after binding, input unlocks 80 ms after the animation ends, and
 * result audio plays 300 ms after onAnswerEnd marks all options right.
 */
package com.liulishuo.overlord.corecourse.fragment

import android.os.Bundle
import android.os.Message
import android.view.View
import com.liulishuo.lingodarwin.ui.util.BitmapUtil
import com.liulishuo.lingodarwin.ui.widget.NoMeasureRoundImageView
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.constant.CCKey
import com.liulishuo.lingodarwin.exercise.fill.widget.FillBottomLayout
import com.liulishuo.lingodarwin.exercise.fill.widget.FillOptionLayout
import com.liulishuo.lingodarwin.exercise.fill.widget.FillOptionScrollView
import com.liulishuo.lingodarwin.exercise.fill.widget.FillSubjectLayout
import com.liulishuo.lingodarwin.exercise.fill.widget.FillSubjectScrollView
import com.liulishuo.lingodarwin.exercise.fill.widget.FillWordView
import com.liulishuo.overlord.corecourse.mgr.AnswerUploader
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr
import com.liulishuo.overlord.corecourse.model.PbLesson
import com.liulishuo.overlord.corecourse.model.answerup.AnswerDetail
import com.liulishuo.overlord.corecourse.model.answerup.AnswerModel
import com.liulishuo.overlord.corecourse.model.answerup.ClickAndDragAnswer
import com.liulishuo.overlord.corecourse.presenter.FillQuestionPresenter
import com.liulishuo.overlord.corecourse.util.UmsReporter
import java.util.ArrayList
import java.util.Collections
import java.util.Random

class CCFillFragment : BaseCourseFragment() {

    /**
     * Verdict set by the presenter callback and read by submitAnswer and reportAnswer, so it must
     * be assigned before submitAnswer runs.
     */
    private var correct: Boolean = false
    /**
     * Only assigned in the regular-lesson branch of resolveDrag; in PT and level-test modes it
     * stays null when MSG_SHOW_RESULT passes it to playTrAudio.
     */
    private var audioPath: String? = null
    private var imagePath: String? = null

    /**
     * Answer details from the presenter callback, uploaded as they are inside ClickAndDragAnswer;
     * null until the first submission.
     */
    private var answers: ArrayList<AnswerDetail>? = null

    /**
     * Handler message ids for the three steps onMessage handles; they only need to differ from
     * each other.
     */
    private val MSG_START_ANIMATION = 4097
    private val MSG_NEXT_STEP = 4098
    private val MSG_SHOW_RESULT = 4101
    private lateinit var presenter: FillQuestionPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The level-test and regular branches read the same field; only PT mode takes the data
        // from ptManager's current activity, which must be non-null or !! throws.
        val clickAndDrag: PbLesson.ClickAndDrag =
            if (isPt()) {
                ptManager.currentActivity!!.activity.clickAndDrag
            } else if (isLevelTest()) {
                lessonActivity.currentComprehension.clickAndDrag
            } else {
                lessonActivity.currentComprehension.clickAndDrag
            }
        // Counts checked stems, which bindLayouts builds with the blank type code; e.g. stems [I,
        // am(checked), a, student(checked)] give blank_count 2.
        var count = 0
        for (i in 0 until clickAndDrag.stemCount) {
            if (clickAndDrag.getStem(i).checked) {
                count++
            }
        }

        // with_image is true only when a first picture id exists and is non-empty, the same test
        // bindLayouts uses before loading the first image.
        val propertiesArray = arrayOf(
            createActivityIdPair(),
            createActivitySourcePair(),
            Pair("option_count", clickAndDrag.answerCount.toString()),
            Pair("blank_count", count.toString()),
            Pair("with_image", (clickAndDrag.pictureIdCount >= 1 && !clickAndDrag.getPictureId(0).isNullOrEmpty()).toString()),
            createBlockIndexPair()
        )

        initUmsContext("cc",
            CCKey.getActivityTag(lessonType), *propertiesArray)
    }

    override fun getLayoutId(): Int {
        return CourseResources.LayoutRes2.fragment_fill
    }

    override fun initData(bundle: Bundle?) {
        // Start time in epoch milliseconds; reportAnswer converts it to microseconds for the
        // upload.
        pausedAt = System.currentTimeMillis()
    }

    override fun bindViews(view: View) {

        val imageGroup = view.findViewById<View>(CourseResources.IdRes2.fill_image_group)
        val firstImage = view.findViewById<NoMeasureRoundImageView>(CourseResources.IdRes2.first_image_iv)
        val secondImage = view.findViewById<NoMeasureRoundImageView>(CourseResources.IdRes2.second_image_iv)
        val subjectLayout = view.findViewById<FillSubjectLayout>(CourseResources.IdRes2.subject_layout)
        val optionLayout = view.findViewById<FillOptionLayout>(CourseResources.IdRes2.option_layout)
        // resolveDrag must run before bindLayouts because it assigns helper, which bindLayouts
        // uses to turn picture ids into file paths.
        val clickAndDrag = resolveDrag() ?: return
        bindLayouts(clickAndDrag, imageGroup,
            firstImage, secondImage, subjectLayout, optionLayout)
        val submitView = view.findViewById<View>(CourseResources.IdRes2.submit_view)
        val subjectScrollView = view.findViewById<FillSubjectScrollView>(CourseResources
            .IdRes2.subject_scrollview)
        val optionScrollView = view.findViewById<FillOptionScrollView>(CourseResources
            .IdRes2.option_scrollview)
        val bottomLayout = view.findViewById<FillBottomLayout>(CourseResources.IdRes2
            .bottom_layout)
        // The trailing lambda is the submit callback: it copies the presenter's answers and
        // verdict into fields before submitAnswer reads them.
        presenter = FillQuestionPresenter(firstImage, secondImage,
            subjectLayout, optionLayout, submitView, subjectScrollView, optionScrollView, bottomLayout,
            isPt(), isLevelTest(), UmsReporter(this, this, lessonActivity), lessonActivity) { answers, correct ->
            this.answers = answers
            this.correct = correct
            submitAnswer()
        }
        // Input stays locked through the layout reset and the entry animation; only MSG_NEXT_STEP
        // unlocks it and starts the answer timer.
        presenter.lockInput()
        presenter.resetLayout()
        sendEmptyMessageDelayed(MSG_START_ANIMATION, 400)
    }

    private fun resolveDrag(): PbLesson.ClickAndDrag? {
        val clickAndDrag: PbLesson.ClickAndDrag
        if (isPt()) {
            // Each branch sets helper to the path resolver for that mode's resources.
            val activity = ptManager.currentActivity
            clickAndDrag = activity!!.activity.clickAndDrag
            helper = ptManager.resPathUtil
        } else if (isLevelTest()) {
            clickAndDrag = lessonActivity.currentComprehension.clickAndDrag
            helper = lessonActivity.helper
        } else {
            clickAndDrag = lessonActivity.currentComprehension.clickAndDrag
            helper = LessonDataMgr.getInstance().resPathUtil
            audioPath = helper.getAudioPathById(lessonActivity.currentComprehension.trAudioId)
        }
        return clickAndDrag
    }

    private fun bindLayouts(
        clickAndDrag: PbLesson.ClickAndDrag?,
        fillImageGroup: View,
        firstImageIV: NoMeasureRoundImageView,
        secondImageIV: NoMeasureRoundImageView,
        subjectLayout: FillSubjectLayout,
        optionLayout: FillOptionLayout
    ) {

        val context = requireContext()
        // parse subjectLayout
        val courses = ArrayList<FillWordView>()
        // Each stem becomes a word view whose type code separates checked stems (1) from plain
        // stems (0); options below use 2.
        for (i in 0 until clickAndDrag!!.stemCount) {
            val stem: String = clickAndDrag.getStem(i).text
            if (clickAndDrag.getStem(i).checked) {
                courses.add(FillWordView.create(context, 1, stem))
            } else {
                courses.add(FillWordView.create(context, 0, stem))
            }
        }
        subjectLayout.setWords(courses)
        // A picture slot is used only if it exists and its id is non-empty; e.g. pictureIdCount 1
        // yields a first path and a null second path, so only the first image is decoded.
        val firstImgPath = if (clickAndDrag.pictureIdCount >= 1 && !clickAndDrag
                .getPictureId(0).isNullOrEmpty()) helper.getPicturePathById(clickAndDrag.getPictureId(0)) else null
        val secondImgPath = if (clickAndDrag.pictureIdCount >= 2 && !clickAndDrag
                .getPictureId(1).isNullOrEmpty()) helper.getPicturePathById(clickAndDrag.getPictureId(1)) else null
        imagePath = firstImgPath
        // Either image makes the group visible, while each image view itself is set INVISIBLE
        // here.
        if (imagePath != null) {
            fillImageGroup.visibility = View.VISIBLE
            firstImageIV.visibility = View.INVISIBLE
            firstImageIV.setImageBitmap(BitmapUtil.decodeBitmap(context,
                imagePath))
        }
        if (secondImgPath != null) {
            fillImageGroup.visibility = View.VISIBLE
            secondImageIV.visibility = View.INVISIBLE
            secondImageIV.setImageBitmap(BitmapUtil.decodeBitmap(context,
                secondImgPath))
        }
        // parse optionLayout
        val options = ArrayList<FillWordView>()
        val optionList = clickAndDrag.answerList
        if (optionList != null && optionList.size > 0) {
            // A copy is shuffled so answerList keeps its order, and the nanoTime seed gives a
            // different option order on each bind; a null or empty list leaves the option layout
            // with no words.
            val seed = System.nanoTime()
            val copiedOptions = ArrayList(optionList)
            Collections.shuffle(copiedOptions, Random(seed))
            for (value in copiedOptions) {
                options.add(FillWordView.create(context, 2, value))
            }
        }
        optionLayout.setWords(options)
    }

    private fun submitAnswer() {
        // The upload runs first with the fields set by the callback; pendingCount then counts this
        // attempt before the branch below reads it.
        reportAnswer()
        stopAnswerTimer()
        pendingCount++
        pushAnswerResult(correct)
        if (!isPt() && !isLevelTest()) {
            if (correct) {
                // A correct answer in a regular lesson moves on and passes the attempt count.
                lessonActivity.onLessonSwitch(lessonType, pendingCount)
            } else {
                // 如果没有再答一次的机会了
                if (pendingCount >= 2 || !isPresent) {
                    lessonActivity.onLessonStart()
                } else {
                    // On a first wrong attempt (pendingCount 1, view still present) the question
                    // is reset and input reopened with a fresh timer; a second wrong attempt makes
                    // pendingCount 2 and onLessonStart runs instead.
                    updateProgress(3)
                    presenter.resetQuestion()
                    presenter.unlockInput()
                    startAnswerTimer()
                }
            }
        } else {
            // PT and level-test modes get no retry: the countdown stops and message 42802 is
            // posted after one second, whatever the verdict.
            lessonActivity.stopCountDown()
            sendEmptyMessageDelayed(42802, 1000)
        }
    }

    fun reportAnswer() {
        val clickAndDrag = ClickAndDragAnswer()
        clickAndDrag.answers = answers
        clickAndDrag.correct = correct

        val model = AnswerModel()
        model.activity_id = mActivityId
        model.activity_category = lessonMode
        model.activity_type = 9
        model.clickAndDrag = clickAndDrag
        model.lesson_id = lessonActivity.lessonId
        // Milliseconds become microseconds here, e.g. a pausedAt of 2,500 ms uploads as 2,500,000.
        model.timestamp_usec = pausedAt * 1000L

        AnswerUploader.uploadAnswer(model)
    }

    override fun onAnswerEnd() {
        super.onAnswerEnd()
        // The result audio is scheduled 300 ms after the presenter finishes marking every option
        // in the subject as right.
        presenter.setAllOptionsInSubjectToRight {
            sendEmptyMessageDelayed(MSG_SHOW_RESULT, 300)
        }
    }

    override fun onMessage(msg: Message) {
        super.onMessage(msg)
        when (msg.what) {
            // Completion of the entry animation, plus a further 80 ms, gates the step that unlocks
            // input.
            MSG_START_ANIMATION -> presenter.playEnterAnimation {
                sendEmptyMessageDelayed(MSG_NEXT_STEP, 80)
            }

            MSG_NEXT_STEP -> {
                presenter.unlockInput()
                startAnswerTimer()
            }

            MSG_SHOW_RESULT -> lessonActivity.playTrAudio(audioPath)
        }
    }

    companion object {
        /**
         * lessonType must be set before onCreate, which uses it for the page name.
         */
        fun newInstance(type: CCKey.LessonType): CCFillFragment {
            val cardSortFragment = CCFillFragment()
            cardSortFragment.lessonType = type
            return cardSortFragment
        }
    }
}
