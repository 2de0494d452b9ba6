/*
 * Builds and drives the scrolling dialogue list for a present-dialogue exercise on top of an audio
 * player. Subscribing to observePause inflates the layout into contentView, creates the
 * SpeakerAdapter with a footer and click logging, then completes once the scene image has faded
 * in. observeResume clears contentView again. playSpeaker and addSpeakers feed speakers into the
 * shared adapter and scroll the list, and playSpeaker also starts audio through the inherited
 * player. Every method that touches adapter or recyclerView requires observePause to have been
 * subscribed first.
 */
package com.liulishuo.lingodarwin.exercise.present.dialogue

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.image.loadImgFromLocalWithRadius
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingodarwin.ui.animation.AnimHelper

import rx.Completable
import rx.Observable

class DialogueView(
        context: Context,
        private val presentDialogueData: PresentDialogueData,
        audioPlayerView: AudioPlayerView2,
        private val contentView: ViewGroup,
        private val iUmsAction: UmsActionHost,
        private val commonParam: MutableMap<String, String>,
        private val showScreenWordCaptureGuide: (TextView) -> Unit,
        private val sessionId: String?,
        private val onPause: () -> Unit,
        private val onResume: () -> Unit
) : AudioPlayerEntity(context, null, "", audioPlayerView), PlaybackSignals {

    /**
     * Assigned only inside the observePause emitter, so playSpeaker, addSpeakers and
     * setOnSpeakerClick throw UninitializedPropertyAccessException if they run before that
     * Completable is subscribed.
     */
    private lateinit var adapter: SpeakerAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * The index most recently passed to playSpeaker, reported as current_index when an item is
     * clicked.
     */
    private var currentIndex: Int = 0

    /**
     * Nothing happens until subscription, and the Observable emits no items; it only completes,
     * after the fade-in animation finishes, so whatever waits on it waits for the image to appear.
     */
    override fun observePause(): Observable<Boolean> {
        return Completable.fromEmitter { emitter ->
            LayoutInflater.from(context).inflate(R.layout.present_dialogue_content_layout, contentView)
                    .let { view ->
                        recyclerView = view.findViewById(R.id.dialog_recycler_view)

                        // Starts empty; rows arrive later through playSpeaker or addSpeakers.
                        adapter = SpeakerAdapter(
                                ArrayList(),
                                showScreenWordCaptureGuide,
                                sessionId,
                                onPause,
                                onResume
                        )

                        adapter.addFooterView(LayoutInflater.from(AppContext.getApp()).inflate(R.layout.present_dialogue_speaker_bottom, recyclerView, false))

                        // Both indices are formatted against the last speaker index: with 4
                        // speakers the bound is 3. The shared commonParam map is overwritten on
                        // each click and then sent in full as key/value pairs.
                        adapter.setOnItemClickListener { adapter, view, position ->
                            commonParam["current_index"] = DialogueIndexFormatter.format(currentIndex, presentDialogueData.speakers().size - 1)
                            commonParam["click_index"] = DialogueIndexFormatter.format(position, presentDialogueData.speakers().size - 1)

                            iUmsAction.doUmsAction("click_dialogue_item", *commonParam.map { it.key to it.value }.toTypedArray())
                        }

                        recyclerView.adapter = adapter

                        // Alpha starts at 0 so the spring fade-in animates from invisible, and the
                        // emitter completes only in the animation's end callback.
                        view.findViewById<ImageView>(R.id.dialog_img).apply {
                            loadImgFromLocalWithRadius(presentDialogueData.imageUrl, 15.0f)
                            alpha = 0.0f
                            visibility = View.VISIBLE

                            AnimHelper.fadeIn(this, AnimHelper.getSpringSystem(), Runnable {
                                emitter.onCompleted()
                            })
                        }
                    }
        }.toObservable()
    }

    /**
     * Removes everything inflated by observePause; adapter and recyclerView keep their old
     * references.
     */
    override fun observeResume(): Observable<Boolean> =
            Completable.fromEmitter { emitter ->
                contentView.removeAllViews()
                emitter.onCompleted()
            }.toObservable<Boolean>()

    /**
     * url and currentIndex are set at once, but the list update runs only on subscription;
     * mergeWith subscribes both sides, so playback from play2 starts alongside the list update
     * rather than after it.
     */
    fun playSpeaker(audioFile: String, index: Int, speaker: PresentDialogueData.Speaker, isAutoPlay: Boolean): Completable {
        currentIndex = index
        url = audioFile
        return Completable.fromAction {
            adapter.data.forEach {
                it.isPlaying = false
            }
            // An index at or past the data size appends the given speaker; an existing index only
            // re-flags that row. Example: 3 rows and index 3 appends a fourth row and scrolls to 3
            // + footerLayoutCount.
            val recyclerIndex: Int = if (index >= adapter.data.size) {
                speaker.isPlaying = true
                adapter.data.add(speaker)
                index + adapter.footerLayoutCount
            } else {
                adapter.data.getOrNull(index)?.isPlaying = true
                index
            }

            adapter.notifyDataSetChanged()
            recyclerView.smoothScrollToPosition(recyclerIndex)
        }.mergeWith(play2())
    }

    /**
     * Appends to the existing rows and scrolls to a position equal to the number of speakers
     * passed, not the new total: adding 2 speakers scrolls to position 2.
     */
    fun addSpeakers(speakerList: List<PresentDialogueData.Speaker>) {
        adapter.addData(speakerList)
        adapter.notifyDataSetChanged()
        recyclerView.scrollToPosition(speakerList.size)
    }

    fun setOnSpeakerClick(callback: (Int) -> Unit) {
        adapter.onSpeakerClick = callback
    }
}
