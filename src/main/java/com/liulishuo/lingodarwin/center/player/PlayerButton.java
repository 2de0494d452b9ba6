package com.liulishuo.lingodarwin.center.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.lingodarwin.R;

/**
 * A round play button of the players' screens: a background picture, a mask over it and the
 * play/stop sign in front; subclasses show the playing and not-playing states on these views.
 */
public abstract class PlayerButton extends FrameLayout {
    protected ImageView backgroundView;
    protected ImageView maskView;
    protected ImageView foregroundView;
    protected TextView label;

    public PlayerButton(Context context) {
        super(context);
    }

    public PlayerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child views exist only after this inflation, so the view fields stay null until
        // onFinishInflate runs.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_player_button, this, true);
        backgroundView = root.findViewById(R.id.background_view);
        maskView = root.findViewById(R.id.mask_view);
        foregroundView = root.findViewById(R.id.foreground_view);
        label = root.findViewById(R.id.text_view);

        // Starts every button in the not-playing state.
        showNotPlaying();
    }

    public abstract void showPlaying();

    public abstract void showNotPlaying();
}
