/*
 * Shows the outcome of one finished variation: a score circle and score text, study time with its
 * unit, stars earned out of the total, and study advice. loadData2 reads the variation id and a
 * serialized VariationProductivity from the intent. initView binds the views, copies the needed
 * values out of productivity, and then writes them to the views, in that order. The bottom button
 * logs the star count and closes the screen with custom transition animations.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.model.VariationProductivity;
import com.liulishuo.overlord.corecourse.util.TimeFormatter;
import com.liulishuo.overlord.corecourse.wdget.PerformanceScoreCircleView;
import com.liulishuo.overlord.corecourse.wdget.PerformanceScoreTextView;

import kotlin.Pair;

public class VariationResultActivity extends BaseLMFragmentActivity {
    private int performanceLevel;
    private int starCount;
    private int totalStars;
    private String studyTimeText;
    private String studyTimeUnitText;
    private String performanceLevelText;
    /**
     * Default advice text, which bindResultData replaces with productivity.tips.
     */
    private String studyAdvice
            = "每天最好的学习量是完成一张卡片，下一张卡片第二天才会解锁";
    private String variationId;
    private VariationProductivity productivity;

    private PerformanceScoreCircleView scoreCircleView;
    private PerformanceScoreTextView scoreTextView;
    private TextView scoreDescView;
    private TextView studyTimeView;
    private TextView studyTimeUnitView;
    private TextView starCountView;
    private TextView starTotalView;
    private TextView studyAdviceView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_variation_result;
    }

    @Override
    public int getStatusBarColorRes() {
        return R.color.uv_result_bg;
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);

        initUmsContext("cc", "cc_result_variation",
                new Pair<>("course_id", "cccccccccccccccccccccccc"),
                new Pair<>("variation_id", variationId),
                new Pair<>("current_variation_pl", Integer.toString(performanceLevel))
        );
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            CoreCourseLogger.logDebug(this, "dz initData successfully");
            variationId = intent.getStringExtra("variation_id");
            productivity = (VariationProductivity) intent.getSerializableExtra("variation_productivity_data");
        } else {
            CoreCourseLogger.logWarn(this, "dz initData failed, data is null");
            // With no intent, productivity stays null and the activity asks to finish.
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        bindViews();
        // Must run after loadData2 has set productivity and before populateViews, which reads only
        // the fields copied here.
        bindResultData();
        populateViews();
    }

    private void bindViews() {
        scoreCircleView = findViewById(R.id.score_circle_view);
        scoreTextView = findViewById(R.id.score_tv);
        scoreDescView = findViewById(R.id.score_desc_tv);
        studyTimeView = findViewById(R.id.study_time_tv);
        studyTimeUnitView = findViewById(R.id.study_time_unit_tv);
        starCountView = findViewById(R.id.star_count_tv);
        starTotalView = findViewById(R.id.star_total_tv);
        studyAdviceView = findViewById(R.id.study_advice_tv);
    }

    /**
     * Logs the star count, then finishes with fade_in for the screen underneath and
     * cc_activity_out_bottom as this screen's exit animation.
     */
    public void onClickBottomBtn(View _v) {
        doUmsAction("click_variationresult_next",
                new Pair<>("current_variation_star", Integer.toString(starCount)));
        finish();
        overridePendingTransition(android.R.anim.fade_in,
                R.anim.cc_activity_out_bottom);
    }

    private void bindResultData() {
        performanceLevel = productivity.performance.performanceLevel;
        performanceLevelText = productivity.performance.performanceLevelText;

        // TimeFormatter splits the study time into a number string and a separate unit label.
        TimeFormatter.DurationText text = TimeFormatter.formatDuration(productivity.activity.studyTime);
        studyTimeText = text.getTime();
        studyTimeUnitText = text.getUnitText(this);

        starCount = productivity.activity.starCount;
        totalStars = productivity.activity.totalStars;
        studyAdvice = productivity.tips;
    }

    private void populateViews() {
        // The circle takes a fraction, so a performance level of 75 becomes 0.75.
        float score = performanceLevel / 100f;
        scoreCircleView.setPercent(score);
        scoreTextView.setText(getString(R.string.variation_result_string, performanceLevel));
        scoreDescView.setText(performanceLevelText);
        studyTimeView.setText(studyTimeText);
        studyTimeUnitView.setText(studyTimeUnitText);
        // The star count reuses the same format string as the score text.
        starCountView.setText(getString(R.string.variation_result_string, starCount));
        starTotalView.setText(getString(R.string.variation_result_star_total, totalStars));
        studyAdviceView.setText(studyAdvice);
    }
}
