/*
 * Hosts a teaching video activity that has a single presentation process on the process tree. When
 * the tree stops, it posts a finish event and an answer event whose payload carries no score.
 * onCreate builds a video player and an audio player, ties both to the lesson lifecycle and to
 * audio focus, and attaches study-time listeners. View fields are bound in onViewCreated. The
 * replay overlay helpers switch the mask, tip, button and halo together.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.asTimeCollectorProvider
import com.liulishuo.engzo.bell.PlayerStatsListener
import com.liulishuo.engzo.bell.VideoPlaybackListener
import com.liulishuo.engzo.bell.business.common.listenAudioFocusChange
import com.liulishuo.engzo.bell.business.common.BellAudioFocusListener
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.model.activitydata.MPTeachingVideoData
import com.liulishuo.engzo.bell.business.model.answer.WithoutScorePayload
import com.liulishuo.engzo.bell.business.process.activity.mpteachingvideo.MpTeachingVideoPresentationProcess
import com.liulishuo.engzo.bell.business.viewmodel.LessonCache
import com.liulishuo.engzo.bell.business.widget.roundCorner
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.studytimestat.payload.BellCourseRecord

class MpTeachingVideoFragment : BaseActivityFragment<MPTeachingVideoData>() {

    /**
     * The single-process chain has a stop listener that posts the finish event before the answer
     * event, using ids taken from data.
     */
    override fun bindProcessTree(processTree: ProcessTree) {
        processTree.newChain(MpTeachingVideoPresentationProcess(data, this))
        processTree.addStopListener {
            with(ProcessorHolder.lazyProcessor.value) {
                post(FinishActivityEvent(data.finishActivityEventId))
                post(
                    UserAnswerEvent(
                        WithoutScorePayload(
                            data.activityId,
                            data.activityType.value,
                            data.segmentType.value
                        )
                    )
                )
            }
        }
    }

    /**
     * The players are created in onCreate, so they live for the whole fragment instance and are
     * not rebuilt when only the view is recreated. The view fields, by contrast, are reassigned on
     * every onViewCreated.
     */
    lateinit var videoPlayer: CouchPlayer
    lateinit var audioPlayer: CouchPlayer
    lateinit var skipVideoBtn: TextView
    lateinit var videoView: LingoVideoView
    lateinit var subTitleTv: TextView
    lateinit var maskView: View
    lateinit var replayTipTv: TextView
    lateinit var replayBtn: TextView

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // The two string labels keep the video player and the audio player distinguishable.
        videoPlayer = CouchPlayer(requireContext(), "MPTeachingVideo_VideoPlayer")
        audioPlayer = CouchPlayer(requireContext(), "MPTeachingVideo_AudioPlayer")
        // Playback follows lessonLifecycle, while the audio focus handling below is tied to the
        // fragment's own lifecycle.
        lessonLifecycle.addObserver(videoPlayer)
        lessonLifecycle.addObserver(audioPlayer)
        // Both players share one audio focus listener
        val audioFocusListener = BellAudioFocusListener(activity)
        videoPlayer.listenAudioFocusChange(
            lifecycle,
            audioFocusListener
        )
        audioPlayer.listenAudioFocusChange(
            lifecycle,
            audioFocusListener
        )

        // The video player reports to the page collector and the audio player to the plan
        // collector. Both records use the activity id and the lesson id, falling back to an empty
        // id when LessonCache has none.
        videoPlayer.addListener(
            PlayerStatsListener(
                activity.asTimeCollectorProvider().pageCollector,
                BellCourseRecord(data.activityId, LessonCache.getLessonId() ?: ""),
                this
            )
        )

        audioPlayer.addListener(
            VideoPlaybackListener(
                activity.asTimeCollectorProvider().planCollector,
                BellCourseRecord(data.activityId, LessonCache.getLessonId() ?: ""),
                this
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mp_teaching_video
    }

    /**
     * Makes the halo visible again before super tears the view down, undoing the hide done in
     * onViewCreated.
     */
    override fun onDestroyView() {
        halo?.visibility = View.VISIBLE
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // Hidden only after bindViews, and it stays hidden until showReplayOverlay runs or the
        // view is destroyed.
        halo?.visibility = View.INVISIBLE

        /**
         * Round corner
         */
        videoView.roundCorner(resources.getDimension(R.dimen.bell_video_view_corner_radius))
    }

    private fun bindViews(view: View) {
        videoView = view.findViewById(R.id.video_view)
        skipVideoBtn = view.findViewById(R.id.skip_video_btn)
        subTitleTv = view.findViewById(R.id.sub_title_tv)
        maskView = view.findViewById(R.id.mask_view)
        replayTipTv = view.findViewById(R.id.replay_tip_tv)
        replayBtn = view.findViewById(R.id.replay_tv)
    }

    /**
     * Shows the mask, tip, button and halo in one step so they never drift out of step.
     * hideReplayOverlay reverses exactly these four.
     */
    fun showReplayOverlay() {
        maskView.visibility = View.VISIBLE
        replayTipTv.visibility = View.VISIBLE
        replayBtn.visibility = View.VISIBLE
        halo?.visibility = View.VISIBLE
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden views keep their layout space and showing
     * them again does not shift the layout.
     */
    fun hideReplayOverlay() {
        maskView.visibility = View.INVISIBLE
        replayTipTv.visibility = View.INVISIBLE
        replayBtn.visibility = View.INVISIBLE
        halo?.visibility = View.INVISIBLE
    }

    /**
     * Only the tip text changes. For example, seconds = 3 fills the format string with 3.
     * Visibility is left to showReplayOverlay.
     */
    fun showReplayCountdown(seconds: Int) {
        replayTipTv.text = getString(R.string.bell_go_to_next_after_x_second_format, seconds)
    }
}
