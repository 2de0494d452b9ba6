/*
 * Shows a list of words in a RecyclerView, where each word can play its audio, followed by an Ask
 * entry that captures a screenshot for the hosting exercise activity. Fragment arguments drive it:
 * the selected-QA flag is read in onCreate. Once the view exists, the recycler and adapter are set
 * up, and then the parcelled words are filtered against the sentence and handed to the adapter. A
 * single LingoAudioPlayer is created lazily and shared. The widget that requested playback is
 * tracked, so player state changes update only that widget, and a new request resets the previous
 * one.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.ex.toBitmap
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.ui.util.BitmapSaver
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

public class ShowNoteWordFragment : com.liulishuo.lingodarwin.center.base.BaseFragment() {
    private lateinit var rootView: android.view.View
    private var player: com.liulishuo.lingoplayer.LingoAudioPlayer? = null
    private var currentAudioPlayer: com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer? = null
    /**
     * Read in onCreate and passed to the adapter in initRecyclerView, so it is set before
     * onViewCreated runs.
     */
    private var hasSelectedQa = false
    private var onAskCallback: (() -> Unit)? = null

    private var adapter: ShowNoteWordAdapter? = null
    private var recyclerView: androidx.recyclerview.widget.RecyclerView? = null

    /**
     * Inflated on first access, which is the first hideLoadingViews call, with recyclerView as the
     * layout parent, so recyclerView is already assigned by then.
     */
    private val footerHolder: FooterHolder by lazy {
        createFooterHolder()
    }

    // Saves a screenshot of the current screen and hands it to the exercise activity's ask flow
    private val onAskClick: (android.view.View) -> Unit = { _ ->
        requireArguments().getString("extra_activity_id")?.also { activityId ->
            ums?.doUmsAction("click_ask", "activity_id" to activityId)

            // The saved result is passed on only when it is non-null and the host is a
            // BaseExerciseActivity; otherwise the click does nothing beyond the analytics event.
            activity?.window?.decorView?.toBitmap()?.let {
                BitmapSaver.save(it, AppConstants.getScreenShotDir(context))
            }?.also {
                (activity as? com.liulishuo.lingodarwin.dispatch.BaseExerciseActivity)?.let { activity ->
                    activity.askWithScreenshot(it)
                }
            }
        }
    }

    /**
     * Null when the context does not implement UmsActionHost, in which case every analytics call
     * is skipped; requireContext throws if the fragment is not attached.
     */
    val ums: com.liulishuo.lingodarwin.center.base.ums.UmsActionHost?
        get() = requireContext() as? com.liulishuo.lingodarwin.center.base.ums.UmsActionHost

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasSelectedQa = arguments?.getBoolean("key_has_selected_qa") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            R.layout.fragment_show_note_word,
            container,
            false
        )
        // When the switch is on, the view returned by the dispatcher becomes the fragment's view,
        // while rootView still refers to the inflated layout used for findViewById.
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
        // The adapter must exist before showWords fills it; the words argument is required, and
        // the cast throws if it is absent or of another type.
        initRecyclerView()
        showWords(
            requireArguments().getParcelable<Parcelable>("key_words") as ShowNoteWords
        )
    }

    private fun initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // Without a context no adapter is made, and every later adapter call is skipped.
        context?.let { ctx ->
            adapter = ShowNoteWordAdapter(
                ctx,
                ums,
                ::playAudio,
                hasSelectedQa,
                onAskCallback,
                onAskClick
            )

            recyclerView?.adapter = adapter
        }
    }

    private fun playAudio(
        audioPlayer: com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer,
        url: String
    ) {
        // The previously active widget is reset before switching, so only one widget shows a
        // playing state at a time.
        currentAudioPlayer?.reset()
        currentAudioPlayer = audioPlayer
        initPlayer()
        // Stopping first drops whatever was loaded before the new source is set; the widget only
        // enters its playing state once the player reports STATE_READY.
        player?.also {
            it.stop()
            it.setSource(Uri.parse(url))
        }
    }

    private fun initPlayer() {
        // Built once and bound to the fragment's lifecycle; later calls reuse the same player and
        // listener.
        if (player == null) {
            player = com.liulishuo.lingoplayer.LingoAudioPlayer(context).also { audioPlayer ->
                audioPlayer.setLifecycle(lifecycle)
                audioPlayer.setResultCallback(
                    com.liulishuo.lingodarwin.center.player
                        .ShowNoteResultCallback("ShowNoteDialog")
                )
                audioPlayer.setRepeatMode(Player.REPEAT_MODE_OFF)
                audioPlayer.setEventListener(object :
                    com.liulishuo.lingoplayer.PlaybackEventListener {
                    override fun onPlayerStateChanged(
                        playWhenReady: Boolean,
                        playbackState: Int
                    ) {
                        updatePlaybackState(playbackState)
                    }

                    override fun onPlayerError(error: ExoPlaybackException) {
                        // Only source errors, such as a failed network load, show a toast; every
                        // error is logged.
                        if (error != null && error.type == ExoPlaybackException.TYPE_SOURCE) {
                            com.liulishuo.lingodarwin.center.util.ToastUtil.showToast(
                                context,
                                R.string.tip_word_audio_network_error
                            )
                        }
                        com.liulishuo.lingodarwin.exercise.ExerciseLogger.logError(
                            tag = "ShowNoteWordFragment",
                            message = "onPlayerError $error"
                        )
                    }
                })
            }
        }
    }

    private fun updatePlaybackState(playbackState: Int) {
        currentAudioPlayer?.also { view ->
            com.liulishuo.lingodarwin.exercise.ExerciseLogger.logInfo(
                tag = "ShowNoteWordFragment",
                message = "update status, playbackState: $playbackState view: $view"
            )
            // Any other state, such as buffering or ended, returns the widget to its idle look.
            if (playbackState == Player.STATE_READY) {
                view.play()
            } else {
                view.reset()
            }
        }
    }

    private fun showWords(words: ShowNoteWords) {
        com.liulishuo.lingodarwin.exercise.ExerciseLogger.logInfo(tag = "ShowNoteWordFragment", message = "getActivityWords: $words")
        showWordList(
            words.words?.filter { word ->
                word?.word?.let { w ->
                    arguments?.getString("key_sentence")?.contains(w, ignoreCase = true)
                } ?: true
            }?.toList()
        )
    }

    private fun showWordList(list: List<Item>?) {
        // A null or empty list replaces the contents with a single Empty item; in both branches an
        // Ask item is appended last and the whole list is refreshed.
        if (list != null && list.isNotEmpty()) {
            adapter?.setItems(list)
            hideLoadingViews()
        } else {
            ums?.doUmsAction("empty_preblock_tip_words")
            adapter?.clear()
            adapter?.add(Item.Empty())
            hideLoadingViews()
        }
        adapter?.add(Item.Ask())
        adapter?.notifyDataSetChanged()
    }

    private fun hideLoadingViews() {
        footerHolder.progressBar.visibility = View.GONE
        footerHolder.loadingErrorView.visibility = View.GONE
        footerHolder.retryView.visibility = View.GONE
    }

    private fun createFooterHolder(): FooterHolder {
        val footerView = layoutInflater.inflate(
            R.layout.item_note_footer,
            recyclerView,
            false
        )
        return FooterHolder(footerView)
    }

    companion object

    /**
     * Looks up its three views once at construction, so the ids must exist in the inflated footer
     * layout.
     */
    class FooterHolder(private val view: View) {
        val progressBar: ProgressBar =
            view.findViewById(R.id.progress)
        val retryView: View =
            view.findViewById(R.id.retry)
        val loadingErrorView: View =
            view.findViewById(R.id.loading_error_tip)
    }
}
