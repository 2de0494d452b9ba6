/*
 * Full-screen dialog that back presses and outside touches cannot dismiss; it shows a layout with
 * two buttons, and callers attach their click handlers through chained setters after create.
 */
package com.liulishuo.lingodarwin.lt.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.lingodarwin.lt.ResourceIds;
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog;

public class TransitionDialog extends BaseDialog {

    private TextView nextButton;
    private TextView nextTimeButton;

    public TransitionDialog(Context context, int themeResId) {
        super(context, themeResId);

        // initView must run before the listener setters can be used, because it is what finds the
        // two buttons.
        initView();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater, no content view is set and both button fields remain null.
        if (inflater == null) {
            return;
        }
        View contentView = inflater.inflate(ResourceIds.LayoutIds.dialog_level_test_transition, null);
        nextButton = contentView.findViewById(ResourceIds.ViewIds.next_btn);
        nextTimeButton = contentView.findViewById(ResourceIds.ViewIds.next_time_btn);
        setContentView(contentView);
        setFullScreen();
    }

    public static TransitionDialog create(final Context context) {
        return new TransitionDialog(context, ResourceIds.StyleIds.Engzo_Dialog_Full_NoBG);
    }

    /**
     * Returns this so both listeners can be set in one chain, e.g.
     * create(ctx).setNextClickListener(a).setNextTimeClickListener(b).
     */
    public TransitionDialog setNextClickListener(View.OnClickListener listener) {
        nextButton.setOnClickListener(listener);
        return this;
    }

    public TransitionDialog setNextTimeClickListener(View.OnClickListener listener) {
        nextTimeButton.setOnClickListener(listener);
        return this;
    }
}
