/*
 * Draws the 27 index letters in equal slots down its height and turns touches into letter changes.
 * onTouchEvent maps the finger's y to a slot. On a new slot it stores it in chosen, reports the
 * letter, fills the text dialog and redraws. onDraw colours the chosen slot, and lifting or
 * cancelling clears it.
 */
package com.liulishuo.overlord.glossary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The glossary list's letter strip (A–Z, #): touching or sliding over a letter reports it, and
 * the text dialog shows the letter while the finger is down.
 */
public class SideIndexBar extends View {
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    private TextView textDialog;
    /**
     * -1 means no letter is chosen; a touch sets it and up or cancel resets it.
     */
    private int chosen = -1;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11sp turned into pixels with the scaled density, so the letters follow the user's font
        // size.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextDialog(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height: a 540 px bar gives 20 px slots.
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? 0xFF00B4FF : 0xFF666666);
            // The baseline sits a quarter slot above the slot's bottom: with 20 px slots, A is
            // drawn at y = 20 - 5 = 15.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same slot math as onDraw: y = 110 on a 540 px bar gives (int)(110 / 540 * 27) = 5, the
        // letter F. The cast truncates toward zero, so a finger up to one slot above the top still
        // maps to A. Anything further up, or below the bottom, falls outside 0..26 and is ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(INVISIBLE);
                }
                invalidate();
                // Every event is consumed, so the view keeps receiving the rest of the gesture.
                return true;
            default:
                // Only a move into a new slot reports, so sliding within one letter calls the
                // listener once.
                if (index >= 0 && index < LETTERS.length && index != chosen) {
                    chosen = index;
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                return true;
        }
    }
}
