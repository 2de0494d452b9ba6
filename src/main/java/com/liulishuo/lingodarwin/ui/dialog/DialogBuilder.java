/*
 * A two-button confirmation dialog with a title, content text and negative and positive buttons,
 * set up through chained setters and obtained only through create. The constructor inflates the
 * layout and binds the views, so any setter can be called right after create. Both buttons go
 * through one DialogClickListener: returning false closes the dialog, returning true keeps it
 * open, and with no listener set a click leaves it open. Every button click is reported to
 * BehaviorTracker whatever the listener decides.
 */
package com.liulishuo.lingodarwin.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public class DialogBuilder extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private TextView negativeView;
    private TextView positiveView;

    private DialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(LingoDarwinResources.LayoutRes2.dialog_alert_dialog);
        bindViews();
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check short-circuits, so without a listener the dialog is never
                // dismissed here; a false result from the listener asks for dismissal.
                if (null != buttonClickListener && !buttonClickListener.onClick(false, view)) {
                    dismiss();
                }
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != buttonClickListener && !buttonClickListener.onClick(true, view)) {
                    dismiss();
                }
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
    }

    private void bindViews() {
        titleView = findViewById(LingoDarwinResources.IdRes2.title_tv);
        contentView = findViewById(LingoDarwinResources.IdRes2.content_tv);
        negativeView = findViewById(LingoDarwinResources.IdRes2.negative_tv);
        positiveView = findViewById(LingoDarwinResources.IdRes2.positive_tv);
    }

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context,
            LingoDarwinResources.StyleRes2.AppCompatAlertDialogStyle);
    }

    /**
     * These overrides only forward to Dialog and do not touch titleView; use setTitleText to fill
     * the title shown in the layout.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
    }

    /**
     * Besides setting the text, this makes the title view visible, which the content and button
     * setters do not do for their views.
     */
    public DialogBuilder setTitleText(@StringRes int titleId) {
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogBuilder setTitleText(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogBuilder setContentText(@StringRes int contentId) {
        contentView.setText(contentId);
        return this;
    }

    public DialogBuilder setContentText(CharSequence text) {
        contentView.setText(text);
        return this;
    }

    public DialogBuilder setNegativeText(@StringRes int negativeTextId) {
        negativeView.setText(negativeTextId);
        return this;
    }

    public DialogBuilder setNegativeText(CharSequence text) {
        negativeView.setText(text);
        return this;
    }

    public DialogBuilder setPositiveText(@StringRes int positiveTextId) {
        positiveView.setText(positiveTextId);
        return this;
    }

    public DialogBuilder setPositiveText(CharSequence text) {
        positiveView.setText(text);
        return this;
    }

    /**
     * Read on each click, so it can be set or replaced after the dialog is shown.
     */
    private DialogClickListener buttonClickListener;

    public DialogBuilder setButtonClickListener(DialogClickListener listener) {
        this.buttonClickListener = listener;
        return this;
    }

    /**
     * Return true to keep the dialog open after the click; isPositiveBtn is true for the positive
     * button and false for the negative one.
     */
    public interface DialogClickListener {
        boolean onClick(boolean isPositiveBtn, View v);
    }
}
