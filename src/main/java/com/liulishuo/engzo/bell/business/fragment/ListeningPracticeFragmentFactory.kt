/*
 * Plays a listening-practice guide for two phonemes: it reads both phoneme strings from the
 * fragment arguments, shows them with slashes purged, and plays three clips in a row through a
 * CouchPlayer. The clips are a guide asset, the comparative phoneme's sound file and a second
 * guide asset. The player is created in onCreate, bound to the lesson lifecycle and audio focus,
 * and removed as an observer in onDestroy. Finishing playback, a playback error and a missing
 * sound file each end by calling onFinish2 on the callback given to newInstance.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.business.util.purgeSlash
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.listenAudioFocusChange
import com.liulishuo.engzo.bell.business.common.playDiscontinuitySources
import com.liulishuo.engzo.bell.business.common.BellAudioFocusListener
import com.liulishuo.engzo.bell.business.common.BellLessonLifecycle
import com.liulishuo.engzo.bell.business.process.ProcessCallback
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.media.AssetPlayableSource
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.lingodarwin.center.media.MediaSourceProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import java.io.File

class ListeningPracticeFragmentFactory : BaseFragment() {

    /**
     * Set only by newInstance and not stored in the arguments bundle, so it stays null for
     * instances built any other way; the ?. calls below then do nothing.
     */
    private var showGuideDoneListener: ProcessCallback? = null

    private lateinit var learningPhoneme: String
    private lateinit var comparativePhoneme: String
    private lateinit var player: CouchPlayer
    private lateinit var viewLearningPhoneme: TextView
    private lateinit var viewComparativePhoneme: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument throws here, so the fragment has to be built through newInstance,
        // which writes both keys.
        learningPhoneme = arguments?.getString("learning_phoneme")
                ?: throw IllegalStateException("no learning phoneme")
        comparativePhoneme = arguments?.getString("comparative_phoneme")
                ?: throw IllegalStateException("no comparative phoneme")

        player = CouchPlayer(requireContext(), "MpListeningPracticeGuidePlayer")
        BellLessonLifecycle(this, lifecycle).addObserver(player)
        player.listenAudioFocusChange(
            lifecycle,
            BellAudioFocusListener(activity)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_mp_listening_practice_guide, container, false)
        // When ThanosSwitch reports this fragment, the view returned is whatever notifyViewCreated
        // gives back for rootView; otherwise the inflated view is returned unchanged.
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.getMicroSecondTime(),
                    thanos_random_page_id_fragment_sakurajiang, rootView)
        } else {
            rootView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // bindViews has to run first because playGuideAudio writes to the lateinit TextViews, and
        // reading them uninitialized throws.
        playGuideAudio()
    }

    private fun playGuideAudio() {
        // Nullable lookup: if the layout has no skip view, playback still runs but cannot be
        // skipped.
        val skipBtn: TextView? = view?.findViewById(R.id.skip)

        viewComparativePhoneme.text = comparativePhoneme.purgeSlash()
        viewLearningPhoneme.text = learningPhoneme.purgeSlash()

        val comparativeSoundPath = AudioPathResolver.pronounSoundPath(comparativePhoneme)
        val comparativeSoundFile = File(comparativeSoundPath)
        // Only the comparative phoneme's file is checked on disk; the two guide clips are read
        // from assets.
        if (comparativeSoundFile.exists()) {
            // On a playback error the user sees a toast, and the process is still told the guide
            // is done so it can move on.
            val errorCb: ((Throwable) -> Unit) = {
                ToastUtil.showResText(requireContext(), R.string.bell_play_error)
                showGuideDoneListener?.onFinish2()
            }
            val completeCb: ((Boolean) -> Unit) = {
                showGuideDoneListener?.onFinish2()
            }
            // The array order is the playback order: guide part 1, then the comparative phoneme,
            // then guide part 2.
            val sourceArray = arrayOf(
                    MediaSourceProvider.createMediaSource(AssetPlayableSource("mp_listening_practice_guide_1.aac").getAssetUri()),
                    MediaSourceProvider.createMediaSource(Uri.fromFile(comparativeSoundFile)),
                    MediaSourceProvider.createMediaSource(AssetPlayableSource("mp_listening_practice_guide_2.aac").getAssetUri())
            )
            player.playDiscontinuitySources(sourceArray, errorAction = errorCb, onFinished = completeCb)
        } else {
            ToastUtil.showResText(requireContext(), R.string.bell_play_error)
            showGuideDoneListener?.onFinish2()
            // The early return skips wiring the skip button, since nothing was started.
            return
        }

        skipBtn?.setOnClickListener {
            // Skip only stops the player; this handler does not call onFinish2 itself.
            player.stop()
            BehaviorTracker.reportClick(it)
        }
    }

    private fun bindViews(view: View) {
        viewComparativePhoneme = view.findViewById(R.id.view_comparative_phoneme)
        viewLearningPhoneme = view.findViewById(R.id.view_learning_phoneme)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Takes the player off this fragment's lifecycle once the fragment is destroyed.
        lifecycle.removeObserver(player)
    }

    companion object Factory {
        /**
         * The comparative phoneme comes first here, while onCreate reads the learning phoneme
         * first; callers must pass them in this parameter order.
         */
        fun newInstance(comparativePhoneme: String, learningPhoneme: String,
                        showGuideDoneListener: ProcessCallback)
                : ListeningPracticeFragmentFactory {
            return ListeningPracticeFragmentFactory().also {
                val args = Bundle()
                args.putString("comparative_phoneme", comparativePhoneme)
                args.putString("learning_phoneme", learningPhoneme)
                it.arguments = args
                it.showGuideDoneListener = showGuideDoneListener
            }
        }
    }
}
