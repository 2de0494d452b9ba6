/*
 * Binds video rows of a textbook list and moves one shared player and video view between them.
 * Only one row can play at a time. Pausing a row stores a snapshot bitmap of the current frame and
 * the playback position, both keyed by adapter position. A later bind of that row shows the
 * snapshot, and a later play resumes from the stored position. playingPosition records the row the
 * user last started, and convert uses it to detach or reattach the video view as holders are
 * recycled.
 */
package com.liulishuo.lingodarwin.review.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.SparseArray
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithResTransform
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.model.TextBookItem
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class TextBookVideoAdapter(
    textBookItemModelList: List<TextBookItem>,
    lingoVideoPlayer: LingoVideoPlayer,
    lingoVideoView: LingoVideoView
) :
    BaseMultiItemQuickAdapter<TextBookItem, BaseViewHolder>(textBookItemModelList) {
    /**
     * Single player shared by every row; starting another row only changes its source.
     */
    private val player = lingoVideoPlayer
    private val videoView = lingoVideoView
    // <position, snapshot bitmap>
    private val snapshotCache = SparseArray<Bitmap>()
    // <position, current player position>
    private val progressCache = SparseArray<Long>()
    /**
     * -1 means no row has been started, so no bound position matches it.
     */
    private var playingPosition = -1

    init {
        // Type 1 is the only type convert binds.
        addItemType(1, R.layout.video_place_holder_layout)
    }

    override fun createBaseViewHolder(view: View): BaseViewHolder {
        // Every holder is a VideoViewHolder, which the casts in convert, playVideo and pauseVideo
        // rely on.
        return VideoViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: TextBookItem?) {
        if (item?.itemType == 1) {
            val adapterPosition = helper.layoutPosition
            // The position indexes data and both caches, so out-of-range positions are skipped.
            if (adapterPosition < 0 || adapterPosition >= data.size) {
                return
            }
            // bind thumbnail pic
            val snapShotView = helper.getView<ImageView>(R.id.snapshot_view)
            if (null != snapShotView) {
                if (snapshotCache[adapterPosition] != null) {
                    snapShotView.setImageBitmap(snapshotCache[adapterPosition])
                } else {
                    // Without a cached frame, the image comes from the item's subtitle field, or
                    // an empty string when it is null, with bg_video passed as the resource.
                    snapShotView.loadImgFromNetWorkWithResTransform(
                        (item as TextBookItem.Video).subtitle ?: "",
                        R.drawable.bg_video
                    )
                }
            }

            // A recycled holder still carrying the video view for another row gives it up, and the
            // frame and progress are stored under playingPosition, not this row's position. When
            // the playing row comes back into a holder without the view, playback is reattached
            // there.
            if (adapterPosition != playingPosition
                && (helper as VideoViewHolder).getVideoView() != null) {
                // scroll, recyclerView bind the videoView again, reset the videoView
                pauseVideo(helper, playingPosition)
            } else if (adapterPosition == playingPosition && (helper as VideoViewHolder).getVideoView() == null) {
                // scroll, need to resume the video
                playVideo(helper, adapterPosition)
            }
            // bind player
            val playBtn = helper.getView<View>(R.id.play_btn)
            if (null != playBtn) {
                playBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Recorded before playVideo so later binds know which row owns the player.
                        playingPosition = adapterPosition
                        playVideo(helper, adapterPosition)
                        BehaviorTracker.trackClick(view)
                    }
                })
            }
        }
    }

    private fun playVideo(helper: RecyclerView.ViewHolder, position: Int) {
        // If the video view already sits in a row, that row is paused first, which saves its
        // snapshot and progress and puts its last frame on its thumbnail.
        val parent = videoView.parent as? ViewGroup
        if (parent != null) {
            val playingHelper = recyclerView.findContainingViewHolder(parent) as? VideoViewHolder
                ?: VideoViewHolder(parent)
            pauseVideo(playingHelper, playingHelper.adapterPosition)

            val bitmap = snapshotCache[playingHelper.adapterPosition]
            if (bitmap != null) {
                val snapShotView = playingHelper
                    .getView<ImageView>(R.id.snapshot_view)
                snapShotView.setImageBitmap(bitmap)
            }
        }
        (helper as VideoViewHolder).attachVideoView(videoView)
        val currentPos = progressCache[position]
        // If the same source is already loaded, only the surface is made visible again, since
        // pauseVideo set its alpha to 0.
        if (player.uri == buildRawUri(
                (data[position] as TextBookItem.Video).url)) {
            // no need to prepare
            (videoView.videoSurfaceView as TextureView).alpha = 1f
        } else {
            // A stored position makes prepare resume this row where it was paused; otherwise
            // prepare is called without a position.
            if (null != currentPos) {
                player.prepare(
                    buildRawUri((data[position] as TextBookItem.Video).url), true,
                    currentPos)
            } else {
                player.prepare(
                    buildRawUri((data[position] as TextBookItem.Video).url), false)
            }
            player.start()
        }
    }

    private fun pauseVideo(helper: RecyclerView.ViewHolder, position: Int) {
        val textureView = videoView.videoSurfaceView as TextureView
        val bitmap = textureView.bitmap
        // The frame is cached only when the player is in state 3.
        if (null != bitmap && player.playbackState == 3) {
            snapshotCache.put(position, bitmap)
        }
        // Hides the surface; playVideo sets alpha back to 1 when it reuses the same source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            (videoView.videoSurfaceView as TextureView).alpha = 0f
        }
        // In states 4 and 1 the progress is stored as null, so the next playVideo for this row
        // takes the prepare branch without a position.
        if (player.playbackState == 4
            || player.playbackState == 1) {
            progressCache.put(position, null)
        } else {
            progressCache.put(position, player.currentPosition)
        }
        (helper as VideoViewHolder).detachVideoView(videoView)
    }

    private fun buildRawUri(url: String): Uri {
        return UriUtil.buildRawUri(url)
    }
}
