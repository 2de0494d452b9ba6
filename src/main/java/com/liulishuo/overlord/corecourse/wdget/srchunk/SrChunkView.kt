/*
 * Builds a sentence-chunk panel below an anchor view and drives the states of its controls around
 * recording and audio playback. The caller first calls show, which inflates the panel, attaches it
 * to the anchor's parent and wires a horizontal RecyclerView to an SrChunkAdapter fed from an
 * SrChunkManager. The manager's list also sets the gaps between items. Other methods toggle alpha,
 * visibility and frame animations on the injected recorder, skip and scorer views, add or remove a
 * loading indicator, and open a confirm dialog. detachView removes the panel again.
 */
package com.liulishuo.overlord.corecourse.wdget.srchunk

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.ui.util.CubicBezierInterpolator
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.adapter.srchunk.SrChunkAdapter
import com.liulishuo.overlord.corecourse.adapter.srchunk.SrChunkManager
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog
import com.liulishuo.overlord.corecourse.model.srchunking.ScaleItemAnimator
import com.liulishuo.overlord.corecourse.model.srchunking.SrAnimationHelper
import com.liulishuo.overlord.corecourse.model.srchunking.SrChunkItem

/**
 * Holds three views that exist elsewhere. The lateinit panel views are created only by show, so
 * every method that touches them must run after show.
 */
