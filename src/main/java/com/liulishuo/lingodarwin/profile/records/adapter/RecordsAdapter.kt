/*
 * Binds each UserRecordModel to a row of the records list, filling score, titles, date, avatar and
 * cover. It also picks the player button drawable and progress-bar visibility from the
 * PlayerCallback. The callback is read only at bind time, so a row changes only when the adapter
 * rebinds it after the player's position or state moves.
 */
package com.liulishuo.lingodarwin.profile.records.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.lingodarwin.center.image.loadAvatar
import com.liulishuo.lingodarwin.center.image.loadImage
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.records.PlayerCallback
import com.liulishuo.lingodarwin.profile.records.model.UserRecordModel

class RecordsAdapter(layoutResId: Int,
                     data: List<UserRecordModel>,
                     private val playerCallback: PlayerCallback)
    : BaseQuickAdapter<UserRecordModel, BaseViewHolder>(layoutResId, data) {

    /**
     * Clicks on the player and lesson-open views are registered as child clicks, so they reach the
     * adapter's item-child click listener rather than the row's item click.
     */
    override fun convert(helper: BaseViewHolder, item: UserRecordModel) {
        helper.setText(R.id.tvScore, item.score.toString())
                .setText(R.id.tvEnTitle, item.lessonTitle)
                .setText(R.id.tvCnTitle, item.lessonTranslatedTitle)
                .setText(R.id.tvDate, DateTimeHelper.formatDate(mContext, item.updatedAt))
                .addOnClickListener(R.id.ivPlayer)
                .addOnClickListener(R.id.ivLessonOpen)

        helper.getView<ImageView>(R.id.ivAvatar).loadAvatar(item.avatar)
        helper.getView<ImageView>(R.id.ivLessonBg).loadImage(item.lessonCoverUrl,
                -1, ImageView.ScaleType.CENTER_CROP)

        // Only the row at the player's current position reflects the player state
        if (helper.layoutPosition - 1 == playerCallback.getPlayingPosition()) {
            // The match above is offset by one: a row at layoutPosition 3 is the playing row when
            // getPlayingPosition returns 2. States other than 4, 2 and 3 set nothing, so the
            // button and progress bar keep whatever a recycled holder last showed.
            when (playerCallback.getPlayerState()) {
                4 -> {
                    helper.getView<ImageView>(R.id.ivPlayer)
                            .setBackgroundResource(R.drawable.icon_play_128)
                    helper.getView<ProgressBar>(R.id.progressBar).visibility =
                            View.GONE
                }
                // State 2 is the only state that shows the progress bar, and it puts the mask
                // drawable on the button.
                2 -> {
                    helper.getView<ImageView>(R.id.ivPlayer)
                            .setBackgroundResource(R.drawable.ic_mask_avatar_128)
                    helper.getView<ProgressBar>(R.id.progressBar).visibility =
                            View.VISIBLE
                }
                3 -> {
                    helper.getView<ImageView>(R.id.ivPlayer)
                            .setBackgroundResource(R.drawable.icon_pause_128)
                    helper.getView<ProgressBar>(R.id.progressBar).visibility =
                            View.GONE

                }
            }
        } else {
            // Every row that is not playing is reset to the play icon with no progress bar, which
            // clears drawables a recycled holder kept from an earlier playing row.
            helper.getView<ImageView>(R.id.ivPlayer)
                    .setBackgroundResource(R.drawable.icon_play_128)
            helper.getView<ProgressBar>(R.id.progressBar).visibility =
                    View.GONE
        }
    }

}
