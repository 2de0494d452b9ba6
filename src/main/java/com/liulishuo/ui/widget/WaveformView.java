package com.liulishuo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.liulishuo.lingodarwin.ui.R;

/**
 * Draws waveCount waves each frame, and each onDraw schedules the next one, so it animates for as
 * long as it is drawn.
 */
public class WaveformView extends View {

    private float primaryWidth = 3f;
    private float secondaryWidth = 1f;

    private float amplitude = .05f;

    private Paint primaryPaint;
    private Paint secondaryPaint;
    private Path mPath;

    // The density of the x axis when plotting the y values
    private int mDensity = 30;

    private int waveCount = 4; // Number of waves drawn

    // The number of periods to plot along the x axis.
    private float frequency = .1875f;

    /**
     * The phase falls by 0.2 rad per frame, which moves the wave along x.
     */
    private float phaseStep = -.2f;
    private float phase = phaseStep;
    private float lastX;
    private float lastY;
    private int color;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.WaveformView, defStyle, 0);

        color = a.getColor(R.styleable.WaveformView_waveformColor,
                getResources().getColor(R.color.ol_fill_primary));
        primaryWidth = a.getDimension(R.styleable.WaveformView_waveformPrimaryWidth, primaryWidth);
        secondaryWidth =
                a.getDimension(R.styleable.WaveformView_waveformSecondaryWidth, secondaryWidth);

        a.recycle();

        primaryPaint = new Paint();
        primaryPaint.setStrokeWidth(primaryWidth);
        primaryPaint.setAntiAlias(true);
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setColor(color);

        secondaryPaint = new Paint();
        secondaryPaint.setStrokeWidth(secondaryWidth);
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint.setColor(color);

        mPath = new Path();
    }

    public void setAmplitude(double dAmplitude) {
        // Floors the value at 0.05 so the waves never flatten completely. There is no upper bound.
        amplitude = (float) Math.max(dAmplitude, .05f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the width and height of canvas for positioning.
        // (We want the wave to start at the middle of the screen)
        int width = getWidth();
        int height = getHeight();

        // Draw multiple waves, with latter ones more pinched.
        for (int i = 0; i < waveCount; i++) {
            // Plot the wave. Using formula y(x) = (1 - x^2) * sin(k * x + phase)
            float halfHeight = height / 2.0f;
            float halfWidth = width / 2.0f;
            // One eighth of the height minus 4px. This is negative when the view is under 32px
            // tall.
            float maxAmplitude = halfHeight / 4.0f - 4.0f;
            // With waveCount 4, i = 0..3 gives attenuation 1, 0.75, 0.5, 0.25, multipliers 1,
            // 0.625, 0.25, -0.125 (the last wave is mirrored), and alpha 1, 0.83, 0.67, 0.5.
            float attenuation =
                    1.0f - (float) i * 1.0f / (float) waveCount; // Later ones get lower amplitude
            float attenuatedAmplitude =
                    attenuation * 1.5f - .5f;    // Later ones get pinched more value
            float multiplier = attenuatedAmplitude * amplitude;
            float alpha = (float) Math.min(1.0, attenuation / 3f * 2f + 1.0f / 3.0f);

            // All secondary waves share one Paint, so its alpha is set just before each of them is
            // drawn. The first wave keeps the colour's own alpha.
            if (i != 0) {
                // Change alpha only for the secondary paint
                secondaryPaint.setAlpha((int) (alpha * 255f));
            }

            mPath.reset();
            // Samples every 30px and runs up to one step past the right edge, so the path reaches
            // it.
            for (int x = 0; x < width + mDensity; x += mDensity) {
                // You can plot formula of any kind below. Using the y(x) formula described above
                float scaling = (float) Math.pow(1.0f / halfWidth * (x - halfWidth), 2);
                // At x = width the sine argument is 180 * 0.1875 / PI ≈ 10.74 rad, about 1.71
                // periods, plus the phase.
                float y = (1.0f - scaling) * maxAmplitude * multiplier * (float) Math.sin(
                        x * 180 * frequency / (width * Math.PI) + phase);
                y = halfHeight + y; // Centers the wave vertically

                // Calculate path
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
            }

            Paint paint = i == 0 ? primaryPaint : secondaryPaint;

            // Draw path
            canvas.drawPath(mPath, paint);
        }

        // We need to shift the phase of the wave over time
        phase += phaseStep;

        // Call next draw event
        invalidate();
    }
}
