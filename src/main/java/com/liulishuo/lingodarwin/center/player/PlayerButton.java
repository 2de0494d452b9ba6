package com.liulishuo.lingodarwin.center.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.lingodarwin.center.R;

/**
 * A round audio play button: a background image, a tinted mask over it, the play/stop glyph and a
 * label (a score), built when it is inflated. showPlaying/showNotPlaying draw the two states
 * through setPlayingView/setStoppedView, or are overridden whole. The views are also read through
 * getters, as the dubbing buttons (backgroundView, maskView, foregroundView) read them.
 */
public abstract class PlayerButton extends FrameLayout {
    protected ImageView mBackgroundView;
    protected ImageView mMaskView;
    protected ImageView mForegroundView;
    protected TextView mTextView;

    public PlayerButton(Context context) {
        super(context);
    }

    public PlayerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_player_button, this, true);
        mBackgroundView = root.findViewById(R.id.background_view);
        mMaskView = root.findViewById(R.id.mask_view);
        mForegroundView = root.findViewById(R.id.foreground_view);
        mTextView = root.findViewById(R.id.text_view);
        showNotPlaying();
    }

    public void showPlaying() {
        setPlayingView();
    }

    public void showNotPlaying() {
        setStoppedView();
    }

    protected ImageView getBackgroundView() {
        return mBackgroundView;
    }

    protected ImageView getMaskView() {
        return mMaskView;
    }

    protected ImageView getForegroundView() {
        return mForegroundView;
    }

    protected void setPlayingView() {
    }

    protected void setStoppedView() {
    }
}
