package com.liulishuo.lingodarwin.exercise.present

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.SubtitleTextView
import com.liulishuo.lingodarwin.exercise.present.subtitle.SubtitleSrt
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.view.LingoVideoView
import java.io.File

/**
 * The presentation video page: plays the lesson's video between its play control's start and end
 * (to the end of the video when there is no end) with its clip subtitles under it, tells the host
 * through the state listener whether the video stands still (true: the note may show) or plays,
 * and ends the page when the video has played through.
 */
class PresentVideoFragment : PresentFragment<PresentVideoLessonData>(), PresentMetadata {

    companion object {
        fun createExercise(data: PresentVideoLessonData, activityConfig: ActivityConfig) =
            PresentVideoFragment().apply { putArguments(data, activityConfig) }
    }

    private var stateListener: ((Boolean) -> Unit)? = null

    fun setStateListener(listener: (Boolean) -> Unit) {
        stateListener = listener
    }

    override fun getLayoutId2() = R.layout.fragment_present_video

    override fun setupViews() {
        stopAgents()
        val player = LingoVideoPlayer(requireContext())
        player.bindLifecycle(lifecycle)
        findView<LingoVideoView>(R.id.video_view).setPlayer(player)
        player.addTextOutput(findView<SubtitleTextView>(R.id.subtitle_tv))
        val step = object : PresentAgent(agentCenter.eventPool) {
            override val name = "PresentVideo"
            override fun begin() {
                super.begin()
                player.play(videoUri())
            }

            override fun onInterrupt() {
                player.pause()
            }
        }
        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                stateListener?.invoke(!player.isPlaying)
                if (playbackState == Player.STATE_ENDED) step.end(listOf())
            }
        })
        step.registerEvents()
        agent = step
        agentCenter.start()
    }

    /** lingoplayer's uris: the video merged with its subtitles (SubRip), clipped (in µs). */
    private fun videoUri(): Uri {
        var url = data.videoPath
        data.clipSubtitles?.let {
            val srt = File(requireContext().cacheDir, "present_video_${data.activityId}.srt")
            srt.writeText(SubtitleSrt.toSrt(it))
            val subtitle = Uri.Builder().scheme("lls").authority("subtitle")
                .appendQueryParameter("uri", Uri.fromFile(srt).toString()).build()
            url = Uri.Builder().scheme("lls").authority("merge")
                .appendQueryParameter("urls", "$url,$subtitle").build().toString()
        }
        val end = data.endAt?.takeIf { it > 0 }?.let { it * 1000 } ?: C.TIME_END_OF_SOURCE
        return Uri.Builder().scheme("lls").authority("clipping")
            .appendPath(((data.startAt ?: 0) * 1000).toString()).appendPath(end.toString())
            .appendQueryParameter("url", url).build()
    }

    override fun getTitleText() = PresentMetadata.Defaults.getTitleText(this)

    override fun getHintText() = PresentMetadata.Defaults.getHintText(this)

    override fun getSubtitleText() = PresentMetadata.Defaults.getSubtitleText(this)
}
