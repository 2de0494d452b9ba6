/*
 * Computes item offsets for a RecyclerView laid out as a single row or a single column, spacing
 * neighbours apart and optionally padding the two outer ends. An instance is built through
 * newBuilder(), the chained setters and build(), which copies spacing, the edge flag and the
 * orientation into fixed fields. getItemOffsets reads only those fields and picks its case from
 * the item's adapter position.
 */
package com.liulishuo.lingodarwin.ui.widget.decoration

import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

public class EdgeSpacingDecoration private constructor(builder: Builder) : RecyclerView.ItemDecoration() {
    private val spacing: Int = builder.getSpacing()

    private val includeEdge: Boolean = builder.getIncludeEdge()

    /**
     * Any orientation other than VERTICAL, including the builder's default HORIZONTAL, takes the
     * horizontal branches.
     */
    private val vertical: Boolean = builder.getOrientation() == LinearLayout.VERTICAL

    class Builder internal constructor() {
        fun getSpacing(): Int {
            return spacing
        }

        fun getIncludeEdge(): Boolean {
            return includeEdge
        }

        fun getOrientation(): Int {
            return orientation
        }

        private var spacing = 0

        private var includeEdge = false

        private var orientation = LinearLayout.HORIZONTAL

        public fun setSpacing(spacing: Int): Builder {
            this.spacing = spacing
            return this
        }

        public fun setIncludeEdge(includeEdge: Boolean): Builder {
            this.includeEdge = includeEdge
            return this
        }

        public fun setOrientation(orientation: Int): Builder {
            this.orientation = orientation
            return this
        }

        public fun build(): EdgeSpacingDecoration {
            return EdgeSpacingDecoration(this)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val isFirst = position == 0
        // With no adapter the last index falls back to 0, and with one item it is also 0, so a
        // lone first item counts as both first and last; a view with no adapter position (-1)
        // matches neither case and gets interior offsets.
        val isLast = position == (parent.adapter?.let { it.itemCount - 1 } ?: 0)
        if (isFirst) {
            if (this.vertical) {
                outRect.top = if (this.includeEdge) this.spacing else 0
                outRect.bottom = if (isLast && this.includeEdge) this.spacing else 0
            } else {
                outRect.left = if (this.includeEdge) this.spacing else 0
                // Horizontal example with spacing 20: interior items get 10 left and 10 right, so
                // neighbours end up 20 apart, and the first item's right is 10 unless it is also
                // the last with includeEdge.
                outRect.right = if (isLast && this.includeEdge) this.spacing else this.spacing / 2
            }
        } else if (isLast) {
            if (this.vertical) {
                // Vertical lists put the whole gap above each item after the first, and only the
                // last item gets a bottom gap, when includeEdge is set.
                outRect.top = this.spacing
                outRect.bottom = if (!this.includeEdge) 0 else this.spacing
            } else {
                outRect.left = this.spacing / 2
                outRect.right = if (!this.includeEdge) 0 else this.spacing
            }
        } else {
            if (this.vertical) {
                outRect.top = this.spacing
                outRect.bottom = 0
            } else {
                outRect.left = this.spacing / 2
                outRect.right = this.spacing / 2
            }
        }
    }

    companion object {
        public fun newBuilder(): Builder {
            return Builder()
        }
    }
}
