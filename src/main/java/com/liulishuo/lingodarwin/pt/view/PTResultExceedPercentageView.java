/*
 * Custom view drawing a row of ten person icons for a percentage. setPercent turns the value into
 * counts of highlighted and half icons. onMeasure sizes the view to ten icon widths, and onDraw
 * fills the row left to right with highlighted, then half, then normal icons.
 */
package com.liulishuo.lingodarwin.pt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.pt.R;
import com.liulishuo.lingodarwin.ui.util.BitmapUtil;

/**
 * 结果页面中，超过多少用户图标显示
 */
public class PTResultExceedPercentageView extends View {

    private int mBitmapWidth;
    private Paint mPaint;
    private Bitmap normalBitmap;
    private Bitmap highBitmap;
    private Bitmap halfBitmap;

    private int fullCount = 0;
    private int halfCount = 0;
    private int emptyCount = 0;

    public PTResultExceedPercentageView(Context context) {
        super(context);
        init();
    }

    public PTResultExceedPercentageView(Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTResultExceedPercentageView(Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * All three bitmaps are decoded here, and onMeasure reads normalBitmap, so every constructor
     * path calls init before the view is measured. In the layout editor a 100 percent preview is
     * shown.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.lls_white));
        normalBitmap = BitmapUtil
                .decodeBitmap(getContext(), R.drawable.ic_cc_man_normal);
        highBitmap = BitmapUtil
                .decodeBitmap(getContext(), R.drawable.ic_cc_man_high);
        halfBitmap = BitmapUtil
                .decodeBitmap(getContext(), R.drawable.ic_cc_man_half);

        if (isInEditMode()) {
            setPercent(100);
        }
    }

    public void setPercent(int percent) {
        // Each full 10 percent gives one highlighted icon, and a remainder of 5 to 9 gives one
        // half icon: 76 becomes 7 highlighted, 1 half and 2 normal, while 74 becomes 7 highlighted
        // and 3 normal.
        fullCount = percent / 10;
        halfCount = (percent % 10) / 5;
        emptyCount = 10 - fullCount - emptyCount;

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size from the parent's measure specs is overridden and comes from normalBitmap
        // alone, so the other bitmaps are drawn at the same column width.
        mBitmapWidth = this.normalBitmap.getWidth();
        setMeasuredDimension(mBitmapWidth * 10, this.normalBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int i;
        // draw full man
        for (i = 0; i < fullCount; ++i) {
            canvas.drawBitmap(highBitmap, i * mBitmapWidth, 0, mPaint);
        }
        // draw half man
        for (; i < fullCount + halfCount; ++i) {
            canvas.drawBitmap(halfBitmap, i * mBitmapWidth, 0, mPaint);
        }
        // draw empty man
        for (; i < 10; ++i) {
            canvas.drawBitmap(normalBitmap, i * mBitmapWidth, 0, mPaint);
        }
    }
}
