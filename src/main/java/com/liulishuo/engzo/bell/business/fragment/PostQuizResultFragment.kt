/*
 * Shows the report screen that follows a lesson's quiz. It reads a serialized
 * PostQuizResultResponse and flags from the bundle that create builds, then runs a chain of
 * animation steps that reveal kp score changes, a report list, highlight cards, shown kps and a
 * level-up dialog, and finally makes the action buttons clickable. A single player plays both
 * report and highlight audio: runStopOrPlay toggles it by audio path, and its listener updates the
 * report adapter's playing marker and the PlayAudioView states. The next button either asks
 * StudyPlanViewModel for data, which leads to posting a FinishLessonEvent, or opens a configured
 * post route and closes the activity. Comprehensive lessons skip the kp score step, sort their
 * ungrasped kps, list the grasped ones, show activity audio in highlights and use their own hero
 * images and button layout.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.VideoPlaybackListener
import com.liulishuo.engzo.bell.business.adapter.AudioItem
import com.liulishuo.engzo.bell.business.adapter.QuizReportAudio
import com.liulishuo.engzo.bell.business.adapter.attachKpScoreAdapter
import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.common.BellAudioFocusListener
import com.liulishuo.engzo.bell.business.common.blurTo
import com.liulishuo.engzo.bell.business.common.listenAudioFocusChange
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.dialog.LevelUpTipDialog
import com.liulishuo.engzo.bell.business.event.FinishLessonEvent
import com.liulishuo.engzo.bell.business.mvp.StudyTimeCollectorProvider
import com.liulishuo.engzo.bell.business.process.ProcessStepListener
import com.liulishuo.engzo.bell.business.util.textColorHtmlToSpan
import com.liulishuo.engzo.bell.business.viewmodel.LessonCache
import com.liulishuo.lingodarwin.center.ex.resolveStringDeepLink
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.studytimestat.payload.BellCourseRecord
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.activity.BellActivity
import com.liulishuo.engzo.bell.business.adapter.HighlightAudio
import com.liulishuo.engzo.bell.business.adapter.KpScoreData
import com.liulishuo.engzo.bell.business.adapter.PostQuizReportAdapter
import com.liulishuo.engzo.bell.business.adapter.BellItem
import com.liulishuo.engzo.bell.business.common.BellLessonLifecycle
import com.liulishuo.engzo.bell.business.event.LessonCommandEvent
import com.liulishuo.engzo.bell.business.model.PostQuizResultHighlight
import com.liulishuo.engzo.bell.business.model.PostQuizResultKpScore
import com.liulishuo.engzo.bell.business.model.PostQuizResultResponse
import com.liulishuo.engzo.bell.business.model.QuizFeedbackRequest
import com.liulishuo.engzo.bell.business.model.UserLevel
import com.liulishuo.engzo.bell.business.viewmodel.StudyPlanViewModel
import com.liulishuo.engzo.bell.business.widget.PlayAudioView
import com.liulishuo.engzo.bell.business.widget.QuizReportHeroView
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.lingodarwin.center.util.toPx
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.PluginManager
import java.io.File
import java.util.ArrayList

/**
 * Open so PostQuizNoKpResultFragment can extend it; create picks between the two.
 */
open class PostQuizResultFragment : BaseLessonPreFragment() {
    companion object {
        /**
         * Comprehensive lessons always get this class, even with no kp scores; otherwise a null or
         * empty kpScores list selects PostQuizNoKpResultFragment. The key strings written here
         * must stay identical to the ones onCreate reads.
         */
        fun create(
            lessonId: String,
            learningTotem: String,
            resultData: PostQuizResultResponse,
            showResultDoneListener: ProcessStepListener,
            segment: EpisodicActivitiesResponse?,
            lessonType: LessonType.Enum,
            lessonSource: Int,
            lessonEntrance: String,
            isPhonicsLesson: Boolean,
            isGenerateReviewLesson: Boolean,
            makePauseViewClickableAction: () -> Unit
        ): BaseFragment {
            val fragment = when {
                isComprehensiveLesson(lessonType.value) -> PostQuizResultFragment()
                resultData.kpScores.isNullOrEmpty() -> PostQuizNoKpResultFragment()
                else -> PostQuizResultFragment()
            }

            // Null when there is no route config or no entry for this entrance; a null value is
            // still stored under "post_route", so onCreate reads it back as null.
            val postRoute = resultData.postRouteConfig?.config?.get(lessonEntrance)
            fragment.arguments = Bundle().apply {
                putString("lesson_id", lessonId)
                putBoolean("is_generate_review_lesson", isGenerateReviewLesson)
                putString("lesson_totem", learningTotem)
                putSerializable("result", resultData)
                // Absent values leave the key out of the bundle, so onCreate sees null for the
                // level and false for the sub-level flag.
                resultData.userLevel?.let { putSerializable("user_level", it) }
                resultData.showSubLevelUp?.let { putBoolean("show_sub_level_up", it) }
                putParcelable("segment_dara", segment)
                putBoolean("is_phonics_lesson", isPhonicsLesson)
                putInt("lesson_type", lessonType.value)
                putInt("lesson_source", lessonSource)
                putString("post_route", postRoute)
            }
            // These two are set on the instance rather than in the bundle; processManager and
            // finishCallback are the fields the listener and callback are stored in.
            fragment.processManager = showResultDoneListener
            fragment.finishCallback = makePauseViewClickableAction
            return fragment
        }

        /**
         * Compares raw ints so callers can pass either the stored bundle value or an enum's value.
         */
        fun isComprehensiveLesson(type: Int) = type == LessonType.Enum.COMPREHENSIVE.value
    }

