/*
 * Shows the report at the end of a unit: a pass title, study time, stars, a skill chart fragment
 * with a two-tab switch, and a share flow. start puts the unit id, the indexes, the
 * UnitProductivity and an optional next UnitMeta into the intent. loadData2 reads them back in
 * initData and builds the display values in initResultText; initView then binds and fills the
 * views, and setupView sets the analytics context. populateViews and setupView read fields that
 * loadData2 sets, so loadData2 must run before them. Closing the screen or finishing a share opens
 * the next unit, or returns RESULT_OK when there is no next unit.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.model.share.ShareChannel;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.util.DateUtils;
import com.liulishuo.lingodarwin.center.util.HtmlUtils;
import com.liulishuo.lingodarwin.center.util.SharePicUtil;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.UnitResultShareSkillAdapter;
import com.liulishuo.overlord.corecourse.UnitResultShareSkillModel;
import com.liulishuo.overlord.corecourse.api.CheckinShareApi;
import com.liulishuo.overlord.corecourse.api.UserShareInfo;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.ImageLoader;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.ShareHelper;
import com.liulishuo.overlord.corecourse.model.ProductivityModel;
import com.liulishuo.overlord.corecourse.model.UnitProductivity;
import com.liulishuo.overlord.corecourse.productivity.ProductivityFragment;
import com.liulishuo.overlord.corecourse.util.TimeFormatter;
import com.liulishuo.overlord.corecourse.wdget.SwitchBtn;
import com.liulishuo.share.util.ShareListener;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.RoundImageView;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class UnitResultActivity extends BaseLMFragmentActivity {

    /**
     * Passes a null next unit, so closing this screen returns RESULT_OK to the caller.
     */
    public static void start(Context context, String unitId,
                             int levelIndex, int unitIndex,
                             UnitProductivity productivity) {
        start(context, unitId, levelIndex, unitIndex, productivity, null);
    }

    /**
     * The extra keys used here must match the ones initData reads; nextUnit may be null.
     */
    public static void start(Context context, String unitId,
                             int levelIndex, int unitIndex,
                             UnitProductivity productivity, UnitMeta nextUnit) {
        final Intent intent = new Intent(context, UnitResultActivity.class);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("level_index", levelIndex);
        intent.putExtra("unit_index", unitIndex);
        intent.putExtra("unit_productivity_data", productivity);
        intent.putExtra("next_unit", nextUnit);
        context.startActivity(intent);
    }

    /**
     * Holds the level and unit to open after this screen; goToNextUnit copies its fields into the
     * VariationsActivity intent.
     */
    public static class UnitMeta implements Parcelable {
        public String unitId;
        public int unitIndex;
        public String levelId;
        public int levelIndex;

        public UnitMeta(String unitId, int unitIndex, String levelId, int levelIndex) {
            this.unitId = unitId;
            this.unitIndex = unitIndex;
            this.levelId = levelId;
            this.levelIndex = levelIndex;
        }

        /**
         * Fields are read in the same order writeToParcel writes them: unitId, unitIndex, levelId,
         * levelIndex. Changing either side alone mixes up the values.
         */
        public UnitMeta(Parcel parcel) {
            this.unitId = parcel.readString();
            this.unitIndex = parcel.readInt();
            this.levelId = parcel.readString();
            this.levelIndex = parcel.readInt();
        }

        public static final Creator<UnitMeta> CREATOR = new Creator<UnitMeta>() {
            @Override
            public UnitMeta createFromParcel(Parcel parcel) {
                return new UnitMeta(parcel);
            }

            @Override
            public UnitMeta[] newArray(int size) {
                return new UnitMeta[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Any change to this order must be made in the Parcel constructor as well.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.unitId);
            parcel.writeInt(this.unitIndex);
            parcel.writeString(this.levelId);
            parcel.writeInt(this.levelIndex);
        }
    }

    /**
     * Both indexes are shown one-based, so the text adds 1 (or 2 for the pass title).
     */
    private int levelIndex;
    private int unitIndex;
    public String unitId;

    private ImageView closeIv;
    private ScrollView scrollView;
    private TextView unlockUnitTv;
    private TextView unitStudyReportTv;
    private TextView studyTimeTv;
    private TextView studyTimeUnitTv;
    private TextView starCountTv;
    private TextView starTotalTv;
    private SwitchBtn switchBtn;

    /**
     * Read from the intent in initData; the display, share and analytics code reads its
     * unitSummary, skills, skillLevels and unitEvaluation.
     */
    private UnitProductivity productivity;

    private String passUnitTitle;
    private String unitStudyReport;
    private String studyTimeText;
    private String studyTimeUnit;
    private int starCount;
    private int totalStars;

    private UnitMeta nextUnit;

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes.activity_unit_result;
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
        // The unlock flag is logged as the string form of unitSummary.passed.
        initUmsContext("cc", "cc_result_unit", new Pair<String, Object>("unit_id", unitId),
                new Pair<>("next_unit_unlocked",
                        Boolean.toString(productivity.unitSummary.passed)));
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        initData();
        initResultText();
    }

    private void initResultText() {
        // The pass title gets unitIndex + 2 and the report gets unitIndex + 1; with unitIndex 2,
        // the title shows 4 and the report shows 3.
        passUnitTitle = String.format(getString(CourseResources.StringRes.pass_unit_title), unitIndex + 2);
        unitStudyReport = String.format(getString(CourseResources.StringRes.unit_study_report), unitIndex + 1);
        // formatDuration splits studyTime into a number and a unit label, which are shown in
        // separate views and reused on the share card.
        final TimeFormatter.DurationText durationText = TimeFormatter.formatDuration(productivity.unitSummary.studyTime);
        studyTimeText = durationText.getTime();
        studyTimeUnit = durationText.getUnitText(this);
        starCount = productivity.unitSummary.starCount;
        totalStars = productivity.unitSummary.totalStars;
    }

    private void initData() {
        final Intent intent = getIntent();
        // With no intent the screen closes, and the return skips reading extras.
        if (intent == null) {
            CoreCourseLogger.logMessage(this, "dz initData failed, data is null");
            finish();
            return;
        } else {
            CoreCourseLogger.logDebug(this, "dz initData successfully");
        }
        // A missing extra leaves the indexes at 0 and productivity, unitId or nextUnit at null.
        productivity = intent.getParcelableExtra("unit_productivity_data");
        levelIndex = intent.getIntExtra("level_index", 0);
        unitIndex = intent.getIntExtra("unit_index", 0);
        unitId = intent.getStringExtra("unit_id");
        nextUnit = intent.getParcelableExtra("next_unit");
    }

    @Override
    public int getStatusBarColorRes() {
        return CourseResources.ColorRes.uv_result_bg;
    }

    @Override
    protected void initView() {
        super.initView();
        initViews();
        populateViews();

    }


    private void initViews() {
        closeIv = findViewById(CourseResources.IdRes.close_iv);
        scrollView = findViewById(CourseResources.IdRes.scroll_view);
        unlockUnitTv = findViewById(CourseResources.IdRes.unlock_unit_tv);
        unitStudyReportTv = findViewById(CourseResources.IdRes.unit_study_report_tv);
        studyTimeTv = findViewById(CourseResources.IdRes.study_time_tv);
        studyTimeUnitTv = findViewById(CourseResources.IdRes.study_time_unit_tv);
        starCountTv = findViewById(CourseResources.IdRes.star_count_tv);
        starTotalTv = findViewById(CourseResources.IdRes.star_total_tv);
        switchBtn = findViewById(CourseResources.IdRes.switch_btn);
    }

    private void populateViews() {
        unlockUnitTv.setText(passUnitTitle);
        unitStudyReportTv.setText(unitStudyReport);
        studyTimeTv.setText(studyTimeText);
        studyTimeUnitTv.setText(studyTimeUnit);
        starCountTv.setText(Integer.toString(starCount));
        // Shows the total with a leading slash, for example 12 becomes "/12", next to starCount.
        starTotalTv.setText(String.format("/%d", totalStars));

        // create can return null, and the code checks for it. In that case no fragment is added
        // and the tab switch only logs.
        final ProductivityFragment productivityFragment = ProductivityFragment.create(scrollView,
                productivity.skills,
                productivity.skillLevels);

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Enter animation 0 means none; only the exit uses cc_fragment_exit.
        transaction.setCustomAnimations(0, CourseResources.AnimRes.cc_fragment_exit);

        if (productivityFragment != null) {
            transaction.replace(CourseResources.IdRes.skill_fragment_container, productivityFragment);
            // commitAllowingStateLoss does not throw if the activity state is already saved, but
            // the change may be lost if that state is later restored.
            transaction.commitAllowingStateLoss();
        }

        switchBtn.setStyle(1);
        // startedAt is in seconds and is multiplied by 1000 to get the milliseconds formatTime
        // takes; for example 1600000000 becomes 1600000000000.
        String leftBtnText = DateUtils.formatTime("yyyy年MM月dd日",
                productivity.unitSummary.startedAt * 1000L);
        switchBtn.setLeftBtnText(leftBtnText);
        switchBtn.setRightBtnText(getString(CourseResources.StringRes.today));
        // Selection 1 makes the chart use old data and logs click_tab_before; any other value uses
        // current data and logs click_tab_after.
        switchBtn.listener = new SwitchBtn.OnSwitchListener() {
            @Override
            public void onSelected(int selected) {
                if (productivityFragment != null) {
                    productivityFragment.setUseOldData(selected == 1);
                }
                doUmsAction(selected == 1 ? "click_tab_before" : "click_tab_after");
            }
        };

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unit's stars, study time, performance level and study quality are logged
                // before moving on, so the event reflects the data shown on this screen.
                final String level = Integer.toString(productivity.unitEvaluation.performanceLevel);
                final String levelStudyQuality = Integer.toString(productivity.unitEvaluation.studyQuality);
                doUmsAction("click_unitresult_next",
                        new Pair<>("current_unit_star_earned", Integer.toString(productivity.unitSummary.starCount)),
                        new Pair<>("current_unit_studytime", TimeFormatter.formatHours(productivity.unitSummary.studyTime)),
                        new Pair<>("current_unit_pl", level),
                        new Pair<>("current_unit_ta", levelStudyQuality),
                        new Pair<>("current_unit_star_total", Integer.toString(productivity.unitSummary.totalStars))
                );
                goToNextUnit();
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });

    }

    public void onClickBottomBtn(View view) {
        // Share info is fetched, a card layout is built from it, the card is captured to an image,
        // and the image URI is passed to ShareHelper for the PL_CIRCLE channel.
        doUmsAction("click_to_share");
        addDisposable(
                DWApi.getService(CheckinShareApi.class)
                        .getShareInfo()
                        .flatMap(new Function<UserShareInfo, SingleSource<RelativeLayout>>() {
                            @Override
                            public SingleSource<RelativeLayout> apply(UserShareInfo shareInfo) throws Exception {
                                return createShareLayoutObservable(shareInfo);
                            }
                        })
                        .map(new Function<RelativeLayout, String>() {
                            @Override
                            public String apply(RelativeLayout layout) throws Exception {
                                // If capture throws, the exception is printed and passed on as an
                                // error to the progress observer instead of sharing.
                                String fileUri = "";
                                try {
                                    fileUri = SharePicUtil.INSTANCE.captureView(layout);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    throw e;
                                }
                                return fileUri;
                            }
                        })
                        .observeOn(SchedulerProvider.getDefaultScheduler())
                        .subscribeWith(new ProgressObserver<String>(activity) {
                            @Override
                            public void onSuccess(String fileUri) {
                                // Calling the super method first lets ProgressObserver finish its
                                // own success handling before sharing starts.
                                super.onSuccess(fileUri);
                                ShareHelper.sharePicture(UnitResultActivity.this.activity,
                                        fileUri,
                                        new ShareListener() {
                                            // Both a completed share and a cancelled share log
                                            // share_successfully and move on to the next unit.
                                            @Override
                                            public void onSuccess(int shareId) {
                                                doUmsAction("share_successfully");
                                                goToNextUnit();
                                            }

                                            @Override
                                            public void onCancel(int shareId) {
                                                doUmsAction("share_successfully");
                                                goToNextUnit();
                                            }

                                            @Override
                                            public void onError(int shareId, Exception e) {

                                            }
                                        },
                                        ShareChannel.PL_CIRCLE);
                            }
                        }));
    }

    /**
     * The Single emits the card only after the avatar load has finished. If the load fails, the
     * default avatar is set and the card is still emitted, so an avatar failure never ends the
     * share chain.
     */
    private Single<RelativeLayout> createShareLayoutObservable(final UserShareInfo shareInfo) {
        return Single.create(new SingleOnSubscribe<RelativeLayout>() {
            @Override
            public void subscribe(final SingleEmitter<RelativeLayout> emitter) throws Exception {
                final RelativeLayout layout = createShareLayout(shareInfo);
                final RoundImageView avatarIv = layout.findViewById(CourseResources.IdRes.avatar_iv);
                ImageLoader.displayCropped(avatarIv, shareInfo.getGroupdots_info().getAvatar())
                        .setCallback(new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                emitter.onSuccess(layout);
                            }

                            @Override
                            public void onError() {
                                avatarIv.setImageResource(CourseResources.DrawableRes.avatar_default);
                                emitter.onSuccess(layout);
                            }
                        }).attach();
            }
        }).subscribeOn(SchedulerProvider.getDefaultScheduler());
    }

    /**
     * Inflates the card with no parent, fills its nickname, level and unit numbers, skills, study
     * time and stars, and then forces it to a fixed size of 320 by 640 dp.
     */
    private RelativeLayout createShareLayout(UserShareInfo shareInfo) {
        final RelativeLayout layout = (RelativeLayout) getLayoutInflater()
                .inflate(CourseResources.LayoutRes.share_unit_result, null);
        final int width = DensityUtil.dp2px(activity, 320);
        final int height = DensityUtil.dp2px(activity, 640);
        final TextView nickTv = layout.findViewById(CourseResources.IdRes.nick_tv);
        nickTv.setText(shareInfo.getGroupdots_info().getNick());

        final TextView descTv = layout.findViewById(CourseResources.IdRes.desc_tv);
        descTv.setText(HtmlUtils.fromHtml(getString(CourseResources.StringRes.unit_share_desc_format,
                levelIndex + 1, unitIndex + 1)));

        final RecyclerView dataRv = layout.findViewById(CourseResources.IdRes.data_rv);
        dataRv.setLayoutManager(new LinearLayoutManager(activity));
        // The 5 is only the starting capacity; every skill in productivity.skills is added.
        final ArrayList<UnitResultShareSkillModel> shareSkills = new ArrayList<>(5);
        for (ProductivityModel.SkillsBean skill : productivity.skills) {
            // The "before" value is score minus delta; a score of 80 with a delta of 15 is shown
            // as moving from 65 to 80.
            shareSkills.add(new UnitResultShareSkillModel(skill.getTitle(),
                    skill.getScore() - skill.getDelta(),
                    skill.getScore(),
                    skill.getHighlight()));
        }
        dataRv.setAdapter(new UnitResultShareSkillAdapter(shareSkills));

        final TextView studyTimeTv = layout.findViewById(CourseResources.IdRes.study_time_tv);
        final TextView studyTimeDescTv = layout.findViewById(CourseResources.IdRes.study_time_desc_tv);
        studyTimeTv.setText(studyTimeText);
        studyTimeDescTv.setText(getString(CourseResources.StringRes.unit_share_study_time_desc_format, studyTimeUnit));

        final TextView starTv = layout.findViewById(CourseResources.IdRes.star_tv);
        starTv.setText(Integer.toString(starCount));

        // A view that is not attached to a window is not measured or laid out, so it is measured
        // with EXACTLY specs and laid out at its measured size. Without this, captureView would
        // get a view with no real size.
        layout.layout(0, 0, width, height);

        int measureWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measureHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        layout.measure(measureWidth, measureHeight);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        return layout;
    }

    /**
     * With a next unit, opens VariationsActivity at that unit's first variation and flags it as
     * newly unlocked; otherwise returns RESULT_OK and closes.
     */
    private void goToNextUnit() {
        if (nextUnit != null) {
            CoreCourseLogger.logDebug(this, "go to Level %d, Unit %d", nextUnit.levelIndex + 1, nextUnit.unitIndex + 1);
            final Intent intent = new Intent(this, VariationsActivity.class);
            intent.putExtra("level_id", nextUnit.levelId);
            intent.putExtra("level_index", nextUnit.levelIndex);
            intent.putExtra("unit_id", nextUnit.unitId);
            intent.putExtra("unit_index", nextUnit.unitIndex);
            intent.putExtra("variation_index", 0);
            intent.putExtra("new_unit_unlocked", true);
            intent.putExtra("switch_unit", true);
            // If VariationsActivity is already in the task, CLEAR_TOP removes the activities above
            // it, and SINGLE_TOP hands it this intent instead of creating a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
