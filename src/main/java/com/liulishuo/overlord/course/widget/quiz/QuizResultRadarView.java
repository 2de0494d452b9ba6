/*
 * Draws a four-axis quiz result chart: four concentric rings crossed by two diagonals, a filled
 * and outlined quadrilateral built from four scores, the total score in the center and a label at
 * each corner. setScores stores the values and requests a redraw. onMeasure turns the measured
 * height into ringStep and radius, which onDraw uses for every shape. The quadrilateral is built
 * on vertical and horizontal axes and drawn rotated by -45 degrees, so the top score points at the
 * upper-left label, right at upper-right, bottom at lower-right and left at lower-left.
 */
package com.liulishuo.overlord.course.widget.quiz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.liulishuo.brick.util.DisplayUtil;
import com.liulishuo.brick.util.FontUtils;
import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.overlord.course.CourseResources;

public class QuizResultRadarView extends View {
    private Paint scorePaint;
    private Paint radarPaint;
    private Paint labelPaint;
    private Paint mCirclePaint;
    /**
     * Each score is used as a percentage of the radar radius, so 100 puts its vertex at the full
     * inner radius.
     */
    private int scoreLeft;
    private int scoreTop;
    private int scoreRight;
    private int scoreBottom;
    private String scoreText = "0";
    /**
     * Gap between rings in pixels. onMeasure sets it, and it is zero before the first measure.
     */
    private int ringStep = 0;
    private int radius = 0;
    private int thinStroke = DisplayUtil.dp2px(1f);
    private int thickStroke = DisplayUtil.dp2px(2);
    private Path radarPath = new Path();
    private int width;
    private int height;
    private int centerX;
    private int centerY;
    private int labelTextSize = DisplayUtil.dp2px(13);
    /**
     * Height of the label text, measured once in init and used to reserve room above and below the
     * rings.
     */
    private int labelHeight = 0;
    private int labelPadding = DisplayUtil.dp2px(3);
    private Rect textBounds = new Rect();

    public QuizResultRadarView(Context context) {
        super(context);
        init();
    }

    public QuizResultRadarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuizResultRadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(6);

        radarPaint = new Paint();
        radarPaint.setAntiAlias(true);
        radarPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        radarPaint.setStrokeWidth(thickStroke);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(0xffffffff);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(labelTextSize);
        String tempString = getResources().getString(CourseResources.Strings.course_quiz_result_pronounce);
        // The label height comes from the first two characters of this string, so the string must
        // have at least two characters.
        labelPaint.getTextBounds(tempString, 0, 2, textBounds);
        labelHeight = textBounds.height();

        scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scorePaint.setColor(0xffffffff);
        scorePaint.setStyle(Paint.Style.FILL);
        scorePaint.setTextSize(DisplayUtil.dp2px(60));

