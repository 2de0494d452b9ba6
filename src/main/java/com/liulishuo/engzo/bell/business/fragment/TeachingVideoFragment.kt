/*
 * Runs a lesson's teaching-video activity on the player owned by the base fragment, with a
 * TeachingVideoProcess chain driving it. While the view exists, the base's studyTracker listener
 * is taken off the player and a PlayerStatsListener that records study time for this activity
 * takes its place; onDestroyView reverses the swap. The controller's visibility also shows and
 * hides the segment navigation bar and the speed menu. When the process tree stops, a finish event
 * and an unscored answer event are posted, and the public views plus the replay prompt methods are
 * what the process is handed through this fragment.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.PlayerStatsListener
import com.liulishuo.engzo.bell.asTimeCollectorProvider
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.model.activitydata.TeachingVideoData
import com.liulishuo.engzo.bell.business.model.answer.WithoutScorePayload
import com.liulishuo.engzo.bell.business.process.activity.teachingvideo.TeachingVideoProcess
import com.liulishuo.engzo.bell.business.viewmodel.LessonCache
import com.liulishuo.engzo.bell.business.widget.SpeedController
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.lingoplayer.view.PlaybackControlView
import com.liulishuo.studytimestat.payload.BellCourseRecord

class TeachingVideoFragment : BaseActivityFragment<TeachingVideoData>() {
    lateinit var videoView: LingoVideoView
    lateinit var skipVideoBtn: TextView
    lateinit var maskView: View
    lateinit var replayTipTv: TextView
    lateinit var replayBtn: TextView
    lateinit var speedController: SpeedController
    var statsListener: PlayerStatsListener? = null
        private set

    override fun bindProcessTree(processTree: ProcessTree) {
        // The process gets this fragment itself, which gives it the public views and the replay
        // prompt methods below.
        processTree.newChain(TeachingVideoProcess(data, this))
        // On stop the finish event is posted before the answer event; the answer has no score,
        // only the activity id and the type and segment type values.
        processTree.addStopListener {
            ProcessorHolder.lazyProcessor.value.let {
                it.post(FinishActivityEvent(data.finishActivityEventId))
                it.post(UserAnswerEvent(WithoutScorePayload(data.activityId, data.activityType.value, data.segmentType.value)))
            }
        }
    }

    fun useDefaultLayout(): Boolean {
        return true
    }

    /** The video plays on the base's player. */
    override fun needsPlayer() = true

    override fun getLayoutId(): Int {
        return BellResources.layout.fragment_teaching_video
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        halo?.visibility = View.INVISIBLE
        bindViews(view)

        speedController = SpeedController()

        // The base's studyTracker comes off before this fragment's own stats listener goes on, so
        // the two listeners are never attached together; onDestroyView puts the tracker back.
        videoView.player = player.getPlayer()
        studyTracker?.let {
            player.removeListener(it)
        }

        val listener = PlayerStatsListener(
                activity.asTimeCollectorProvider().pageCollector,
                BellCourseRecord(
                        data.activityId,
                        LessonCache.getLessonId()
                                ?: ""
                ),
                this@TeachingVideoFragment
        )
        player.addListener(listener)
        // Kept so that onDestroyView removes exactly this listener; the private setter leaves
        // outside code able only to read it.
        statsListener = listener

        // Showing the controller also shows the activity navigation bar, and hiding it dismisses
        // both the speed menu and the bar, so these overlays come and go together.
        videoView.setControllerVisibilityListener(
                PlaybackControlView.VisibilityListener { visibility ->
                    if (visibility == View.VISIBLE) {
                        segmentProcess?.showActivityNavigationBar(null)
                    } else {
                        speedController.dismiss()
                        segmentProcess?.dismissNavigationBar()
                    }
                }
        )
        speedController.bind(
                requireFragmentManager(),
                videoView,
                ums
        )
    }

    /**
     * Undoes onViewCreated before the base tears down its view: the halo is shown again, this
     * fragment's stats listener is removed and the base's studyTracker is re-added.
     */
    override fun onDestroyView() {
        halo?.visibility = View.VISIBLE

        statsListener?.let {
            player.removeListener(it)
        }

        studyTracker?.let {
            player.addListener(it)
        }

        super.onDestroyView()
    }

    private fun bindViews(view: View) {
        videoView = view.findViewById(BellResources.id.video_view)
        skipVideoBtn = view.findViewById(BellResources.id.skip_video_btn)
        maskView = view.findViewById(BellResources.id.mask_view)
        replayTipTv = view.findViewById(BellResources.id.replay_tip_tv)
        replayBtn = view.findViewById(BellResources.id.replay_tv)
    }

    /**
     * This method and hideReplayPrompt mirror each other on the same five views. Here the video
     * turns INVISIBLE, which keeps its layout space, while the mask, tip, replay button and halo
     * become visible.
     */
    fun showReplayPrompt() {
        maskView.visibility = View.VISIBLE
        replayTipTv.visibility = View.VISIBLE
        replayBtn.visibility = View.VISIBLE
        halo?.visibility = View.VISIBLE
        videoView.visibility = View.INVISIBLE

    }

    fun hideReplayPrompt() {
        maskView.visibility = View.INVISIBLE
        replayTipTv.visibility = View.INVISIBLE
        replayBtn.visibility = View.INVISIBLE
        halo?.visibility = View.INVISIBLE
        videoView.visibility = View.VISIBLE
    }

    /**
     * Only replaces the tip text, so a time of 3 fills the format's number slot with 3; visibility
     * is not touched, so the prompt has to be shown already for the countdown to be seen.
     */
    fun showReplayCountdown(time: Int) {
        replayTipTv.text = getString(BellResources.BellStrings.bell_go_to_next_after_x_second_format, time)
    }
}
