/*
 * Shows the entry screen for a level test and hands off to LevelTestActivity. setupView reads the
 * launch extras, then looks up cached performance for the level. A cached entry means the user is
 * resuming part two, which changes the title, the description rows and the bottom label.
 * Otherwise, a level status of 4, 6 or 10 makes the screen fetch the earlier test result from the
 * server before it picks the bottom label. The bottom button forwards the same level extras plus
 * fromPart2 to the test screen and closes this one.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.api.LevelTestApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.cache.LevelTestCache;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.model.LevelTestResultModel;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Pair;

public class LevelTestEnterActivity extends BaseLMFragmentActivity {
    private TextView titleText;
    private TextView subTitleText;
    private ImageView backArrow;
    private int levelSeq;
    private int levelStatus;
    private String levelId;
    public long levelStudyTime;
    // 0：首次测试，1：已测试过，2：继续测试第二部分
    private int testStatus;
    /**
     * Set once in setupView from the cache lookup. It picks the texts and testStatus, and is
     * forwarded to LevelTestActivity.
     */
    private boolean fromPart2;

    private TextView desc1Text;
    private TextView desc2Text;
    private TextView desc3Text;
    private TextView bottomText;
    private TextView myCertificateText;

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes2.cc_activity_level_test_enter;
    }

    /**
     * Read from the intent and forwarded unchanged to LevelTestActivity.
     */
    private boolean isFromMap;


    @Override
    protected void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
        // Must run first, because the cache lookup and the analytics context below both use
        // levelId and levelSeq.
        readIntentExtras();
        // Any non-null cached performance for this id, sequence and course type counts as an
        // unfinished part two. Null means the test starts from part one.
        fromPart2 = LevelTestCache.getInstance().getPerformance(levelId, levelSeq,
                CCCourseManager.instance.isCourseTypeOne()) != null;
        // part_index is "1" when resuming and "0" otherwise; for example, resuming level 3 reports
        // part_index "1" and level_seq "3".
        initUmsContext("cc", "level_test_detail",
                new Pair<>("part_index", fromPart2 ? "1" : "0"),
                new Pair<>("level_seq", String.valueOf(levelSeq)),
                new Pair<>("courseType", String.valueOf(CCCourseManager.instance.getCourseType())));

        // The views must be bound before the listeners and texts below touch them.
        findViews();
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
        myCertificateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUmsAction("click_view_certificate");
                LevelTestCertificatesActivity.launch(LevelTestEnterActivity.this, levelSeq);
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
        String title = String.format(getString(CourseResources.StringRes2.level_test_enter_title), levelSeq);
        String subTitle;
        if (fromPart2) {
            subTitle = String.format(getString(CourseResources.StringRes2.level_test_enter_sub_title_part2),
                    levelSeq);
            desc1Text.setText(CourseResources.StringRes2.level_test_enter_desc_1_part2);
            desc2Text.setText(CourseResources.StringRes2.level_test_enter_desc_2_part2);
            ((View) desc3Text.getParent()).setVisibility(View.GONE);
        } else {
            subTitle = String.format(getString(CourseResources.StringRes2.level_test_enter_sub_title),
                    levelSeq);
            desc1Text.setText(CourseResources.StringRes2.level_test_enter_desc_1);
            desc2Text.setText(CourseResources.StringRes2.level_test_enter_desc_2);
            desc3Text.setText(CourseResources.StringRes2.level_test_enter_desc_3);
        }
        titleText.setText(title);
        subTitleText.setText(subTitle);

        // A cached part two takes priority over levelStatus, so a level with status 6 and cached
        // performance still gets testStatus 2 and the continue label.
        if (fromPart2) {
            testStatus = 2;
            setContinueText();
        } else if (levelStatus == 4 || levelStatus == 6 || levelStatus == 10) {
            testStatus = 1;
            // The label is set only when the request returns, so until then bottomText shows
            // whatever the layout declares.
            loadLevelTestResult();
        } else {
            testStatus = 0;
            setStartText();
        }
    }

    @Override
    public int getStatusBarColorRes() {
        return CourseResources.ColorRes2.level_test_dark;
    }

    private void findViews() {
        titleText = (TextView) findViewById(CourseResources.IdRes2.level_test_result_title);
        myCertificateText = (TextView) findViewById(CourseResources.IdRes2.level_test_my_certificate);
        backArrow = (ImageView) findViewById(CourseResources.IdRes2.back_arrow);
        subTitleText = (TextView) findViewById(CourseResources.IdRes2.level_test_result_sub_title);
        desc1Text = (TextView) findViewById(CourseResources.IdRes2.level_test_result_desc_1);
        desc2Text = (TextView) findViewById(CourseResources.IdRes2.level_test_result_desc_2);
        desc3Text = (TextView) findViewById(CourseResources.IdRes2.level_test_result_desc_3);
        bottomText = (TextView) findViewById(CourseResources.IdRes2.bottom_tv);
    }

    /**
     * Missing extras default to status 0, sequence 1, a null levelId, study time -1 and isFromMap
     * false.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        levelStatus = intent.getIntExtra("level_status", 0);
        levelSeq = intent.getIntExtra("level_seq", 1);
        levelId = intent.getStringExtra("level_id");
        levelStudyTime = intent.getLongExtra("level_study_time", -1);
        isFromMap = intent.getBooleanExtra("is_from_map", false);
    }

    public void loadLevelTestResult() {
        // The subscription goes through addDisposable, and callbacks are moved to the main thread
        // because they change bottomText. The super calls keep ProgressObserver's own handling
        // before the label is applied.
        addDisposable(DWApi.createService(LevelTestApi.class)
                .getLevelTestResult(levelId, CCCourseManager.instance.getCourseId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ProgressObserver<LevelTestResultModel>(LevelTestEnterActivity.this.activity) {
                    @Override
                    public void onSuccess(LevelTestResultModel model) {
                        super.onSuccess(model);
                        applyResultModel(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        applyResultModel(null);
                    }
                }));
    }

    /**
     * A null model, which is what the error path passes, falls back to the start label. Any
     * non-null model shows the "start again" label whatever its contents.
     */
    public void applyResultModel(LevelTestResultModel model) {
        if (model == null) {
            setStartText();
        } else {
            bottomText.setText(CourseResources.StringRes2.start_level_test_again);
        }
    }

    private void setContinueText() {
        bottomText.setText(CourseResources.StringRes2.start_level_test_continue);
    }

    private void setStartText() {
        bottomText.setText(CourseResources.StringRes2.start_level_test);
    }

    /**
     * Forwards the values read in readIntentExtras, except levelStudyTime, plus fromPart2. It then
     * finishes, so going back from the test does not return to this entry screen.
     */
    public void onClickBottomBtn(View view) {
        reportStartClick();
        Intent intent = new Intent(activity, LevelTestActivity.class);
        intent.putExtra("level_status", levelStatus);
        intent.putExtra("level_seq", levelSeq);
        intent.putExtra("level_id", levelId);
        intent.putExtra("from_part2", fromPart2);
        intent.putExtra("is_from_map", isFromMap);
        startActivity(intent);
        finish();
    }

    private void reportStartClick() {
        // testStatus is reported as its decimal string: "0", "1" or "2".
        doUmsAction("start_level_test", new Pair<>("test_status", Integer.toString(testStatus)));
    }
}