        Typeface custom_font = FontUtils.getTypeface("Gotham-Medium.ttf", getContext());
        scorePaint.setTypeface(custom_font);
    }

    /**
     * The arguments come in the order left, bottom, top, right, then the total, which is not the
     * field order. postInvalidate lets this be called from a non-UI thread.
     */
    public void setScores(int left, int bottom, int top, int right, int score) {
        scoreBottom = bottom;
        scoreTop = top;
        scoreRight = right;
        scoreLeft = left;
        scoreText = String.valueOf(score);
        postInvalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        centerX = width / 2;
        centerY = height / 2;

        // Takes the height left after two label rows and four paddings and splits it into eight
        // ring steps, so the outer ring's diameter fills that space. With a 400 px height, 30 px
        // labels and 9 px padding: (400 - 60 - 36) / 4 / 2 = 38, which gives a radius of 152.
        // Integer division drops any remainder.
        ringStep = (height - labelHeight * 2 - labelPadding * 4) / 4 / 2;
        radius = ringStep * 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mCirclePaint.setColor(0x99ffffff);
        mCirclePaint.setStyle(Paint.Style.STROKE);

        mCirclePaint.setStrokeWidth(thinStroke);
        canvas.save();
        int border = 2 * ringStep;
        // This equals five ring steps, so each diagonal runs one step past the outer ring at both
        // ends. With ringStep 38 that is 190 px.
        float wholeRadius = (4 * ringStep * 2 + border) / 2f;
        canvas.rotate(45f, centerX, centerY);
        canvas.drawLine(centerX, centerY - wholeRadius, centerX, centerY + wholeRadius, mCirclePaint);
        canvas.restore();

        canvas.save();
        canvas.rotate(-45f, centerX, centerY);
        canvas.drawLine(centerX, centerY - wholeRadius, centerX, centerY + wholeRadius, mCirclePaint);
        canvas.restore();

        // Rings sit at one to four ring steps, and only the outer ring uses the thick stroke.
        for (int i = 1; i <= 4; i++) {
            if (i != 4) {
                mCirclePaint.setStrokeWidth(thinStroke);
            } else {
                mCirclePaint.setStrokeWidth(thickStroke);
            }
            canvas.drawCircle(centerX, centerY, ringStep * i, mCirclePaint);
        }

        // Shrinking by the thick stroke keeps a score of 100 inside the outer ring's line. With
        // radius 152 and a 6 px stroke, a score of 50 lands 73 px from the center.
        int realRadius = radius - thickStroke;

        radarPath.reset();
        radarPath.moveTo(centerX, centerY - scoreTop / 100f * realRadius);
        radarPath.lineTo(centerX + scoreRight / 100f * realRadius, centerY);
        radarPath.lineTo(centerX, centerY + scoreBottom / 100f * realRadius);
        radarPath.lineTo(centerX - scoreLeft / 100f * realRadius, centerY);
        radarPath.lineTo(centerX, centerY - scoreTop / 100f * realRadius);

        // rotate so each axis points at its corner label
        canvas.save();
        canvas.rotate(-45f, centerX, centerY);

        radarPaint.setColor(ContextCompat.getColor(AppContext.getApp(), CourseResources.Color2.ol_fill_primary_90));
        radarPaint.setStyle(Paint.Style.FILL);
        // The fill is drawn first so the outline drawn next stays visible over it.
        canvas.drawPath(radarPath, radarPaint);

        radarPaint.setStyle(Paint.Style.STROKE);
        radarPaint.setColor(ContextCompat.getColor(AppContext.getApp(), CourseResources.Color2.ol_fill_primary));
        canvas.drawPath(radarPath, radarPaint);
        canvas.restore();

        drawCenteredText(canvas, scorePaint, scoreText, centerX, centerY);

        // Horizontal offset of the point five ring steps out along a diagonal. With ringStep 38,
        // 190 / sqrt(2) is about 134 px.
        float labelPlace = (float) ((radius + ringStep) / Math.sqrt(2f));

        labelPaint.setTextSize(labelTextSize);

        //左上角标题
        drawCenteredText(canvas, labelPaint,
                getResources().getString(CourseResources.Strings.course_quiz_result_pronounce), centerX - labelPlace,
                labelHeight / 2 + labelPadding);
        //右上角标题
        drawCenteredText(canvas, labelPaint,
                getResources().getString(CourseResources.Strings.course_quiz_result_tempo), centerX + labelPlace,
                labelHeight / 2 + labelPadding);
        //左下角标题
        drawCenteredText(canvas, labelPaint,
                getResources().getString(CourseResources.Strings.course_quiz_result_fluency), centerX - labelPlace,
                this.height - labelHeight / 2 - labelPadding);
        //右下角标题
        drawCenteredText(canvas, labelPaint,
                getResources().getString(CourseResources.Strings.course_quiz_result_accuracy), centerX + labelPlace,
                this.height - labelHeight / 2 - labelPadding);
        // Debug builds also print each raw score next to the label its vertex points at.
        if (AppConfig.isDebug()) {
            drawCenteredText(canvas, labelPaint, String.valueOf(scoreTop), centerX - labelPlace, labelHeight * 2);
            drawCenteredText(canvas, labelPaint, String.valueOf(scoreRight), centerX + labelPlace, labelHeight * 2);
            drawCenteredText(canvas, labelPaint, String.valueOf(scoreLeft), centerX - labelPlace, this.height - labelHeight * 2);
            drawCenteredText(canvas, labelPaint, String.valueOf(scoreBottom), centerX + labelPlace, this.height - labelHeight * 2);
        }
    }

    /**
     * Centers the text's measured bounds, not its advance width, on (x, y). The bounds are
     * relative to the baseline, so subtracting their exact center from y puts the glyphs
     * vertically centered. It overwrites textBounds, but labelHeight was already copied out of it
     * in init, so later calls do not change labelHeight.
     */
    private void drawCenteredText(Canvas canvas, Paint paint, String text, float x, float y) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        float textX = x - textBounds.exactCenterX();
        float textY = y - textBounds.exactCenterY();
        canvas.drawText(text, textX, textY, paint);
    }
}
