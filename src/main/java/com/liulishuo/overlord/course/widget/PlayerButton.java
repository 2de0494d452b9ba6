/*
 * Base for a play button that, once its XML is inflated, inflates its own layout into itself and
 * keeps handles to the background, mask, foreground and label views. It then shows the not-playing
 * state. Subclasses supply both looks and find the four fields set only after onFinishInflate.
 */
package com.liulishuo.overlord.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.overlord.course.CourseResourceIds;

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

        // With attachToRoot true the layout's views become children of this button, so the lookups
        // below search them.
        View root = LayoutInflater.from(getContext()).inflate(CourseResourceIds.layout.view_player_button, this, true);
        backgroundView = root.findViewById(CourseResourceIds.id.background_view);
        maskView = root.findViewById(CourseResourceIds.id.mask_view);
        foregroundView = root.findViewById(CourseResourceIds.id.foreground_view);
        label = root.findViewById(CourseResourceIds.id.text_view);

        // Runs last so a subclass finds every view field set when it draws the initial state.
        showNotPlaying();
    }

    public abstract void showPlaying();

    public abstract void showNotPlaying();
}
