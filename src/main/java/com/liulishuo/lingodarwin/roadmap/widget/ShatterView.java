/*
 * Sets up one falling fragment. init picks a random drawable, size, start point, sideways end and
 * speed, then derives the travel time, and leaves them all in public fields. Screen sizes,
 * dp-based values and the start grids are static; each is computed once, on first use, by testing
 * for -1 or an empty list, so every instance shares them. onMeasure makes the view a square of the
 * chosen dimension, so init must run before layout.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.roadmap.RoadmapResources;

import java.util.ArrayList;
import java.util.Random;

public class ShatterView extends View {
    /**
     * Milliseconds to travel from startY to endY, set by init.
     */
    public int duration;
    public int endX;
    public int dimension;
    public int startX;
    public int startY;
    public int speed;
    public int endY;
    public boolean moveLeft;

    private static ArrayList<Integer> startXOptions;
    private static ArrayList<Integer> startYOptions;

    /**
     * Cached in pixels; -1 means not yet computed.
     */
    private static int screenWidth = -1;
    private static int screenHeight = -1;
    private static int step = -1;
    private static int minSize = -1;
    private static int maxSize = -1;
    private static int bottomMargin = -1;
    private static int[] sizeOffsetsDp = {60, 70, 80};
    public static final int[] shatterDrawables;
    private static int[] distanceOffsetsDp = {20, 40, 60, 80, 120};
    /**
     * Speeds in px per second, filled by init from sizeOffsetsDp.
     */
    private static int[] speedValuesDp = {-1, -1, -1};
    /**
     * Sideways travel distances in px, filled by init from distanceOffsetsDp.
     */
    private static int[] offsetValuesDp = {-1, -1, -1, -1, -1};

    public ShatterView(Context context) {
        this(context, null);
    }

    public ShatterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShatterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(boolean isFillScreen) {
        // Picks one of the ten drawables; the bound must match the length of shatterDrawables.
        int index = new Random().nextInt(10);
        setBackgroundResource(shatterDrawables[index]);

        if (screenWidth == -1) {
            screenWidth = DensityUtil.getScreenWidth();
        }

        if (screenHeight == -1) {
            screenHeight = DensityUtil.getScreenHeight();
        }
        if (step == -1) {
            step = DensityUtil.dip2px(getContext(), 20);
        }

        if (minSize == -1) {
            minSize = DensityUtil.dip2px(getContext(), 12);
        }
        if (maxSize == -1) {
            maxSize = DensityUtil.dip2px(getContext(), 32);
        }
        if (bottomMargin == -1) {
            bottomMargin = DensityUtil.dip2px(getContext(), 50);
        }
        for (int i = 0; i < speedValuesDp.length; i++) {
            if (speedValuesDp[i] == -1) {
                speedValuesDp[i] = DensityUtil.dip2px(getContext(), sizeOffsetsDp[i]);
            }
        }

        for (int i = 0; i < offsetValuesDp.length; i++) {
            if (offsetValuesDp[i] == -1) {
                offsetValuesDp[i] = DensityUtil.dip2px(getContext(), distanceOffsetsDp[i]);
            }
        }

        if (startXOptions == null || startXOptions.size() == 0) {
            // Start columns are every step from step up to just below the width: a width of 1080
            // with step 60 gives 60 to 1020, which is 17 values.
            startXOptions = new ArrayList<>(screenWidth / step);
            for (int i = step; i < screenWidth; i += step) {
                startXOptions.add(i);
            }
        }

        // dimension still holds the value from the previous init here (0 on the first call),
        // because it is only reassigned below. startYOptions is built only once, from the first
        // endY.
        endY = screenHeight - bottomMargin + dimension;
        if (startYOptions == null || startYOptions.size() == 0) {
            startYOptions = new ArrayList<>(endY / step);
            for (int i = step; i < endY; i += step) {
                startYOptions.add(i);
            }
        }

        startX = startXOptions.get(new Random()
                .nextInt(startXOptions.size()));
        // A start in the left half drifts further left and a start in the right half drifts right,
        // so each piece moves toward its nearer edge.
        moveLeft = (startX < (screenWidth / 2));

        // Size falls in [minSize, maxSize), from 12 dp up to just under 32 dp.
        dimension = minSize + new Random().nextInt(maxSize - minSize);

        if (isFillScreen) {
            startY = startYOptions.get(new Random()
                    .nextInt(startYOptions.size()));
        } else {
            // Outside fill mode the piece starts one size above the top edge, so it enters from
            // off screen.
            startY = -dimension;
        }

        if (moveLeft) {
            endX = startX - offsetValuesDp[new Random().nextInt(offsetValuesDp.length)];
        } else {
            endX = startX + offsetValuesDp[new Random().nextInt(offsetValuesDp.length)];
        }

        speed = speedValuesDp[new Random().nextInt(speedValuesDp.length)];

        // Integer milliseconds for the distance left at speed pixels per second: endY 2000,
        // startY -40 and speed 180 give 2040 * 1000 / 180 = 11333.
        duration = (endY - startY) * 1000 / speed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs entirely.
        setMeasuredDimension(dimension, dimension);
    }

    static {
        shatterDrawables = new int[]{
                RoadmapResources.Drawables.ic_pass_shatter_1,
                RoadmapResources.Drawables.ic_pass_shatter_2,
                RoadmapResources.Drawables.ic_pass_shatter_3,
                RoadmapResources.Drawables.ic_pass_shatter_4,
                RoadmapResources.Drawables.ic_pass_shatter_5,
                RoadmapResources.Drawables.ic_pass_shatter_6,
                RoadmapResources.Drawables.ic_pass_shatter_7,
                RoadmapResources.Drawables.ic_pass_shatter_8,
                RoadmapResources.Drawables.ic_pass_shatter_9,
                RoadmapResources.Drawables.ic_pass_shatter_10
        };
    }
}
