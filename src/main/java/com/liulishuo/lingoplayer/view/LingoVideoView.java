package com.liulishuo.lingoplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The player's video view: ExoPlayer's PlayerView (video surface, artwork, controller), with the
 * same attributes (Resources2.styleable.LingoVideoView).
 */
public class LingoVideoView extends PlayerView {

    public LingoVideoView(Context context) {
        this(context, null);
    }

    public LingoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LingoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
