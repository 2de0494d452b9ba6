/*
 * Contract for a full recording panel. It covers appearing, tip text and tip visibility, volume
 * level, success and failure display, and starting, stopping and resetting a recording. It also
 * exposes the panel's record control and its record, ripple and tip views, and adds pause, resume,
 * enable and disable through its parent interfaces. The nested helpers forward appear and
 * disappear, choosing the animate flag from a bit mask.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.record;

import android.view.View;

import androidx.annotation.StringRes;

import com.facebook.rebound.SpringSystem;

public interface RecordView extends Enableable, Pausable {

    public static final class RecordControlDefaults {
        // animate defaults to true when bit 2 of the mask is set
        public static void appear(RecordView recordView, SpringSystem spring, boolean animate, int mask, Object handler) {
            // A non-null handler throws before the view is touched.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: appear");
            }
            recordView.appear(spring, (mask & 2) != 0 ? true : animate);
        }

        public static void disappear(RecordView recordView, SpringSystem spring, boolean animate, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: disappear");
            }
            // disappear uses the same mask rule as appear. For example, mask 3 has the value-2 bit
            // set, so animate becomes true, while mask 1 passes animate through unchanged.
            recordView.disappear(spring, (mask & 2) != 0 ? true : animate);
        }
    }

    void appear(SpringSystem spring, boolean animate);

    void disappear(SpringSystem spring, boolean animate);

    void hideTip();

    void setRecordTipText(@StringRes int resId);

    void setTipText(String text);

    void setVolumeLevel(float level);

    void showFailure();

    void showSuccess();

    void showTip();

    void startRecording();

    void stopRecording();

    void resetState();

    CircleRecordable getRecordControl();

    View getRecordView();

    View getRippleView();

    View getTipView();
}
