/*
 * Binds the rows of an assignment result list: a read-more arrow, a teacher review with optional
 * audio, the user's open-speaking recording, a bot-lesson accuracy summary and reference answers.
 * convert hands each row to bindItem, which picks a binder by the item's Kotlin type, while the
 * layout for each row comes from the item type number registered in init. Each audio row keeps its
 * LingoAudioPlayer and its current listener on the data item, so playback outlives view recycling.
 * A listener reaches the row's view only while the view's tag is still that item. Tapping an audio
 * view calls play, which clears the error flag and the first-ready flag and prepares the audio
 * again.
 */
package com.liulishuo.lingodarwin.session.assignment.result

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.exercise.openspeaking.ui.OpenSpeakingAudioPlayerLayout
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.assignment.data.AssignmentIndexItem
import com.liulishuo.lingodarwin.session.assignment.data.BotLesson
import com.liulishuo.lingodarwin.session.assignment.data.IndexedText
import com.liulishuo.lingodarwin.session.assignment.data.OpenSpeaking
import com.liulishuo.lingodarwin.session.assignment.data.TeacherReview
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.plugin.PluginManager
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlin.jvm.internal.Ref

/**
 * onReadMore receives this adapter, the AssignmentIndexItem's index and the row's position among
 * data rows, with header rows left out.
 */
