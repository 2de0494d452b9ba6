/*
 * Composite view that inflates a tip layout into this frame, looks up its text view once in the
 * constructor and lets callers replace the shown text through setText.
 */
package com.liulishuo.overlord.glossary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.overlord.corecourse.CourseResources;

public class GlossaryTipLayout extends FrameLayout {
    private TextView tipText;

    public GlossaryTipLayout(Context context) {
        this(context, null);
    }

    public GlossaryTipLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlossaryTipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(CourseResources.LayoutRes2.view_glossary_tip_layout, this);
        initViews();
    }

    /**
     * Runs after inflation, since the view with this id only exists once the layout has been added
     * as a child.
     */
    private void initViews() {
        tipText = findViewById(CourseResources.IdRes2.tip_tv);
    }

    public void setText(String text) {
        tipText.setText(text);
    }
}
