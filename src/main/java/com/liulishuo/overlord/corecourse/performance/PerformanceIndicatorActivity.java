/*
 * Screen that explains one of four performance indicators, chosen by an int extra on the launching
 * intent. The static start methods put the type into an intent, plus a skill score for type 3 or a
 * duration and a benchmark for type 4. loadData2 copies these extras into fields. initView then
 * binds views and calls updateIndicatorContent, which sets the title and description and, for
 * types 3 and 4, shows the indicator layout with one of the two nested adapters and a progress
 * fraction. The extras must be read before the content switch runs, since the switch reads the
 * fields they fill.
 */
package com.liulishuo.overlord.corecourse.performance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.wdget.PerformanceIndicatorLayout;

import java.util.Locale;

import kotlin.Pair;

public class PerformanceIndicatorActivity extends BaseLMFragmentActivity {
    /**
     * 1 is study quality, 2 total activity, 3 skill progress and 4 study time, going by the
     * strings each case sets.
     */
    private int indicatorType;
    private TextView titleView;
    private TextView descView;
    private PerformanceIndicatorLayout indicatorLayout;
    private float skillScore;
    private float studyDuration;
    private int studyDurationBenchMin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_performance_indicator;
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);

        // A missing extra falls back to type 1; types 1 and 2 read nothing more.
        indicatorType = getIntent().getIntExtra("indicator_type", 1);
        if (indicatorType == 3) {
            skillScore = getIntent().getFloatExtra("skill_score", 0);
            CoreCourseLogger.d(this, ("dz[initData skill score is %f]"), skillScore);
        } else if (indicatorType == 4) {
            // A missing duration or benchmark reads as 0, which gives an empty bar with the whole
            // scale in the second segment.
            studyDuration = getIntent().getFloatExtra("study_duration", 0);
            studyDurationBenchMin = getIntent().getIntExtra("study_duration_bench_min", 0);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        initUmsContext("cc", "performance_indicator",
            new Pair<>("indicator_type", String.valueOf(indicatorType)));
        // Views must be bound first, because updateIndicatorContent dereferences titleView,
        // descView and indicatorLayout.
        bindViews();
        initHeadView(R.id.action_bar);
        updateIndicatorContent();
    }

    private void updateIndicatorContent() {
        // A type outside 1 to 4 matches no case, so the texts and the indicator layout keep
        // whatever the layout resource gives them.
        switch (indicatorType) {
            case 1:
                titleView.setText(R.string.study_quality_tip_title);
                descView.setText(R.string.study_quality_tip);
                break;
            case 2:
                titleView.setText(R.string.total_activity_tip_title);
                descView.setText(R.string.total_activity_tip);
                break;
            case 3:
                titleView.setText(R.string.skill_progress_tip_title);
                descView.setText(R.string.skill_progress_tip);

                // show skill score
                indicatorLayout.setVisibility(View.VISIBLE);
                // Set before the adapter (which reads it) so the layout is already in score mode when it
                // draws.
                indicatorLayout.liveProgress = true;
                indicatorLayout.setAdapter(new SkillScoreAdapter(activity));
                // The score is scaled against 1000, so 552.7 gives progress 0.5527 and the label
                // "552", because the cast truncates.
                indicatorLayout.setProgress(skillScore / 1000f, Integer.toString((int) skillScore));
                break;
            case 4:
                titleView.setText(R.string.study_time);
                descView.setText(R.string.study_time_tip);

                indicatorLayout.setVisibility(View.VISIBLE);
                indicatorLayout.setAdapter(new StudyDurationAdapter(
                    activity, studyDurationBenchMin));
                // The duration is scaled against 60, so 45 gives progress 0.75 and the label "45";
                // formatValue reverses this by multiplying by 60.
                indicatorLayout.setProgress(studyDuration / 60f, Integer.toString((int) studyDuration));
                break;
        }
    }

    /**
     * Splits the bar at the benchmark into a first segment of benchMin/60 and a second segment of
     * the rest; for example, benchmark 20 gives ratios 0.333 and 0.667.
     */
    public static class StudyDurationAdapter implements PerformanceIndicatorLayout.Adapter {
        private Context mContext;
        private float durationFraction;

        StudyDurationAdapter(Context context, int studyDurationBenchMin) {
            mContext = context;
            durationFraction = studyDurationBenchMin / 60.0f;
        }

        @Override
        public int getLevelCount() {
            return 2;
        }

        @Override
        public float getLevelRatio(int index) {
            if (index == 0) {
                return durationFraction;
            }
            if (index == 1) {
                return 1 - durationFraction;
            }
            // Any index other than 0 and 1 gets zero width.
            return 0;
        }

        @Override
        public int getLevelColor(int index) {
            // Both segments share one orange color, whatever the index.
            return ContextCompat.getColor(mContext, R.color.cc_orange_1);
        }

        @Override
        public String formatValue(float percent) {
            // Truncates to whole minutes, so 0.755 gives 45.3 and then 45.
            int min = (int) (percent * 60f);
            return String.format(Locale.getDefault(), "%d", min);
        }

        @Override
        public String getLevelText(int index) {
            // The first segment, below the benchmark, gets the "bad" daily-time text, and every
            // other index gets the "good" one.
            if (index == 0) {
                return mContext.getString(R.string.performance_indicator_daily_time_bad);
            } else {
                return mContext.getString(R.string.performance_indicator_daily_time_good);
            }
        }
    }

    /**
     * Fixed ratios for indexes 1 to 8, with no level text and labels only at chosen boundaries.
     */
    public static class SkillScoreAdapter implements PerformanceIndicatorLayout.Adapter {
        private Context mContext;

        SkillScoreAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getLevelCount() {
            return 8;
        }

        @Override
        public float getLevelRatio(int index) {
            // The running sums give the boundaries that formatValue labels: 0.368 + 0.184 = 0.552,
            // through level 4 it is 0.767, through level 7 0.954, and all eight add up to 1.0.
            switch (index) {
                case 1:
                    return 0.368f;
                case 2:
                    return 0.184f;
                case 3:
                    return 0.123f;
                case 4:
                    return 0.092f;
                case 5:
                    return 0.074f;
                case 6:
                    return 0.061f;
                case 7:
                    return 0.052f;
                case 8:
                    return 0.046f;
                default:
                    // Index 0 and any index outside 1 to 8 get zero width.
                    return 0f;
            }
        }

        @Override
        public int getLevelColor(int index) {
            // Every index up to 8 gets the ear color, and only indexes above 8 get the dark one.
            if (index <= 8) {
                return mContext.getResources().getColor(R.color.cc_performance_ear);
            } else {
                return mContext.getResources().getColor(R.color.cc_dark_10);
            }
        }

        @Override
        public String formatValue(float percent) {
            // Labels come only from exact float equality with these literals. The boundary values
            // 0.552 and 0.767 map to 552 and 767, 0.954 maps to 1000, and any other fraction
            // returns null.
            if (percent == 0) {
                return Integer.toString(0);
            }
            if (percent == 0.552f) {
                return Integer.toString(552);
            }
            if (percent == 0.767f) {
                return Integer.toString(767);
            }
            if (percent == 0.954f) { // FIXME 这个值应该写什么
                return Integer.toString(1000);
            }
            return null;
        }

        @Override
        public String getLevelText(int index) {
            // Skill levels carry no text, so this returns null for every index.
            return null;
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        descView = (TextView) findViewById(R.id.desc_tv);
        indicatorLayout = (PerformanceIndicatorLayout) findViewById(R.id.performance_indicator_layout);
    }

    /**
     * For types 3 and 4 this sends no score or duration, so those read as 0 in loadData2.
     */
    public static void start(Context context, int indicatorType) {
        Intent intent = new Intent(context, PerformanceIndicatorActivity.class);
        intent.putExtra("indicator_type", indicatorType);
        context.startActivity(intent);
    }

    /**
     * The score is later divided by 1000 to get the progress fraction.
     */
    public static void startWithSkillScore(Context context, float score) {
        Intent intent = new Intent(context, PerformanceIndicatorActivity.class);
        intent.putExtra("indicator_type", 3);
        intent.putExtra("skill_score", score);
        context.startActivity(intent);
    }

    /**
     * benchMin, in minutes out of 60, sets where the bar is split into its two duration segments.
     */
    public static void startWithStudyDuration(Context context, float duration, int benchMin) {
        Intent intent = new Intent(context, PerformanceIndicatorActivity.class);
        intent.putExtra("indicator_type", 4);
        intent.putExtra("study_duration", duration);
        intent.putExtra("study_duration_bench_min", benchMin);
        context.startActivity(intent);
    }
}
