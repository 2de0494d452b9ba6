/*
 * Draws a radar chart centred in the view: four concentric rings, one spoke and label per vertex
 * text, and one filled polygon per added series, with values clamped to 0..100 and scaled to the
 * outer radius. The number of vertices is the number of vertex texts, and with fewer than three
 * nothing is drawn. Vertex i lies startAngle plus i/count of a full turn clockwise from the top.
 * The web and the series polygons both take their angles from angleOf, so they line up. addSeries
 * stores the series and hands it to AnimUtil for a 1000 ms zoom.
 */
package com.liulishuo.overlord.corecourse.wdget.radarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The placement test's skill radar: a web of rings (circles in web mode 1, polygons in mode 2),
 * a label at each vertex and each series as a filled polygon, zoomed in when added. Values are
 * scores out of 100.
 */
public class PTResultRadarView extends View {
    private static final float MAX_VALUE = 100f;
    private static final int RINGS = 4;

    private final List<RadarSeries> series = new ArrayList<>();
    private final List<String> vertexTexts = new ArrayList<>();
    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint seriesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final AnimUtil animUtil = new AnimUtil(this);
    private int webMode = 1;
    private double startAngle = 0;
    private boolean rotationEnabled = true;

    public PTResultRadarView(Context context) {
        this(context, null);
    }

    public PTResultRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setColor(0x33000000);
        seriesPaint.setStyle(Paint.Style.FILL);
        seriesPaint.setColor(0x8000B4FF);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Twelve scaled pixels, so the label size follows the user's font scale.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setWebMode(int webMode) {
        this.webMode = webMode;
        invalidate();
    }

    public void setVertexText(List<String> texts) {
        vertexTexts.clear();
        // The texts are copied into vertexTexts, and texts must not be null.
        vertexTexts.addAll(texts);
        invalidate();
    }

    public void addSeries(RadarSeries radarSeries) {
        series.add(radarSeries);
        animUtil.startAnimation(AnimUtil.AnimType.ZOOM, 1000, radarSeries);
        invalidate();
    }

    public void setRotationEnable(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** In radians, of the first vertex from the top, clockwise. */
    public void setStartAngle(double angle) {
        startAngle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = vertexTexts.size();
        // Fewer than three vertices cannot make a polygon, so nothing, not even the rings, is
        // drawn.
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Two text heights are left free around the web for the labels: in a 400 by 300 view with
        // 12 px text, the radius is 150 - 24 = 126.
        float radius = Math.min(cx, cy) - textPaint.getTextSize() * 2;
        for (int ring = 1; ring <= RINGS; ring++) {
            // The rings are at quarters of the radius: 31.5, 63, 94.5 and 126 for a radius of 126.
            float r = radius * ring / RINGS;
            // Any webMode other than 1 draws polygon rings.
            if (webMode == 1) {
                canvas.drawCircle(cx, cy, r, webPaint);
            } else {
                canvas.drawPath(polygon(cx, cy, r, count, null), webPaint);
            }
        }
        for (int i = 0; i < count; i++) {
            double angle = angleOf(i, count);
            float x = cx + (float) (Math.sin(angle) * radius);
            // Screen y grows downward, so subtracting the cosine puts angle 0 at the top and makes
            // positive angles run clockwise.
            float y = cy - (float) (Math.cos(angle) * radius);
            canvas.drawLine(cx, cy, x, y, webPaint);
            // Each label sits one text size beyond the outer ring, along its spoke.
            float tx = cx + (float) (Math.sin(angle) * (radius + textPaint.getTextSize()));
            float ty = cy - (float) (Math.cos(angle) * (radius + textPaint.getTextSize()));
            // Adding half the text size to the baseline roughly centres the label on its point.
            canvas.drawText(vertexTexts.get(i), tx, ty + textPaint.getTextSize() / 2, textPaint);
        }
        for (RadarSeries s : series) {
            canvas.drawPath(polygon(cx, cy, radius, count, s.getValues()), seriesPaint);
        }
    }

    private double angleOf(int index, int count) {
        // With five vertices and startAngle 0, vertex 2 is at 2 * PI * 2 / 5, which is 144 degrees
        // clockwise from the top.
        return startAngle + 2 * Math.PI * index / count;
    }

    private Path polygon(float cx, float cy, float radius, int count, List<Float> values) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            // With null values every vertex sits at the full radius, which is how the web rings
            // are drawn in polygon mode.
            float r = radius;
            if (values != null) {
                // A missing value counts as 0 and values are clamped to 0..100: with a radius of
                // 126, a value of 80 puts the vertex at 100.8 px and a value of 150 puts it at 126
                // px.
                float v = i < values.size() ? values.get(i) : 0f;
                r = radius * Math.max(0f, Math.min(MAX_VALUE, v)) / MAX_VALUE;
            }
            double angle = angleOf(i, count);
            float x = cx + (float) (Math.sin(angle) * r);
            float y = cy - (float) (Math.cos(angle) * r);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // Closing the path joins the last vertex back to the first, so the fill covers the whole
        // polygon.
        path.close();
        return path;
    }
}
