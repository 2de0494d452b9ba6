/*
 * Binds a mixed list of textbook items into list rows: titles, a video, rich-text subtitles,
 * vocabulary with pictures and pronunciations, a dialogue picture and dialogue sentences. Each
 * row's layout is picked by the item's itemType. All rows share one optional video player and one
 * audio player passed in by the caller. Video rows create a fullscreen helper once and record
 * every controller they bind. A single translation flag, changed through setShowTranslation,
 * decides on each bind whether translation views appear, and release must be called to free the
 * recorded controllers.
 */
package com.liulishuo.lingodarwin.review.fragment

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.PlaybackPreparer
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.lingodarwin.center.helper.PlayerHelper
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.center.player.PlayerViewUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.center.util.TextClickBinder
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.model.TextBookItem
import com.liulishuo.lingodarwin.ui.widget.NormalShimmerImageView
import com.liulishuo.lingoplayer.AudioPlayerView
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.PlaybackCompletionCallback
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.plugin.ServiceLocator

class TextBookAdapter(textBookItemModelList: List<TextBookItem>,
    private val activity: FragmentActivity,
    private val videoPlayer: LingoVideoPlayer?,
    private val audioPlayer: LingoAudioPlayer) : BaseMultiItemQuickAdapter<TextBookItem, BaseViewHolder>(textBookItemModelList) {
    /**
     * Created on the first video bind that has both a player and a view; while it stays null,
     * onBackPressed returns false.
     */
    private var fullscreenHelper: PlayerHelper? = null
    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    /**
     * Holds only the most recently bound controller, while videoControllers keeps every one that
     * was created.
     */
    private var videoController: PlayerViewUtil.Controller? = null
    private val videoControllers = mutableListOf<PlayerViewUtil.Controller>()
    /**
     * Read by convert for subtitle, vocabulary and dialogue sentence rows; changing it takes
     * effect only when rows are bound again.
     */
    private var translationVisible = false

    /**
     * These numbers must match the itemType values of the TextBookItem subclasses, because convert
     * casts each item to a class chosen by the same number, and a mismatch would fail that cast.
     */
    init {
        addItemType(0, R.layout.text_book_title_layout)
        addItemType(1, R.layout.text_book_video_layout)
        addItemType(2, R.layout.text_book_text_layout)
        addItemType(3, R.layout.text_book_vocabulary_picture)
        addItemType(4, R.layout.text_book_dialogue_picture)
        addItemType(5, R.layout.text_book_dialog_sentence)
    }

    /**
     * A null item matches no branch, so its row is left as it was.
     */
    override fun convert(helper: BaseViewHolder, item: TextBookItem?) {
        when (item?.itemType) {
            0 -> with(helper) {
                item as TextBookItem.Title
                setText(R.id.title_tv, item.text)
            }
            1 -> with(helper) {
                val video = getView<LingoVideoView>(R.id.video_view)
                video?.let {
                    // Attaching only when the view's player differs stops a recycled view from
                    // getting a new controller on every bind. On the first bind the view has no
                    // player, so it attaches and records one controller; later binds of the same
                    // view skip this block.
                    if (it.player != videoPlayer) {
                        it.setShowBuffering(true)
                        it.setPlayer(videoPlayer)
                        // Every controller is kept, and release() frees them all.
                        videoController = PlayerViewUtil.bindController(videoPlayer, it)
                        videoController?.let { controller -> videoControllers.add(controller) }
                    }
                    // Set on every bind so the preparer prepares the URL of the item currently
                    // shown in this row.
                    it.setPlaybackPreparer(object : PlaybackPreparer {
                        override fun preparePlayback() {
                            videoPlayer?.prepare(Uri.parse((item as TextBookItem.Video).url), true)
                        }
                    })
                }
                // Only the first video view bound with a player gets the fullscreen helper; later
                // video rows reuse it.
                if (fullscreenHelper == null && videoPlayer != null && video != null) {
                    fullscreenHelper = PlayerHelper(activity, videoPlayer, video, activity.lifecycle)
                }
            }
            2 -> with(helper) {
                item as TextBookItem.Subtitle
                setText(R.id.subtitle_tv, HtmlUtils.fromHtml(item.richText))
                getView<TextView>(R.id.subtitle_tv)?.let {
                    TextClickBinder.setupWordClick(it) { view, word, startIndex, endIndex ->
                        ServiceLocator.getService(WordApi::class.java).searchWord(activity, view, word, startIndex, endIndex, WordApi.ScreenWordSource.OTHERS, null, null, null)
                    }
                }
                // Hidden first because a recycled row may still be visible from an earlier bind;
                // it is shown only when the flag is on and the item has a translation.
                getView<View>(R.id.subtitle_translation_tv)?.visibility = View.GONE
                if (translationVisible) {
                    item.translation?.let {
                        getView<TextView>(R.id.subtitle_translation_tv)?.apply {
                            visibility = View.VISIBLE
                            text = it
                        }
                    }
                }
            }
            3 -> with(helper) {
                val pictureLayout = getView<LinearLayout>(R.id.picture_layout)
                // Recycled rows keep the pictures added before, so without clearing, each bind
                // would append another set.
                pictureLayout?.removeAllViews()
                item as TextBookItem.Vocabulary
                item.alternativeContent.forEach {
                    val picture = inflater.inflate(R.layout.text_book_picture_layout, pictureLayout, false) as NormalShimmerImageView
                    picture.setImageUrl(it)
                    pictureLayout?.addView(picture)
                }

                val pronunciationLayout = getView<LinearLayout>(R.id.pronunciation_layout)
                pronunciationLayout?.let {
                    // Detaches the shared audio player from each old pronunciation row before
                    // those rows are removed and rebuilt.
                    for (index in 0 until it.childCount) {
                        it.getChildAt(index).findViewById<AudioPlayerView>(R.id.audio)?.setPlayer(null)
                    }
                    it.removeAllViews()
                }
                item.pronunciationList.forEach {
                    // One pronunciation row is inflated per entry, with its text, optional
                    // translation and audio view all filled from that entry.
                    val pronunciation = inflater.inflate(R.layout.text_book_prouunciation_layout, pronunciationLayout, false)
                    pronunciation.findViewById<TextView>(R.id.text).apply {
                        text = it.text
                        TextClickBinder.setupWordClick(this) { view, word, startIndex, endIndex ->
                            ServiceLocator.getService(WordApi::class.java).searchWord(activity, view, word, startIndex, endIndex, WordApi.ScreenWordSource.OTHERS, null, null, null)
                        }
                    }

                    // Same hide-then-show rule as the subtitle row, applied per pronunciation
                    // entry.
                    pronunciation.findViewById<TextView>(R.id.translation_tv)?.visibility = View.GONE
                    if (translationVisible) {
                        pronunciation.findViewById<TextView>(R.id.translation_tv)?.apply {
                            it.translation?.let {
                                visibility = View.VISIBLE
                                text = it
                            }
                        }
                    }

                    val audioView = pronunciation.findViewById<AudioPlayerView>(R.id.audio)
                    val uri = Uri.parse(it.url)
                    audioView.setUri(uri)
                    audioView.setPlayer(audioPlayer)
                    // When playback completes, this callback calls play with the same row's URI on
                    // the shared audio player.
                    audioView.setPlaybackPreparer(object : PlaybackCompletionCallback {
                        override fun onCompleted() {
                            audioPlayer.play(uri)
                        }
                    })
                    pronunciationLayout?.addView(pronunciation)
                }
            }
            4 -> with(helper) {
                // The item is cast to Picture here, so a type 4 item of any other class would
                // throw.
                getView<NormalShimmerImageView>(R.id.dialog_image)?.setImageUrl((item as TextBookItem.Picture).url, 8f)
            }
            5 -> with(helper) {
                item as TextBookItem.DialogueSentence
                getView<ImageView>(R.id.avatar)?.let {
                    it.loadImgFromNetWorkWithRes(item.avatar, R.drawable.avatar_default)
                }
                getView<TextView>(R.id.text)?.apply {
                    text = item.text
                    TextClickBinder.setupWordClick(this) { view, word, startIndex, endIndex ->
                        ServiceLocator.getService(WordApi::class.java).searchWord(activity, view, word, startIndex, endIndex, WordApi.ScreenWordSource.OTHERS, null, null, null)
                    }
                }
                val audioView = getView<AudioPlayerView>(R.id.audio)
                audioView?.let {
                    // The URI is parsed once and shared by the audio view and its completion
                    // callback, so both refer to the same sentence audio.
                    val uri = Uri.parse(item.audio)
                    it.setUri(uri)
                    it.setPlayer(audioPlayer)
                    it.setPlaybackPreparer(object : PlaybackCompletionCallback {
                        override fun onCompleted() {
                            audioPlayer.play(uri)
                        }
                    })
                }

                val translationView = getView<TextView>(R.id.translation_tv)
                // Hidden on every bind and shown again only when the flag is on and zhText is not
                // null.
                translationView?.visibility = View.GONE
                if (translationVisible) {
                    item.zhText?.let {
                        translationView?.apply {
                            visibility = View.VISIBLE
                            text = it
                        }
                    }
                }
            }
        }
    }

    fun onBackPressed(): Boolean {
        // Returns the fullscreen helper's own result, or false when no video row has created one
        // yet.
        return fullscreenHelper?.onBackPressed() ?: false
    }

    fun release() {
        // Releases every controller made by video binds, then clears the list so a second call
        // releases nothing twice.
        videoControllers.forEach { it.release() }
        videoControllers.clear()
    }

    fun setShowTranslation(show: Boolean) {
        translationVisible = show
        // Rebinds every row so each translation view picks up the new flag at once.
        notifyDataSetChanged()
    }
}