class AssignmentReportAdapter(
    private val context: Context,
    private val lifecycle: Lifecycle,
    val onReadMore: (adapter: AssignmentReportAdapter, index: Int, itemPosition: Int) -> Unit
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    /**
     * Each number must match the itemType of the entities added to the list, or the row is
     * inflated with the wrong layout while bindItem still dispatches by Kotlin type.
     */
    init {
        addItemType(4, R.layout.item_assignment_read_more)
        addItemType(1, R.layout.item_assignment_teacher_review)
        addItemType(2, R.layout.item_assignment_open_speaking)
        addItemType(3, R.layout.item_assignment_bot_lesson)
        addItemType(5, R.layout.item_assignment_reference_answer)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        bindItem(holder, item)
    }

    /**
     * Dispatch goes by Kotlin type in this order, so an item matching more than one branch takes
     * the first; an item matching none is inflated but left unbound.
     */
    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is IndexedText -> bindReferenceAnswer(helper, item)
            is BotLesson -> bindBotLesson(helper, item)
            is TeacherReview -> bindTeacherReview(helper, item)
            is AssignmentIndexItem -> bindReadMore(helper, item)
            is OpenSpeaking -> bindOpenSpeaking(helper, item)
        }
    }

    private fun bindReadMore(holder: BaseViewHolder, readMore: AssignmentIndexItem) {
        holder.setOnClickListener(R.id.arrowView) {
            // Headers count toward adapterPosition, so with one header a row at adapter position 3
            // is reported as item position 2.
            onReadMore(this, readMore.index, holder.adapterPosition - headerLayoutCount)
            BehaviorTracker.trackClick(it)
        }
    }

    // Shows the duration once the player first becomes ready; only acts while the layout still shows this item.
    private class OpenSpeakingAudioListener(
        private val layout: OpenSpeakingAudioPlayerLayout,
        private val ref: Ref.BooleanRef,
        private val play: () -> Unit,
        private val adapter: AssignmentReportAdapter,
        private val speaking: OpenSpeaking
    ) : Player.EventListener {

        /**
         * A view recycled to another item carries a different tag, so events from this item's
         * player stop here and cannot overwrite that row.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (layout.tag != speaking) {
                return
            }
            // ref stops READY from calling showPlaying more than once per prepare; play sets it
            // back to false so the duration is shown again after a retry.
            if (playbackState == Player.STATE_READY && !ref.element) {
                layout.showPlaying(speaking.audioPlayer?.duration ?: 0L)
                ref.element = true
            } else if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
                layout.stop()
            }
        }

        /**
         * Sets errorOnPlayer on the item, so the next bind shows the retry state at once without
         * preparing the audio.
         */
        override fun onPlayerError(error: ExoPlaybackException) {
            super.onPlayerError(error)
            if (layout.tag != speaking) {
                return
            }
            error?.let {
                SessionLogger.logException(TAG, it, "play user audio error")
            }
            speaking.errorOnPlayer = true
            layout.showRetry(play)
        }

        companion object {
            private const val TAG = "AssignmentReportAdapter"
        }
    }

    // Shows the duration once the player first becomes ready; only acts while the layout still shows this item.
    private class TeacherReviewAudioListener(
        private val layout: OpenSpeakingAudioPlayerLayout,
        private val ref: Ref.BooleanRef,
        private val play: () -> Unit,
        private val adapter: AssignmentReportAdapter,
        private val review: TeacherReview
    ) : Player.EventListener {

        /**
         * Same tag check and first-ready handling as OpenSpeakingAudioListener, applied to a
         * teacher review's player.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (layout.tag != review) {
                return
            }
            if (playbackState == Player.STATE_READY && !ref.element) {
                layout.showPlaying(review.audioPlayer?.duration ?: 0L)
                ref.element = true
            } else if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
                layout.stop()
            }
        }

        /**
         * The error flag is kept on the review, so the retry state survives rebinding just as it
         * does for open speaking.
         */
        override fun onPlayerError(error: ExoPlaybackException) {
            super.onPlayerError(error)
            if (layout.tag != review) {
                return
            }
            error?.let {
                SessionLogger.logException(TAG, it, "play user audio error")
            }
            review.errorOnPlayer = true
            layout.showRetry(play)
        }

        companion object {
            private const val TAG = "AssignmentReportAdapter"
        }
    }

    private fun bindOpenSpeaking(holder: BaseViewHolder, speaking: OpenSpeaking) {
        // The category divider is hidden only on the first data row; a header above it does not
        // count.
        if (holder.adapterPosition - headerLayoutCount == 0) {
            holder.setVisible(R.id.categoryLine, false)
        } else {
            holder.setVisible(R.id.categoryLine, true)
        }
        holder.setText(R.id.questionDescriptionView, HtmlCompat.fromHtml(speaking.title, HtmlCompat.FROM_HTML_MODE_LEGACY))
        (holder.getView<View>(R.id.avatarView) as ImageView).loadImgFromNetWork(
            PluginManager.safeGet(LoginAndRegisterApi::class.java).user.avatar
        )

        // The audio view's tag is set further down to this item, and the listeners compare against
        // that tag.
        val audioLayout = holder.getView<OpenSpeakingAudioPlayerLayout>(R.id.audioView)

        // Each bind makes a new flag and a new listener; the old listener kept on the item is
        // removed below before the new one is added.
        val ref = Ref.BooleanRef().apply {
            element = false
        }
        // play passes true as the second argument to prepare, while the first-bind path below
        // passes false.
        val play: () -> Unit = {
            speaking.errorOnPlayer = false
            ref.element = false
            audioLayout.reset()
            speaking.audioPlayer?.prepare(Uri.parse(speaking.userAudioUrl), true)
        }

        // The player is created once per item and tied to the lifecycle; later binds reuse it, so
        // its state is what the branches below read.
        if (speaking.audioPlayer == null) {
            speaking.audioPlayer = LingoAudioPlayer(audioLayout.context)
            speaking.audioPlayer?.bindToLifecycle(lifecycle)
        }
        // The branches are checked in order: error first, then a playing player, then a loaded
        // player that is not playing (duration above 0), and last a player with nothing loaded
        // yet, which is prepared.
        if (speaking.errorOnPlayer) {
            audioLayout.showRetry { play() }
        } else if (speaking.audioPlayer?.isPlaying == true) {
            audioLayout.showPlaying(speaking.audioPlayer?.duration ?: 0L)
            audioLayout.start()
        } else if ((speaking.audioPlayer?.duration ?: 0L) > 0L && (speaking.audioPlayer?.isPlaying != true)) {
            audioLayout.reset()
            audioLayout.stop()
            audioLayout.showPlaying(speaking.audioPlayer?.duration ?: 0L)
        } else {
            audioLayout.reset()
            speaking.audioPlayer?.prepare(Uri.parse(speaking.userAudioUrl), false)
        }

        // Without removing the previous listener, every rebind would leave another listener on the
        // same player.
        speaking.audioPlayerListener?.let {
            speaking.audioPlayer?.removeListener(it)
        }
        val audioListener = OpenSpeakingAudioListener(audioLayout, ref, play, this, speaking)
        // The tag must be set before the listener is added, because the listener checks it on
        // every callback.
        audioLayout.tag = speaking
        speaking.audioPlayerListener = audioListener
        speaking.audioPlayer?.addListener(audioListener)

        audioLayout.setOnClickListener {
            play()
            BehaviorTracker.trackClick(it)
        }

        // Title and icon are shown only for index 0 and hidden for every other index.
        if (speaking.index != 0) {
            holder.setGone(R.id.titleTextView, false)
            holder.setGone(R.id.iconView, false)
        } else {
            holder.setGone(R.id.titleTextView, true)
            holder.setGone(R.id.iconView, true)
        }
    }

    /**
     * Review rows can be recycled between the layouts below, so each branch sets every constraint
     * it depends on instead of relying on values left from an earlier bind.
     */
    private fun bindTeacherReview(holder: BaseViewHolder, review: TeacherReview) {
        (holder.getView<View>(R.id.teacherAvatarView) as ImageView).loadImgFromNetWork(review.avatar)
        // In status 2 a fixed hint is shown next to the avatar and the audio view is hidden.
        if (review.status == 2) {
            holder.getView<TextView>(R.id.reviewView).apply {
                text = context.getString(R.string.session_assignment_correcting_tip)
                isVisible = true
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    startToStart = ConstraintLayout.LayoutParams.UNSET
                    topToTop = R.id.teacherAvatarView
                    startToEnd = R.id.teacherAvatarView
                    topMargin = 0
                    marginStart = DensityUtil.dip2px(context, 10f)
                }
            }
            holder.setVisible(R.id.audioView, false)
        } else if (review.audio.isNullOrBlank()) {
            holder.setVisible(R.id.audioView, false)
            holder.getView<TextView>(R.id.reviewView).apply {
                // With no audio and no text, only the avatar is left visible.
                if (review.text.isNullOrBlank()) {
                    isVisible = false
                } else {
                    text = HtmlCompat.fromHtml(review.text, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    isVisible = true
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        topToBottom = ConstraintLayout.LayoutParams.UNSET
                        startToStart = ConstraintLayout.LayoutParams.UNSET
                        topToTop = R.id.teacherAvatarView
                        startToEnd = R.id.teacherAvatarView
                        topMargin = 0
                        marginStart = DensityUtil.dip2px(context, 10f)
                    }
                }
            }
        } else {
            // When there is audio, the text goes under the avatar with a 30dp top margin instead
            // of beside it.
            holder.getView<TextView>(R.id.reviewView).apply {
                if (review.text.isNullOrBlank()) {
                    isVisible = false
                } else {
                    text = HtmlCompat.fromHtml(review.text, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    isVisible = true
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        topToBottom = R.id.teacherAvatarView
                        startToStart = R.id.teacherAvatarView
                        topToTop = ConstraintLayout.LayoutParams.UNSET
                        startToEnd = ConstraintLayout.LayoutParams.UNSET
                        topMargin = DensityUtil.dip2px(context, 30f)
                        marginStart = 0
                    }
                }
            }
            holder.setVisible(R.id.audioView, true)

            val audioLayout = holder.getView<OpenSpeakingAudioPlayerLayout>(R.id.audioView)
            // Clears any text the recycled audio view may still hold.
            audioLayout.setText("")

            val ref = Ref.BooleanRef().apply {
                element = false
            }
            // The same play, player reuse, state branches and listener swap as in
            // bindOpenSpeaking, applied to the review's audio URL.
            val play: () -> Unit = {
                review.errorOnPlayer = false
                ref.element = false
                audioLayout.reset()
                review.audioPlayer?.prepare(Uri.parse(review.audio), true)
            }

            if (review.audioPlayer == null) {
                review.audioPlayer = LingoAudioPlayer(audioLayout.context)
                review.audioPlayer?.bindToLifecycle(lifecycle)
            }
            // Same branch order as for open speaking: error, playing, loaded but not playing, then
            // prepare.
            if (review.errorOnPlayer) {
                audioLayout.showRetry { play() }
            } else if (review.audioPlayer?.isPlaying == true) {
                audioLayout.showPlaying(review.audioPlayer?.duration ?: 0L)
                audioLayout.start()
            } else if ((review.audioPlayer?.duration ?: 0L) > 0L && (review.audioPlayer?.isPlaying != true)) {
                audioLayout.reset()
                audioLayout.stop()
                audioLayout.showPlaying(review.audioPlayer?.duration ?: 0L)
            } else {
                audioLayout.reset()
                review.audioPlayer?.prepare(Uri.parse(review.audio), false)
            }

            review.audioPlayerListener?.let {
                review.audioPlayer?.removeListener(it)
            }
            val audioListener = TeacherReviewAudioListener(audioLayout, ref, play, this, review)
            // Tags the view with the review, so listeners from other items no longer change it.
            audioLayout.tag = review
            review.audioPlayerListener = audioListener
            review.audioPlayer?.addListener(audioListener)

            audioLayout.setOnClickListener {
                play()
                BehaviorTracker.trackClick(it)
            }
        }
    }

    private fun bindBotLesson(holder: BaseViewHolder, lesson: BotLesson) {
        // The rate is scaled to percent and truncated, so 0.856 gives 85 and 0.999 gives 99.
        val accuracyRate = (lesson.correctRate * 100).toInt()
        holder.setText(R.id.descriptionTextView, context.getString(R.string.session_assignment_bot_lesson_description, lesson.count, accuracyRate))
    }

    private fun bindReferenceAnswer(holder: BaseViewHolder, answer: IndexedText) {
        // Index 0 gets the section title, the icon and the recommended-answer label; every other
        // index hides both and uses the other-answer label.
        if (answer.index == 0) {
            holder.getView<View>(R.id.titleTextView).visibility = View.VISIBLE
            holder.getView<View>(R.id.iconView).apply {
                visibility = View.VISIBLE
            }
            holder.setText(R.id.referenceAnswerLabelView, R.string.session_assignment_recommend_answer)
        } else {
            holder.getView<View>(R.id.titleTextView).visibility = View.GONE
            holder.getView<View>(R.id.iconView).apply {
                visibility = View.GONE
            }
            holder.setText(R.id.referenceAnswerLabelView, R.string.session_assignment_other_answer)
        }
        holder.setText(R.id.referenceAnswerView, HtmlCompat.fromHtml(answer.text, HtmlCompat.FROM_HTML_MODE_LEGACY))
    }

}
