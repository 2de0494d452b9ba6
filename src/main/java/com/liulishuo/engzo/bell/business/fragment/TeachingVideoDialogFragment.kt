/*
 * Shows a teaching video full-screen in a dialog, with back, replay and close buttons and a speed
 * menu over the player. The companion show adds the dialog under a fixed tag only when no fragment
 * of this type already sits under that tag, and passes the video and activity id as arguments.
 * onCreate turns those arguments into local video and subtitle paths, and onViewCreated wires the
 * buttons, builds a lifecycle-observing player and starts playback through playVideo. When a play
 * completes, the action panel appears, and replay hides the panel and calls playVideo again.
 * Attaching the dialog dispatches a lesson pause and detaching dispatches a resume.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.PlayerStatsListener
import com.liulishuo.engzo.bell.asTimeCollectorProvider
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.event.LessonCommandEvent
import com.liulishuo.engzo.bell.business.logging.TeachingVideoActivityTag
import com.liulishuo.engzo.bell.business.viewmodel.LessonCache
import com.liulishuo.engzo.bell.business.widget.SpeedController
import com.liulishuo.engzo.bell.proto.bell_course.PBVideo
import com.liulishuo.lingodarwin.center.base.BaseDialogFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.MediaSourceProvider
import com.liulishuo.lingodarwin.center.media.MergedLyricSource
import com.liulishuo.lingodarwin.center.media.UriPlayableSource
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.lingoplayer.view.PlaybackControlView
import com.liulishuo.studytimestat.payload.BellCourseRecord
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class TeachingVideoDialogFragment : BaseDialogFragment() {
    companion object {
        private const val EXTRA_PB_VIDEO = "EXTRA_PB_VIDEO"
        private const val EXTRA_ACTIVITY_ID = "EXTRA_ACTIVITY_ID"

        /**
         * Stops dialogs from stacking: while a dialog added by this method is still under the tag,
         * a second call only logs a debug line.
         */
        fun show(fragmentManager: FragmentManager, pbVideo: PBVideo, activityId: String) {
            fragmentManager.findFragmentByTag("TeachingVideoDialogFragment").let {
                if (it is TeachingVideoDialogFragment) {
                    TeachingVideoActivityTag.debug("TeachingVideoDialog is already added")
                } else {
                    val dialog = TeachingVideoDialogFragment()
                    dialog.arguments = Bundle().apply {
                        putParcelable(EXTRA_PB_VIDEO, pbVideo)
                        putString(EXTRA_ACTIVITY_ID, activityId)
                    }
                    dialog.show(fragmentManager, "TeachingVideoDialogFragment")
                }
            }
        }
    }

    /**
     * Read fresh on each access and not stored, so it is null whenever the host activity does not
     * implement UmsActionHost or the fragment is detached; every logging call uses a safe call and
     * is skipped in that case.
     */
    private val ums: UmsActionHost?
        get() {
            return activity as? UmsActionHost
        }

    private var player: MediaPlayer2? = null
    private lateinit var speedController: SpeedController
    private var pbVideo: PBVideo? = null
    /**
     * Both paths are set once in onCreate and read by playVideo on every play and replay;
     * lyricPath stays null when the video has no subtitle URL.
     */
    private var videoPath: String? = null
    private var lyricPath: String? = null
    /**
     * Empty when the argument is missing, and passed unchanged into the study-time record.
     */
    private var activityId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, BellResources.style.BellDialogFull)
        arguments?.getParcelable<PBVideo>(EXTRA_PB_VIDEO)?.let {
            pbVideo = it
            videoPath = AudioPathResolver.resolvePath(it.filename)
            // Only the last path segment of the subtitle URL is resolved locally, so a URL ending
            // in /subs/intro.ass is looked up as intro.ass.
            val lyricUri = it.ass_url?.let(Uri::parse)
            lyricPath = lyricUri?.lastPathSegment?.let { segment -> AudioPathResolver.resolvePath(segment) }
        } ?: run {
            // Nothing to play without a video
            dismiss()
        }

        activityId = arguments?.getString(EXTRA_ACTIVITY_ID) ?: ""
    }

    /**
     * With tracking switched off the inflated layout is returned as is; otherwise the tracking
     * dispatcher is given this fragment and the view, and whatever it returns becomes the
     * fragment's view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(BellResources.layout.dialog_teaching_video, container, false).let {
            if (!ThanosSwitch.shouldTrack(this)) {
                return@let it
            }

            ThanosFragmentDispatcher.notifyViewCreated(
                    this,
                    ThanosConfig.current(),
                    BellResources.id.thanos_random_page_id_fragment_sakurajiang,
                    it
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(BellResources.id.backButton).setOnClickListener {
            ums?.doUmsAction("referral_video_back")
            dismiss()
            BehaviorTracker.trackClick(it)
        }
        view.findViewById<TextView>(BellResources.id.replayButton).setOnClickListener {
            ums?.doUmsAction("referral_video_replay")
            // The panel is hidden before replaying, because only onComplete makes it visible
            // again.
            view.findViewById<Group>(BellResources.id.actionPanel)?.visibility = View.GONE
            playVideo()
            BehaviorTracker.trackClick(it)
        }
        view.findViewById<TextView>(BellResources.id.closeButton).setOnClickListener {
            ums?.doUmsAction("referral_video_close")
            dismiss()
            BehaviorTracker.trackClick(it)
        }

        val videoView = view.findViewById<LingoVideoView>(BellResources.id.videoView)
        videoView.useController = true
        videoView.setControllerHideOnTouch(true)
        // The controls fade after five seconds; that hide also closes the speed menu through the
        // visibility listener set below.
        videoView.setControllerShowTimeoutMs(5000)
        videoView.subtitleView?.setFixedTextSize(2, 15f)
        videoView.resizeMode = 4

        // The player is registered as an observer of this dialog's lifecycle and receives its
        // lifecycle events; it is also attached to the video view, so frames and controls go
        // through the same instance that playVideo later feeds.
        player = CouchPlayer(requireContext(), "TeachingVideoDialogFragment").apply {
            lifecycle.addObserver(this)
            view.findViewById<LingoVideoView>(BellResources.id.videoView).player = this.getPlayer()
            addListener(object : MediaPlayer2.PlayerListenerAdapter() {
                // Runs on every completion whatever the value of fromStop: it shows the replay and
                // close panel and hides the controller so the controller does not sit over the
                // panel.
                override fun onComplete(fromStop: Boolean) {
                    view.findViewById<Group>(BellResources.id.actionPanel)?.visibility = View.VISIBLE
                    view.findViewById<LingoVideoView>(BellResources.id.videoView)?.hideController()
                }

                // A failure is logged with the video path and reported in a toast; no retry is
                // made.
                override fun onError(t: Throwable) {
                    TeachingVideoActivityTag.logThrowable(t, "play $videoPath error")
                    ToastUtil.show(AppContext.getApp(), BellResources.BellStrings.bell_play_error)
                }

                override fun onProgress(method: Int) {
                    TeachingVideoActivityTag.debug("player onSeek $method")
                    // Only method value 1 logs the bar-move action; every other value is just
                    // written to the debug log.
                    if (method == 1) {
                        ums?.doUmsAction("video_bar_move", "whether_referral_video" to "1")
                    }
                }
            })
            // Records study time while the video plays
            addListener(
                    PlayerStatsListener(
                            activity.asTimeCollectorProvider().pageCollector,
                            BellCourseRecord(
                                    activityId,
                                    LessonCache.getLessonId()
                                            ?: ""
                            ),
                            this@TeachingVideoDialogFragment
                    )
            )
        }

        speedController = SpeedController()
        // Ties the speed menu to the controller: whenever the controller stops being visible, the
        // menu is dismissed, so the menu cannot stay open over a bare video.
        view.findViewById<LingoVideoView>(BellResources.id.videoView).setControllerVisibilityListener(
                PlaybackControlView.VisibilityListener { visibility ->
                    if (visibility != View.VISIBLE) {
                        speedController.dismiss()
                    }
                }
        )
        // The binding has to happen before playVideo below, because playVideo calls resetSpeed on
        // this lateinit field and would throw if it were still unassigned.
        speedController.bind(
                fragmentManager!!,
                view.findViewById(BellResources.id.videoView),
                ums,
                true
        )

        playVideo()
    }

    /**
     * Serves both the first play and every replay by rebuilding the source from the stored paths.
     * A video path with no file URI makes error throw IllegalStateException. A null subtitle URI
     * only picks the plain source instead of the merged one.
     */
    private fun playVideo() {
        player?.let { player ->
            val video = MediaSourceProvider.toFileUri(videoPath) ?: error("Not found $videoPath")
            val lyric = MediaSourceProvider.toFileUri(lyricPath)

            // A video without a local subtitle plays on its own.
            player.setSource(
                    if (lyric == null) UriPlayableSource(video, "TeachingVideoDialogFragment")
                    else MergedLyricSource(
                            video,
                            lyric,
                            "TeachingVideoDialogFragment"
                    )
            )
        }

        // Resetting on each call means a speed chosen during one play does not carry into the
        // replay.
        speedController.resetSpeed()
        player?.start()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The lesson is paused for as long as the dialog is attached, and onDetach sends the
        // matching resume.
        BellApplication.service.dispatch(LessonCommandEvent(LessonCommandEvent.Command.PAUSE))
    }

    override fun onDetach() {
        // Matches the pause sent in onAttach, so each attach and detach cycle ends with the lesson
        // resumed.
        BellApplication.service.dispatch(LessonCommandEvent(LessonCommandEvent.Command.RESUME))

        super.onDetach()
    }
}
