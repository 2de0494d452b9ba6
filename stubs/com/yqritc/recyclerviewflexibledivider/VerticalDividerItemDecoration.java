// Stand-in for recyclerview-flexibledivider (com.yqritc.recyclerviewflexibledivider), not served: vertical lines between the columns of a horizontal list, with top and bottom margins.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Places each column's divider just right of the column, spanning the padded height minus both
 * margins.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {
    private final int topMargin;
    private final int bottomMargin;

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
        topMargin = builder.topMargin;
        bottomMargin = builder.bottomMargin;
    }

    @Override
    protected void dividerBounds(RecyclerView parent, View child, Rect bounds) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        bounds.top = parent.getPaddingTop() + topMargin;
        bounds.bottom = parent.getHeight() - parent.getPaddingBottom() - bottomMargin;
        bounds.left = child.getRight() + params.rightMargin + (int) child.getTranslationX();
        bounds.right = bounds.left + size;
    }

    @Override
    protected void setOffset(Rect outRect) {
        // Reserves the space right of every column, even in a reversed layout, where the library's
        // class reserves it on the left instead.
        outRect.set(0, 0, size, 0);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private int topMargin;
        private int bottomMargin;

        public Builder(Context context) {
            super(context);
        }

        public Builder margin(int topMargin, int bottomMargin) {
            this.topMargin = topMargin;
            this.bottomMargin = bottomMargin;
            return this;
        }

        public Builder margin(int verticalMargin) {
            return margin(verticalMargin, verticalMargin);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
