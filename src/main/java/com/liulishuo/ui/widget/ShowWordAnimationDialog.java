/*
 * Made only through Builder, which carries the audio resource (-1 for none) and the listener into
 * the private constructor. show() displays the dialog first, then starts the audio. end() is the
 * one finishing step, reached from the player's completion or from a posted call when there is no
 * player.
 */
package com.liulishuo.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * A stage's animation over the exercise screen: it plays the stage's audio (none for -1) and, once
 * the audio is over (or at once without audio), closes and tells its listener the animation ended.
 */
public class ShowWordAnimationDialog extends Dialog {

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    private final int audioRes;
    private final OnAnimationEndListener listener;
    private MediaPlayer player;
    private boolean ended;

    private ShowWordAnimationDialog(Context context, int audioRes, OnAnimationEndListener listener) {
        super(context);
        this.audioRes = audioRes;
        this.listener = listener;
        // The back key cannot close the dialog, so it stays up until end() runs and the listener
        // is told.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        if (audioRes != -1) {
            // MediaPlayer.create gives null when the resource cannot be played, and that case
            // takes the same path as no audio.
            player = MediaPlayer.create(getContext(), audioRes);
        }
        if (player == null) {
            // Posted, not called directly, so the dismiss and the listener call come after show()
            // has returned.
            new Handler(Looper.getMainLooper()).post(this::end);
        } else {
            player.setOnCompletionListener(mp -> end());
            player.start();
        }
    }

    private void end() {
        // Lets end run at most once, so the listener gets a single onAnimationEnd per dialog.
        if (ended) return;
        ended = true;
        if (player != null) {
            player.release();
            player = null;
        }
        // Dismisses only while shown; the listener is still called if the dialog was already gone.
        if (isShowing()) dismiss();
        if (listener != null) listener.onAnimationEnd();
    }

    public static class Builder {
        private final Context context;
        private int audioRes = -1;
        private OnAnimationEndListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAudioRes(int audioRes) {
            this.audioRes = audioRes;
            return this;
        }

        public Builder setAnimationListener(OnAnimationEndListener listener) {
            this.listener = listener;
            return this;
        }

        public ShowWordAnimationDialog build() {
            return new ShowWordAnimationDialog(context, audioRes, listener);
        }
    }
}
