/*
 * Full-width dialog that explains which score range earns zero to four stars. The thresholds come
 * from ScoreCalculator.starThresholds, based on the retake flag, lesson kind and level given at
 * construction. The back button dismisses the dialog and reports the click.
 */
package com.liulishuo.overlord.corecourse.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.migrate.FullWidthDialog;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.util.ScoreCalculator;

public class LessonResultDialog extends FullWidthDialog {

    private boolean isRetake;
    private PbLesson.PBLessonKind lessonKind;
    private int mLevel;

    private String scoreRangeFormat;
    private String scoreIncludeText;

    public LessonResultDialog(Context context, int style, boolean isRetake, PbLesson.PBLessonKind lessonKind, int level) {
        super(context, style);
        this.isRetake = isRetake;
        this.lessonKind = lessonKind;
        this.mLevel = level;

        // Both format strings are read before initView, because setScoreRangeText uses them while
        // building the rows.
        scoreRangeFormat = context.getString(R.string.lesson_result_score_range_format);
        scoreIncludeText = context.getString(R.string.lesson_result_score_include);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_lesson_result_tip);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                com.liulishuo.thanos.user.behavior.BehaviorTracker.INSTANCE.reportClick(view);
            }
        });

        // The array runs from the highest threshold to the lowest and needs at least four entries.
        // For example, {90,80,70,60} gives zero stars 0–60, one 60–70, two 70–80, three 80–90 and
        // four 90–100.
        int[] starScores = ScoreCalculator.starThresholds(isRetake, lessonKind, mLevel);

        setScoreRangeText(R.id.zero_star_desc, 0, starScores[3]);
        setScoreRangeText(R.id.one_star_desc, starScores[3], starScores[2]);
        setScoreRangeText(R.id.two_star_desc, starScores[2], starScores[1]);
        setScoreRangeText(R.id.three_star_desc, starScores[1], starScores[0]);
        setScoreRangeText(R.id.four_star_desc, starScores[0], 100);
    }

    public static LessonResultDialog create(Context context, boolean isRetake, PbLesson.PBLessonKind lessonKind, int level) {
        return new LessonResultDialog(context, R.style.CC_Dialog_Full, isRetake, lessonKind, level);
    }

    private void setScoreRangeText(@IdRes int textViewId, float minValue, float maxValue) {
        // Every band whose upper bound is not 100 gets the include text, formatted with that
        // bound. The band ending at 100 shows only the range. The bounds arrive as floats and are
        // truncated to int for display.
        if (maxValue != 100) {
            String rangeFormatText = String.format(scoreRangeFormat, (int)minValue, (int)maxValue);
            String includeText = String.format(scoreIncludeText, (int)maxValue);
            StringBuilder sb = new StringBuilder(rangeFormatText);
            sb.append(includeText);
            TextView textView = (TextView) findViewById(textViewId);
            textView.setText(sb.toString());
        } else {
            String rangeFormatText = String.format(scoreRangeFormat, (int)minValue, (int)maxValue);
            TextView textView = (TextView) findViewById(textViewId);
            textView.setText(rangeFormatText);
        }
    }
}
