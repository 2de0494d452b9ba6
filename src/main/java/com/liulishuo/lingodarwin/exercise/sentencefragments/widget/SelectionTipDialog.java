/*
 * Shows a full-screen dialog holding one tip image and one line of text, closed by a dismiss
 * button. The constructor inflates the layout, binds the three views, fills them from the given
 * resource ids and wires the button; create supplies the exercise full-screen dialog style.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.liulishuo.lingodarwin.exercise.ExerciseResources;
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public class SelectionTipDialog extends BaseDialog {
    private ImageView tipImage;
    private ImageView dismissButton;
    private TextView tipText;

    public SelectionTipDialog(
            Context context, int themeResId, @DrawableRes int imageRes,
            @StringRes int textRes) {
        super(context, themeResId);
        // Content is set once, in the constructor, so the views are filled as soon as the dialog
        // exists; nothing here changes them later.
        setContent(imageRes, textRes);
    }

    public static SelectionTipDialog create(
            Context context, @DrawableRes int imageRes,
            @StringRes int textRes) {
        return new SelectionTipDialog(
                context,
                ExerciseResources.style.Engzo_Dialog_Full,
                imageRes,
                textRes
        );
    }

    private void setContent(@DrawableRes int imageRes, @StringRes int textRes) {
        setContentView(ExerciseResources.layout.dialog_selection_tip);
        // Must follow setContentView, because findViewById searches the inflated layout; called
        // earlier, the fields would stay null.
        bindViews();

        tipText.setText(textRes);
        tipImage.setImageResource(imageRes);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the click is reported.
                dismiss();
                // report the click to the behavior tracker
                BehaviorTracker.INSTANCE.trackClick(view);
            }
        });
    }
    
    private void bindViews() {
        tipImage = findViewById(ExerciseResources.id.tips_image);
        dismissButton = findViewById(ExerciseResources.id.dismiss_btn);
        tipText = findViewById(ExerciseResources.id.tip_tv);
    }
}
