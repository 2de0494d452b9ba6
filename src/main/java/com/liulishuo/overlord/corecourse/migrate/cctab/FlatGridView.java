/*
 * Lays out adapter views in a fixed number of columns, with each row as tall as the tallest child
 * and horizontal gaps spread from the leftover width. setAdapter creates one child per item and
 * registers an observer. On each data change the observer trims surplus children, rebinds existing
 * ones in place, appends new ones and requests layout. onMeasure sizes the height from the row
 * count, and onLayout places each child in its cell.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.liulishuo.brick.util.DisplayUtil;
import com.liulishuo.overlord.corecourse.CourseResources;

public class FlatGridView extends FrameLayout {
    private BaseAdapter adapter;
    /**
     * Must be positive, because onLayout divides child indexes by it.
     */
    private int column = 4;
    private int rowPadding;
    private boolean hasBoundaryPadding = true;
    private DataSetObserver mDataSetObserver;

    /**
     * Without attributes the row padding stays 0 instead of the 24 dp default used when attributes
     * are read.
     */
    public FlatGridView(Context context) {
        super(context);

    }

    public FlatGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, CourseResources.Styleable.FlatGridView);
            rowPadding = ta.getDimensionPixelSize(CourseResources.Styleable.FlatGridView_fgv_row_padding, DisplayUtil.dp2px(24));
            hasBoundaryPadding = ta.getBoolean(CourseResources.Styleable.FlatGridView_fgv_has_boundary_padding, true);
            column = ta.getInteger(CourseResources.Styleable.FlatGridView_fgv_column, 4);
            ta.recycle();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The height is the row count times the tallest child, plus one row gap between each pair
        // of rows, plus vertical padding. For example, 6 children in 4 columns make 2 rows, and
        // with a tallest child of 100 and a row padding of 24 the content is 224. With no children
        // the row count is 0 and only the padding remains.
        int row = (int) Math.ceil((float) getChildCount() / column);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            maxHeight = Math.max(maxHeight, childView.getMeasuredHeight());
        }
        int measureHeight = row * maxHeight + Math.max(0, row - 1) * rowPadding + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (getChildCount() > 0) {
            int childWidth = 0;
            int childHeight = -1;
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                childWidth += childAt.getMeasuredWidth();
                childHeight = Math.max(childHeight, childAt.getMeasuredHeight());
            }
            // The cell width starts as the average measured child width, rounded down.
            childWidth = (int) ((float) childWidth / getChildCount());
            int boundaryPadding = 0;
            // The leftover width is split into column + 1 gaps when the edges get padding, and
            // into column - 1 gaps between cells otherwise. For example, width 400 with four
            // 80-wide cells leaves 80, giving 16 or 26 per gap. Overflow clamps the gap to 0, and
            // a single column gets no gap.
            if (column > 1) {
                int totalChildWidth = column * childWidth;
                if (hasBoundaryPadding) {
                    boundaryPadding = (int) ((width - totalChildWidth) / (float) (column + 1));
                } else {
                    boundaryPadding = (int) ((width - totalChildWidth) / (float) (column - 1));
                }
                boundaryPadding = Math.max(0, boundaryPadding);
            }
            // the cell width only grows while laying out the children
            int maxChildWidth = childWidth;
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                maxChildWidth = Math.max(maxChildWidth, childAt.getMeasuredWidth());
                int rowIndex = i / column;
                int columnIndex = i % column;
                int columnPadding = 0;
                if (hasBoundaryPadding) {
                    columnPadding = (columnIndex + 1) * boundaryPadding;
                } else {
                    columnPadding = columnIndex * boundaryPadding;
                }
                // With edge padding, column index 2 in the example above starts at 2 * 80 + 3 * 16
                // = 208 plus the left padding. Every child is laid out at the current cell width
                // and the tallest height, whatever its own measured size.
                int childLeft = columnIndex * maxChildWidth + columnPadding + getPaddingLeft();
                int childTop = rowIndex * (childHeight + this.rowPadding) + getPaddingTop();
                childAt.layout(childLeft, childTop, childLeft + maxChildWidth, childTop + childHeight);
            }
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Unregisters the observer from the previous adapter and drops all children before taking the
     * new one, and passing null leaves the grid empty.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            if (mDataSetObserver != null) {
                this.adapter.unregisterDataSetObserver(mDataSetObserver);
            }
        }
        removeAllViews();
        this.adapter = adapter;

        if (this.adapter != null) {
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    int childCount = getChildCount();
                    int itemCount = FlatGridView.this.adapter.getCount();
                    if (childCount > itemCount) {
                        removeViews(itemCount, childCount - itemCount);
                    }
                    for (int i = 0; i < FlatGridView.this.adapter.getCount(); i++) {
                        // Existing children are passed as the convert view and the returned view
                        // is discarded, so the adapter must bind into that view in place for
                        // changes to show.
                        if (i < childCount) {
                            View childAt = getChildAt(i);
                            FlatGridView.this.adapter.getView(i, childAt, FlatGridView.this);
                        } else {
                            View itemView = FlatGridView.this.adapter.getView(i, null, FlatGridView.this);
                            addView(itemView);
                        }
                    }
                    requestLayout();
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                }
            };
            this.adapter.registerDataSetObserver(mDataSetObserver);
            for (int i = 0; i < this.adapter.getCount(); i++) {
                View itemView = this.adapter.getView(i, null, this);
                addView(itemView);
            }
            requestLayout();
        }
    }

    /**
     * These setters do not request layout, so their values take effect on the next measure and
     * layout pass.
     */
    public void setRowPadding(int rowPadding) {
        this.rowPadding = rowPadding;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setHasBoundaryPadding(boolean hasBoundaryPadding) {
        this.hasBoundaryPadding = hasBoundaryPadding;
    }
}
