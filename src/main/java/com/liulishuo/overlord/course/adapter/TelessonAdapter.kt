/*
 * Shows a pack as a RecyclerView list, with a header at position 0 followed by one row per entry
 * in packInfo.sessions. Binding the header loads the cover image from the network. When that load
 * succeeds, a Runnable posted to the image view copies its drawing cache into a bitmap.
 * PaletteMapper then picks colours from that bitmap off the main thread, and those colours tint
 * the header background back on the main thread. Session rows show a 1-based number, the label,
 * the name and the finished state, and they report clicks to the OnItemClickListener with the
 * 0-based session index. setOnItemClickListener must be called before any session row is bound.
 */
package com.liulishuo.overlord.course.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.ex.showErrorToast
import com.liulishuo.lingodarwin.center.image.ImageLoadCallback
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.overlord.course.CourseLog
import com.liulishuo.overlord.course.R
import com.liulishuo.overlord.course.model.PackInfo
import com.liulishuo.overlord.course.model.TourismSessionBlock
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.RoundImageView
import io.reactivex.Single
import kotlinx.android.synthetic.main.course_fragment_telesson_list_item.view.*

class TelessonAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // When this is null the list has no items at all. It is a plain property, so assigning it does
    // not refresh the list by itself.
    var packInfo: PackInfo? = null
    // This is lateinit, so binding a session row before setOnItemClickListener has run throws
    // UninitializedPropertyAccessException.
    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    // The header holder also receives the activity, because its init block changes the status bar.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.course_fragment_telesson_list_header, parent, false)
            HeaderViewHolder(view, activity)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.course_fragment_telesson_list_item, parent, false)
            SessionViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        val pack = packInfo ?: return 0
        // For example, a pack with 3 sessions gives 4 items: the header plus rows 1 to 3.
        return pack.sessions.size + 1 // one piece for header
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            packInfo?.let { packInfo ->
                HeaderViewHolder.HeaderBinder.bindPack(packInfo, holder, activity)
            }
        } else if (holder is SessionViewHolder) {
            // This turns the adapter position into a session index by skipping the header, so
            // position 1 maps to sessions[0]. getOrNull skips binding when the index is out of
            // range.
            val index = position - 1
            packInfo?.sessions?.getOrNull(index)?.let { block ->
                SessionViewHolder.SessionBinder.bindSession(block, holder, onItemClickListener, index)
            }
        }
    }

    // This takes a 0-based session index, not an adapter position. That is the same index that
    // onItemClick delivers.
    fun getSessionBlock(position: Int): TourismSessionBlock? {
        return packInfo?.sessions?.getOrNull(position)
    }

    // Only position 0 is the header. Every other position is a session row.
    override fun getItemViewType(position: Int): Int = if (position == 0) {
        TYPE_HEADER
    } else {
        TYPE_NORMAL
    }

    class SessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object SessionBinder {
            /**
             * position is the 0-based session index. It is shown as position + 1, so index 0
             * displays "1". When block is null the row is left unbound.
             */
            fun bindSession(block: TourismSessionBlock?, viewHolder: SessionViewHolder, listener: TelessonAdapter.OnItemClickListener, position: Int) {
                viewHolder.itemView.apply {
                    block?.let { block ->
                        tvDetailViewSign?.text = (position + 1).toString()
                        tvSessionLabel?.text = block.label
                        tvSessionName?.text = block.name
                        // Exactly one of the arrow and the finished tick is visible at a time.
                        if (block.hasFinished) {
                            ivArrow?.visibility = View.GONE
                            ivFinished?.visibility = View.VISIBLE
                        } else {
                            ivArrow?.visibility = View.VISIBLE
                            ivFinished?.visibility = View.GONE
                        }
                        // A new listener is set on every bind, replacing the old one, so a
                        // recycled view reports the index it is bound to now.
                        setOnClickListener(SessionClickListener(this, position, block, listener))
                    }
                }
            }

            private class SessionClickListener(private val itemView: View, private val position: Int,
                                               private val block: TourismSessionBlock,
                                               private val listener: TelessonAdapter.OnItemClickListener) : View.OnClickListener {

                /**
                 * The item callback runs before the click is reported to BehaviorTracker.
                 */
                override fun onClick(v: View) {
                    listener.onItemClick(position)
                    BehaviorTracker.reportClick(v)
                }
            }
        }
    }

    class HeaderViewHolder(itemView: View, activity: BaseActivity) : RecyclerView.ViewHolder(itemView) {

        /**
         * This runs once when the header holder is created, not on each bind. It makes the status
         * bar transparent, using the cover card view, and turns off light status bar mode.
         */
        init {
            ScreenHelper.setStatusBarColor(activity, Color.TRANSPARENT,
                    itemView.findViewById<CardView>(R.id.cvCover))
            ScreenHelper.setLightStatusBar(activity.window.decorView, false)
        }

        companion object HeaderBinder {
            fun bindPack(packInfo: PackInfo, viewHolder: HeaderViewHolder, activity: BaseActivity) {
                viewHolder.apply {
                    itemView.apply {
                        findViewById<TextView>(R.id.tvPackName)?.text = packInfo.name
                        val tvPackDesc = findViewById<TextView>(R.id.tvPackDesc)
                        tvPackDesc?.text = packInfo.desc
                        // TextUtils.isEmpty treats both null and "" as empty. An empty description
                        // therefore gets 1 line and any other text gets 2.
                        if (TextUtils.isEmpty(packInfo.desc)) {
                            tvPackDesc?.setLines(1)
                        } else {
                            tvPackDesc?.setLines(2)
                        }
                        findViewById<TextView>(R.id.tvPackDetail)?.text = AppContext.getString(R.string.course_telesson_list_study_info, packInfo.studyNum)
                        // If there is no coverImage, no image is loaded and the palette tint is
                        // never applied.
                        packInfo.coverImage?.let { cover ->
                            findViewById<RoundImageView>(R.id.ivCover)?.let { ivCover ->
                                ivCover.loadImgFromNetWork(cover, null, CoverLoadCallback(viewHolder, activity, packInfo))
                            }
                        }
                    }
                }
            }

            /**
             * The capture is posted to the view's message queue instead of run directly, so it
             * happens after the work currently running on the UI thread.
             */
            private fun bindCover(viewHolder: HeaderViewHolder, activity: BaseActivity) {
                viewHolder.itemView.findViewById<RoundImageView>(R.id.ivCover)?.apply {
                    post(CoverPaletteRunnable(this, activity, viewHolder))
                }
            }

            // Tints the header background with a color picked from the loaded cover image.
            private class CoverPaletteRunnable(private val view: RoundImageView, private val activity: BaseActivity, private val viewHolder: HeaderViewHolder) : Runnable {
                /**
                 * The drawing cache is copied before caching is turned off again, so the copied
                 * bitmap stays usable for palette generation. If the view gives no cache, nothing
                 * further happens.
                 */
                override fun run() {
                    view.apply {
                        var bitmap: Bitmap? = null
                        isDrawingCacheEnabled = true
                        drawingCache?.let { drawingCache ->
                            bitmap = drawingCache.copy(drawingCache.config, false)
                        }
                        isDrawingCacheEnabled = false
                        // The palette is generated on the computation scheduler and applied on the
                        // main scheduler. The subscription is registered with the activity through
                        // addDisposable.
                        bitmap?.let { bitmap ->
                            activity.addDisposable(Single.just(bitmap)
                                    .map(PaletteMapper)
                                    .subscribeOn(SchedulerProvider.getComputationScheduler())
                                    .observeOn(SchedulerProvider.getMainScheduler())
                                    .doOnSuccess(object : io.reactivex.functions.Consumer<Palette> {
                                        override fun accept(palette: Palette) {
                                            // The background colour falls back in order: the light
                                            // vibrant swatch first, then the muted swatch, then
                                            // the lls_gray_3 resource.
                                            val defaultColor = if (palette.lightVibrantSwatch != null) {
                                                palette.lightVibrantSwatch?.rgb!!
                                            } else if (palette.mutedSwatch != null) {
                                                palette.mutedSwatch?.rgb!!
                                            } else {
                                                ContextCompat.getColor(activity, R.color.lls_gray_3)
                                            }
                                            viewHolder.itemView.apply {
                                                findViewById<ImageView>(R.id.ivBg)?.setBackgroundColor(defaultColor)
                                                // This lays a top-to-bottom linear gradient over the
                                                // tinted background. It runs from 75% white at the
                                                // top to lls_white at the bottom.
                                                val gd = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(ContextCompat.getColor(activity, R.color.white_alpha_75_percent),
                                                        ContextCompat.getColor(activity, R.color.lls_white))).apply {
                                                    shape = GradientDrawable.RECTANGLE
                                                    gradientType = GradientDrawable.LINEAR_GRADIENT
                                                }
                                                findViewById<ImageView>(R.id.ivBgCover)?.background = gd
                                            }
                                        }
                                    })
                                    .showErrorToast())
                        }
                    }
                }
            }

            /**
             * Success starts the palette tint. Failure only logs the cover URL, so the header
             * keeps its untinted background.
             */
            private class CoverLoadCallback(private val viewHolder: HeaderViewHolder, private val activity: BaseActivity, private val packInfo: PackInfo) : ImageLoadCallback {
                override fun onSuccess(url: String) {
                    bindCover(viewHolder, activity)
                }

                override fun onError(url: String, exception: Exception) {
                    CourseLog.logError(TAG, exception, "error when load image url: ${packInfo.coverImage}")
                }
            }
        }
    }

    interface OnItemClickListener {
        /**
         * The position passed here is the 0-based session index, with the header excluded.
         */
        fun onItemClick(position: Int)
    }

    companion object {
        private const val TAG = "TELessonLessonAdapter"
        /**
         * getItemViewType returns these values, and onCreateViewHolder uses them to choose the
         * header or session layout.
         */
        private const val TYPE_HEADER = 1
        private const val TYPE_NORMAL = 2
    }
}
