/*
 * A highlight span for one word that carries its score, text and WordInfo. draw lets the parent
 * span paint first, then recolors the paint from the score and accent flag and draws the word's
 * text range on top.
 */
package com.liulishuo.overlord.course.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.liulishuo.lingodarwin.center.model.course.WordInfo;
import com.liulishuo.lingodarwin.center.scorer.tools.SentenceHelper;
import com.liulishuo.lingodarwin.center.util.WordSelectionHelper;

public class WordSpan extends WordSelectionHelper.HighlightSpan {
    private boolean isAccented;
    /**
     * -1 marks an unscored word. draw then keeps the paint's current color.
     */
    private int score = -1;
    private String word;
    private WordInfo wordInfo;

    public WordSpan(int score, String word, WordInfo wordInfo, boolean accented) {
        this.score = score;
        this.word = word;
        this.wordInfo = wordInfo;
        this.isAccented = accented;
    }

    public WordInfo getWordInfo() {
        return wordInfo;
    }

    public String getWord() {
        return word;
    }

    public int getScore() {
        return score;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);

        if (score != -1) {
            // The color is set on the Paint that was passed in and is not restored, so later
            // drawing with that same Paint keeps it.
            paint.setColor(SentenceHelper.getScoreColor(score, isAccented));
        }

        canvas.drawText(text, start, end, x, y, paint);
    }
}
