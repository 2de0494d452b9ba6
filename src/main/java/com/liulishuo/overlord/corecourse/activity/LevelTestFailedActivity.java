/*
 * Shows which part of a level test the user failed and offers a way back to review. loadData2
 * reads the intent extras and sets the analytics context. initView then uses part1Pass to choose
 * the part badges, the part texts and which skill hints are visible. The review button either just
 * closes the screen, when it was opened from the map, or opens UnitSwitchActivity for levelIndex
 * and then closes.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import kotlin.Pair;

public class LevelTestFailedActivity extends BaseLMFragmentActivity {
    private ImageView part1Iv;
    private ImageView part2Iv;
    private TextView part1Text;
    private TextView part2Text;
    private TextView reviewText;
    private TextView listeningText;
    private TextView vocabularyText;
    private TextView grammarText;
    private TextView tongueText;
    /**
     * Forwarded to UnitSwitchActivity; it defaults to 0 when the extra is missing.
     */
    private int levelIndex;
    private boolean isFromMap;
    /**
     * Set in loadData2 and read in initView. A missing extra gives false, which shows the layout
     * where part one failed.
     */
    private boolean part1Pass;

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes2.activity_level_test_failed;
    }

    @Override
    protected void loadData2(Bundle bundle) {
        super.loadData2(bundle);
        levelIndex = getIntent().getIntExtra("level_index", 0);
        isFromMap = getIntent().getBooleanExtra("is_from_map", false);
        // Kept local because it is used only for the analytics context.
        int levelSeq = getIntent().getIntExtra("level_seq", 0);
        part1Pass = getIntent().getBooleanExtra("part_1_pass", false);

        initUmsContext("cc", "level_test_result_failed",
                new Pair<>("level_seq", String.valueOf(levelSeq)),
                new Pair<>("pass_level_test", String.valueOf(part1Pass? 1 : 0)),
                new Pair<>("courseType", String.valueOf(CCCourseManager.instance.getCourseType()))
        );
    }

    @Override
    protected void initView() {
        super.initView();
        findViews();
        // Part one passed: part one is badged as passed, part two as failed, and only the tongue
        // hint is shown. Part one failed: part two is badged as locked, and the listening,
        // vocabulary and grammar hints are shown instead.
        if (part1Pass) {
            part1Iv.setImageResource(CourseResources.DrawableRes2.bg_partpass);
            part2Iv.setImageResource(CourseResources.DrawableRes2.bg_partfail);
            listeningText.setVisibility(View.GONE);
            vocabularyText.setVisibility(View.GONE);
            grammarText.setVisibility(View.GONE);
            tongueText.setVisibility(View.VISIBLE);
            part1Text.setText(CourseResources.StringRes2.level_test_result_part_pass);
            part2Text.setText(CourseResources.StringRes2.level_test_result_part_not_pass);
        } else {
            part1Iv.setImageResource(CourseResources.DrawableRes2.bg_partfail);
            part2Iv.setImageResource(CourseResources.DrawableRes2.bg_partlock);
            listeningText.setVisibility(View.VISIBLE);
            vocabularyText.setVisibility(View.VISIBLE);
            grammarText.setVisibility(View.VISIBLE);
            tongueText.setVisibility(View.GONE);
            part1Text.setText(CourseResources.StringRes2.level_test_result_part_not_pass);
            part2Text.setText(CourseResources.StringRes2.level_test_result_part_lock);
        }
        // Reports the review click, then navigates via openUnitSwitch.
        reviewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUmsAction("click_review");
                openUnitSwitch();
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
    }

    private void openUnitSwitch() {
        // From the map, finishing alone returns to the previous screen. Otherwise the unit switch
        // screen is opened for levelIndex, and this screen finishes after startActivity.
        if (isFromMap) {
            finish();
        } else {
            Intent intent = new Intent(activity, UnitSwitchActivity.class);
            intent.putExtra("level_index", levelIndex);
            startActivity(intent);
            finish();
        }
    }

    private void findViews() {
        part1Iv = (ImageView) findViewById(CourseResources.IdRes2.part_1_iv);
        part2Iv = (ImageView) findViewById(CourseResources.IdRes2.part_2_iv);
        part1Text = (TextView) findViewById(CourseResources.IdRes2.part_1_tv);
        part2Text = (TextView) findViewById(CourseResources.IdRes2.part_2_tv);
        reviewText = (TextView) findViewById(CourseResources.IdRes2.review_tv);
        listeningText = (TextView) findViewById(CourseResources.IdRes2.listening_tv);
        vocabularyText = (TextView) findViewById(CourseResources.IdRes2.vocabulary_tv);
        grammarText = (TextView) findViewById(CourseResources.IdRes2.grammar_tv);
        tongueText = (TextView) findViewById(CourseResources.IdRes2.tongue_tv);
    }
}
