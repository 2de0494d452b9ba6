/*
 * FrameLayout wrapping a text label and a circular audio player inflated from a layout. Text,
 * color and appearance calls go to the label, while play, reset and tint go to the player. play
 * only starts the player's animation; no audio is loaded in this class.
 */
package com.liulishuo.lingodarwin.word.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer;
import com.liulishuo.lingodarwin.word.R;

/**
 * 发音播放按钮
 */
public class TextAudioView extends FrameLayout {
    private TextView textView;
    private PrettyCircleAudioPlayer audioPlayer;

    public TextAudioView(@NonNull Context context) {
        this(context, null);
    }

    public TextAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // With attachToRoot set to true, inflate returns this view, so the lookups search the
        // children just added. The layout must contain views with the ids text and audio, or later
        // calls hit null fields.
        View sub = LayoutInflater.from(getContext()).inflate(R.layout.word_audio_layout, this, true);
        textView = sub.findViewById(R.id.text);
        audioPlayer = sub.findViewById(R.id.audio);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    /**
     * Uses the Context-taking form of setTextAppearance, which exists on every API level.
     */
    public void setTextAppearance(@StyleRes int style) {
        textView.setTextAppearance(getContext(), style);
    }

    public void play() {
        audioPlayer.startAnimation();
    }

    /**
     * Delegates to the player's own reset.
     */
    public void reset() {
        audioPlayer.reset();
    }

    public void setTint(@ColorInt int color) {
        audioPlayer.tintPlayer(color);
    }
}