    /**
     * Created in onCreate; the player is added to it there and removed from it in onDestroy.
     */
    private lateinit var lessonLifecycle: BellLessonLifecycle
    private lateinit var lessonTotem: String
    private lateinit var quizResult: PostQuizResultResponse
    private var isPhonicsLesson = false
    private var showSubLevelUp = false
    private var postRoute: String? = null
    private var userLevel: UserLevel? = null

    /**
     * Both buttons are made unclickable in bindViews and bindNextView and only become clickable in
     * makeActionViewClickable, the last step of every animation chain.
     */
    private var next: View? = null
    private var tryAgain: View? = null

    /**
     * Holds the CouchPlayer built in onCreate; its tag carries the AudioItem that was last loaded,
     * which both the listener and runStopOrPlay read.
     */
    private var player: MediaPlayer2? = null

    /**
     * Cleared and set to null in onDestroyView.
     */
    private var handler: Handler? = Handler()

    /**
     * ViewModelProviders.of(this) scopes the model to this fragment, so every call here shares one
     * loading state.
     */
    private val studyPlanViewModel by lazy {
        ViewModelProviders.of(this).get(StudyPlanViewModel::class.java)
    }

    /**
     * Collects the highlight PlayAudioViews created for comprehensive lessons, so the player
     * listener can set all of them at once and leave at most one ACTIVE.
     */
    private val audioViews = ArrayList<PlayAudioView>()

    private var kpScoresRecycler: RecyclerView? = null
    private var reportRecycler: RecyclerView? = null
    private var reportAdapter: PostQuizReportAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lessonLifecycle = BellLessonLifecycle(this, lifecycle)

        // A missing totem or result throws, so the fragment must be built through create or with
        // the same keys.
        lessonTotem = arguments?.getString("lesson_totem")
                ?: throw IllegalStateException("no lesson name")
        quizResult = arguments?.getSerializable("result") as? PostQuizResultResponse
                ?: throw IllegalStateException("no result data")
        // Bundle.getBoolean already returns false for an absent key; the elvis only covers a null
        // arguments bundle.
        isPhonicsLesson = arguments?.getBoolean("is_phonics_lesson") ?: false
        userLevel = arguments?.getSerializable("user_level") as? UserLevel
        showSubLevelUp = arguments?.getBoolean("show_sub_level_up") ?: false
        postRoute = arguments?.getString("post_route")

