/*
 * Shows a full-screen dialog that cannot be cancelled by the user. It displays either a warm-up
 * tip or a "Part N" label with an optional description, then runs a number countdown. When the
 * countdown ends, the dialog dismisses itself and notifies the listener. The Builder copies its
 * settings into the dialog and calls initView inside create(), so the countdown is already running
 * before the caller shows the dialog.
 */
package com.liulishuo.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.liulishuo.lingodarwin.ui.R;
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog;

public class PartCountDownDialog extends BaseDialog {

    /**
     * A value of 0 means there is no description, and initView then hides the description view.
     */
    @StringRes
    private int descResId;
    /**
     * The value -1 selects warm-up mode; any other value, including the default 0, is shown as the
     * part number.
     */
    private int part;
    private TextView partTextView, partDescTextView;
    private AnimationEndListener callback;

    public PartCountDownDialog(Context context, int themResId) {
        super(context, themResId);

        // With back-press and outside-touch cancelling both off, the only dismiss inside this
        // class is the one in the countdown callback.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private boolean isWarmUp() {
        return -1 == part;
    }

    private String formatPartLabel(int part) {
        // Uses the default locale's digits; for example, part 3 produces "Part 3".
        return String.format("Part %d", part);
    }

    private void initView() {
        setContentView(R.layout.dialog_pt_count_down);

        partTextView = (TextView) findViewById(R.id.part_tv);
        partDescTextView = (TextView) findViewById(R.id.part_desc_tv);

        // In warm-up mode the fixed tip replaces the part label, and any descResId is ignored.
        if (isWarmUp()) {
            partDescTextView.setVisibility(View.VISIBLE);
            partDescTextView.setText(R.string.cc_pt_warm_up_tips);
            partTextView.setVisibility(View.GONE);
        } else {
            if (descResId != 0) {
                partDescTextView.setVisibility(View.VISIBLE);
                partDescTextView.setText(descResId);
            } else {
                partDescTextView.setVisibility(View.GONE);
            }

            partTextView.setVisibility(View.VISIBLE);
            partTextView.setText(formatPartLabel(part));
        }

        NumberCountDownView numberCountDownView =
                (NumberCountDownView) findViewById(R.id.number_countdown);
        // The callback returns early when isActivityFinishing() is true, which skips both the
        // dismiss and the listener call.
        numberCountDownView.setCountDownCallback(new Runnable() {
            @Override
            public void run() {
                if (isActivityFinishing()) {
                    return;
                }
                dismiss();

                // The listener is optional; when it is null, the dialog just dismisses itself.
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        });
        numberCountDownView.startCountDown();
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * Fields left unset keep Java defaults: part 0 shows "Part 0", descResId 0 shows no
     * description, and callback null gives no notification.
     */
    public static class Builder {
        @StringRes
        private int descResId;
        private int part;

        private Context mContext;

        private AnimationEndListener callback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setPart(int part) {
            this.part = part;
            return this;
        }

        public Builder setDescResId(@StringRes int resId) {
            this.descResId = resId;
            return this;
        }

        public Builder setCallback(AnimationEndListener callback) {
            this.callback = callback;
            return this;
        }

        public PartCountDownDialog create() {

            PartCountDownDialog phoneVerifyCountdownDialog =
                    new PartCountDownDialog(mContext, R.style.Engzo_Dialog_Full_NoBG);
            // These fields must be copied before initView, because initView reads part and
            // descResId to pick the layout branch.
            phoneVerifyCountdownDialog.part = this.part;
            phoneVerifyCountdownDialog.descResId = this.descResId;
            phoneVerifyCountdownDialog.callback = this.callback;

            phoneVerifyCountdownDialog.initView();

            return phoneVerifyCountdownDialog;
        }
    }

}
