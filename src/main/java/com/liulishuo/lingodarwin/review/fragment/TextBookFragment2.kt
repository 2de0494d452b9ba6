/*
 * Shows a review page of textbook items in a RecyclerView, with one video player and one audio
 * player shared by every row. onCreate reads the item list, session id and translation flag from
 * the arguments, then builds both players and binds them to the fragment lifecycle. If any Video
 * item exists, the first one's url is prepared on the video player. onViewCreated then hands both
 * players to a TextBookAdapter, so the players must exist before the view is built. On ON_DESTROY
 * the video observer releases the player and the adapter, and back presses go to the adapter
 * first.
 */
package com.liulishuo.lingodarwin.review.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.ReviewLogger
import com.liulishuo.lingodarwin.review.activity.ReviewView
import com.liulishuo.lingodarwin.review.model.TextBookItem
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class TextBookFragment2 : BaseFragment(), ReviewView {
    companion object {
        /**
         * Packs the three values into arguments under keys that onCreate reads back, so the keys
         * in both places must stay identical.
         */
        fun newInstance(
            textBookItemModelList: List<TextBookItem>,
            sessionId: String,
            isNeedTranslation: Boolean
        ): TextBookFragment2 {
            return TextBookFragment2().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("text_book_data", ArrayList(textBookItemModelList))
                    putString("session_id", sessionId)
                    putBoolean("is_need_translation", isNeedTranslation)
                }
            }

        }
    }

    /**
     * Assigned only in onCreate and passed to the adapter in setupRecyclerView, so the view must
     * not be built before onCreate has run.
     */
    private lateinit var audioPlayer: LingoAudioPlayer
    /**
     * Nullable and read through the property, including from inside its own lifecycle observer, so
     * every use is a safe call.
     */
    private var videoPlayer: LingoVideoPlayer? = null
    /**
     * Stays null until setupRecyclerView completes, and stays null if the fragment has no activity
     * then; release and onBackPressed tolerate that.
     */
    private var textBookAdapter: TextBookAdapter? = null
    private lateinit var rootView: View
    /**
     * When true, setupRecyclerView adds a header holding the translation switch.
     */
    private var needTranslation: Boolean = false

    /**
     * Public because TranslationSwitchListener reads it for its analytics event.
     */
    lateinit var sessionId: String
    private lateinit var textBookItemModelList: List<TextBookItem>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to an empty list, an empty session id and false.
        textBookItemModelList = arguments?.getParcelableArrayList("text_book_data") ?: listOf()
        sessionId = arguments?.getString("session_id").orEmpty()
        needTranslation = arguments?.getBoolean("is_need_translation") ?: false

        var videoUrl: String? = null
        // Takes the url of only the first Video item, for example the second item of [Text, Video,
        // Video]; with no Video item the player is still created but nothing is prepared.
        for (item in textBookItemModelList) {
            if (item is TextBookItem.Video) {
                videoUrl = item.url
                break
            }
        }

        videoPlayer = LingoVideoPlayer(activity).apply {
            // The observer follows the fragment's lifecycle, so playback stops when the fragment
            // pauses.
            bindToLifecycle(lifecycle, object : LifecycleObserver {
                @Suppress("unused")
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun onPause() {
                    ReviewLogger.logInfo("TextBookFragment", "videoPlayer pause")
                    videoPlayer?.pause()
                }

                @Suppress("unused")
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun release() {
                    ReviewLogger.logInfo("TextBookFragment", "videoPlayer release")
                    // The adapter is released here on ON_DESTROY together with the video player,
                    // not in onDestroy.
                    videoPlayer?.release()
                    textBookAdapter?.release()
                }
            })

            addListener(object : PlaybackEventListener() {
                override fun onPlayerError(exoPlaybackException: ExoPlaybackException) {
                    // Only source errors show the network toast; every error is logged.
                    if (exoPlaybackException != null
                        && exoPlaybackException.type == ExoPlaybackException.TYPE_SOURCE) {
                        ToastUtil.showToast(activity, R.string.tip_review_audio_network_error)
                    }

                    ReviewLogger.logDebug("TextBookFragment", "onPlayerError $exoPlaybackException")
                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                    // Each state change reported while playWhenReady is true logs video_play, so
                    // buffering followed by ready logs it twice.
                    when {
                        playWhenReady -> {
                            (activity as? UmsActionHost)?.doUmsAction("video_play", "darwin_session_id" to sessionId)
                        }
                        // With playWhenReady false, only the ready state logs video_pause; idle,
                        // buffering and ended log nothing.
                        playbackState == Player.STATE_READY -> {
                            (activity as? UmsActionHost)?.doUmsAction("video_pause", "darwin_session_id" to sessionId)
                        }
                    }
                }
            })
            // Safe call because the wrapped player may be null; the scaling mode crops the video
            // to fill its view.
            player?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
            videoUrl?.let {
                prepare(UriUtil.buildRawUri(it), false)
            }


        }
        audioPlayer = LingoAudioPlayer(activity).apply {
            bindToLifecycle(lifecycle, object : LifecycleObserver {
                @Suppress("unused")
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    ReviewLogger.logInfo("TextBookFragment", "audioPlayer resume")
                    if (playbackState == Player.STATE_READY) {
                        start()
                    }
                }

                @Suppress("unused")
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun onPause() {
                    ReviewLogger.logInfo("TextBookFragment", "audioPlayer pause")
                    pause()
                }

                @Suppress("unused")
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun release() {
                    ReviewLogger.logInfo("TextBookFragment", "audioPlayer release")
                    // The qualified call is needed because a bare release() inside this object
                    // would call the observer's own release function instead of the player's.
                    this@apply.release()
                }
            })
            focusGainHint = 2
            addListener(object : PlaybackEventListener() {

                // Same error handling as the video player: a toast for source errors, and a log
                // entry for every error.
                override fun onPlayerError(exoPlaybackException: ExoPlaybackException) {
                    if (exoPlaybackException != null
                        && exoPlaybackException.type == ExoPlaybackException.TYPE_SOURCE) {
                        ToastUtil.showToast(activity, R.string.tip_review_audio_network_error)
                    }

                    ReviewLogger.logDebug("TextBookFragment", "onPlayerError $exoPlaybackException")
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in a field because setupRecyclerView finds the RecyclerView through it.
        rootView = inflater.inflate(R.layout.fragment_text_book, container, false)
        // When the switch is on, the view returned by the dispatcher is shown, but rootView still
        // holds the inflated layout that setupRecyclerView searches.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.current(),
                thanos_random_page_id_fragment_sakurajiang,
                rootView
            )
        } else {
            rootView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // Returns early when the fragment is detached, so no adapter is set and textBookAdapter
        // stays null.
        val activity = activity ?: return
        val mLayoutInflater = LayoutInflater.from(activity)
        val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_View)
        val adapter = TextBookAdapter(
            textBookItemModelList,
            activity,
            videoPlayer,
            audioPlayer
        )
        // The footer is always added; the header appears only when needTranslation is true.
        val footView = mLayoutInflater.inflate(R.layout.text_book_footer_layout, recyclerView, false)
        adapter.addFooterView(footView)

        if (needTranslation) {
            val headView = mLayoutInflater.inflate(R.layout.review_translation_layout, recyclerView, false)
            val switchBar: Switch = headView.findViewById(R.id.switch_bar)
            // Toggling the switch makes the adapter show or hide translations and logs the click.
            switchBar.setOnCheckedChangeListener(TranslationSwitchListener(adapter, mLayoutInflater, recyclerView, this))
            adapter.addHeaderView(headView)
        }

        recyclerView.adapter = adapter
        // Stored so that ON_DESTROY and onBackPressed can reach the adapter.
        textBookAdapter = adapter
    }

    /**
     * Pauses only the video, and only if it is playing; the audio player is left as it is.
     */
    override fun refresh() {
        videoPlayer?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    /**
     * The adapter gets the first chance to handle back; true means it consumed the press.
     */
    override fun onBackPressed(): Boolean {
        textBookAdapter?.run {
            if (this.onBackPressed()) {
                return true
            }
        }

        return false
    }

    override fun onDestroy() {
        // Releases the shared WordApi service before the base class tears down.
        ServiceLocator.getService(WordApi::class.java).release()
        super.onDestroy()
    }
}
