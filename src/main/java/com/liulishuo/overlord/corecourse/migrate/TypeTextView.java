/*
 * Text view that types a string out one character at a time. typeText starts from empty and
 * resumeTyping from the text already shown; both post their setup to the UI thread. Each character
 * is then scheduled on a fresh Timer whose task posts back to the UI thread to add one character
 * and schedule the next. Once the whole string is shown, onTypeEnd fires. stop and detaching from
 * the window cancel the pending timer.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

public class TypeTextView extends AppCompatTextView {
    public TypeTextView(Context context) {
        super(context);
    }

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnTypeViewListener {
        void onTypeStart();
        void onTypeEnd();
    }

    private String text = null;
    private Timer timer = null;
    private TypeTextView.OnTypeViewListener typeListener = null;
    /**
     * Milliseconds to wait before each character; passed to Timer.schedule.
     */
    private int charDelay = 80;
    public void setOnTypeViewListener(TypeTextView.OnTypeViewListener listener) {
        this.typeListener = listener;
    }

    public void typeText(final String text, int delay) {
        // Empty text or a negative delay is ignored without any callback; a delay of 0 is allowed.
        if (TextUtils.isEmpty(text) || delay < 0) {
            return;
        }

        post(() -> {
            TypeTextView.this.text = text;
            TypeTextView.this.charDelay = delay;
            TypeTextView.this.setText("");
            scheduleNextChar();

            if (TypeTextView.this.typeListener != null) {
                TypeTextView.this.typeListener.onTypeStart();
            }
        });
    }

    public void resumeTyping(final String text, int delay) {
        if (TextUtils.isEmpty(text) || delay < 0) {
            return;
        }

        // Read on the caller's thread before posting, and typing continues from its length.
        // Example: with 3 characters shown and text "hello", the next tick shows "hell".
        final String currentText = getText().toString();
        post(() -> {
            TypeTextView.this.text = text;
            TypeTextView.this.charDelay = delay;
            TypeTextView.this.setText(currentText);
            scheduleNextChar();

            if (TypeTextView.this.typeListener != null) {
                TypeTextView.this.typeListener.onTypeStart();
            }
        });
    }

    public void stop() {
        cancelTimer();
    }

    class TypeTask extends TimerTask {
        /**
         * Captures the timer current at construction; scheduleNextChar assigns the new timer
         * before creating the task, so this is the timer that runs it.
         */
        private final Timer owner = timer;

        @Override
        public void run() {
            TypeTextView.this.post(() -> {
                // Drops ticks from a timer that was cancelled or replaced after this task was
                // queued.
                if (TypeTextView.this.timer != owner) {
                    return;
                }
                if (TypeTextView.this.getText().toString().length() < TypeTextView.this.text.length()) {
                    TypeTextView.this.setText(TypeTextView.this.text
                            .substring(0, TypeTextView.this.getText().toString().length() + 1));
                    scheduleNextChar();
                } else {
                    cancelTimer();
                    if (TypeTextView.this.typeListener != null) {
                        TypeTextView.this.typeListener.onTypeEnd();
                    }
                }
            });
        }
    }

    private void scheduleNextChar() {
        // A cancelled Timer cannot schedule again, so each character gets a new Timer and its own
        // thread.
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TypeTask(), charDelay);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();

            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stop();
    }
}
