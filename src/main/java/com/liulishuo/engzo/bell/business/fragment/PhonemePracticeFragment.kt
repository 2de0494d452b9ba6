/*
 * Runs one phoneme-practice or consonant-practice activity: it inflates the practice layout that
 * matches the activity type, sets up a presentation video player and a looping replay player, and
 * builds a chain of processes on the process tree. The processes call back into the fragment
 * through its listener and presentation overrides and through method references such as
 * initCameraView, moveHaloToBottom and showSkipBtn. PracticeState, endAction and
 * phonemePracticeProcess are shared between the processes and the fragment's click handlers. When
 * the tree stops, a stop listener posts a finish event and then the user's answer payload.
 * bindProcessTree reads views that onViewCreated binds, such as readPhoneticAlphabetText and
 * thumbnailLayout, so those views must be bound before it runs.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.media.ThumbnailUtils
import android.os.Bundle
import android.provider.MediaStore
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.VideoPlaybackListener
import com.liulishuo.engzo.bell.asTimeCollectorProvider
import com.liulishuo.engzo.bell.business.ai.detect.BeautyFilter
import com.liulishuo.engzo.bell.business.ai.detect.DiskImageCollector
import com.liulishuo.engzo.bell.business.ai.detect.FaceMouthDetector
import com.liulishuo.engzo.bell.business.ai.detect.FpsCounter
import com.liulishuo.engzo.bell.business.common.BellAudioFocusListener
import com.liulishuo.engzo.bell.business.common.BellLearnProcessEvent
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.ShownKeys
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.PhonemePracticeActivityLoggerTag
import com.liulishuo.engzo.bell.business.model.activitydata.PhonemePracticeData
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.model.answer.WithMouthScorePayload
import com.liulishuo.engzo.bell.business.process.activity.consonantpractice.ConsonantPracticeListener
import com.liulishuo.engzo.bell.business.process.activity.consonantpractice.ConsonantPracticePresentationProcess
import com.liulishuo.engzo.bell.business.process.activity.consonantpractice.ConsonantPracticePresentationSlice
import com.liulishuo.engzo.bell.business.process.activity.consonantpractice.ConsonantPracticeResultProcess
import com.liulishuo.engzo.bell.business.process.activity.consonantpractice.ConsonantPracticeResultSlice
import com.liulishuo.engzo.bell.business.process.activity.consonantpractice.ConsonantPracticeUserAnswerProcess
import com.liulishuo.engzo.bell.business.process.activity.consonantpractice.ConsonantPracticeUserAnswerSlice
import com.liulishuo.engzo.bell.business.process.activity.phonemepractice.ExternalPhonemeModelDownloadProcess
import com.liulishuo.engzo.bell.business.process.activity.phonemepractice.PhonemeModelDownloadProcess
import com.liulishuo.engzo.bell.business.process.activity.phonemepractice.PhonemePracticeCompletedSlice
import com.liulishuo.engzo.bell.business.process.activity.phonemepractice.PhonemePracticeExternalCompletedProcess
import com.liulishuo.engzo.bell.business.process.activity.phonemepractice.PhonemePracticeListener
import com.liulishuo.engzo.bell.business.process.activity.phonemepractice.PhonemePracticePresentationProcess
import com.liulishuo.engzo.bell.business.process.activity.phonemepractice.PhonemePracticePresentationSlice
import com.liulishuo.engzo.bell.business.process.activity.phonemepractice.PhonemePracticeShowResultProcess
import com.liulishuo.engzo.bell.business.process.activity.phonemepractice.PhonemePracticeShowResultSlice
import com.liulishuo.engzo.bell.business.process.activity.phonemepractice.PhonemePracticeUserAnswerProcess
import com.liulishuo.engzo.bell.business.process.activity.phonemepractice.PhonemePracticeUserAnswerSlice
import com.liulishuo.engzo.bell.business.process.activity.phonemepractice.PhonemePresentation
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.viewmodel.LessonCache
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.BellFaceBox
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.business.widget.FaceOverlay
import com.liulishuo.engzo.bell.business.widget.constrainView
import com.liulishuo.engzo.bell.business.widget.roundCorner
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import com.liulishuo.lingodarwin.center.analytics.AnalyticsCenter
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.center.util.dp2pxF
import com.liulishuo.studytimestat.payload.BellCourseRecord
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.WaveformView
import com.otaliastudios.cameraview.CameraView
import java.util.concurrent.Callable

/**
 * The processes built in bindProcessTree receive this fragment as their listener or presentation,
 * and they drive the UI through the overrides below.
 */
