/*
 * Binds audio message rows in a two-layout list. UrlAudioItem rows get a scaled avatar, a read dot
 * and the play icon. PathAudioItem rows use their position field to pick one of three view states.
 * Both kinds show a whole-second duration label and share startAudioAnimation, which animates the
 * icon for the selected item and shows a static icon otherwise. Taps on a failed row's error view
 * go out through onErrorClickListener.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkScaled
import com.liulishuo.lingodarwin.customtocustom.R
import com.liulishuo.lingodarwin.customtocustom.exercise.model.ListItem
import com.liulishuo.lingodarwin.customtocustom.exercise.model.ListItem.PathAudioItem
import com.liulishuo.lingodarwin.customtocustom.exercise.model.ListItem.UrlAudioItem
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.math.BigDecimal

internal class AudioAdapter(private val context: Context) :
    BaseMultiItemQuickAdapter<ListItem, BaseViewHolder>(null) {

    /**
     * Gets the holder's adapterPosition at tap time. It stays correct after inserts, but it can be
     * RecyclerView.NO_POSITION if the row is no longer bound.
     */
    var onErrorClickListener: ((Int) -> Unit)? = null

    init {
        // These keys must equal the item types that the ListItem entries report, or a row has no
        // layout to inflate.
        addItemType(0, R.layout.item_c2c_peer_user_audio)
        addItemType(1, R.layout.item_c2c_current_user_audio)
    }

    override fun convert(helper: BaseViewHolder, item: ListItem) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: ListItem) {
        when (item) {
            is UrlAudioItem -> bindPeerAudio(helper, item)
            is PathAudioItem -> bindCurrentUserAudio(helper, item)
        }
    }

    private fun bindCurrentUserAudio(helper: BaseViewHolder, item: PathAudioItem) {
        val avatarView = helper.getView<ImageView>(R.id.avatarView)
        avatarView.loadImgFromNetWork(item.avatarUrl)
        // Seconds are rounded up: 1500 ms is 1.5 and shows 2, 3000 shows 3, and any positive value
        // under 1000 still shows 1.
        val duration = context.getString(
            R.string.c2c_audio_duration,
            BigDecimal(item.durationInMills.toDouble() / 1000)
                .setScale(0, BigDecimal.ROUND_UP).toInt()
        )
        helper.setText(R.id.audioDurationTextView, duration)
        // 0: audio ready, 1: in progress, 2: failed (tap error view to retry)
        when (item.position) {
            0 -> {
                // For this BaseViewHolder, setGone(id, true) makes the view visible and false sets
                // it GONE.
                helper.setGone(R.id.audioDurationTextView, true)
                helper.setGone(R.id.audioPlayerIcon, true)
                helper.setGone(R.id.progressBar, false)
                helper.setGone(R.id.errorView, false)
                val audioView = helper.getView<ImageView>(R.id.audioPlayerIcon)
                startAudioAnimation(item.isSelected, audioView)
            }
            1 -> {
                helper.setGone(R.id.audioDurationTextView, false)
                helper.setGone(R.id.audioPlayerIcon, false)
                helper.setGone(R.id.progressBar, true)
                helper.setGone(R.id.errorView, false)
            }
            2 -> {
                helper.setGone(R.id.audioDurationTextView, false)
                helper.setGone(R.id.audioPlayerIcon, true)
                helper.setGone(R.id.progressBar, false)
                helper.setGone(R.id.errorView, true)
                // The listener is set again on each bind in this state. In states 0 and 1 it stays
                // attached, but the error view is hidden.
                helper.getView<View>(R.id.errorView).setOnClickListener { view ->
                    onErrorClickListener?.invoke(helper.adapterPosition)
                    BehaviorTracker.reportClick(view)
                }
                // Failed rows always get the static icon, even when the item is selected.
                helper.setImageResource(
                    R.id.audioPlayerIcon,
                    R.drawable.icon_glyhp_audio_left_white_16_3
                )
            }
        }
    }

    private fun bindPeerAudio(holder: BaseViewHolder, item: UrlAudioItem) {
        val avatarView = holder.getView<ImageView>(R.id.avatarView)
        avatarView.loadImgFromNetWorkScaled(item.avatarUrl)
        // The red dot shows only while the item is unread.
        holder.setGone(R.id.redDotView, !item.read)
        val duration = context.getString(
            R.string.c2c_audio_duration,
            BigDecimal(item.durationInMills.toDouble() / 1000)
                .setScale(0, BigDecimal.ROUND_UP).toInt()
        )
        holder.setText(R.id.audioDurationTextView, duration)
        holder.setGone(R.id.audioDurationTextView, true)
        holder.setGone(R.id.recordingView, false)
        holder.setGone(R.id.audioPlayerIcon, true)
        val audioView = holder.getView<ImageView>(R.id.audioPlayerIcon)
        startAudioAnimation(item.isSelected, audioView)
    }

    private fun startAudioAnimation(isSelected: Boolean, audioView: ImageView) {
        if (isSelected) {
            val icon = audioView.drawable
            // A drawable that is still animating from an earlier bind is reused, and start() on a
            // running animation has no effect.
            if (icon is AnimationDrawable) {
                icon.start()
            } else {
                val animationDrawable = ContextCompat.getDrawable(
                    audioView.context,
                    R.drawable.icon_glyhp_audioicon_glyhp_audio_left_white
                ) as? AnimationDrawable
                animationDrawable?.start()
                audioView.setImageDrawable(animationDrawable)
            }
        } else {
            // Replacing the drawable also drops any animation left over from when this recycled
            // row was selected.
            audioView.setImageResource(R.drawable.icon_glyhp_audio_left_white_16_3)
        }
    }
}