        // context!! requires the fragment to be attached, which holds inside onCreate.
        val couchPlayer = CouchPlayer(context!!, "PostQuiz Result")
        lessonLifecycle.addObserver(couchPlayer)
        couchPlayer.listenAudioFocusChange(lifecycle, BellAudioFocusListener(activity))
        couchPlayer.addListener(object : MediaPlayer2.PlayerListenerAdapter() {
            override fun onStart() {
                // The listener asks the player for its tag at start time, so runStopOrPlay must
                // set the tag before starting playback.
                val audio = this@PostQuizResultFragment.player
                if (audio != null) {
                    (audio.getTag() as? AudioItem)?.let {
                        when (it) {
                            is QuizReportAudio -> {
                                // Report rows track the playing item inside the adapter, while
                                // highlight views are updated one by one below.
                                reportAdapter?.setPlayingAudio(it)
                            }
                            is HighlightAudio -> {
                                audioViews.forEach { audioView ->
                                    if (audioView.getTag(audioView.id) as? HighlightAudio == it) {
                                        audioView.state = PlayAudioView.State.ACTIVE
                                    } else {
                                        audioView.state = PlayAudioView.State.IDLE
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Pause, completion and error all reset every marker in the same way, so nothing is
            // left showing as playing.
            override fun onPause() {
                reportAdapter?.clearPlayingAudio()

                audioViews.forEach {
                    it.state = PlayAudioView.State.IDLE
                }
            }

            override fun onComplete(fromStop: Boolean) {
                reportAdapter?.clearPlayingAudio()

                audioViews.forEach {
                    it.state = PlayAudioView.State.IDLE
                }
            }

            override fun onError(error: Throwable) {
                reportAdapter?.clearPlayingAudio()

                audioViews.forEach {
                    it.state = PlayAudioView.State.IDLE
                }
                BellLogger.logException("PostQuizResultFragment", error, "post quiz result plays audio error")
                // context!! assumes the error is reported while the fragment is still attached.
                ToastUtil.show(context!!, R.string.bell_play_error)
            }
        })
        // Null when the host activity is not a StudyTimeCollectorProvider; the value is passed to
        // VideoPlaybackListener unchanged.
        val sTracker = (activity as? StudyTimeCollectorProvider)?.planCollector
        // A missing cached lesson id becomes an empty string.
        val sTrackerFact = BellCourseRecord("", LessonCache.getLessonId() ?: "")
        couchPlayer.addListener(VideoPlaybackListener(sTracker, sTrackerFact, this))

        PluginManager.get(HomeApi::class.java).markTimestamp("bell_post_quiz")
        player = couchPlayer

        val kpScores = quizResult.kpScores
        // Share of kps whose score went strictly up: with 4 kps of which 3 rose and 1 stayed
        // equal, the rate is 3/4 = 0.75. Null or empty scores give 0, which also avoids dividing
        // by zero.
        val kpChangeRate = if (kpScores.isNullOrEmpty()) {
            0f
        } else {
            kpScores.count { it.scoreAfter > it.scoreBefore }.toFloat() / kpScores.size
        }
        addCommonParams(Pair("kp_change_rate", kpChangeRate.toString()))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_quiz_result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BellActivity)?.bellHalo?.visibility = View.INVISIBLE
        // Must run before the chains start: the steps read the recyclers and buttons that
        // bindViews looks up.
        bindViews()
        // 综合课无需评分环节
        if (isComprehensiveLesson(lessonType)) {
            // Each step receives the chain runnable and calls it to move on, so a step that
            // returns without calling it quietly ends the rest of the chain.
            chainAnimations(
                    ::animateOutHalo,
                    ::animateInQuizReport,
                    ::animateInHighlights,
                    ::animateInShowKpsForCom,
                    ::animateInNonProgressed,
                    ::showLevelUpTipIfNeeded,
                    ::makeActionViewClickable
            ).invoke()
            // Runs right after the chain has been started; the first step, the halo blur,
            // completes asynchronously.
            inflateCompHeader(view)
        } else if (lessonSource == 6) {
            // When lessonSource is 6, the kp score steps and the level-up tip are left out.
            chainAnimations(
                    ::animateOutHalo,
                    ::animateInQuizReport,
                    ::animateInHighlights,
                    ::animateInShowKps,
                    ::makeActionViewClickable
            ).invoke()
        } else {
            // The default chain shows the kp score list first, then hides it before the report
            // comes in.
            chainAnimations(
                    ::animateOutHalo,
                    ::animateInKpScores,
                    ::animateOutKpScores,
                    ::animateInQuizReport,
                    ::animateInHighlights,
                    ::animateInShowKps,
                    ::showLevelUpTipIfNeeded,
                    ::makeActionViewClickable
            ).invoke()
        }
    }

    /**
     * Lets step bodies call a Runnable continuation like a function, as in endCallback().
     */
    private operator fun Runnable.invoke() = run()

    // Runs the steps one after another; each step gets this runnable to continue with the next one.
    private fun chainAnimations(vararg actions: (Runnable) -> Unit) = object : Runnable {
        // The iterator belongs to this one chain object, so each step runs at most once per chain.
        private val iterator = actions.iterator()
        override fun run() {
            // Stops the chain once the view is gone, since steps resume from asynchronous
            // animation callbacks that may fire after the view is destroyed.
            if (view == null) return
            // Running past the last step does nothing.
            if (!iterator.hasNext()) return
            iterator.next()(this)
        }
    }

    private fun bindViews() {
        kpScoresRecycler = view?.findViewById(R.id.kpScoresRecyclerView)
        reportRecycler = view?.findViewById(R.id.reportRecyclerView)

        tryAgain = view?.findViewById(R.id.view_try_again)
        // Retry is visible only with segment data and a lessonSource other than 6; bindNextView
        // hides it again for comprehensive lessons.
        tryAgain?.visibility = if (segmentData != null && lessonSource != 6) View.VISIBLE else View.GONE
        tryAgain?.setOnClickListener {
            doUmsAction("click_retry")
            sendEpisodicActivitiesEvent()
        }
        tryAgain?.isClickable = false
        bindNextView()
    }

    /**
     * Ignores repeat calls while a request is still running, for example a double tap or a retry
     * during loading. The result comes back through the LiveData observers registered in
     * bindNextView, and the mark only labels the request.
     */
    fun requestDataThenFinishLesson(mark: String) {
        if (studyPlanViewModel.isRequestingData) {
            BellLogger.d("StudyPlan", "[requestDataThenFinishLesson] isRequesting direct return")
            return
        }
        studyPlanViewModel.requestData("PostQuizResult#$mark")
    }

    private fun bindNextView() {
        // Each early return leaves next null and the observers unregistered, so the button would
        // have no click handler.
        val contentView = view ?: return
        next = contentView.findViewById<View>(R.id.view_next) ?: return

        val progress = view?.findViewById<View>(R.id.next_progress) ?: return
        // While loading, next is unclickable and the progress indicator is shown; once loading
        // ends, next becomes clickable again.
        studyPlanViewModel.loadingStatusLiveData
            .observe(viewLifecycleOwner, Observer {
                next?.isClickable = !it
                progress.visibility = when (it) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
            })
        studyPlanViewModel.loadErrorLiveData
            .observe(viewLifecycleOwner, Observer {
                // For a non-null error, a dialog offers a retry, which repeats the request, or an
                // exit, which posts a QUIT command.
                it?.let {
                    DialogBuilder.create(requireContext())
                        .setTitleText(R.string.bell_network_error_title)
                        .setContentText(R.string.bell_network_error_content)
                        .setNegativeText(R.string.bell_network_exit)
                        .setPositiveText(R.string.bell_network_retry)
                        .setButtonClickListener(object : DialogBuilder.DialogClickListener {
                            override fun onClick(isPositive: Boolean, view: View?): Boolean {
                                if (isPositive) {
                                    requestDataThenFinishLesson("retry")
                                } else {
                                    BellApplication.service
                                        .post(LessonCommandEvent(LessonCommandEvent.Command.QUIT))
                                }
                                return false
                            }
                        })
                        .show()
                }
            })
        studyPlanViewModel.wrappedDataLiveData
            .observe(viewLifecycleOwner, Observer {
                // Only non-null data leads to finishing the lesson.
                it?.let {
                    BellLogger.d(
                        "BellPostQuizResultFragment",
                        "[bindNextView] handle StudyPlanData response. " +
                                "targetCount: ${it.displayData?.stageQuizProgress?.targetCount}" +
                                "currentCount: ${it.displayData?.stageQuizProgress?.currentCount}"
                    )
                    // The loaded data is stamped with this lesson's id before it is published (the
                    // observer runs on the main thread).
                    it.displayData?.finishedLessonId = lessonId
                    // Posting the event is how the finished lesson leaves this screen in the
                    // no-route path.
                    BellApplication.service.post(FinishLessonEvent(it))
                }
            })

        next?.setOnClickListener {
            // Tapping next disables retry, clears LessonCache, then chooses a path: with no post
            // route it requests study-plan data and finishes through FinishLessonEvent; otherwise
            // it opens the route and finishes the activity directly.
            doUmsAction("click_finish")

            // Keeps retry from being used once finishing has started.
            tryAgain?.isEnabled = false

            LessonCache.clear()
            if (postRoute.isNullOrEmpty()) {
                requestDataThenFinishLesson("clickNext")
            } else {
                // A null or empty route has already gone to the branch above, so a route is always
                // present here.
                postRoute?.resolveStringDeepLink(requireContext())
                activity?.finish()
            }
        }
        // Stays unclickable until the animation chain ends, even if loading status arrives
        // earlier.
        next?.isClickable = false
        if (isComprehensiveLesson(lessonType)) {
            tryAgain?.visibility = View.GONE
            next?.let {
                // With retry hidden, the finish button takes the full width.
                it.layoutParams = it.layoutParams.apply {
                    this.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                it.findViewById<TextView>(R.id.next_text).setText(R.string.bell_finish_class)
            }
        }
    }

    /**
     * Runs as the start action of the report animation; comprehensive lessons use their own pair
     * of hero drawables.
     */
    private fun startHeroAnimation() {
        val hero = view?.findViewById<QuizReportHeroView>(R.id.heroImage) ?: return
        if (isComprehensiveLesson(lessonType)) {
            hero.setOutside(R.drawable.ic_bell_post_quiz_comp_hero_outside)
            hero.setInside(R.drawable.ic_bell_post_quiz_comp_hero_inside)
        } else {
            hero.setOutside(R.drawable.img_medal_outside)
            hero.setInside(R.drawable.img_medal_inside)
        }
        hero.startRotation()
    }

    /**
     * If either view is missing, the step returns without calling endCallback, which ends the
     * chain there.
     */
    private fun animateOutHalo(endCallback: Runnable) {
        val heroHolder = view?.findViewById<View>(R.id.spaceHalo) ?: return
        val blurHalo = view?.findViewById<View>(R.id.blurHalo) ?: return

        heroHolder.blurTo(blurHalo) {
            endCallback()
        }
    }

    private fun animateInKpScores(endCallback: Runnable) {
        // Without the recycler the chain ends; otherwise attachKpScoreAdapter receives the
        // continuation as its final callback.
        val recycler = kpScoresRecycler ?: return

        recycler.attachKpScoreAdapter(
            quizResult.kpScores.toEnterKps()
        ) {
            endCallback()
        }
    }

    /**
     * A null score list maps to an empty list.
     */
    private fun List<PostQuizResultKpScore>?.toEnterKps(): List<KpScoreData> {
        return this?.map { score ->
            KpScoreData(
                score.kpName,
                score.scoreBefore,
                score.scoreAfter,
                score.grasped
            )
        } ?: emptyList()
    }

    private fun animateOutKpScores(endCallback: Runnable) {
        val recyclerView = kpScoresRecycler ?: return
        // Slides the list down by 75 dp while fading it out, then removes it from the layout
        // before moving on, so the report takes its space.
        recyclerView
            .animate()
            .translationY(75.toPx())
            .alpha(0f)
            .withEndAction {
                recyclerView.visibility = View.GONE
                endCallback()
            }
            .start()
    }

    private fun animateInQuizReport(endCallback: Runnable) {
        // The container starts invisible and 50 dp lower, then rises and fades in after 300 ms
        // over 500 ms; the chain resumes from the end action.
        view?.findViewById<View>(R.id.reportContainer)?.run {
            alpha = 0f
            translationY = 50.toPx()
            visibility = View.VISIBLE
            animate()
                .translationY(0f)
                .alpha(1f)
                .setStartDelay(300)
                .setDuration(500)
                .setInterpolator(DecelerateInterpolator())
                .withStartAction(::startHeroAnimation)
                .withEndAction(endCallback)
        }

        // Runs right away, before the animation ends, so reportAdapter exists for the steps that
        // add kp items.
        setupReportRecycler()
    }

    private fun animateInHighlights(endCallback: Runnable) {
        // Unlike the other steps, missing views continue the chain instead of ending it.
        val card = view?.findViewById<View>(R.id.highlightsCard) ?: return endCallback()
        val group = view?.findViewById<ViewGroup>(R.id.highlightsContainer) ?: return endCallback()
        val highlights = quizResult.highlights
        // With no highlights, any old children are removed and the empty placeholder is shown.
        if (highlights.isNullOrEmpty()) {
            group.removeAllViews()
            group.visibility = View.GONE
            view?.findViewById<View>(R.id.emptyHighlights)?.visibility = View.VISIBLE
        } else if (group.childCount == 0) {
            highlights.forEach { highlight ->
                createHighlightView(highlight, group).alpha = 0f
            }
        }
        card.showTransAni(0f, 35.toPx(), 1000L, 500L, Runnable {
            val decelerator = DecelerateInterpolator()
            // Each child starts 35 dp lower and rises with a 150 ms stagger per index: the third
            // child starts after 300 ms.
            val animators = (0 until group.childCount).map { index ->
                val child = group.getChildAt(index)
                child.translationY = 35.toPx()
                child.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setStartDelay(index * 150L)
                    .setInterpolator(decelerator)
            }
            // The chain continues when the first child's animation ends, which is the earliest;
            // with no children it continues at once.
            animators.firstOrNull()?.withEndAction(endCallback) ?: endCallback()
        })
    }

    private fun createHighlightView(highlight: PostQuizResultHighlight, group: ViewGroup): View {
        val view = LayoutInflater.from(group.context).inflate(
            R.layout.item_post_quiz_highlight,
            group,
            false
        )
        view.findViewById<TextView>(R.id.name).text = highlight.name

        val valueView: TextView = view.findViewById(R.id.value)
        val value = highlight.value
        var valueText: CharSequence = value
        // Values containing '%' get a 14 dp span on their final character, which is the '%' when
        // the value ends with it: in "85%" only the "%" is resized.
        if (value.contains('%')) {
            val valueString = SpannableString(value)
            // The true flag makes the size dip rather than pixels.
            val metrixSize = AbsoluteSizeSpan(14, true)
            valueString.setSpan(metrixSize, value.length - 1, value.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            valueText = valueString
        }
        valueView.text = valueText
        // Only comprehensive lessons add activity info; a highlight with no activityInfo or no
        // activity is added without it.
        if (isComprehensiveLesson(lessonType)) {
            val activityInfo = highlight.activityInfo ?: return view.also { group.addView(it) }
            val audios = activityInfo.audios
            val activity = activityInfo.activity ?: return view.also { group.addView(it) }

            // Inflated once per highlight view; the stub is replaced by the inflated layout.
            val activityInfoView =
                view.findViewById<ViewStub>(R.id.stubActivityInfo).inflate()
            ActivityAudios.extractRichText(activity)?.let {
                val clipString = it.textColorHtmlToSpan(
                    requireContext(),
                    R.color.bell_cc_cyan_1
                )
                val tvContent =
                    activityInfoView.findViewById<TextView>(R.id.tvActivityContent)
                tvContent.text = clipString
            }

            // Only the first two audios are shown, each with its name label and its own player
            // view.
            audios.getOrNull(0)?.let { audio ->
                val tvFirstLabelActivity =
                    activityInfoView.findViewById<TextView>(R.id.tvFirstLabelActivity)
                tvFirstLabelActivity.text = audio.name
                val aavFirstAvatarActivityInfo =
                    activityInfoView.findViewById<PlayAudioView>(R.id.firstAudioViewActivityInfo)
                aavFirstAvatarActivityInfo.setOnClickListener {
                    bindHighlightAudio(
                        aavFirstAvatarActivityInfo,
                        audio.name,
                        audio.audioPath,
                        highlight
                    )
                }
                // Registered so the player listener can switch this view between ACTIVE and IDLE.
                audioViews.add(aavFirstAvatarActivityInfo)
            }

            audios.getOrNull(1)?.let { audio ->
                val tvSecondLabelActivity =
                    activityInfoView.findViewById<TextView>(R.id.tvSecondLabelActivity)
                tvSecondLabelActivity.text = audio.name
                val aavSecondAvatarActivityInfo =
                    activityInfoView.findViewById<PlayAudioView>(R.id.secondAudioViewActivityInfo)
                aavSecondAvatarActivityInfo.setOnClickListener {
                    bindHighlightAudio(
                        aavSecondAvatarActivityInfo,
                        audio.name,
                        audio.audioPath,
                        highlight
                    )
                }
                audioViews.add(aavSecondAvatarActivityInfo)
            }
        }
        group.addView(view)
        return view
    }

    /**
     * Plays a highlight audio only if its file exists; otherwise it shows a toast. The two known
     * highlight names give actName 1 or 2 and any other name 0, and the audio name sets recordType
     * to 1 to 3, with 0 for anything else.
     */
    private fun bindHighlightAudio(
        view: PlayAudioView,
        name: String,
        audioPath: String,
        highlight: PostQuizResultHighlight
    ) {
        if (File(audioPath).exists()) {
            val actName = when (highlight.name) {
                "单句最高分" -> 1
                "进步最大的句子" -> 2
                else -> 0
            }
            val recordType = when (name) {
                "标准发音" -> 1
                "练习前发音" -> 2
                "练习后发音" -> 3
                "你的发音" -> 0
                else -> 0
            }
            val audio = HighlightAudio(highlight.name, audioPath)
            // Keyed by the view's id, which is what the player listener reads back when playback
            // starts.
            view.setTag(view.id, audio)
            // runStopOrPlay checks for the file again; a second tap on the same playing audio
            // stops it.
            runStopOrPlay(audio)
            // -1 is the kp_status used for highlight clicks, which have no kp.
            logRecordingClick(-1, actName, "", recordType)
        } else {
            ToastUtil.show(view.context!!, R.string.bell_lack_of_audio)
        }
    }

    /**
     * Builds a fresh report adapter each time it runs and stores it in reportAdapter, replacing
     * any earlier one.
     */
    private fun setupReportRecycler() {
        val recycler = reportRecycler ?: return
        recycler.itemAnimator = DefaultItemAnimator()
        val adapter = PostQuizReportAdapter(
            requireContext(),
            isGenerateReviewLesson,
            lessonType,
            lessonSource
        )
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            (baseQuickAdapter.getItem(i) as? BellItem.ShowKpItem)?.let { item ->
                if (view is PlayAudioView) {
                    playAudioItem(view, item)
                }
            }
        }
        // Feedback is posted with empty handlers, so its result and errors are ignored; the list
        // then animates the layout change.
        adapter.setFeedbackDoneCallback {
            // 提交反馈
            DWApi.getBellService()
                .postQuizFeedback(QuizFeedbackRequest(it))
                .subscribe({ }, { })
            TransitionManager.beginDelayedTransition(recycler)
            doUmsAction("lesson_feedback_close")
        }
        adapter.setFeedbackSelectedCallback {
            doUmsAction("lesson_feedback_choose",
                "feedback_result" to it.feedbackIndex,
                "question_id" to it.question)
        }
        recycler.adapter = adapter
        reportAdapter = adapter
    }

    private fun animateInShowKps(runnable: Runnable) {
        // Feedback questions are added before the kp items, and only when the list is non-empty.
        if (quizResult.feedbackQuestions?.isNotEmpty() == true) {
            reportAdapter?.addQuestions(createFeedbackItems(quizResult))
        }
        reportAdapter?.addKpItems(createShowKpItems(quizResult))
        reportRecycler?.let(TransitionManager::beginDelayedTransition)
        runnable()
    }

    private fun animateInShowKpsForCom(runnable: Runnable) {
        if (quizResult.feedbackQuestions?.isNotEmpty() == true) {
            reportAdapter?.addQuestions(createFeedbackItems(quizResult))
        }
        reportAdapter?.addKpItems(createSortedKpItems(quizResult))
        reportRecycler?.let(TransitionManager::beginDelayedTransition)
        runnable()
    }

    private fun createFeedbackItems(response: PostQuizResultResponse): BellItem.FeedbackQuestionsItem {
        val feedbackQuestions = response.feedbackQuestions ?: emptyList()
        // lessonId here is the inherited property, not the bundle key.
        return BellItem.FeedbackQuestionsItem(lessonId, feedbackQuestions, 0, null)
    }

    private fun createShowKpItems(
        response: PostQuizResultResponse
    ): List<BellItem.ShowKpItem> = mutableListOf<BellItem.ShowKpItem>().apply {
        // Each item's index is its position in showKps, and playAudioItem passes that index on in
        // QuizReportAudio.
        response.showKps?.forEachIndexed { index, proto ->
            this += BellItem.ShowKpItem(index,
                    proto.kpName,
                    proto.scoreBefore,
                    proto.scoreAfter,
                    proto.getRichText().orEmpty(),
                    proto.userAudioUrlBefore,
                    proto.userAudioUrlAfter,
                    proto.sampleAudioUrl,
                    proto.grasped)
        }
    }

    private fun animateInNonProgressed(runnable: Runnable) {
        reportAdapter?.addNonProgressKp(createKpSummary(quizResult))
        reportRecycler?.let(TransitionManager::beginDelayedTransition)
        runnable()
    }

    /**
     * Keeps kps whose grasped is not true, so null counts as ungrasped, and sorts them by
     * ascending scoreAfter. Indexes follow the sorted order: scores after of 60 and 40 give the 40
     * kp index 0.
     */
    private fun createSortedKpItems(
        response: PostQuizResultResponse
    ): List<BellItem.ShowKpItem> = mutableListOf<BellItem.ShowKpItem>().apply {
        (response.showKps?.asSequence()?.filter { it.grasped != true } ?: emptySequence())
                .sortedBy { it.scoreAfter }
                .forEachIndexed { index, proto ->
                    this += BellItem.ShowKpItem(index,
                            proto.kpName,
                            proto.scoreBefore,
                            proto.scoreAfter,
                            proto.getRichText().orEmpty(),
                            proto.userAudioUrlBefore,
                            proto.userAudioUrlAfter,
                            proto.sampleAudioUrl,
                            proto.grasped)
                }
    }

    /**
     * Lists the names of grasped kps. Only entries equal to each other are merged, so distinct kps
     * with the same name are still listed separately.
     */
    private fun createKpSummary(
        response: PostQuizResultResponse
    ): BellItem.NonProgressKpItem = (response.showKps?.asSequence() ?: emptySequence())
        .filter { it.grasped == true }
        .distinctBy { it }
        .map { it.kpName }
        .toList()
        .let { BellItem.NonProgressKpItem(it) }

    /**
     * recordType depends on two things. For a progressed kp outside comprehensive lessons, the
     * first audio view gives 2 and the other gives 3; in every other case the first gives 0 and
     * the other gives 1.
     */
    private fun playAudioItem(view: PlayAudioView, item: BellItem.ShowKpItem) {
        val recordType = when {
            item.progressed() && !isComprehensiveLesson(lessonType) -> {
                when (view.id) {
                    R.id.firstAudioView -> 2
                    else -> 3
                }
            }
            else -> {
                when (view.id) {
                    R.id.firstAudioView -> 0
                    else -> 1
                }
            }
        }
        doUmsAction("click_recording", Pair("recording_type", recordType.toString()))
        // The path comes from the view's tag; a null tag leads runStopOrPlay to show the
        // missing-audio toast.
        val audioPath = view.tag as? String
        runStopOrPlay(QuizReportAudio(item.index, item.kpName, audioPath))
        // A second click_recording event is logged here, with the kp status, the kp name and the
        // lesson type.
        logRecordingClick(if (item.progressed()) 1 else 0, 0, item.kpName, recordType)
    }

    private fun runStopOrPlay(audio: AudioItem) {
        // Acts as a toggle: when the same path is already playing it stops. Otherwise, if the file
        // exists, it tags the player and then sets the source and starts, in that order so onStart
        // sees the new tag. A null or missing file shows a toast.
        val path = audio.audioPath
        val playingTag = player?.getTag() as? AudioItem
        val isPlaying = player?.isPlaying() == true
        if (isPlaying && playingTag?.audioPath == path) {
            BellLogger.d("PostQuizResultFragment", "stop playing audio: $path")
            player?.stop()
        } else if (path != null && File(path).exists()) {
            player?.setTag(audio)
            player?.setSource(PathPlayableSource(path, "play audio in post quiz result"))
            player?.start()
        } else {
            ToastUtil.show(context!!, R.string.bell_lack_of_audio)
        }
    }

    /**
     * Shows the dialog when a level was passed in, then continues the chain at once without
     * waiting for the dialog to close.
     */
    private fun showLevelUpTipIfNeeded(runnable: Runnable) {
        val level = userLevel
        context?.let {
            if (level != null) {
                // The one dialog shows a sub-level or a level promotion from the level itself.
                LevelUpTipDialog(it, level, this).show()
            }
        }
        runnable.run()
    }

    /**
     * Last step of every chain: enables both buttons and runs the callback given to create.
     */
    private fun makeActionViewClickable(runnable: Runnable) {
        tryAgain?.isClickable = true
        next?.isClickable = true
        finishCallback?.invoke()
        runnable.run()
    }

    /**
     * Inflates the comprehensive header; the pre-draw listener removes itself on its first call
     * and lets the draw go ahead.
     */
    private fun inflateCompHeader(root: View) {
        val stub = root.findViewById<ViewStub>(R.id.stubCompHeader).inflate()
        stub.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                stub.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    override fun onDestroyView() {
        // Drops any pending messages before the view goes away.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the addObserver from onCreate, so the player stops following the lesson
        // lifecycle.
        player?.let {
            lessonLifecycle.removeObserver(it as LifecycleObserver)
        }
    }

    /**
     * start_stop reads the player state at call time, which is after runStopOrPlay has started or
     * stopped playback; lesson_type is logged as the enum name resolved from the stored int.
     */
    private fun logRecordingClick(progressed: Int, actName: Int, kpName: String, recordType: Int) {
        doUmsAction("click_recording", mapOf(
                "lesson_type" to LessonType.Enum.fromValue(lessonType).name,
                "sentence_type" to actName.toString(),
                "kp_status" to progressed.toString(),
                "start_stop" to if (player?.isPlaying() == true) "0" else "1",
                "kp_name" to kpName,
                "recording_type" to recordType.toString()))
    }
}