class SrChunkView(
    private val recorderView: ImageView,
    private val skipView: View,
    private val scorerView: View
) {
    /**
     * A null value means no loading indicator is attached. showLoadingView and hideLoadingView
     * switch it between null and an attached view.
     */
    private var loadingView: ImageView? = null

    /**
     * Reading any lateinit field before show assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rcvChunks: RecyclerView
    lateinit var playAudioView: ImageView
    lateinit var chunkOriginalTextView: TextView
    lateinit var chunkAdapter: SrChunkAdapter
    private lateinit var srChunkView: View
    lateinit var dataHolder: SrChunkManager

    fun show(anchorView: View, animationHelper: SrAnimationHelper) {
        // The view is inflated with no root, so its layout comes only from the params built below.
        srChunkView =
            LayoutInflater.from(anchorView.context)
                .inflate(CourseResources.LayoutRes.view_sr_chunk, null)
        rcvChunks =
            srChunkView.findViewById(CourseResources.IdRes.rcv_chunks) as RecyclerView
        playAudioView =
            srChunkView.findViewById(CourseResources.IdRes.img_play_audio) as ImageView
        chunkOriginalTextView =
            srChunkView.findViewById(CourseResources.IdRes.tv_chunk_text) as TextView

        (anchorView.parent as? ViewGroup)?.run {
            // MATCH_PARENT in both directions plus BELOW fills the parent's space under the
            // anchor. RelativeLayout rules take effect only when the parent is a RelativeLayout.
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.BELOW, anchorView.id)
            addView(srChunkView, params)

            CoreCourseLogger.logInfo(this@SrChunkView, "bind sr chunk view")
        } ?: kotlin.run {
            CoreCourseLogger.logMessage(
                this@SrChunkView,
                "bind sr chunk view, but parent view of anchor is null"
            )

            // This early return happens after the three panel views are assigned but before
            // chunkAdapter and dataHolder are, so both stay uninitialized on this path.
            return
        }

        chunkAdapter = SrChunkAdapter(animationHelper)
        dataHolder = SrChunkManager(anchorView.context)

        chunkOriginalTextView.visibility = View.INVISIBLE

        rcvChunks.layoutManager =
            LinearLayoutManager(anchorView.context, RecyclerView.HORIZONTAL, false)
        rcvChunks.adapter = chunkAdapter
        // Adds space only to the right of each item, taken from dataHolder's divider widths.
        rcvChunks.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // A view with no layout position, or the last item, gets no offset, so there is no
                // trailing gap and index + 1 below stays in range.
                val currentPosition = parent.getChildLayoutPosition(view)
                // 无效布局或者末尾元素
                if (currentPosition == RecyclerView.NO_POSITION || currentPosition >= dataHolder.get().size - 1) {
                    return
                }

                val currentData = dataHolder.get()[currentPosition]
                val currentType = currentData.type

                // 子分组后的间距由下一个元素的类型决定
                val offset = if (currentType == SrChunkItem.Type.SUB_CHUNK) {
                    // Example: a SUB_CHUNK followed by a CHUNK gets the chunk divider width, so
                    // the gap that closes a sub-chunk group matches the gap between chunks. Two
                    // consecutive SUB_CHUNKs get the narrower in-sub-chunk width.
                    val nextData = dataHolder.get()[currentPosition + 1]
                    val nextType = nextData.type

                    when (nextType) {
                        SrChunkItem.Type.CHUNK -> dataHolder.getDividerWidthInChunk()
                        SrChunkItem.Type.SUB_CHUNK -> dataHolder.getDividerWidthInSubChunk()
                    }
                } else {
                    // An item that is not a SUB_CHUNK takes its gap from its own type and ignores
                    // the next item.
                    when (currentType) {
                        SrChunkItem.Type.CHUNK -> dataHolder.getDividerWidthInChunk()
                        SrChunkItem.Type.SUB_CHUNK -> dataHolder.getDividerWidthInSubChunk()
                    }
                }

                // Only the right edge is set, so items stay top-aligned and the first item has no
                // leading gap.
                outRect.set(0, 0, offset, 0)
            }
        })
        // A cubic Bezier ease with control points (0.6, 0) and (0.2, 1). Items scale in and out
        // over 300 ms when they are added or removed.
        val interpolator = CubicBezierInterpolator(0.6f, 0f, 0.2f, 1f)
        val itemAnimator = ScaleItemAnimator(interpolator)
        itemAnimator.addDuration = 300
        itemAnimator.removeDuration = 300
        rcvChunks.itemAnimator = itemAnimator

        // The decoration reads dataHolder.get() by adapter position, so the adapter's list must
        // keep the same order and size as the manager's list.
        chunkAdapter.setNewData(dataHolder.get())

        // The play button starts dimmed, unclickable and hidden. enablePlayAudioView and
        // showSkipAndAudioView reverse this later.
        disablePlayAudioView()
        playAudioView.visibility = View.INVISIBLE
    }

    fun hideScorerView() {
        CoreCourseLogger.logInfo(this, "hide scorer view")

        scorerView.visibility = View.INVISIBLE
    }

    fun disablePlayAudioView() {
        CoreCourseLogger.logInfo(this, "disable play audio view")

        // 76 out of 255 is about 30% opacity.
        playAudioView.imageAlpha = 76
        playAudioView.isClickable = false
    }

    fun enablePlayAudioView() {
        CoreCourseLogger.logInfo(this, "enable play audio view")

        playAudioView.imageAlpha = 255
        playAudioView.isClickable = true
    }

    fun showLoadingView(anchorView: View) {
        // The null check stops a second indicator from being stacked. A repeat call only logs an
        // error.
        if (loadingView == null) {
            loadingView = ImageView(anchorView.context)
            loadingView?.setImageResource(CourseResources.DrawableRes.loading_chunking_anim)

            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.BELOW, anchorView.id)
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            // The indicator is centered horizontally, 70dp below the anchor, with the margin
            // converted to pixels for the device density.
            layoutParams.topMargin = DensityUtil.dp2px(anchorView.context, 70F)

            (anchorView.parent as? ViewGroup)?.run {
                // The cast throws ClassCastException unless loading_chunking_anim inflates to an
                // AnimationDrawable.
                addView(loadingView, layoutParams)
                (loadingView?.drawable as AnimationDrawable).start()

                CoreCourseLogger.logInfo(this@SrChunkView, "start loading view")
            } ?: kotlin.run {
                CoreCourseLogger.logMessage(
                    this@SrChunkView,
                    "parent view is null, ignore add loading view"
                )
            }
        } else {
            CoreCourseLogger.logError(this, "loading view has started")
        }
    }

    fun hideLoadingView(anchorView: View) {
        // Stops the frame animation, detaches the view and drops the reference, so the next
        // showLoadingView builds a fresh indicator.
        if (loadingView != null) {
            (loadingView?.drawable as AnimationDrawable).stop()
            (anchorView.parent as? ViewGroup)?.run {
                removeView(loadingView)

                CoreCourseLogger.logInfo(this@SrChunkView, "stop loading view")
            } ?: kotlin.run {
                CoreCourseLogger.logMessage(
                    this@SrChunkView, "parent view is null, ignore remove loading view"
                )
            }

            // The reference is cleared even when the parent lookup fails, so a later show adds a
            // new view.
            loadingView = null
        } else {
            CoreCourseLogger.logError(this, "loading view has stopped")
        }
    }

    fun showConfirmDialog(
        context: Context,
        @StringRes message: Int,
        negativeAction: Runnable,
        positiveAction: Runnable
    ) {
        // setCancelable(false) below leaves the choice to the two buttons, which
        // AlertClickCallback maps to the given Runnables.
        val dialog = FullAlertDialog.create(context)
            .setContentRes(message)
            .setNegativeRes(CourseResources.StringRes.cc_alert_sr_chunk_negative)
            .setPositiveRes(CourseResources.StringRes.cc_alert_sr_chunk_positive)
            .setButtonClickListener(
                AlertClickCallback(
                    positiveAction = positiveAction,
                    negativeAction = negativeAction
                )
            )

        dialog.setCancelable(false)
        dialog.show()
    }

    fun startPlayingAnimation() {
        // The drawable's type serves as the running flag. A running animation is an
        // AnimationDrawable, and stopPlayingAnimation puts back the static ic_cc_audio_1 image.
        if (playAudioView.drawable is AnimationDrawable) {
            CoreCourseLogger.logError(this, "playing animation is running")
        } else {
            playAudioView.setImageResource(CourseResources.DrawableRes.cc_number_audio_player)
            (playAudioView.drawable as AnimationDrawable).start()

            CoreCourseLogger.logInfo(this, "start playing animation")
        }
    }

    fun stopPlayingAnimation() {
        (playAudioView.drawable as? AnimationDrawable)?.run {
            stop()
            playAudioView.setImageResource(CourseResources.DrawableRes.ic_cc_audio_1)

            CoreCourseLogger.logInfo(this@SrChunkView, "stop playing animation")
        } ?: kotlin.run {
            CoreCourseLogger.logInfo(this, "playing animation has stopped")
        }
    }

    fun dimRecorderView() {
        CoreCourseLogger.logInfo(this, "dim recorder view")

        // 38 out of 255 is about 15% opacity, dimmer than the disabled play button.
        recorderView.imageAlpha = 38
    }

    fun highlightRecorderView() {
        CoreCourseLogger.logInfo(this, "highlight recorder view")

        recorderView.imageAlpha = 255
    }

    fun detachView(anchorView: View) {
        (anchorView.parent as? ViewGroup)?.removeView(srChunkView) ?: kotlin.run {
            CoreCourseLogger.logMessage(
                this,
                "detach view, but parent view of anchor is null"
            )
        }

        highlightRecorderView()
    }

    /**
     * Makes both views visible but leaves the play button's enabled state as it was.
     */
    fun showSkipAndAudioView() {
        skipView.visibility = View.VISIBLE
        playAudioView.visibility = View.VISIBLE
    }

    private class AlertClickCallback(
        private val positiveAction: Runnable,
        private val negativeAction: Runnable
    ) : FullAlertDialog.ButtonClickListener {
        /**
         * Runs exactly one of the two actions, chosen by the positive flag, and returns false in
         * both cases.
         */
        override fun onClick(positive: Boolean, which: View): Boolean {
            if (positive) {
                positiveAction.run()
            } else {
                negativeAction.run()
            }

            return false
        }
    }
}
