package com.liulishuo.overlord.corecourse.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The guide's video view: an ExoPlayer view whose video is scaled to fill the view (cropped, not
 * letterboxed).
 */
public class ScalableExoVideoView extends PlayerView {

    public ScalableExoVideoView(Context context) {
        this(context, null);
    }

    public ScalableExoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
    }
}
