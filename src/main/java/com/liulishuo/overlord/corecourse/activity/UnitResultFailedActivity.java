/*
 * Shows the result screen for a unit the learner did not pass, with an unlock-condition title and
 * text and a list of failed lessons taken from the launching intent. start packs the unit id,
 * condition text, failed-lesson list and productivity into the intent. loadData2 reads them back,
 * builds the adapter and sets the analytics context. initView then binds the views and fills them
 * from those fields. One button opens a coin-unlock dialog, which opens UnitResultActivity when a
 * unit gets unlocked; the other opens UnitSwitchActivity. Both of these paths finish this screen.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.adapter.FailedLessonAdapter;
import com.liulishuo.overlord.corecourse.dialog.UnlockWithCoinsDialog;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.model.CoinsUnlockingModel;
import com.liulishuo.overlord.corecourse.model.UnitProductivity;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class UnitResultFailedActivity extends BaseLMFragmentActivity {
    private String unlockConditionTitle;
    private String unlockConditionText;
    private List<UnitProductivity.ActivityEntity.FailedLessonsEntity> failedLessons;
    private UnitProductivity productivity;
    private String unitId;

    private TextView unlockConditionTitleView;
    private TextView unlockConditionDescView;
    private RecyclerView failedLessonsView;

    private FailedLessonAdapter failedLessonsAdapter;

    /**
     * The extra keys used here must match the ones initIntentData reads back: the failed lessons
     * go in as a parcelable list and productivity as a single extra.
     */
    public static void start(Context context, String unitId,
                             int unitIndex,
                             String unlockConditionStr,
                             ArrayList<UnitProductivity.ActivityEntity.FailedLessonsEntity> failedLesson,
                             UnitProductivity productivity) {
        Intent intent = new Intent(context, UnitResultFailedActivity.class);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("unlock.condition.text", unlockConditionStr);
        intent.putParcelableArrayListExtra("FAILED_LESSON_LIST", failedLesson);
        intent.putExtra("unit_productivity_data", productivity);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unit_result_failed;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
    }

    @Override
    public int getStatusBarColorRes() {
        return -1;
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        // Runs before the adapter is created so that failedLessons is already filled. If there was
        // no intent, the fields are still null and are passed on as they are.
        initIntentData();

        unlockConditionTitle = getString(R.string.unlock_unit_condition_title);
        failedLessonsAdapter = new FailedLessonAdapter(this, failedLessons);

        // The analytics context records the unit id and a fixed next_unit_unlocked value of false.
        initUmsContext("cc",
                "cc_result_unit",
                new Pair<>("next_unit_unlocked", "false"),
                new Pair<>("unit_id", unitId)
        );
    }

    /**
     * When there is no intent, all four fields stay null and only a warning is logged; the screen
     * is not finished.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            CoreCourseLogger.logWarn(this, "dz [intent is null]");
        } else {
            failedLessons = intent.getParcelableArrayListExtra("FAILED_LESSON_LIST");
            productivity = intent.getParcelableExtra("unit_productivity_data");
            unitId = intent.getStringExtra("unit_id");
            unlockConditionText = intent.getStringExtra("unlock.condition.text");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // bindViews has to run first, because populateViews writes into the view fields it looks
        // up.
        bindViews();
        populateViews();
    }

    private void bindViews() {
        unlockConditionTitleView = findViewById(R.id.unlock_condition_title_tv);
        unlockConditionDescView = findViewById(R.id.unlock_condition_desc_tv);
        failedLessonsView = findViewById(R.id.failed_lessons_rv);
        failedLessonsView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.unlock_with_coins_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUmsAction("click_unlock_with_coins");

                UnlockWithCoinsDialog dialog = UnlockWithCoinsDialog
                        .newInstance("lesson_result");
                dialog.setCallback(new UnlockWithCoinsDialog.UnlockCoinsCallback() {
                    @Override
                    public void onUnlocked(CoinsUnlockingModel info) {
                        // 1 means a unit was unlocked
                        if (info.unlockingType != 1) {
                            // Any other unlock type is logged as an error and the screen stays
                            // open, because the return skips finish.
                            CoreCourseLogger.logError(UnitResultFailedActivity.class,
                                    "[unlockWithCoins], expect unit, but unlocked levelTest, %s", info);
                            return;
                        }
                        CoinsUnlockingModel.UnitInfo unit = info.unit;
                        if (unit != null) {
                            // The level and unit positions are passed reduced by one, while
                            // UnitMeta gets the unreduced values. For example, unit index 3 in
                            // levelSeq 2 is passed as positions 1 and 2 and as UnitMeta index 3.
                            UnitResultActivity.start(UnitResultFailedActivity.this,
                                    unitId,
                                    unit.levelSeq - 1,
                                    unit.getIndex() - 1, productivity,
                                    new UnitResultActivity.UnitMeta(unit.id, unit.getIndex(), unit.levelId, unit.getLevelIndex()));
                        }

                        // Reached even when unit is null, so a unit unlock always closes this
                        // screen, whether or not the result screen was opened.
                        finish();
                    }
                });
                dialog.show(getSupportFragmentManager(), null);
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });

        findViewById(R.id.continue_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUmsAction("click_unitresult_next");

                // The catalog is started without a level_index extra, so UnitSwitchActivity falls
                // back to level 0.
                goToUnitSwitch();
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
    }

    private void populateViews() {
        // This depends on loadData2 having already set the title, the condition text and the
        // adapter.
        unlockConditionTitleView.setText(unlockConditionTitle);
        unlockConditionDescView.setText(unlockConditionText);
        failedLessonsView.setAdapter(failedLessonsAdapter);
    }

    private void goToUnitSwitch() {
        startActivity(new Intent(this, UnitSwitchActivity.class));
        this.finish();
    }
}
