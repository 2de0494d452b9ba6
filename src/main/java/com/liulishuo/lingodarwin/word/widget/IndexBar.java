/*
 * Vertical letter index drawn beside a list. It shows either the fixed A to Z plus # letters or,
 * in custom mode, letters built by AlphabetIndexer from the supplied items. onMeasure sizes it
 * from the largest glyph bounds, onSizeChanged splits the height evenly into rows, onDraw centres
 * one letter per row, and onTouchEvent maps the touch y to a row. The default press listener
 * searches items for the row's text and scrolls the attached LinearLayoutManager there.
 * setUseCustomIndex resets the displayed letters, so it has to come before setItems.
 */
package com.liulishuo.lingodarwin.word.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.liulishuo.lingodarwin.word.R;
import com.liulishuo.lingodarwin.word.filter.AlphabetIndexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexBar extends View {

    /**
     * The Constant indexLetters as the scroll bar.
     */
    public static final String[] indexLetters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    // text画笔
    private Paint mPaint;
    // text画笔的color
    private int mTextColor;
    // 字体大小
    private int textSize;
    // 每个index的高度
    private int itemHeight;
    // view的宽度
    private int mWidth;
    // view的高度
    private int mHeight;
    /**
     * Added to the matched item index in positionOf so the scroll target skips adapter rows that
     * precede the items.
     */
    private int headerViewCount = 0;
    /**
     * Pixel gap between letters. It only affects the wrap-content height in onMeasure; onDraw
     * spaces rows by itemHeight alone.
     */
    private int space;

    /**
     * Raw item strings. A press only scrolls when some item equals the pressed letter exactly.
     */
    @Nullable
    private List<String> items;
    @NonNull
    private List<String> displayedIndexes; // 真正展示在IndexBar上的indexes
    private boolean useCustomIndex;

    private OnIndexPressedListener indexPressedListener;
    /**
     * Stays null until setLayoutManager is called, and until then the default listener does
     * nothing.
     */
    private LinearLayoutManager mLayoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs, defStyle);
    }

    /**
     * initAttrs属性
     *
     * @param context        the context
     * @param attrs          the attrs
     * @param defStyleAttr 默认样式的主题属性,如果没有则为0
     */
    private void initAttrs(final Context context, AttributeSet attrs, int defStyleAttr) {
        // Only attributes actually present in the XML are read. Without them textSize and
        // mTextColor keep their field default of 0, giving zero-size text in a fully transparent
        // color.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IndexBar, defStyleAttr, 0);

        final int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.IndexBar_indexBarTextSize) {
                textSize = typedArray.getDimensionPixelSize(attr, textSize);
            } else if (attr == R.styleable.IndexBar_indexBarTextColor) {
                mTextColor = typedArray.getColor(attr, Color.BLACK);
            } else if (attr == R.styleable.IndexBar_space) {
                space = typedArray.getDimensionPixelSize(attr, 0);
            }
        }
        typedArray.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(textSize);
        mPaint.setColor(mTextColor);

        // useCustomIndex is still false here, so the bar always starts with the fixed letters.
        initIndexList();
        setOnIndexPressedListener(new OnIndexPressedListener() {

            @Override
            public void onIndexPressed(int index, String text) {
                if (mLayoutManager != null) {
                    int pos = positionOf(text);
                    // Example: a match at item 5 with 2 header rows gives pos 7, and the list
                    // scrolls to 6. Position 0 is left as is, and -1 is caught by the check below.
                    if (pos > 0) {
                        // 滚动到目标位置的前一项
                        pos--;
                    }
                    if (pos != -1) {
                        // 对于找不到位置的索引，直接忽略
                        mLayoutManager.scrollToPosition(pos);
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        Rect rect = new Rect();
        int maxWidth = 0;
        int maxHeight = 0;
        // Widest and tallest glyph bounds across all shown letters. Padding is not added.
        for (int i = 0; i < displayedIndexes.size(); i++) {
            String text = displayedIndexes.get(i);
            mPaint.getTextBounds(text, 0, text.length(), rect);
            maxWidth = Math.max(rect.width(), maxWidth);
            maxHeight = Math.max(rect.height(), maxHeight);
        }

        // Example: 27 letters 20 px tall with space 4 give 27*20 + 26*4 = 644 px.
        int maxH = maxHeight * displayedIndexes.size(); // 注意scroll bar的高度包含letters间的间隙
        if (displayedIndexes.size() >= 2) {
            maxH = maxH + (displayedIndexes.size() - 1) * space; // 加space至full height
        }

        // EXACTLY keeps the parent's size, AT_MOST caps the content size by it, and UNSPECIFIED
        // uses the content size.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                width = Math.min(maxWidth, width);
                break;

            case MeasureSpec.UNSPECIFIED:
                width = maxWidth;
                break;

            case MeasureSpec.EXACTLY:
                break;

            default:
                width = maxWidth;
                break;
        }
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                height = Math.min(maxH, height);
                break;

            case MeasureSpec.UNSPECIFIED:
                height = maxH;
                break;

            case MeasureSpec.EXACTLY:
                break;

            default:
                height = maxH;
                break;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingTop = getPaddingTop();

        for (int i = 0; i < displayedIndexes.size(); i++) {
            String text = displayedIndexes.get(i);

            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // fontMetrics.top is negative, so this centres the glyph box in a row. Example:
            // itemHeight 40, top -30 and bottom 8 give (40 - 8 + 30) / 2 = 31.
            int baseline = (int) ((itemHeight - fontMetrics.bottom - fontMetrics.top) / 2);

            // Each letter is centred horizontally on the view width and placed in row i below the
            // top padding.
            canvas.drawText(text, mWidth / 2 - mPaint.measureText(text) / 2, itemHeight * i + paddingTop + baseline, mPaint);
        }
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // The guard avoids dividing by zero in updateItemHeight when no letters are shown.
        if (displayedIndexes != null
            && !displayedIndexes.isEmpty()) {
            updateItemHeight();
        }
    }

    private void updateItemHeight() {
        // Integer division leaves the remainder blank at the bottom. Example: height 700 with 10
        // px top and bottom padding and 27 letters gives 680 / 27 = 25. The caller must ensure the
        // list is not empty.
        itemHeight = (mHeight - getPaddingTop() - getPaddingBottom()) / displayedIndexes.size();
    }

    public OnIndexPressedListener getmOnIndexPressedListener() {
        return indexPressedListener;
    }

    public void setOnIndexPressedListener(OnIndexPressedListener onIndexPressedListener) {
        this.indexPressedListener = onIndexPressedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // 判断点下的坐标，位于哪个索引区域
                int pressedIndex = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                // Touches above the first row or below the last one clamp to the end letters, so
                // dragging past the edges keeps selecting them. Example: paddingTop 10, itemHeight
                // 25 and y = 60 give row 2, which is C. With no letters the clamp yields -1, and
                // the check below skips the callback.
                if (pressedIndex < 0) {
                    pressedIndex = 0;
                } else if (pressedIndex >= displayedIndexes.size()) {
                    pressedIndex = displayedIndexes.size() - 1;
                }
                if (indexPressedListener != null && pressedIndex > -1 && pressedIndex < displayedIndexes.size()) {
                    indexPressedListener.onIndexPressed(pressedIndex, displayedIndexes.get(pressedIndex));
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
            default:
        }
        // Returning true for every action keeps MOVE events coming after DOWN.
        return true;
    }

    public IndexBar setLayoutManager(LinearLayoutManager manager) {
        this.mLayoutManager = manager;
        return this;
    }

    /**
     * Resetting the list drops any letters built by an earlier setItems, and no relayout is
     * requested here.
     */
    public IndexBar setUseCustomIndex(boolean useCustomIndex) {
        this.useCustomIndex = useCustomIndex;
        initIndexList();
        return this;
    }

    private void initIndexList() {
        if (useCustomIndex) {
            // list showing initially is empty
            displayedIndexes = new ArrayList<>();
        } else {
            // A fixed-size list view backed by the shared static array.
            displayedIndexes = Arrays.asList(indexLetters);
        }
    }

    public int getHeaderViewCount() {
        return headerViewCount;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    /**
     * IndexBar加载数据。
     * <p>
     * 把items组装成displayed index
     *
     * @param items 未索引的纯数据
     * @return this
     */
    public IndexBar setItems(List<String> items) {
        // Only the reference is stored. Null or empty items, or non-custom mode, leave the shown
        // letters unchanged. requestLayout lets onMeasure pick up a changed letter count.
        this.items = items;
        updateIndexListFromItems();
        requestLayout();
        return this;
    }

    /**
     * 从items里面获得真正出现在索引条的letter。
     */
    private void updateIndexListFromItems() {
        if (items != null && !items.isEmpty()) {
            if (useCustomIndex) {
                displayedIndexes = AlphabetIndexer.buildIndexLetters(items);
                updateItemHeight();
            }
        }
    }

    /**
     * 获得索引的位置，所对应的items的位置。
     */
    private int positionOf(String letter) {
        // A linear scan that returns the first exact match, shifted by the header count. An empty
        // letter or no items gives -1.
        if (items != null
            && !items.isEmpty()) {
            if (TextUtils.isEmpty(letter)) {
                return -1;
            }
            for (int i = 0; i < items.size(); i++) {
                String content = items.get(i);
                if (letter.equals(content)) {
                    return i + getHeaderViewCount();
                }
            }
        }
        return -1;
    }

    /**
     * Item at the index pressed listener.
     */
    public interface OnIndexPressedListener {
        /**
         * index is the row in the displayed letters and text is that row's letter. The callback
         * fires on DOWN and on every MOVE, including repeats for the same row.
         */
        void onIndexPressed(int index, String text);
    }
}
