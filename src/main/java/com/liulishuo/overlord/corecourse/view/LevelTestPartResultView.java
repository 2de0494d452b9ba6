/*
 * A compound view that inflates a layout with two progress circles and two labels. It turns a pair
 * of raw scores into a rating text and a stepped circle value for each. Part 1 and part 2 use
 * different cut-offs. Only part 2 has a locked state, shown for negative scores, while part 1
 * treats any score below its lowest cut-off as a fail. init must finish before setData, since it
 * looks up every child that setData writes to.
 */
package com.liulishuo.overlord.corecourse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.liulishuo.magicprogresswidget.MagicProgressCircle;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

public class LevelTestPartResultView extends FrameLayout {

    private Context mContext;

    private MagicProgressCircle part1Progress;
    private TextView part1Text;
    private MagicProgressCircle part2Progress;
    private TextView part2Text;

    public LevelTestPartResultView(Context context) {
        this(context, null);
    }

    public LevelTestPartResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelTestPartResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children straight to this layout.
        LayoutInflater.from(mContext).inflate(CourseResources.layout.view_level_test_part_result, this);
        part1Progress = findViewById(CourseResources.id.part_1_progress);
        part1Text = findViewById(CourseResources.id.part_1_tv);
        part2Progress = findViewById(CourseResources.id.part_2_progress);
        part2Text = findViewById(CourseResources.id.part_2_tv);
    }

    public void setData(float part1Percent, float part2Percent) {
        CoreCourseLogger.logInfo(this, "dz[setData part1:%f, part2:%f]", part1Percent, part2Percent);
        // The circle shows one of four fixed steps rather than the score itself. For example, 0.93
        // falls in [0.92, 0.96) and gives the good label and 0.75. A NaN score fails every
        // comparison and lands in the fail branch.
        if (part1Percent >= 0.96f) {
            part1Text.setText(CourseResources.string.level_test_result_excellent);
            part1Progress.setPercent(1f);
        } else if (part1Percent >= 0.92f) {
            part1Text.setText(CourseResources.string.level_test_result_good);
            part1Progress.setPercent(0.75f);
        } else if (part1Percent >= 0.84f) {
            part1Text.setText(CourseResources.string.level_test_result_average);
            part1Progress.setPercent(0.5f);
        } else {
            part1Text.setText(CourseResources.string.level_test_result_fail);
            part1Progress.setPercent(0.25f);
        }

        part2Progress.setPercent(part2Percent);
        // Part 2 cut-offs are 0.9, 0.85 and 0.8. For example, 0.87 gives the good label and 0.75.
        if (part2Percent >= 0.9f) {
            part2Text.setText(CourseResources.string.level_test_result_excellent);
            part2Progress.setPercent(1f);
        } else if (part2Percent >= 0.85f) {
            part2Text.setText(CourseResources.string.level_test_result_good);
            part2Progress.setPercent(0.75f);
        } else if (part2Percent >= 0.8f) {
            part2Text.setText(CourseResources.string.level_test_result_average);
            part2Progress.setPercent(0.5f);
        } else if (part2Percent >= 0f) {
            part2Text.setText(CourseResources.string.level_test_result_fail);
            part2Progress.setPercent(0.25f);
        } else {
            part2Text.setText(CourseResources.string.level_test_result_lock);
            part2Progress.setPercent(0f);
        }
    }

}
