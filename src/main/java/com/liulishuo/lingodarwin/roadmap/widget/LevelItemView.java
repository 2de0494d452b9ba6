/*
 * Draws a level card: an image showing the locked or unlocked state, with the level number, the
 * word LEVEL and a status string painted over it in centred text. setLevel picks the image, the
 * text colour and the strings, and onDraw paints the text on top of the image at fixed positions.
 * The view always takes a fixed size of 140 by 150 dp.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger;
import com.liulishuo.lingodarwin.roadmap.RoadmapResources;
import com.liulishuo.lingodarwin.roadmap.model.ModeFlags;

public class LevelItemView extends AppCompatImageView {

    private Context mContext;
    /**
     * Fixed size and text positions in pixels, computed once in init from dp; the text x is the
     * horizontal centre, and the Y values are baselines at 60, 80 and 100 dp.
     */
    private int mWidth, mHeight, centerX, numberY, levelLabelY, statusY;
    private Paint textPaint;


    public LevelItemView(Context context) {
        this(context, null);
    }

    public LevelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mWidth = DensityUtil.dip2px(mContext, 140f);
        mHeight = DensityUtil.dip2px(mContext, 150f);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerX = mWidth / 2;
        numberY = DensityUtil.dip2px(mContext, 60f);
        levelLabelY = DensityUtil.dip2px(mContext, 80f);
        statusY = DensityUtil.dip2px(mContext, 100f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs and always reports the fixed size, so layout_width and
        // layout_height in XML have no effect on this view.
        setMeasuredDimension(mWidth, mHeight);

    }

    /**
     * Empty until setLevel runs, so a fresh view draws only the word LEVEL over its image.
     */
    private String statusText = "";
    private String levelText = "";

    public void setLevel(int level, boolean checkStatus, ModeFlags flags) {
        // Out-of-range levels are only logged; the number is still shown as given, for example 0
        // or 13.
        if (level > 12 || level < 1) {
            RoadmapLogger.d("LevelItemView", "dz[levelSeq is invalid :%d]", level);
        }
        // With bit 1 set, the lock state follows checkStatus; without it the card is always shown
        // locked in the tip colour, whatever checkStatus says.
        if (flags.hasBit1()) {
            int resId;
            if (checkStatus) {
                resId = RoadmapResources.RoadmapDrawables.darwin_image_level_unlock;
                textPaint.setColor(Color.WHITE);
            } else {
                resId = RoadmapResources.RoadmapDrawables.darwin_image_level_lock;
                textPaint.setColor(ContextCompat.getColor(mContext, RoadmapResources.RoadMapColors.tip));
            }
            setImageResource(resId);
            statusText = mContext.getResources().getString(checkStatus ? RoadmapResources.RoadMapStrings.road_map_level_unlocked
                    : RoadmapResources.RoadMapStrings.road_map_level_locked);
            levelText = String.valueOf(level);
        } else {
            setImageResource(RoadmapResources.RoadmapDrawables.darwin_image_level_lock);
            textPaint.setColor(ContextCompat.getColor(mContext, RoadmapResources.RoadMapColors.tip));
            statusText = mContext.getResources().getString(RoadmapResources.RoadMapStrings.road_map_level_locked);
            levelText = String.valueOf(level);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabels(canvas);
    }

    private void drawLabels(Canvas canvas) {
        // One paint serves both text sizes, so the size is reset on every draw and the order
        // matters: the number at 36 dp first, then the two 14 dp lines.
        textPaint.setTextSize(DensityUtil.dip2px(mContext, 36f));
        canvas.drawText(levelText, centerX, numberY, textPaint);

        textPaint.setTextSize(DensityUtil.dip2px(mContext, 14f));
        canvas.drawText("LEVEL", centerX, levelLabelY, textPaint);
        canvas.drawText(statusText, centerX, statusY, textPaint);
    }
}
