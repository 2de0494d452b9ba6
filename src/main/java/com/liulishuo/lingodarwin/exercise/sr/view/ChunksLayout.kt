/*
 * Vertical layout that shows a row of chunk status markers, an indicator under the current one,
 * and two text tips of which at most one is visible. Assigning chunks rebuilds the row, reusing
 * image views by position. Assigning index requests a layout, and onLayout then centres the
 * indicator under the child at that index. The tip methods switch visibility between the
 * open-chunk prompt and the chunk text, while chunk mode shows or hides the row and the indicator.
 */
package com.liulishuo.lingodarwin.exercise.sr.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.sr.Chunk
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ChunksLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Any assignment, including null, rebuilds the row at once. A list changed in place needs
     * refreshChunks instead.
     */
    var chunks: List<Chunk>? = null
        set(value) {
            field = value
            updateChunkViews(value)
        }
    /**
     * Called when the open-chunk prompt is clicked. showOpenChunkTip replaces it.
     */
    var onTipOpenTextViewOnClickListener: (() -> Unit)? = null
    /**
     * Not range-checked. When no child exists at this index, onLayout leaves the indicator where
     * LinearLayout placed it.
     */
    var index: Int = 0
        set(value) {
            field = value
            onIndexChanged(value)
        }
    /**
     * Carried across rebuilds for reuse by position. Each rebuild swaps in a fresh list, so views
     * beyond the new chunk count are dropped.
     */
    private var chunkImageViews: MutableList<ImageView> = ArrayList<ImageView>()
    val chunksView: LinearLayout
    private val indicator: View
    private val toOpenChunkTextView: TextView
    private val chunkTextView: TextView

    /**
     * NORMAL states become 24dp markers with an icon, and DISABLE states become 4dp bars with no
     * icon.
     */
    enum class ChunkStatus {
        NORMAL_CORRECT,
        NORMAL_WRONG,
        DISABLE_CORRECT,
        DISABLE_WRONG
    }

    init {
        // Inflation must come before the findViewById calls below.
        View.inflate(context, R.layout.view_chunks, this)
        setOrientation(LinearLayout.VERTICAL)
        chunksView = findViewById(R.id.chunksView)
        indicator = findViewById(R.id.indicator)
        toOpenChunkTextView = findViewById(R.id.toOpenChunkTextView)
        val drawable = VectorDrawableCompat.create(
            context.resources,
            R.drawable.ic_icon_glyhp_arrow_down_sub_16,
            context.theme
        )
        // setCompoundDrawables draws nothing without bounds, so the arrow is sized to 16dp square
        // here. A null drawable leaves the prompt without an icon.
        drawable?.bounds = Rect(
            0,
            0,
            DensityUtil.dip2px(context, 16f),
            DensityUtil.dip2px(context, 16f)
        )
        toOpenChunkTextView.setCompoundDrawables(null, null, drawable, null)
        chunkTextView = findViewById(R.id.chunkTextView)
        toOpenChunkTextView.setOnClickListener {
            onTipOpenTextViewOnClickListener?.invoke()
            BehaviorTracker.reportClick(it)
        }
        clipChildren = false
    }

    private fun updateChunkViews(chunks: List<Chunk>?) {
        // Removing every child first detaches the reused views, so addView below can attach them
        // again.
        chunksView.removeAllViews()
        val oldArrayList = chunkImageViews
        chunkImageViews = mutableListOf()
        chunks?.forEachIndexed { index, chunk ->
            // Reuse the image view from the previous layout pass when one exists at this position
            val imageView = if (index >= 0 && oldArrayList.getOrNull(index) != null) {
                oldArrayList[index]
            } else {
                ImageView(context)
            }
            chunkImageViews.add(imageView)
            // Each branch sets both the image and the background, because a reused view may still
            // carry the previous status's drawables. For example, a view that was NORMAL_CORRECT
            // and is now DISABLE_WRONG gets its check icon cleared and its height cut from 24dp to
            // 4dp.
            val params = when (chunk.status) {
                ChunkStatus.NORMAL_CORRECT -> {
                    imageView.setImageResource(R.drawable.icon_glyhp_correct_white_64)
                    imageView.setBackgroundResource(R.drawable.bg_chunk_right_normal)
                    val params = LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(context, 24f)
                    )
                    params.weight = 1f
                    params
                }
                ChunkStatus.NORMAL_WRONG -> {
                    imageView.setBackgroundResource(R.drawable.bg_chunk_wrong_normal)
                    imageView.setImageResource(R.drawable.icon_glyhp_wrong_white_64)
                    val params = LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(context, 24f)
                    )
                    params.weight = 1f
                    params
                }
                ChunkStatus.DISABLE_CORRECT -> {
                    imageView.setBackgroundResource(R.drawable.bg_chunk_right_disable)
                    imageView.setImageDrawable(null)
                    val params = LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(context, 4f)
                    )
                    params.weight = 1f
                    params
                }
                ChunkStatus.DISABLE_WRONG -> {
                    imageView.setBackgroundResource(R.drawable.bg_chunk_wrong_disable)
                    imageView.setImageDrawable(null)
                    val params = LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(context, 4f)
                    )
                    params.weight = 1f
                    params
                }
            }
            chunksView.addView(imageView, params)
        }
    }

    private fun onIndexChanged(index: Int) {
        // The indicator is only positioned in onLayout, so an index change must trigger a layout
        // pass.
        requestLayout()
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        super.onLayout(changed, l, t, r, b)
        // Child edges are relative to chunksView and are shifted by chunksView.left into this
        // layout's coordinates. Example: chunksView.left 16, child 100..160 (width 60), indicator
        // width 20 gives left 116+20=136 and right 176-20=156, centred under the child.
        val child = chunksView.getChildAt(index)
        if (child != null) {
            val left = chunksView.left + child.left
            val right = chunksView.left + child.right
            // The indicator sits below the row, offset by its own top margin, and keeps the height
            // from super.onLayout.
            val top = chunksView.bottom + (indicator.layoutParams as LayoutParams).topMargin
            indicator.layout(
                left + (child.measuredWidth - indicator.measuredWidth) / 2,
                top,
                right - (child.measuredWidth - indicator.measuredWidth) / 2,
                top + indicator.height
            )
        }
    }

    /**
     * Null when there are no chunks or the index is out of range.
     */
    fun getCurrentChunkItemView(): View? {
        return chunksView.getChildAt(index)
    }

    fun showOpenChunkTip(listener: (() -> Unit)?) {
        // Installs the click action as well as showing the prompt; showToOpenTip shows it but
        // keeps the current action.
        onTipOpenTextViewOnClickListener = listener
        toOpenChunkTextView.visibility = View.VISIBLE
        chunkTextView.visibility = View.GONE
    }

    fun showToOpenTip() {
        toOpenChunkTextView.visibility = View.VISIBLE
        chunkTextView.visibility = View.GONE
    }

    fun hideAllTips() {
        toOpenChunkTextView.visibility = View.GONE
        chunkTextView.visibility = View.GONE
    }

    fun showChunkText(text: String) {
        toOpenChunkTextView.visibility = View.GONE
        chunkTextView.visibility = View.VISIBLE
        // The text is parsed as HTML, so markup in it is rendered.
        chunkTextView.text = HtmlUtils.fromHtml(text)
    }

    /**
     * Rebuilds from the current list, for example after statuses inside it were changed.
     */
    fun refreshChunks() {
        updateChunkViews(chunks)
    }

    /**
     * Back to no chunks, the first index and no tip.
     */
    fun reset() {
        // Both go through their setters, so the row is emptied and a layout is requested.
        chunks = null
        index = 0
        hideAllTips()
    }

    /**
     * Chunk mode shows the chunk row and its indicator; outside it only the tips show.
     */
    fun enterChunkMode() {
        // Tip visibility is left untouched by entering or leaving chunk mode.
        chunksView.visibility = View.VISIBLE
        indicator.visibility = View.VISIBLE
    }

    fun exitChunkMode() {
        chunksView.visibility = View.GONE
        indicator.visibility = View.GONE
    }
}
