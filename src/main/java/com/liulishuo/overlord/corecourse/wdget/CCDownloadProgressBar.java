/*
 * Progress bar that reports its current percentage to a listener each time it draws, so another
 * view can follow the bar's progress frame by frame.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.liulishuo.magicprogresswidget.MagicProgressBar;

public class CCDownloadProgressBar extends MagicProgressBar {

    /**
     * Receives the value of getPercent before each draw.
     */
    public interface ProgressCallback {
        void onProgress(float percent);
    }

    private ProgressCallback callback;

    public CCDownloadProgressBar(Context context) {
        super(context);
    }

    public CCDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CCDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override protected void onDraw(Canvas canvas) {
        // Skipped in the layout editor preview and when no callback is set; otherwise the callback
        // runs before the bar itself is drawn.
        if (!isInEditMode() && callback != null) {
            callback.onProgress(getPercent());
        }

        super.onDraw(canvas);
    }

}
