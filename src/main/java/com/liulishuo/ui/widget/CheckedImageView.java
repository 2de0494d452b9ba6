/*
 * A checkable ImageView whose one checked flag drives both its look and its callback. setChecked
 * and toggle share one path: store the flag, ask the view to rebuild its drawable state (which
 * calls onCreateDrawableState, where the flag adds state_checked), then notify the listener.
 */
package com.liulishuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * An ImageView that can be checked: its drawable state carries state_checked (for a selector of
 * two images) and each change of the checked state is reported to its listener.
 */
public class CheckedImageView extends ImageView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public CheckedImageView(Context context) {
        super(context);
    }

    public CheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the value it already has returns at once, so setChecked(true) twice rebuilds the
        // state and notifies the listener only once.
        if (this.checked == checked) return;
        this.checked = checked;
        // The flag is stored first because this call leads to onCreateDrawableState, which reads
        // it.
        refreshDrawableState();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so a toggle also notifies the listener.
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The one extra slot leaves room in the array for state_checked, which mergeDrawableStates
        // writes into.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckedImageView view, boolean isChecked);
    }
}
