/*
 * Shows a RecyclerView of textbook items that share one video player and one video view, with the
 * items and a session id read from the fragment arguments. onViewCreated must follow onCreateView,
 * because preparePlayer inflates the video view against rootView, and initView needs the player
 * and view that preparePlayer builds. The player is tied to the fragment lifecycle: it pauses on
 * ON_PAUSE and is released on ON_DESTROY, while onDestroy also releases the playback controller.
 * Play and pause changes go to the host activity through doUmsAction, tagged with the session id
 * and video URI, and source errors raise a toast.
 */
package com.liulishuo.lingodarwin.review.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoListener
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.helper.PlayerHelper
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.player.PlayerViewUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.ReviewLogger
import com.liulishuo.lingodarwin.review.activity.ReviewView
import com.liulishuo.lingodarwin.review.model.TextBookItem
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class TextBookFragment : BaseFragment(), ReviewView {

    /**
     * Set in preparePlayer; the adapter is only bound while it is non-null.
     */
    private var player: LingoVideoPlayer? = null
    private lateinit var lingoVideoView: LingoVideoView
    private lateinit var textBookItemModelList: List<TextBookItem>
    private lateinit var rootView: ViewGroup
    /**
     * An empty string when the argument is missing; it is sent with every play and pause event.
     */
    private lateinit var sessionId: String

    private var playbackController: PlayerViewUtil.PlaybackController? = null
    /**
     * Stays null if no activity is attached when preparePlayer runs, and onBackPressed then
     * returns false.
     */
    private var fullscreenHelper: PlayerHelper? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without being attached, and the cast requires its root to be a
        // ViewGroup.
        val view = inflater.inflate(R.layout.fragment_hi_five_text_book, container, false)
                as ViewGroup
        rootView = view
        // When the switch is on, the fragment shows the view the dispatcher returns, but rootView
        // still refers to the inflated layout either way.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                    this,
                    ThanosConfig.timestamp(),
                    R.id.thanos_random_page_id_fragment_sakurajiang,
                    rootView
            )
        } else {
            rootView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments give an empty list instead of a failure.
        textBookItemModelList = arguments?.getParcelableArrayList(KEY_TEXT_BOOK_DATA) ?: listOf()
        sessionId = arguments?.getString(KEY_SESSION_ID) ?: ""
        // The player must exist before initView, which passes it and the video view to the
        // adapter.
        preparePlayer()
        initView()
    }

    private fun preparePlayer() {
        val lingoPlayer = LingoVideoPlayer(context)
        player = lingoPlayer

        // The observer's annotated methods handle ON_DESTROY and ON_PAUSE of the lifecycle passed
        // in here.
        player?.bindLifecycle(lifecycle, object : LifecycleObserver {
            @Suppress("UNUSED")
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun release() {
                ReviewLogger.logInfo(TAG, "videoPlayer release")
                // Releases the captured local player, so the call does not depend on the nullable
                // property.
                lingoPlayer.release()
            }

            @Suppress("UNUSED")
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                ReviewLogger.logInfo(TAG, "videoPlayer pause")
                player?.pause()
            }
        })

        // rootView is passed only as the layout-params parent; attachVideoView in VideoViewHolder
        // is what adds this view to a row.
        lingoVideoView = LayoutInflater.from(context)
                .inflate(R.layout.view_video, rootView, false) as LingoVideoView

        lingoVideoView.setPlayer(player)
        // The height is 56% of the screen width: on a 1080 px wide screen, 604.8 is truncated to
        // 604.
        lingoVideoView.layoutParams.height = (DensityUtil.getScreenWidth() * 0.56).toInt()
        playbackController = PlayerViewUtil.bind(player, lingoVideoView)

        activity?.let { hostActivity ->
            player?.let { lingoVideoPlayer ->
                fullscreenHelper = PlayerHelper(
                        hostActivity,
                        lingoVideoPlayer,
                        lingoVideoView,
                        lifecycle
                )
            }
        }
        // The cast requires the view's surface to be a TextureView and throws ClassCastException
        // otherwise.
        val surfaceView: TextureView = lingoVideoView.videoSurfaceView as TextureView

        player?.videoComponent?.addVideoListener(FirstFrameListener(surfaceView))

        player?.addListener(object : PlaybackEventListener() {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // playWhenReady true sends video_play. When it is false, only STATE_READY sends
                // video_pause, so stopping while idle, buffering or ended sends nothing.
                if (playWhenReady) {
                    (activity as? UmsActionHost)?.doUmsAction(
                            "video_play",
                            "darwin_session_id" to sessionId,
                            "video_url" to "${player?.uri}"
                    )
                } else {
                    if (playbackState == Player.STATE_READY)
                        (activity as? UmsActionHost)?.doUmsAction(
                                "video_pause",
                                "darwin_session_id" to sessionId,
                                "video_url" to "${player?.uri}"
                        )
                }
            }

            // Only source errors show the network toast, but every error is logged.
            override fun onPlayerError(error: ExoPlaybackException) {
                if (error?.type == ExoPlaybackException.TYPE_SOURCE)
                    ToastUtil.show(activity, R.string.tip_review_audio_network_error)

                ReviewLogger.logDebug(TAG, "onPlayerError $error")
            }
        })
    }

    private fun initView() {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_View)
        recyclerView.setHasFixedSize(true)

        // Without a player, no adapter is bound and the list stays empty.
        player?.let {
            TextBookVideoAdapter(textBookItemModelList, it, lingoVideoView).let { adapter ->
                adapter.addFooterView(
                        LayoutInflater.from(context)
                                .inflate(R.layout.blank_footer_layout, recyclerView, false)
                )
                adapter.bindToRecyclerView(recyclerView)
            }
        }
    }

    override fun refresh() {
        // A null player counts as not playing, so nothing happens.
        if (player?.isPlaying ?: false) {
            player?.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the controller created by PlayerViewUtil.bind; the player itself is released by
        // the ON_DESTROY observer.
        playbackController?.release()
    }

    override fun onBackPressed(): Boolean {
        // Returns true only when the fullscreen helper reports that it handled the press.
        return fullscreenHelper?.onBackPressed() ?: false
    }

    companion object Factory {
        private const val TAG = "TextBookFragment"
        private const val KEY_TEXT_BOOK_DATA = "text_book_data"
        private const val KEY_SESSION_ID = "session_id"

        fun newInstance(
                textBookItemModelList: List<TextBookItem>,
                sessionId: String
        ): TextBookFragment {
            // The list is copied into an ArrayList because putParcelableArrayList takes one, and
            // the keys match those that onViewCreated reads.
            val bundle = Bundle().apply {
                putParcelableArrayList(
                        KEY_TEXT_BOOK_DATA,
                        ArrayList(textBookItemModelList)
                )
                putString(KEY_SESSION_ID, sessionId)
            }
            return TextBookFragment().apply {
                arguments = bundle
            }
        }
    }

    // Makes the video surface fully opaque once the first frame has been rendered
    class FirstFrameListener(val view: TextureView?) : VideoListener {

        /**
         * Size changes are ignored here; only the first rendered frame matters.
         */
        override fun onVideoSizeChanged(
                width: Int,
                height: Int,
                unappliedRotationDegrees: Int,
                pixelWidthHeightRatio: Float
        ) {}

        override fun onRenderedFirstFrame() {
            if (view == null || view.alpha != 1f) {
                view?.alpha = 1f
            }
        }
    }
}
