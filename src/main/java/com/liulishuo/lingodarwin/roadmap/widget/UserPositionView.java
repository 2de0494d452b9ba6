/*
 * Marks the user's position on the road map with an inflated avatar and premium icon, plus a drawn
 * marker. The marker is a translucent ring with a white dot at the left edge, and a white line
 * running right from it. The view's size is fixed in init and forced in onMeasure, and onDraw uses
 * those same values.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.roadmap.RoadmapResources;
import com.liulishuo.ui.widget.RoundImageView;

public class UserPositionView extends FrameLayout {
    private Paint mPaint;
    private int lineHeight;

    private int width;
    private int height;

    private int radius;

    private int centerX;
    private int centerY;

    private int outerRadius;
    private int innerRadius;

    private Paint outerPaint;
    private Paint innerPaint;

    public RoundImageView avatarView;
    public ImageView premiumIcon;

    public UserPositionView(@NonNull Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {

        // FrameLayout skips onDraw by default; without this, the marker would never be drawn.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(RoadmapResources.layout.item_road_map_my_position, this, true);
        avatarView = findViewById(RoadmapResources.RoadMapViewIds.avatar_iv);
        premiumIcon = findViewById(RoadmapResources.RoadMapViewIds.iv_premium);

        // Radius is half the avatar diameter, so height equals one diameter.
        radius = context.getResources().getDimensionPixelSize(RoadmapResources.dimen.roadmap_avatar_diameter) / 2;

        width = DensityUtil.dip2px(context, 130);
        height = radius * 2;
        lineHeight = DensityUtil.dip2px(context, 2);

        // centerY equals radius, so the marker sits at the vertical middle of the view.
        centerX = centerY = radius;
        outerRadius = DensityUtil.dip2px(context, 12);
        innerRadius = DensityUtil.dip2px(context, 5);

        outerPaint = new Paint();
        outerPaint.setColor(ContextCompat.getColor(context, RoadmapResources.RoadMapColors.white_alpha_50_percent));
        outerPaint.setStyle(Paint.Style.FILL);

        innerPaint = new Paint();
        innerPaint.setColor(ContextCompat.getColor(context, RoadmapResources.RoadMapColors.white));
        innerPaint.setStyle(Paint.Style.FILL);

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(lineHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always reports 130 dp wide by one avatar diameter
        // tall.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centered at x = outerRadius, so the ring's left edge touches x = 0; the inner dot is
        // concentric with it.
        canvas.drawCircle(outerRadius, centerY, outerRadius, outerPaint);
        canvas.drawCircle(outerRadius, centerY, innerRadius, innerPaint);
        // With a 12 dp outer radius, the line starts at 24 dp, where the ring ends, and stops one
        // avatar diameter short of the right edge. Its 2 dp thickness comes from mPaint's stroke
        // width.
        canvas.drawLine(outerRadius * 2, centerY, width - radius * 2, centerY, mPaint);
    }
}
