/*
 * A dialog shown at a level-test transition with a "next" button and a "next time" button whose
 * click handlers the caller supplies. The back key and touches outside do not close it, so closing
 * it is left to those handlers.
 */
package com.liulishuo.overlord.corecourse.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.migrate.FullWidthDialog;

public class LevelTestTransitionDialog extends FullWidthDialog {

    private TextView nextButton;
    private TextView nextTimeButton;

    public LevelTestTransitionDialog(Context context, int style) {
        super(context, style);
        // The content is built before the cancel flags are set, and the buttons are bound there,
        // so the listener setters can be called right after construction.
        initView();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        // Inflates with mContext and a null parent, keeping references to both buttons before the
        // view becomes the content.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.cc_dialog_level_test_transition, null);
        nextButton = (TextView) rootView.findViewById(R.id.next_btn);
        nextTimeButton = (TextView) rootView.findViewById(R.id.next_time_btn);
        setContentView(rootView);
    }

    /**
     * Replaces any earlier listener and returns this for chaining after create. The dialog does
     * not dismiss itself on this click.
     */
    public LevelTestTransitionDialog setNextClickListener(View.OnClickListener listener) {
        nextButton.setOnClickListener(listener);
        return this;
    }

    public LevelTestTransitionDialog setNextTimeClickListener(View.OnClickListener listener) {
        nextTimeButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Uses the CC_Dialog style rather than the full-screen one that the other dialogs' create
     * methods use.
     */
    public static LevelTestTransitionDialog create(Context context) {
        return new LevelTestTransitionDialog(context, R.style.CC_Dialog);
    }
}
