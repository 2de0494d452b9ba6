/*
 * Contract for a record button that can appear, disappear, take a start-record click listener and
 * show tip text, plus enabling and disabling.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.record;

import android.view.View;

import androidx.annotation.StringRes;

import com.facebook.rebound.SpringSystem;

public interface CircleRecordable extends Enableable {

    public static final class RecordTipDefaults {
        /**
         * Takes the implementing object as an argument. Its body is empty, so calling it changes
         * nothing.
         */
        public static void setRecordTipText(CircleRecordable recordable, @StringRes int resId) {

        }
    }

    void appear(SpringSystem spring, boolean animate);

    void disappear(SpringSystem spring, boolean animate);

    void setOnStartRecordClickListener(View.OnClickListener onClickListener);

    void setRecordTipText(@StringRes int res);
}
