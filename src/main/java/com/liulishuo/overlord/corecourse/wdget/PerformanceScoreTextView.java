/*
 * Keeps an integer score and shows it as the text. setScore updates both, so a property animator
 * that drives the score through the getter and setter steps the shown number as well.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a performance score as its number; "score" is an animatable property.
 */
public class PerformanceScoreTextView extends TextView {
    private int score;

    public PerformanceScoreTextView(Context context) {
        this(context, null);
    }

    public PerformanceScoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
        setText(String.valueOf(score));
    }
}
