/*
 * Shows a full-width alert with a title, a message and two buttons, built from one fixed layout.
 * The constructor inflates the layout and binds the four text views straight away, so the
 * chainable setters can be called right after create and before show. Both buttons send their
 * clicks to a single listener, and its return value decides whether the dialog closes.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public class FullAlertDialog extends FullWidthDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView negativeView;
    private TextView positiveView;

    private ButtonClickListener clickListener;

    public FullAlertDialog(Context context, int themeResId) {
        super(context, themeResId);

        initView();
    }

    private void initView() {
        setContentView(R.layout.cc_dialog_alert_dialog);
        bindViews();

        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the dialog stays open. A listener that returns false closes it,
                // and one that returns true keeps it open. The click is tracked in every case,
                // after any dismissal.
                if (clickListener != null && !clickListener.onClick(false, v)) {
                    dismiss();
                }

                BehaviorTracker.getInstance().trackClick(v);
            }
        });

        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the negative button, with isPositive passed as true.
                if (clickListener != null && !clickListener.onClick(true, v)) {
                    dismiss();
                }

                BehaviorTracker.getInstance().trackClick(v);
            }
        });
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        contentView = (TextView) findViewById(R.id.content_tv);
        negativeView = (TextView) findViewById(R.id.negative_tv);
        positiveView = (TextView) findViewById(R.id.positive_tv);
    }

    public static FullAlertDialog create(Context context) {
        return new FullAlertDialog(context, R.style.CC_Dialog_Full);
    }

    /**
     * Only forwards to Dialog's own window title and never writes to titleView, so setting the
     * layout's title needs setTitleRes.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }


    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
    }

    public FullAlertDialog setTitleRes(int resId) {
        titleView.setText(resId);
        // Each call also makes the title view visible, while the other setters change text only.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public FullAlertDialog setContentRes(int resId) {
        contentView.setText(resId);
        return this;
    }

    public FullAlertDialog setContentText(CharSequence text) {
        contentView.setText(text);
        return this;
    }

    public FullAlertDialog setNegativeRes(int resId) {
        negativeView.setText(resId);
        return this;
    }

    public FullAlertDialog setPositiveRes(int resId) {
        positiveView.setText(resId);
        return this;
    }

    public FullAlertDialog setButtonClickListener(ButtonClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public interface ButtonClickListener {
        /**
         * click callback
         *
         * @param isPositive true if positive, else false
         * @return true if to intercept this click event
         */
        boolean onClick(boolean isPositive, View view);
    }

}