class PhonemePracticeFragment : BaseActivityFragment<PhonemePracticeData>(),
        ConsonantPracticeListener,
        PhonemePracticeListener,
        PhonemePresentation {

    /**
     * This and the other camera-related views stay null until initCameraView runs. That happens
     * only through the callback handed to the phoneme user-answer slice, so they are always null
     * in consonant practice.
     */
    var faceBox: BellFaceBox? = null
        private set
    var cameraView: CameraView? = null
        private set
    private var faceOverlay: FaceOverlay? = null
    /**
     * Assigned in either initPhonemePracticeView or initConsonantPracticeView. Any other activity
     * type throws before this is reached, so it is always set once onViewCreated returns.
     */
    private lateinit var practiceLayout: ViewGroup
    /**
     * Set only for phoneme practice. It is null in consonant practice, so bindCompleteViews and
     * initCameraView do nothing there.
     */
    var practiceContainer: ViewGroup? = null
        private set
    var tipText: TextView? = null
        private set
    var litTipText: TextView? = null
        private set
    var actionButton: Button? = null
        private set
    private var fpsText: TextView? = null
    private var completeText: TextView? = null
    private var completeTipsText: TextView? = null
    var waveformView: WaveformView? = null
        private set
    /**
     * Holds a copy of the halo's original layout params, taken on the first moveHaloToBottom. Once
     * non-null it also stops moveHaloToBottom from acting again, and recoverHalo puts these params
     * back.
     */
    private var haloLayoutParams: ConstraintLayout.LayoutParams? = null
    private lateinit var presentationVideoView: SimpleExoPlayerView
    private lateinit var presentationCountText: TextView
    /**
     * Plays the presentation video. Its audio focus listener is attached in showPresentation and
     * cleared in hidePresentation.
     */
    private lateinit var presentationVideoPlayer: CouchPlayer
    private lateinit var presentationSkipButton: View
    private lateinit var svExpounds: ScrollView
    private lateinit var tvExpounds: TextView
    private lateinit var tvStartCorrection: TextView

    private lateinit var replayVideoView: SimpleExoPlayerView
    private lateinit var replayExpoundsText: TextView
    private lateinit var replayVideoPlayer: CouchPlayer
    /**
     * Found by the same id as videoThumbnailLayout, so both fields point at one view. It is public
     * because the consonant user-answer slice receives it.
     */
    lateinit var thumbnailLayout: ViewGroup
    private lateinit var thumbnailView: ImageView
    private lateinit var thumbnailPlayIcon: View
    private lateinit var videoThumbnailLayout: View
    private lateinit var videoReplayLayout: View

    /**
     * Non-null only in consonant practice, which is why onPracticeDone shows only the halo in
     * phoneme practice.
     */
    private var consonantLayout: ViewGroup? = null
    private lateinit var readRecorderView: BellAIRecorderView
    private lateinit var readPhoneticAlphabetText: TextView

    private var previewFaceDetect: ImageView? = null
    private var skipPhonemeButton: View? = null

    /**
     * Created in initCameraView. It is stopped by onPracticeFinished and released in the phoneme
     * stop listener.
     */
    var faceDetector: FaceMouthDetector? = null
        private set

    /** runtime practice */
    private lateinit var practiceState: PracticeState

    /**
     * Set only in the phoneme branch of bindProcessTree, so the foreground callback does nothing
     * for consonant practice.
     */
    private var phonemePracticeProcess: PhonemePracticeUserAnswerProcess? = null

    /**
     * Kept so that onDestroyView can unregister the same instance from AnalyticsCenter.
     */
    private var analyticsListener: AnalyticsCenter.SwitchListener? = null

    // run once the video replay is dismissed
    private var endAction: Runnable? = null

    /** The fragment's activity data, read by the quit-lesson listener. */
    val lesson: PhonemePracticeData
        get() = data

    /**
     * Both practice types hand the recorder and the player to their slices, so both are requested.
     */
    override fun needsRecorder() = true

    override fun needsPlayer() = true

    override fun getRecorderConfig(): BaseLogger = PhonemePracticeActivityLoggerTag

    /**
     * Looks the view up inside practiceLayout on every call. It needs onViewCreated to have run,
     * since practiceLayout is lateinit.
     */
    fun recordView(): View = practiceLayout.findViewById(R.id.recorderView)

    /**
     * Returns null before initCameraView runs, or when the tip text's parent is not a View.
     */
    fun tipContainer(): View? = tipText?.parent as? View

    fun subTipText(): TextView? = litTipText

    /**
     * consonantLayout is null in phoneme practice, so there only the halo becomes visible.
     */
    override fun onPracticeDone() {
        consonantLayout?.visibility = View.VISIBLE
        halo?.visibility = View.VISIBLE
    }

    /**
     * The audio focus listener is paired with the one cleared in hidePresentation, so focus is
     * only tracked while the video layout is shown.
     */
    override fun showPresentation() {
        // show videoLayout
        view?.findViewById<View>(R.id.videoLayout)?.visibility = View.VISIBLE
        presentationVideoPlayer.setAudioFocusListener(BellAudioFocusListener(activity, "PresentationPlayer"))
    }

    /**
     * skipped is passed on as andThen. A skipped presentation therefore animates the thumbnail
     * into place, while hidePresentation(false) shows it at once with no transition.
     */
    override fun hidePresentation(skipped: Boolean) {
        presentationVideoPlayer.setAudioFocusListener(null)
        view?.findViewById<View>(R.id.videoLayout)?.visibility = View.GONE
        showVideoThumbnail(presentationVideoView, false, skipped)
    }

    /**
     * Only stops the detector. It is released later, in the phoneme stop listener.
     */
    override fun onPracticeFinished() {
        faceDetector?.stop()
    }

    /**
     * Used after the replay is dismissed. Because isThumbnailCollapsed is false, the skip button
     * is shown and the thumbnail runs from the expanded to the collapsed constraint.
     */
    private fun showThumbnailForVideo(
            view: SimpleExoPlayerView
    ) {
        showVideoThumbnail(view, false)
    }

    /**
     * Used when the replay opens. Because isThumbnailCollapsed is true, the skip button is hidden
     * and the thumbnail runs from the collapsed to the expanded constraint.
     */
    private fun showThumbnailCollapsed(
            view: SimpleExoPlayerView
    ) {
        showVideoThumbnail(view, true)
    }

    /**
     * Freezes the current video frame into the thumbnail, hides the video view and sets the skip
     * button, then restores the video view either after the thumbnail transition or right away.
     * The cast requires the player view to render into a TextureView.
     */
    private fun showVideoThumbnail(
            view: SimpleExoPlayerView,
            isThumbnailCollapsed: Boolean,
            andThen: Boolean = true
    ) {
        // Returns early when the fragment view is gone or the activity is finishing, because every
        // later step touches views.
        if (this.view == null || activity == null || activity!!.isFinishing) {
            return
        }

        val bitmap = (view.videoSurfaceView as TextureView).bitmap
        thumbnailLayout.visibility = View.VISIBLE
        thumbnailPlayIcon.visibility = View.INVISIBLE
        thumbnailView.setImageBitmap(bitmap)
        // TextureView.getBitmap returns null when its surface is not ready. The image then stays
        // empty, so a default drawable is shown in its place.
        if (thumbnailView.drawable == null) {
            thumbnailView.setImageResource(R.drawable.default_photo_wight)
        }
        // The video view stays invisible until action() runs, either at the end of the transition
        // or immediately.
        view.visibility = View.INVISIBLE

        // showSkipBtn(false) still makes the button visible unless the lesson is SUBASSEMBLY or no
        // skip button is bound.
        if (isThumbnailCollapsed) {
            hideSkipBtn()
        } else {
            showSkipBtn(false)
        }

        // action() makes the video view visible again, and in the collapsed case hides the skip
        // button a second time once the work is done.
        fun action() {
            view.visibility = View.VISIBLE
            if (isThumbnailCollapsed) hideSkipBtn()
        }

        // With andThen false, no transition runs and the video view reappears within this call.
        if (andThen) {
            animateThumbnail(isThumbnailCollapsed, ::action)
        } else {
            action()
        }
    }

    /**
     * Snaps the thumbnail layout to a starting ConstraintSet loaded from XML, then animates it to
     * the other one. For example, isThumbnailCollapsed true runs collapsed to expanded, and false
     * runs expanded to collapsed. endAction runs once the transition ends.
     */
    private fun animateThumbnail(isThumbnailCollapsed: Boolean, endAction: () -> Unit) {
        val cl = thumbnailLayout.parent as? ConstraintLayout
        // With no ConstraintLayout parent nothing can be animated. endAction still runs at once,
        // so the video view never stays hidden.
        if (cl == null) {
            endAction()
            return
        }

        val layoutRes = if (isThumbnailCollapsed) {
            R.xml.video_thumbnail_layout_collapsed_constraint
        } else {
            R.xml.video_thumbnail_layout_expanded_constraint
        }

        val targetLayoutRes = if (isThumbnailCollapsed) {
            R.xml.video_thumbnail_layout_expanded_constraint
        } else {
            R.xml.video_thumbnail_layout_collapsed_constraint
        }

        // start from the current constraint
        cl.constrainView(R.id.videoThumbnailLayout, layoutRes)

        // animate to the target constraint
        cl.post {
            // This runs in a post, so the starting constraint is laid out before the transition
            // captures the scene. Without it, both constraint changes would land in one layout
            // pass and nothing would animate.
            val transition = TransitionSet()
                    .addTransition(ChangeImageTransform())
                    .addTransition(ChangeBounds())
                    .addTarget(thumbnailLayout)
                    .addTarget(thumbnailView)
                    .addListener(
                            object : TransitionListenerAdapter() {
                                // This is the only place endAction runs once a transition has
                                // started, so the video view reappears only when the bounds
                                // animation finishes.
                                override fun onTransitionEnd(transition: Transition) {
                                    super.onTransitionEnd(transition)
                                    endAction()
                                }
                            }
                    )
            // beginDelayedTransition has to be called before the constraint change, so that the
            // change is recorded and animated for both targets.
            TransitionManager.beginDelayedTransition(cl, transition)
            cl.constrainView(R.id.videoThumbnailLayout, targetLayoutRes)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_phoneme_practice

    /**
     * Shared views are bound first. The activity-specific layout must be inflated before
     * bindCompleteViews, because that method reads practiceContainer, which only the phoneme
     * branch sets. Any other activity type throws IllegalArgumentException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPresentationViews(view)
        bindReplayViews(view)
        bindThumbnailViews(view)
        when (data.activityType) {
            ActivityType.Enum.PHONEME_PRACTICE -> initPhonemePracticeView(view)
            ActivityType.Enum.CONSONANT_PRACTICE -> initConsonantPracticeView(view)
            else -> throw IllegalArgumentException("unsupported activity type: ${data.activityType}")
        }
        // Only SUBASSEMBLY lessons use the completion texts, which feed
        // PhonemePracticeCompletedSlice. In consonant practice practiceContainer is null, so this
        // has no effect there.
        if (data.lessonType == LessonType.Enum.SUBASSEMBLY) {
            bindCompleteViews()
        }
        registerAnalyticsListener()
    }

    /**
     * The inflated camera layout starts GONE. The dismiss handler of the replay is one of the
     * places that makes it visible again.
     */
    private fun initPhonemePracticeView(view: View) {
        val vs = view.findViewById<ViewStub>(R.id.practiceViewStub)
        vs.layoutResource = R.layout.content_phoneme_practice_camera
        val inflated = vs.inflate() as ViewGroup
        practiceLayout = inflated

        practiceLayout.visibility = View.GONE
        practiceContainer = practiceLayout
    }

    /**
     * Leaves completeText and completeTipsText null when there is no practice container, and the
     * completion slice receives those nulls.
     */
    private fun bindCompleteViews() {
        practiceContainer?.let { container ->
            completeText = container.findViewById(R.id.tvComplete)
            completeTipsText = container.findViewById(R.id.tvCompleteTips)
        }
    }

    /**
     * The listener is registered for the lifetime of the fragment view and removed in
     * onDestroyView. onBackground does nothing.
     */
    private fun registerAnalyticsListener() {
        val listener = object : AnalyticsCenter.SwitchListener {
            override fun onBackground() {
            }

            override fun onForeground() {
                // Coming back (e.g. from the settings) is forwarded only when a phoneme practice
                // process exists: it re-asks for the camera while its denial dialog is up.
                // Consonant practice ignores it.
                phonemePracticeProcess?.retryCameraPermission()
            }
        }
        analyticsListener = listener
        AnalyticsCenter.getInstance().addListener(listener)
    }

    /**
     * Does nothing when practiceContainer is null. Each call rebinds the camera and tip views and
     * replaces faceDetector with a new detector built from whatever views were found.
     */
    private fun initCameraView() {
        practiceContainer?.let { container ->
            cameraView = container.findViewById(R.id.bell_cameraView)
            // Tying the camera to the fragment lifecycle lets CameraView open and close itself as
            // the fragment starts and stops.
            cameraView?.setLifecycleOwner(this@PhonemePracticeFragment)
            cameraView?.setFilter(BeautyFilter())
            tipText = container.findViewById(R.id.tv_bell_face_detect_tip)
            litTipText = container.findViewById(R.id.tv_bell_face_detect_lit_tip)
            actionButton = container.findViewById(R.id.btn_bell_face_detect_action)

            waveformView = container.findViewById(R.id.waveformView)
            // Tapping the waveform stops the current recording early.
            waveformView?.setOnClickListener { view ->
                recorder.stop()
                BehaviorTracker.trackClick(view)
            }

            /** mouth face detect */
            faceBox = container.findViewById(R.id.bell_face_box)
            faceOverlay = container.findViewById(R.id.faceOverlay)

            // The beauty toggle and the FPS readout exist only in internal or debug builds.
            // Elsewhere previewFaceDetect and fpsText stay null and the detector receives null for
            // both.
            val fpsDisplay =
                    if (AppConfig.isInternalBuild() || AppConfig.isDebug()) {
                        previewFaceDetect = container.findViewById<ImageView>(R.id.previewFaceDetect)
                                ?.apply {
                                    visibility = View.VISIBLE
                                    setOnClickListener(BeautyToggleListener(
                                            container,
                                            this@PhonemePracticeFragment
                                    ))
                                }

                        fpsText = container.findViewById<TextView>(R.id.tv_fps)?.apply {
                            visibility = View.VISIBLE
                        }
                        FpsCounter(fpsText)
                    } else {
                        null
                    }

            faceDetector = FaceMouthDetector(
                    faceBox,
                    cameraView,
                    previewFaceDetect,
                    faceOverlay,
                    fpsDisplay,
                    DiskImageCollector(this@PhonemePracticeFragment)
            )
        }
    }

    /**
     * In consonant practice the single inflated layout serves as both practiceLayout and
     * consonantLayout. It starts GONE and onPracticeDone shows it.
     */
    private fun initConsonantPracticeView(view: View) {
        val vs = view.findViewById<ViewStub>(R.id.practiceViewStub)
        vs.layoutResource = R.layout.content_consonant_practice_record
        val inflated = vs.inflate() as ViewGroup
        practiceLayout = inflated

        practiceLayout.visibility = View.GONE
        consonantLayout = practiceLayout

        // consonantLayout was assigned two lines above, so the non-null assertion cannot fail
        // here.
        val layout = consonantLayout!!
        readRecorderView = layout.findViewById(R.id.recorderView)
        readRecorderView.attachRecorder(recorder, PhonemePracticeActivityLoggerTag)
        readPhoneticAlphabetText = layout.findViewById(R.id.primaryText)
        // The halo and the recorder view are both attached to the shared recorder, so they follow
        // the same recording session.
        halo?.attachRecorder(recorder, PhonemePracticeActivityLoggerTag)
    }

    /**
     * Binds the presentation screen and its player. SUBASSEMBLY lessons show the expounds text and
     * the start-correction label instead of the countdown and skip button. For example, expounds
     * ["a", "b"] is shown as two lines.
     */
    private fun bindPresentationViews(view: View) {
        presentationVideoView = view.findViewById(R.id.presentationVideoView)
        presentationVideoView.roundCorner(4.dp2pxF())

        presentationCountText = view.findViewById(R.id.presentationCountText)
        presentationSkipButton = view.findViewById(R.id.presentationSkipButton)

        svExpounds = view.findViewById(R.id.svExpounds)
        tvExpounds = view.findViewById(R.id.tvExpounds)
        tvStartCorrection = view.findViewById(R.id.tvStartCorrection)

        when (data.lessonType) {
            LessonType.Enum.SUBASSEMBLY -> {
                presentationCountText.visibility = View.GONE
                presentationSkipButton.visibility = View.GONE
                svExpounds.visibility = View.VISIBLE
                tvStartCorrection.visibility = View.VISIBLE

                tvExpounds.text = data.expounds.joinToString("\n")
            }
            else -> {
                presentationSkipButton.visibility = View.VISIBLE
                presentationCountText.visibility = View.VISIBLE
                svExpounds.visibility = View.GONE
                tvStartCorrection.visibility = View.GONE
            }
        }

        // Skipping posts a learning event and then stops the whole process tree, which fires the
        // stop listener that posts the finish event and the answer.
        skipPhonemeButton = view.findViewById(R.id.btnSkipPhoneme)
        skipPhonemeButton?.setOnClickListener { view ->
            BellApplication.service.post(BellLearnProcessEvent("phoneme_practice_skip"))
            processTree.stop()
            BehaviorTracker.trackClick(view)
        }
        // Starts hidden. Only showSkipBtn makes it visible.
        skipPhonemeButton?.visibility = View.GONE

        // The application context is used so the players do not hold on to the activity. Their
        // lifecycle is driven through the fragment's lifecycle.
        presentationVideoPlayer = CouchPlayer(requireContext().applicationContext, "phoneme practice presentation")
        // The player view renders the player that CouchPlayer wraps. The lifecycle observer is
        // registered so the player follows the fragment's lifecycle.
        presentationVideoView.player = presentationVideoPlayer.getPlayer()
        lifecycle.addObserver(presentationVideoPlayer)

        // Playback time is reported only when the activity provides a time collector. Otherwise no
        // listener is added.
        activity.asTimeCollectorProvider()?.let {
            presentationVideoPlayer.addListener(
                    VideoPlaybackListener(it.planCollector, BellCourseRecord(data.activityId, LessonCache.getLessonId()
                            ?: ""), this)
            )
        }
    }

    /**
     * Binds the replay screen. Its player loops the activity video, whose source is set once here.
     * Tapping the thumbnail opens the replay, and the dismiss button reverses every step of
     * replayVideo.
     */
    private fun bindReplayViews(view: View) {
        videoThumbnailLayout = view.findViewById(R.id.videoThumbnailLayout)
        videoReplayLayout = view.findViewById(R.id.videoReplayLayout)

        replayVideoView = view.findViewById(R.id.replayExoPlayerView)
        replayVideoView.roundCorner(resources.getDimension(R.dimen.bell_video_view_corner_radius))

        replayExpoundsText = view.findViewById(R.id.replayExpoundsText)

        replayVideoPlayer = CouchPlayer(requireContext().applicationContext, "phoneme video replay")
        replayVideoPlayer.setLooping(true)
        replayVideoView.player = replayVideoPlayer.getPlayer()
        lifecycle.addObserver(replayVideoPlayer)

        // The source is set during binding, which is why replayVideo only needs to check hasSource
        // before starting.
        replayVideoPlayer.setSource(PathPlayableSource(data.videoPath, "phone replay video"))
        activity.asTimeCollectorProvider()?.let {
            replayVideoPlayer.addListener(
                    VideoPlaybackListener(it.planCollector, BellCourseRecord(data.activityId, LessonCache.getLessonId()
                            ?: ""), this))
        }

        videoThumbnailLayout.setOnClickListener { view ->
            PhonemePracticeActivityLoggerTag.d("click video thumbnail")
            replayVideo()
            BellApplication.service.post(BellLearnProcessEvent("click_mouth_video"))
            BehaviorTracker.trackClick(view)
        }
        // The order matters. Playback and audio focus are released first, then the thumbnail and
        // practice views come back, then the tree resumes, and only after that does endAction run.
        // It is cleared afterwards, so it runs at most once per replay.
        view.findViewById<View>(R.id.dismissButton).setOnClickListener { view ->
            PhonemePracticeActivityLoggerTag.d("click dismiss video replay")

            replayVideoPlayer.pause()
            replayVideoPlayer.setAudioFocusListener(null)

            showThumbnailForVideo(replayVideoView)
            videoReplayLayout.visibility = View.GONE
            practiceLayout.visibility = View.VISIBLE
            halo?.visibility = View.VISIBLE
            videoThumbnailLayout.visibility = View.VISIBLE
            // Pairs with processTree.pause() in replayVideo, so the practice flow stays frozen for
            // as long as the replay is open.
            processTree.resume()
            endAction?.run()
            endAction = null

            BellApplication.service.post(BellLearnProcessEvent("back_to_facial"))
            BehaviorTracker.trackClick(view)
        }

    }

    /**
     * Pauses the process tree and swaps the practice views for the replay layout. If no source was
     * set, the replay layout is still shown but playback never starts and only an error is logged.
     */
    private fun replayVideo() {
        PhonemePracticeActivityLoggerTag.d("replay video")
        processTree.pause()
        videoThumbnailLayout.visibility = View.GONE
        halo?.visibility = View.GONE
        practiceLayout.visibility = View.GONE

        videoReplayLayout.visibility = View.VISIBLE
        showThumbnailCollapsed(replayVideoView)
        replayExpoundsText.text = data.expounds.joinToString("\n")
        if (replayVideoPlayer.hasSource()) {
            replayVideoPlayer.setAudioFocusListener(BellAudioFocusListener(activity, "ReplayPlayer"))
            replayVideoPlayer.start()
        } else {
            PhonemePracticeActivityLoggerTag.e("Cannot replay video, this may caused by broken video file")
        }
    }

    /**
     * The thumbnail image is drawn faint: 255 * 0.2 = 51.0, which truncates to an alpha of 51 out
     * of 255.
     */
    private fun bindThumbnailViews(view: View) {
        thumbnailLayout = view.findViewById(R.id.videoThumbnailLayout)
        thumbnailView = view.findViewById(R.id.videoThumbnail)

        thumbnailView.imageAlpha = (255 * 0.2).toInt()

        thumbnailPlayIcon = view.findViewById(R.id.videoThumbnailPlayIcon)
    }

    /**
     * Builds the chain for this activity type on the given tree. The fresh PracticeState is shared
     * by the phoneme user-answer and show-result slices, and the stop listener reads its
     * mouthScore, so all three see the same counts and score.
     */
    override fun bindProcessTree(tree: ProcessTree) {
        practiceState = PracticeState()
        // The flag is keyed by activity id. The skip process removes it when it starts, so a later
        // bind finds it unset unless it is written again.
        val hasSkipVideoPresentationFlag = BellPreferences.getBoolean(ShownKeys.keyOf(data.activityId))
        val showPresentationPartProcess: InterruptibleProcess = if (hasSkipVideoPresentationFlag) {
            object : InterruptibleProcess() {
                override val id = "SkipPresentationVideo"

                override fun onStart() {
                    super.onStart()
                    PhonemePracticeActivityLoggerTag.d("will skip presentation video")
                    BellPreferences.remove(ShownKeys.keyOf(data.activityId))
                    // INVISIBLE hides the video layout while keeping its space in the layout.
                    view?.findViewById<View>(R.id.videoLayout)?.visibility = View.INVISIBLE

                    // The thumbnail is built on the io scheduler and delivered on main. On
                    // success, hidePresentation(false) runs first, then finish(), and then the
                    // bitmap replaces the captured frame. A null thumbnail completes the Maybe
                    // empty, which skips hidePresentation, while finish() still runs on success,
                    // empty or error.
                    val s = io.reactivex.Maybe.fromCallable(Callable { ThumbnailUtils.createVideoThumbnail(data.videoPath, MediaStore.Images.Thumbnails.MINI_KIND) })
                            .subscribeOn(SchedulerProvider.io())
                            .observeOn(SchedulerProvider.main())
                            .doOnSuccess { hidePresentation(false) }
                            .doOnEvent { _, _ -> finish() }
                            .subscribe(thumbnailView::setImageBitmap, { PhonemePracticeActivityLoggerTag.e("create video thumbnail failed: $it") })
                    // The subscription is tracked with the process's disposables, so leaving the
                    // process early drops the thumbnail load.
                    disposables.add(s)
                }
            }
        } else {
            PhonemePracticePresentationProcess(
                    data,
                    PhonemePracticePresentationSlice(presentationVideoPlayer, halo, presentationCountText, presentationSkipButton, tvStartCorrection, ums),
                    this
            )
        }

        // The quit-lesson listener is given whichever presentation process was chosen above, so it
        // sees the skip variant whenever the flag was set.
        val quitLessonListener = QuitLessonListener(this, showPresentationPartProcess, 10)
        lifecycle.addObserver(LessonPauseObserver(quitLessonListener))

        when (data.activityType) {
            ActivityType.Enum.PHONEME_PRACTICE -> {
                // SUBASSEMBLY lessons use the external model download process and every other
                // lesson type uses the regular one. The versionModel lambda below relies on this
                // same split.
                val downloadProcessor: InterruptibleProcess = if (data.lessonType == LessonType.Enum.SUBASSEMBLY) {
                    ExternalPhonemeModelDownloadProcess(this)
                } else {
                    PhonemeModelDownloadProcess(this)
                }

                val userAnswerProcess = PhonemePracticeUserAnswerProcess(
                        data,
                        PhonemePracticeUserAnswerSlice(
                                this,
                                requireContext(),
                                lifecycle,
                                recorder,
                                player,
                                tree,
                                practiceState,
                                this::initCameraView,
                                this::moveHaloToBottom,
                                this::recoverHalo,
                                this::showSkipBtn,
                                this::hideSkipBtn,
                                ums,
                                {
                                    // This repeats the condition used to create downloadProcessor,
                                    // so the cast always matches the type that was actually built.
                                    if (data.lessonType == LessonType.Enum.SUBASSEMBLY) {
                                        (downloadProcessor as ExternalPhonemeModelDownloadProcess).versionModel
                                    } else {
                                        (downloadProcessor as PhonemeModelDownloadProcess).versionModel
                                    }
                                }
                        )
                )
                // Kept so that the foreground callback can ask this process to retry the camera
                // permission.
                phonemePracticeProcess = userAnswerProcess

                // When the result slice runs this, it stores an endAction and opens the replay.
                // Dismissing the replay then switches the tree back to the user-answer process.
                val dismissRunnable = createDismissRunnable()
                val showResultProcess = PhonemePracticeShowResultProcess(
                        data,
                        PhonemePracticeShowResultSlice(
                                this,
                                requireContext(),
                                halo,
                                player,
                                tree,
                                practiceState,
                                dismissRunnable,
                                this::showSkipBtn,
                                this::hideSkipBtn,
                                ums
                        )
                )

                // completeText and completeTipsText are non-null only for SUBASSEMBLY lessons,
                // which are also the only lessons that append this summary process.
                val summaryLayout = PhonemePracticeCompletedSlice(
                        player,
                        halo,
                        completeText,
                        completeTipsText,
                        ums,
                        this::hideSkipBtn
                )
                val sum = PhonemePracticeExternalCompletedProcess(
                        this,
                        data,
                        summaryLayout
                )

                // Phoneme order: model download, presentation (or its skip variant), user answer,
                // show result, and for SUBASSEMBLY the completion summary.
                val chain = tree
                        .newChain(downloadProcessor)
                        .append(showPresentationPartProcess)
                        .append(userAnswerProcess)
                        .append(showResultProcess)
                if (data.lessonType == LessonType.Enum.SUBASSEMBLY) {
                    chain.append(sum)
                }
                // Releases the detector, then posts the finish event before the answer event, both
                // to the same lazily created processor.
                tree.addStopListener {
                    faceDetector?.release()
                    val output = ProcessorHolder.lazyProcessor.value
                    output.post(FinishActivityEvent(data.finishActivityEventId))

                    val activityId = data.activityId
                    val activityType = data.activityType.value
                    val segmentType = data.segmentType.value
                    // The single practice result yields one-element request, audio and score
                    // lists.
                    val result = userAnswerProcess.resultOrDefault
                    val requestIdList = listOf(result.requestId)
                    val audioUrlList = listOf(result.buildQiniuAudioUrl())
                    val scoreSuccessList = listOf(result.scoreSuccess)
                    // Stays at 0f unless a slice that shares practiceState has written a score.
                    val mouthScore = practiceState.mouthScore
                    val generalScore = showResultProcess.generalScore
                    val answer = WithMouthScorePayload(
                            activityId,
                            activityType,
                            segmentType,
                            requestIdList,
                            audioUrlList,
                            scoreSuccessList,
                            mouthScore,
                            generalScore)
                    output.post(UserAnswerEvent(answer))
                }
            }
            ActivityType.Enum.CONSONANT_PRACTICE -> {
                // Clearing the reference makes showSkipBtn return early, so in consonant practice
                // the skip button stays GONE as bindPresentationViews left it.
                skipPhonemeButton = null
                val presentationProcess = ConsonantPracticePresentationProcess(
                        data,
                        ConsonantPracticePresentationSlice(readPhoneticAlphabetText),
                        this
                )
                val consonantUserAnswerProcess = ConsonantPracticeUserAnswerProcess(
                        data,
                        ConsonantPracticeUserAnswerSlice(
                                player,
                                recorder,
                                halo,
                                readRecorderView,
                                thumbnailLayout,
                                tree
                        )
                )
                val resultProcess = ConsonantPracticeResultProcess(
                        data,
                        ConsonantPracticeResultSlice(
                                player,
                                halo,
                                tree,
                                ums
                        )
                )

                // Consonant order has no model download: presentation part, consonant
                // presentation, user answer, result.
                tree
                        .newChain(showPresentationPartProcess)
                        .append(presentationProcess)
                        .append(consonantUserAnswerProcess)
                        .append(resultProcess)

                tree.addStopListener {
                    val output = ProcessorHolder.lazyProcessor.value
                    output.post(FinishActivityEvent(data.finishActivityEventId))

                    val activityId = data.activityId
                    val activityType = data.activityType.value
                    val segmentType = data.segmentType.value
                    // The three lists are mapped from the same results in the same order, so index
                    // i refers to one attempt in all of them. No results give three empty lists.
                    val results = consonantUserAnswerProcess.getResults()
                    val requestIdList = results.map { it.requestId }
                    val audioUrlList = results.map { it.buildQiniuAudioUrl() }
                    val scoreSuccessList = results.map { it.scoreSuccess }
                    val generalScore = resultProcess.generalScore
                    val answer = ScorePayload(
                            activityId,
                            activityType,
                            segmentType,
                            requestIdList,
                            audioUrlList,
                            scoreSuccessList,
                            generalScore)
                    output.post(UserAnswerEvent(answer))
                }
            }
            else -> throw IllegalArgumentException("illegal activity type: ${data.activityType}")
        }
    }

    /**
     * Returns a Runnable that stores endAction before opening the replay, so the dismiss handler
     * finds it already set.
     */
    private fun createDismissRunnable() = Runnable {
        endAction = Runnable {
            val processId = PhonemePracticeUserAnswerProcess.buildProcessId(data.activityId)
            // The process id is rebuilt from the activity id, and the tree is switched to the
            // user-answer process that carries that id.
            processTree.switchProcess(arrayOf(processId), processId)
        }
        replayVideo()
    }

    /**
     * Unregistering stops the foreground callback from reaching the process after the view is
     * gone. recoverHalo runs before super, while the halo and its parent still exist.
     */
    override fun onDestroyView() {
        analyticsListener?.let { AnalyticsCenter.getInstance().removeListener(it) }
        analyticsListener = null
        recoverHalo()
        super.onDestroyView()
    }

    /**
     * Shrinks the halo to 160 by 160 dp and pins its bottom 30 dp above the parent's bottom,
     * outside its vertical chain. The body runs only while no params are saved.
     */
    private fun moveHaloToBottom() {
        if (haloLayoutParams == null) {
            val halo = halo ?: return
            // The copy is taken before the sizes change, because the with block below mutates the
            // halo's live layout params.
            haloLayoutParams = ConstraintLayout.LayoutParams(halo.layoutParams)
            with(halo.layoutParams) {
                width = dp2px(160)
                height = dp2px(160)
            }

            // If the parent is not a ConstraintLayout, the size change and the saved params are
            // kept but the position is left unchanged.
            val container = (halo.parent as ConstraintLayout?) ?: return
            val constraintSet = ConstraintSet()
            constraintSet.clone(container)
            constraintSet.removeFromVerticalChain(halo.id)
            constraintSet.connect(halo.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, dp2px(30))
            constraintSet.applyTo(container)
        }
    }

    /**
     * Resets the halo state, restores the saved params if any exist, and re-anchors the halo above
     * R.id.space, centred horizontally. It also runs when the halo was never moved, as it does
     * from onDestroyView.
     */
    private fun recoverHalo() {
        val halo = halo ?: return
        halo.state = BellHalo.HaloState.InitialState()
        haloLayoutParams?.let {
            halo.layoutParams = it
        }
        val container = (halo.parent as ConstraintLayout?) ?: return
        val constraintSet = ConstraintSet()
        constraintSet.clone(container)
        constraintSet.removeFromVerticalChain(halo.id)
        constraintSet.connect(halo.id, ConstraintSet.BOTTOM, R.id.space, ConstraintSet.TOP)
        constraintSet.connect(halo.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(halo.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.applyTo(container)
    }

    /**
     * @param visible indicate intention to show the skip button
     */
    private fun showSkipBtn(visible: Boolean = false) {
        // SUBASSEMBLY lessons never show this button, just as bindPresentationViews hides the
        // presentation skip button for them.
        if (data.lessonType == LessonType.Enum.SUBASSEMBLY) {
            return
        }

        // Null in consonant practice, where bindProcessTree clears it.
        val skipButton = skipPhonemeButton ?: return
        // Nothing in this tree's lesson state disables skipping, so both intentions show the
        // button; it is never hidden from here.
        skipButton.visibility = View.VISIBLE
    }

    /**
     * Safe to call at any time: with no button bound it does nothing.
     */
    private fun hideSkipBtn() {
        skipPhonemeButton?.visibility = View.GONE
    }

    /**
     * Mutable attempt state shared by reference between the phoneme slices and the stop listener.
     */
    data class PracticeState(
            var practiceCount: Int = 0,
            var curIsCorrect: Boolean = false,
            var mouthScore: Float = 0f
    ) {
        companion object

        /**
         * Examples: a correct answer on the first attempt completes; a third wrong attempt (count
         * 3) completes; a second wrong attempt (count 2) does not.
         */
        val isCompleted: Boolean
            get() = curIsCorrect || practiceCount >= 3

        /**
         * True only after exactly one wrong attempt. For example, count 1 and not correct gives
         * true, while count 2 and not correct gives false.
         */
        val isRetryNeeded: Boolean
            get() = !curIsCorrect && practiceCount == 1
    }
}
