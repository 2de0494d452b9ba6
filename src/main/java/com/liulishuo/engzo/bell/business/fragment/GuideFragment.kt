/*
 * Plays a sequence of text-and-audio guide steps and tells the lesson process when they are done.
 * newInstance stores the guide data, name and skip flag in the arguments. onCreate needs the name
 * to build the player, and onViewCreated needs the data to start the steps. Each step shows its
 * text and then plays its asset audio or waits its default duration. Normal completion, a playback
 * error or the skip button each lead to onFinishGuide.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.activity.BellActivity
import com.liulishuo.engzo.bell.business.common.BellAudioFocusListener
import com.liulishuo.engzo.bell.business.common.listenAudioFocusChange
import com.liulishuo.engzo.bell.business.common.playSingleMediaRx
import com.liulishuo.engzo.bell.business.common.BellLessonLifecycle
import com.liulishuo.engzo.bell.business.model.TextAndAudioGuideData
import com.liulishuo.engzo.bell.business.process.ProcessCallback
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.media.AssetPlayableSource
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

open class GuideFragment : BaseFragment() {
    /**
     * Null unless the fragment is attached to a BellActivity. Every use is a null-checked call, so
     * in that case the halo is left alone.
     */
    private var halo: BellHalo? = null
    /**
     * Set by bindProcess rather than kept in the arguments, so an instance not made through
     * newInstance has no callback until bindProcess is called.
     */
    private var lessonProcess: ProcessCallback? = null
    lateinit var name: String
    lateinit var player: CouchPlayer

    companion object {
        fun newInstance(
            guideData: ArrayList<TextAndAudioGuideData>,
            lessonProcess: ProcessCallback?,
            name: String,
            canSkip: Boolean
        ): GuideFragment {
            return GuideFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("guide_data", guideData)
                    putString("guide_name", name)
                    putBoolean("can_skip", canSkip)
                }
                bindProcess(lessonProcess)
            }
        }
    }

    fun bindProcess(process: ProcessCallback?) {
        this.lessonProcess = process
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BellActivity) {
            this.halo = context.bellHalo
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        name = arguments?.getString("guide_name") ?: throw IllegalStateException("no guide name")
        this.player = CouchPlayer(requireContext(), name)

        // The player is observed through BellLessonLifecycle and follows audio focus changes over
        // the fragment's lifecycle.
        BellLessonLifecycle(this, lifecycle).addObserver(this.player)
        this.player
            .listenAudioFocusChange(lifecycle, BellAudioFocusListener(activity))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_common_text_guide, container, false)
        // When tracking is on, the view returned by notifyViewCreated is used in place of the
        // inflated one.
        return if (ThanosSwitch.shouldTrack(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.current(),
                thanos_random_page_id_fragment_sakurajiang,
                view
            )
        } else {
            view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dataList =
            arguments?.getSerializable("guide_data") as ArrayList<TextAndAudioGuideData>?
        if (dataList != null) {
            showGuides(dataList, view)
        } else {
            throw IllegalStateException("no guide data for $name")
        }
    }

    private fun showGuides(list: ArrayList<TextAndAudioGuideData>, root: View) {
        val guideText = root.findViewById<TextView>(R.id.view_guide_text)
        val btnSkip = root.findViewById<TextView>(R.id.skip)
        // Shown only when can_skip is true; missing arguments hide it.
        btnSkip.visibility = if (arguments?.getBoolean("can_skip") == true) View.VISIBLE else View.GONE

        halo?.setVisibility(View.VISIBLE)

        // concat subscribes to each step only after the previous one completes. For example, say
        // the first step has no audio and defaultDuration 2000. Its text shows and then it waits
        // 2000 ms on the main thread. Next, the second step's text appears and its audio plays,
        // and after that the guide finishes.
        val subscribe = Completable.concat(list.map {
            with(
                if (it.audioAssetName.isNullOrEmpty()) {
                    Completable.timer(it.defaultDuration.toLong(), TimeUnit.MILLISECONDS)
                        .observeOn(SchedulerProvider.mainThread())
                } else {
                    player.playSingleMediaRx(
                        AssetPlayableSource(it.audioAssetName)
                    )
                }) {
                // doOnSubscribe reveals the step's text at the moment concat reaches it, not when
                // the list is built.
                doOnSubscribe(GuideTextRevealConsumer(it, this@GuideFragment, guideText))
            }
        })
            .doOnError {
                ToastUtil.show(requireContext(), R.string.bell_play_error)
            }
            .onErrorComplete()
            .doOnComplete(FunctionCompletableAction(::onFinishGuide))
            .subscribe()

        addDisposable(subscribe)

        btnSkip.setOnClickListener {
            doUmsAction(
                "click_skip_audio",
                "page_name" to "lesson_process"
            )
            // Disposing first stops the remaining steps and keeps doOnComplete from firing, so the
            // finish comes from the call below.
            subscribe.dispose()
            onFinishGuide()
            BehaviorTracker.trackClick(it)
        }
    }

    private fun onFinishGuide() {
        lessonProcess?.onFinish2()
    }

    override fun onDestroyView() {
        // Hides the halo that showGuides made visible.
        halo?.setVisibility(View.INVISIBLE)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the player from the fragment's lifecycle observers.
        lifecycle.removeObserver(this.player)
    }
}
