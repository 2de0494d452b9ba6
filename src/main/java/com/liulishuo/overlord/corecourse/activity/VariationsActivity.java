package com.liulishuo.overlord.corecourse.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.liulishuo.common.UmsTracker;
import com.liulishuo.overlord.corecourse.migrate.UserProfile2;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.lingodarwin.center.app.Schedulers2;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.service.MediaPlayerService;
import com.liulishuo.lingodarwin.center.service.MediaSession;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.task.PrioritizedTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.center.util.DateUtils;
import com.liulishuo.lingodarwin.ui.util.ScreenHelper;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.api.CCCourseModel;
import com.liulishuo.overlord.corecourse.api.Encouragement;
import com.liulishuo.overlord.corecourse.api.LearningGoalStatusApi;
import com.liulishuo.overlord.corecourse.api.LearningOathApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.contract.StudyStatusContract;
import com.liulishuo.overlord.corecourse.contract.UnitResultContract;
import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity;
import com.liulishuo.overlord.corecourse.dialog.OathReviewDialog;
import com.liulishuo.overlord.corecourse.dialog.PerformanceGuideDialog;
import com.liulishuo.overlord.corecourse.dialog2.CourseCenterTipDialog;
import com.liulishuo.overlord.corecourse.fragment.CourseCenterFragment;
import com.liulishuo.overlord.corecourse.fragment.VariationsFragment;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonDownloadManager;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CCCourseEvent;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog;
import com.liulishuo.overlord.corecourse.migrate.PerfTrackers;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.UrlHelper;
import com.liulishuo.overlord.corecourse.model.CCLessonContent;
import com.liulishuo.overlord.corecourse.model.CCStudyStatusModel;
import com.liulishuo.overlord.corecourse.model.CCUploadDataRes;
import com.liulishuo.overlord.corecourse.model.InspirationGallery;
import com.liulishuo.overlord.corecourse.performance.PerformanceFragment;
import com.liulishuo.overlord.corecourse.presenter.CCStudyPresenter;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;
import com.liulishuo.overlord.corecourse.util.ShareCheckInHelper;
import com.liulishuo.overlord.corecourse.util.WechatBindHelper;
import com.liulishuo.overlord.corecourse.vpmodel.VariationActivityModel;
import com.liulishuo.performance.MonitorFactory;
import com.liulishuo.performance.PerfMonitor;
import com.liulishuo.performance.PerfTracker;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.RedDotImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import kotlin.Pair;

/**
 * Hosts the three bottom tabs (lesson list, course center, performance) and acts as the course
 * presenter's view. Course, level and unit ids plus indexes live here and are written back to the
 * intent keys on save, so a recreated activity reopens the same unit.
 */
public class VariationsActivity extends BaseLMFragmentActivity
        implements StudyStatusContract.StudyStatusView, WechatBindHelper.BindActionListener {

    private static final String TAG = "VariationsActivity";

    public int onlineGroupType;
    public boolean isTrial;

    private WechatBindHelper wxFollowHelper;
    private boolean wxFollowPending;

    private StudyStatusContract.StudyStatusPresenter presenter;

    private ImageView lessonTabIcon;
    private RedDotImageView courseCenterTabIcon;
    private RedDotImageView performanceTabIcon;

    private FragmentManager mFragmentManager;
    private MediaPlayerService serviceManager;
    public boolean showModifyGoalGuide;
    private CCCourseModel.Enterprise enterprise;
    public int ptLevel;
    private boolean needRefreshOnResume = true;
    public boolean dataUploaded = false;

    private final MonitorFactory perfMonitor = PerfMonitor.getInstance();
    /**
     * Indexed by tab id, so the order must match TAB_LESSON, TAB_COURSE_CENTER and
     * TAB_PERFORMANCE.
     */
    private final PerfTracker[] performanceTabs = new PerfTracker[]{
            PerfTrackers.forLessonTab(),
            PerfTrackers.forCourseCenterTab(),
            PerfTrackers.forPerformanceTab(),
    };

    public boolean showInviteDot = false;
    public boolean hasInspirationGallery = false;

    public boolean hasKf5UnreadMessage = false;

    /**
     * Starts at -1 so the first selectTab call always proceeds, because no real tab id equals it.
     */
    private int currentTab = -1;

    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the tab id set in initView; a view without an integer tag would fail this
            // cast.
            int id = (int) v.getTag();
            reportTabClick(id, currentTab);

            // The click is still reported and tracked when the tab is already selected; only the
            // switch is skipped.
            if (id == currentTab) {
                BehaviorTracker.getInstance().trackClick(v);
                return;
            }

            selectTab(id);

            BehaviorTracker.getInstance().trackClick(v);
        }
    };


    private static final int TAB_LESSON = 0;
    private static final int TAB_COURSE_CENTER = 1;
    private static final int TAB_PERFORMANCE = 2;


    /**
     * Fragments are created lazily on first selection and kept, so switching tabs hides and shows
     * them rather than recreating them.
     */
    private Fragment[] tabFragments = new Fragment[3];
    private View[] tabViews = new View[3];
    public boolean liveTabRedDot;

    public boolean courseCenterRedDot;

    private String courseId;
    private int courseType;
    private String courseName;
    private String levelId;
    private int levelIndex;
    private String unitId;
    private int unitIndex;

    private boolean showPerformanceGuide;
    private boolean checkStudyStandard;
    private boolean refreshUnit;

    private VariationsFragment lessonFragment;
    private CourseCenterFragment courseCenterFragment;
    private PerformanceFragment performanceFragment;

    /**
     * Callbacks queued until the next unit load and run once by notifyUnitLoaded, which drops each
     * one after it runs.
     */
    private List<UnitResultContract.UnitLoadCallback> pendingActions = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_variations;
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);

        Intent intent = getIntent();

        this.showModifyGoalGuide = intent.getBooleanExtra("show_modify_goal_guide", false);
        this.enterprise = (CCCourseModel.Enterprise) intent.getSerializableExtra("enterprise_info");

        ptLevel = intent.getIntExtra("pt_level", 1);

        // A saved state takes priority over the launch extras, so a unit switched to after launch
        // survives recreation.
        restoreCourseFromBundle(savedInstanceState != null ? savedInstanceState : intent.getExtras());

        presenter = new CCStudyPresenter(VariationsActivity.this, new VariationActivityModel());
        mFragmentManager = getSupportFragmentManager();

        wxFollowHelper = new WechatBindHelper();
        wxFollowHelper.setListener(this);

        // Only a saved state carries this flag; a fresh launch leaves it false.
        if (savedInstanceState != null) {
            showPerformanceGuide = savedInstanceState.getBoolean("show_performance_guide");
        }

        if (intent.getExtras() != null){
            this.onlineGroupType = intent.getExtras().getInt("online_group_type");
            this.isTrial = intent.getExtras().getBoolean("is_trial");
        }
    }

    /**
     * Reads the same keys that onSaveInstanceState writes. A missing index falls back to -1 and a
     * missing type to 0. When the course id or name is absent, the course manager is not updated
     * and only a report is sent.
     */
    private void restoreCourseFromBundle(@Nullable Bundle bundle) {
        if (bundle == null) {
            return;
        }
        courseId = bundle.getString("courser_id");
        courseType = bundle.getInt("courser_type", 0);
        courseName = bundle.getString("courser_name");
        levelId = bundle.getString("level_id");
        levelIndex = bundle.getInt("level_index", -1);
        unitId = bundle.getString("unit_id");
        unitIndex = bundle.getInt("unit_index", -1);
        if (courseId == null || courseName == null) {
            CrashReporter2.reportCaught(new Throwable(
                    String.format("CourseId: %s, CourseName: %s", courseId, courseName)));
        } else {
            syncCourseInfo();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CoreCourseLogger.logInfo(TAG, "cc[onSaveInstanceState]");

        outState.putBoolean("show_performance_guide", showPerformanceGuide);

        outState.putString("courser_id", courseId);
        outState.putInt("courser_type", courseType);
        outState.putString("courser_name", courseName);

        outState.putString("level_id", levelId);
        outState.putInt("level_index", levelIndex);
        outState.putString("unit_id", unitId);
        outState.putInt("unit_index", unitIndex);
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);

        LessonDownloadManager.getInstance().onCreate();
        serviceManager = new MediaPlayerService(activity);
        serviceManager.setProgressListener(new MediaPlayerService.MediaUpdateListener() {
            @Override
            public void onStateUpdated(MediaSession mediaSession) {
                serviceManager.stop();
                // The listener is cleared after the first session state, so stop runs only once
                // per activity.
                serviceManager.setProgressListener(null);
            }

            @Override
            public void onProgressTick() {

            }
        });
        serviceManager.init();

        registerEventListener();
    }

    @Override
    protected void onLifecyclePause() {
        super.onLifecyclePause();
        serviceManager.onPause();
    }

    /**
     * Each member is null-checked because onDestroy can run before setupView or loadData2 have
     * created them.
     */
    @Override
    protected void onDestroy() {
        if (serviceManager != null) {
            serviceManager.onDestroy();
        }
        if (presenter != null) {
            presenter.detach();
        }
        LessonDownloadManager.getInstance().onDestroy();
        if (wxFollowHelper != null) {
            wxFollowHelper.setListener(null);
        }
        unregisterEventListener();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();

        lessonTabIcon = findViewById(R.id.lesson_tab_icon);
        lessonTabIcon.setTag(TAB_LESSON);
        lessonTabIcon.setOnClickListener(tabClickListener);
        tabViews[0] = lessonTabIcon;

        courseCenterTabIcon = findViewById(R.id.course_center_tab_icon);
        courseCenterTabIcon.setTag(TAB_COURSE_CENTER);
        courseCenterTabIcon.setNeedShowRedDot(false);
        courseCenterTabIcon.setOnClickListener(tabClickListener);
        tabViews[1] = courseCenterTabIcon;

        performanceTabIcon = findViewById(R.id.performance_tab_icon);
        performanceTabIcon.setTag(TAB_PERFORMANCE);
        performanceTabIcon.setOnClickListener(tabClickListener);
        tabViews[2] = performanceTabIcon;

        // The performance dot stays on until the invite entry has been visited and the stored flag
        // set.
        showInviteDot = !KeyValueStorage.instance.getBoolean("lm_key_cc_invite_entered", false);
        setPerformanceRedDot(showInviteDot);

        loadInspirationGallery();

        // The first tab is selected only once the encouragement check is finished. When a dialog
        // is shown, that happens on its dismissal; otherwise it happens right away.
        if (shouldShowEncouragement()) {
            fetchEncouragement();
        } else {
            selectTab(0);
            onStartupDone();
        }
    }

    private void loadInspirationGallery() {
        String userId = UserProfile2.getUserId();
        // A parse failure throws inside the success consumer, not the error one, so the flag keeps
        // its previous value.
        addDisposable(presenter.getInspirationGallery(userId).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) {
                InspirationGallery gallery = new Gson().fromJson(json, InspirationGallery.class);
                hasInspirationGallery = gallery.isEnabled();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                hasInspirationGallery = false;
                CoreCourseLogger.logException(TAG, throwable, "get inspiration gallery error");
            }
        }));
    }

    /**
     * Every outcome here (dialog, empty oath or error) ends in selectTab(0), so the lesson tab is
     * never left unselected.
     */
    private void fetchEncouragement() {
        addDisposable(DWApi.create(LearningOathApi.class).getEncouragement()
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .compose(new SingleProgressTransformer<Encouragement>(this))
                .subscribeWith(new ErrorHandlingSubscriber<Encouragement>() {
                    @Override
                    public void onSuccess(Encouragement encouragement) {
                        String oathContent = encouragement.getOathContent();
                        if (!TextUtils.isEmpty(oathContent)) {
                            showEncouragementDialog(encouragement.getTotalDays(), oathContent);
                        } else {
                            selectTab(0);
                            onStartupDone();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        selectTab(0);
                        onStartupDone();
                    }
                }));
    }

    private void showEncouragementDialog(int totalDays, String oathContent) {
        OathReviewDialog dialog = OathReviewDialog.Companion.create(this, totalDays, oathContent);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                selectTab(0);
                onStartupDone();
            }
        });
        dialog.show();
        // Recording the time at show makes shouldShowEncouragement return false for the rest of the
        // day, which skips the fetch.
        KeyValueStorage.instance.putLong("key.cc.show.encouragement.dialog.time",
                System.currentTimeMillis());
    }

    /**
     * Returns true when the last show time falls on a different day from now. A stored 0 (never
     * shown) is passed straight to DateUtils.
     */
    private boolean shouldShowEncouragement() {
        long showTime = KeyValueStorage.instance.getLong(
                "key.cc.show.encouragement.dialog.time", 0);
        long nowTime = System.currentTimeMillis();
        return !DateUtils.isSameDay(showTime, nowTime);
    }

    /**
     * Only the first matching extra is handled, checked in this order: course center, then course
     * switch, then unit switch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CoreCourseLogger.logWarn(TAG, "[onNewIntent]");
        if (intent.hasExtra("show_course_center")) {
            CoreCourseLogger.logWarn(TAG, "[showCourseCenter]");
            selectTab(TAB_COURSE_CENTER);
        } else if (intent.hasExtra("switch_course")) {
            CoreCourseLogger.logWarn(TAG, "[switchCourse]");
            switchCourseFromBundle(intent.getExtras());
        } else if (intent.hasExtra("switch_unit")) {
            CoreCourseLogger.logWarn(TAG, "[switchUnit]");
            switchUnit(intent.getExtras());
        }
    }

    private void switchUnit(Bundle extras) {
        String levelId = extras.getString("level_id");
        // Missing indexes keep the current values, while missing ids come back null and cause
        // switchUnitTo to stop.
        int levelIndex = extras.getInt("level_index", this.levelIndex);
        String unitId = extras.getString("unit_id");
        int unitIndex = extras.getInt("unit_index", this.unitIndex);

        // Switching to the current unit does nothing, so the variation index and the unlock popup
        // are ignored in that case.
        if (TextUtils.equals(this.unitId, unitId)) {
            return;
        }

        int targetIndex = extras.getInt("variation_index", 0);

        boolean newUnitUnlocked = extras
                .getBoolean("new_unit_unlocked", false);
        if (newUnitUnlocked) {
            CoreCourseLogger.logWarn(TAG, "[switchUnit] level %d, unit %d unlocked", levelIndex + 1, unitIndex + 1);
            // The popup is queued for after the reload, because the new unit's variations are not
            // loaded yet at this point.
            addUnitLoadCallback(new UnitResultContract.UnitLoadCallback() {
                @Override
                public void onUnitLoaded() {
                    lessonFragment.showFirstVariationPopup();
                }
            });
        }

        switchUnitTo(levelId, levelIndex, unitId, unitIndex, targetIndex);
    }

    /**
     * Needs both a level id and a unit id; otherwise nothing changes and no tab is selected.
     * selectTab runs before the reload so lessonFragment exists when reloadVariations is called.
     */
    private void switchUnitTo(String levelId, int levelIndex, String unitId, int unitIndex, int targetIndex) {
        if (TextUtils.isEmpty(levelId) || TextUtils.isEmpty(unitId)) {
            CoreCourseLogger.logMessage(TAG, "[switchUnit] levelId or unitId unspecified");
            return;
        }
        this.levelId = levelId;
        this.levelIndex = levelIndex;
        this.unitId = unitId;
        this.unitIndex = unitIndex;
        selectTab(TAB_LESSON);
        lessonFragment.reloadVariations(this.levelIndex, this.unitIndex, this.levelId, this.unitId, targetIndex);
    }

    public void switchCourseFromBundle(Bundle extras) {
        String courseId = extras.getString("courser_id");
        int courseType = extras.getInt("courser_type");
        String courseName = extras.getString("courser_name");
        String levelId = extras.getString("level_id");
        int levelIndex = extras.getInt("level_index", this.levelIndex);
        String unitId = extras.getString("unit_id");
        int unitIndex = extras.getInt("unit_index", this.unitIndex);

        // This only sets the tip flag to true when the extra asks for it; it never clears the
        // flag.
        boolean shouldShowSwitchTip = extras.getBoolean("show_course_switch_tips");
        if (shouldShowSwitchTip) {
            KeyValueStorage.instance.putBoolean("key.cc.user.show.course.switch.tips", true);
        }

        switchCourseTo(courseId, courseType, courseName, levelId, levelIndex, unitId, unitIndex);
    }

    public void switchCourseTo(
            String courseId,
            int courseType,
            String courseName,
            String levelId,
            int levelIndex,
            String unitId,
            int unitIndex) {
        CoreCourseLogger.logWarn(TAG, "[switchCourse] course: %s, level %d: %s, unit %d: %s",
                courseId, levelIndex + 1, levelId, unitIndex + 1, unitId);

        // The tip callback is queued before the same-course check, so it stays pending even on the
        // early returns below.
        addUnitLoadCallback(new UnitResultContract.UnitLoadCallback() {
            @Override
            public void onUnitLoaded() {
                showSwitchCourseTips();
            }
        });

        // An empty course id counts as the same course. The tip flag is then cleared, so the
        // queued callback shows only a toast.
        boolean isSameCourse = TextUtils.isEmpty(courseId) || TextUtils.equals(this.courseId, courseId);
        if (isSameCourse) {
            CoreCourseLogger.logWarn(TAG, "[switchCourse] isSameCourse, unit and level params will be ignored");
            KeyValueStorage.instance.putBoolean("key.cc.user.show.course.switch.tips", false);
            selectTab(TAB_LESSON);
            return;
        }

        // When an id is missing, the state stays as it was, but the tip callback queued above
        // remains pending.
        if (TextUtils.isEmpty(levelId) || TextUtils.isEmpty(unitId)) {
            CoreCourseLogger.logMessage(TAG, "[switchCourse] levelId or unitId unspecified");
            return;
        }
        this.courseId = courseId;
        this.courseType = courseType;
        this.courseName = courseName;
        this.levelId = levelId;
        this.levelIndex = levelIndex;
        this.unitId = unitId;
        this.unitIndex = unitIndex;
        syncCourseInfo();
        selectTab(TAB_LESSON);
        // Unlike a unit switch, a course switch always starts at variation 0.
        lessonFragment.reloadVariations(this.levelIndex, this.unitIndex, this.levelId, this.unitId, 0);
    }

    /**
     * The stored flag defaults to true, so the first switch shows the dialog and later ones show
     * only a toast. The dialog clears the flag before it appears.
     */
    private void showSwitchCourseTips() {
        if (!KeyValueStorage.instance.getBoolean("key.cc.user.show.course.switch.tips", true)) {
            ToastUtil.show(this, getString(R.string.switched_to_course, courseName));
            return;
        }
        KeyValueStorage.instance.putBoolean("key.cc.user.show.course.switch.tips", false);
        CourseCenterTipDialog tipDialog = new CourseCenterTipDialog(this, courseName);
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ToastUtil.show(VariationsActivity.this,
                        getString(R.string.switched_to_course, courseName));
            }
        });
        tipDialog.show();
    }


    /**
     * Only the lesson and course center tabs are reported. A clicked performance tab leaves
     * actionName null and reports nothing. This needs lessonFragment to exist, which it does after
     * the first selectTab.
     */
    private void reportTabClick(int clickedId, int currentId) {
        String pageName = null;
        switch (currentId) {
            case TAB_LESSON:
                pageName = "variationlist";
                break;
            case TAB_COURSE_CENTER:
                pageName = "course_center";
                break;
            case TAB_PERFORMANCE:
                pageName = "performance";
                break;
        }

        String actionName = null;

        switch (clickedId) {
            case TAB_LESSON:
                actionName = "click_variationlist";
                break;
            case TAB_COURSE_CENTER:
                actionName = "click_course_center";
                break;
        }

        if (clickedId == TAB_LESSON || clickedId == TAB_COURSE_CENTER) {
            lessonFragment.doUmsAction(actionName, new Pair<>("source_page", pageName));
        }

        if (clickedId == TAB_COURSE_CENTER) {
            Map<String, String> args = new HashMap<>();
            args.put("course_id", "cccccccccccccccccccccccc");
            args.put("level_id", levelId);
            UmsTracker.trackPage("course_center", "learning", args);
        }
    }

    /**
     * Keeps tabFragments and the typed fragment fields in step, highlights the chosen tab view and
     * hides every other fragment. Repeated ids are ignored.
     */
    private void selectTab(int tabId) {
        if (currentTab == tabId) {
            return;
        }

        CoreCourseLogger.logInfo(TAG, "variations onTabClick " + tabId);
        // Ends the timing tracker for the tab being entered; out-of-range ids skip it.
        if (tabId >= 0 && tabId < performanceTabs.length) {
            ((PerfTracker.TrackerCallback) performanceTabs[tabId].getActions().invoke(perfMonitor)).onDismiss();
        }

        currentTab = tabId;

        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == currentTab);
        }

        // Indexing with an id outside 0..2 throws here, because the range check above only guards
        // the tracker call.
        Fragment fragment = tabFragments[currentTab];
        if (fragment == null) {
            fragment = createTabFragment(currentTab);
            tabFragments[currentTab] = fragment;
            // All three typed fields are refreshed from the array, so the ones not yet created
            // stay null.
            lessonFragment = (VariationsFragment) tabFragments[TAB_LESSON];
            courseCenterFragment = (CourseCenterFragment) tabFragments[TAB_COURSE_CENTER];
            performanceFragment = (PerformanceFragment) tabFragments[TAB_PERFORMANCE];
        }
        showFragment(fragment);

        // Leaving the lesson tab closes any full-screen dialog it has open.
        if (currentTab != TAB_LESSON && lessonFragment != null) {
            lessonFragment.dismissFullDialog();
        }

        // Entering the course center clears its dot. Each stored flag is written only when that
        // dot was actually lit.
        if (currentTab == 1) {
            courseCenterTabIcon.setNeedShowRedDot(false);
            if (liveTabRedDot) {
                KeyValueStorage.instance.putBoolean("key.cc.live.tab.red.dot.show", false);
            }
            if (courseCenterRedDot) {
                KeyValueStorage.instance.putBoolean("key.cc.course.center.tab.red.dot.show", false);
            }
        }
    }

    /**
     * Adds the fragment on first show and otherwise shows it, hiding any other visible tab in the
     * same transaction. Committing now with state loss allowed means a tab switch after state save
     * still happens at once.
     */
    private void showFragment(Fragment fragment) {
        if (fragment == null) {
            CoreCourseLogger.logError(TAG, "[showTabFragment] null fragment");
            return;
        }

        applyTabBarColor(fragment);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        for (Fragment tab : tabFragments) {
            if (tab == fragment) {
                if (!tab.isAdded()) {
                    transaction.add(R.id.content, fragment);
                } else if (!tab.isVisible()) {
                    transaction.show(tab);
                } else {
                    CoreCourseLogger.logError(TAG, "fragment %d is already shown", currentTab);
                }
            } else if (tab != null && tab.isVisible()) {
                transaction.hide(tab);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    private void applyTabBarColor(Fragment fragment) {
        int color;
        if (fragment instanceof PerformanceFragment) {
            color = ContextCompat.getColor(this, R.color.cc_blue_2);
        } else if (fragment instanceof VariationsFragment) {
            color = ((VariationsFragment) fragment).backgroundColor;
        } else {
            color = ContextCompat.getColor(this, R.color.lls_white);
        }
        ScreenHelper.setStatusBarColor(this, color);
    }

    /**
     * Returns null for an unknown id; showFragment logs and skips that case. The lesson fragment
     * is built from the current level and unit fields, so they must be set before the first
     * selection.
     */
    private Fragment createTabFragment(int tabId) {
        switch (tabId) {
            case TAB_COURSE_CENTER:
                return CourseCenterFragment.newInstance();
            case TAB_LESSON:
                return VariationsFragment
                        .newInstance(levelIndex, unitIndex, unitId, -1, levelId);
            case TAB_PERFORMANCE:
                return PerformanceFragment.newInstance(
                        this,
                        presenter.getStudyStatus());
        }
        return null;
    }

    public void quit() {
        if (presenter != null) {
            presenter.openStudyDetail(activity, getLastLearnLessonId());
        }
    }

    /**
     * Back goes through the presenter's exit flow instead of finishing directly, so exit dialogs
     * can step in.
     */
    @Override
    public void onBackPressed() {
        quit();
    }

    public void openUnitSwitch() {
        syncCourseInfo();
        startActivity(UnitSwitchActivity.createIntent(this, levelIndex));
    }


    private void syncCourseInfo() {
        CCCourseManager.instance.setCourseId(courseId);
        CCCourseManager.instance.setCourseType(courseType);
        CCCourseManager.instance.setCourseName(courseName);
    }

    public String getCourseName() {
        return courseName;
    }

    public String getLevelId() {
        return levelId;
    }

    @Override
    public void showStudyEmpty() {
        finish();
    }

    /**
     * A negative lesson count finishes at once. Meeting the goal with a check-in already shared
     * today also finishes without a dialog. Otherwise one dialog is shown, and its page name picks
     * both the text and the tracking label.
     */
    @Override
    public void showStudyProgress(
            final boolean hasStudy,
            int lessonNumAfterlastLevelCheck,
            int lessonNumToReachNextStandardLevel,
            final boolean standard,
            final CCStudyStatusModel ccStudyStatusModel) {
        if (lessonNumAfterlastLevelCheck < 0) {
            finish();
            return;
        }

        final String pageName;
        String content;

        final int titleResId;
        final int positiveBtnResId;
        final int negativeBtnResId;

        if (standard) {
            boolean todayHaveShared = DateUtils.isSameDay(
                    KeyValueStorage.instance.getLong("key.cc.last.time.share.checkin.time",
                            -1),
                    System.currentTimeMillis());
            CoreCourseLogger.logInfo(TAG, "cc[showStudyStatus] todayHaveShared:%B", todayHaveShared);

            if (todayHaveShared) {
                finish();
                return;
            }
            titleResId = R.string.cc_achieve_today_goal;
            positiveBtnResId = R.string.share_check_in_text;
            negativeBtnResId = R.string.cc_cruel_exit;
        } else {
            titleResId = R.string.cc_variation_leave_need_finish_target_title;
            positiveBtnResId = R.string.cc_variation_leave_need_finish_target_positive;
            negativeBtnResId = R.string.cc_variation_leave_need_finish_target_negative;
        }

        // The true branch uses the "never study" text, so these branch names appear reversed
        // compared with the flag's name.
        if (hasStudy) {
            content = String.format(
                    getString(R.string.cc_variation_leave_never_study_content),
                    lessonNumToReachNextStandardLevel);
            pageName = "pop_no_study";
        } else {
            if (standard) {
                content = String.format(
                        Locale.getDefault(),
                        getString(R.string.cc_have_achieved_today_goal_and_not_shared),
                        lessonNumAfterlastLevelCheck);
                pageName = "pop_daily_share_reminder";
            } else {
                content = String.format(
                        getString(R.string.cc_variation_leave_need_finish_target_content),
                        lessonNumAfterlastLevelCheck,
                        lessonNumToReachNextStandardLevel);
                pageName = "pop_mission_uncompleted";
            }
        }

        FullAlertDialog.create(this)
                .setTitleRes(titleResId)
                .setContentText(content)
                .setPositiveRes(positiveBtnResId)
                .setNegativeRes(negativeBtnResId)
                .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                    @Override
                    public boolean onClick(boolean positive, View view) {
                        Map<String, String> args = new HashMap<>();
                        args.put("category", "cc");
                        args.put("page_name", pageName);

                        if (!positive) {
                            UmsTracker.trackAction("click_cancel", args);
                            finish();
                        } else {
                            // The positive button counts as a share only when the goal was met;
                            // otherwise it continues study and leaves the dialog without
                            // finishing.
                            if (positiveBtnResId == R.string.share_check_in_text) {
                                shareCheckIn(ccStudyStatusModel, pageName);
                                if (enterprise == null) {
                                    UmsTracker.trackAction("click_share", args);
                                }
                            } else {
                                UmsTracker.trackAction("click_continue_study", args);
                            }
                        }
                        // Returning false is passed back to FullAlertDialog as this listener's
                        // result.
                        return false;
                    }
                })
                .show();

        UmsTracker.onRoute(pageName, "cc");
    }

    /**
     * Enterprise users get the enterprise check-in share. Everyone else gets a web share whose
     * missing ids are replaced with empty strings.
     */
    public void shareCheckIn(CCStudyStatusModel status, String pageName) {
        if (enterprise != null) {
            ShareCheckInHelper.shareEnterpriseCheckIn(activity, pageName, status, enterprise, 0);
        } else {
            String courseId = CCCourseManager.instance.getCourseId();
            String lastLearnId = KeyValueStorage.instance.getString("key.cc.last.learn.lesson.id");
            WebNavigator nav = ServiceLocator.getService(WebNavigator.class);
            nav.share(
                    activity,
                    UrlHelper.Links.Hybrid.CoreCourseUrls.getDailyShareUrl(
                            TextUtils.isEmpty(courseId) ? "" : courseId,
                            TextUtils.isEmpty(lastLearnId) ? "" : lastLearnId),
                    "");
        }
    }

    /**
     * The parameters are copied into finals so the cancel branch can fall back to the regular
     * study status dialog.
     */
    @Override
    public void showStudyRecords(
            final List<CCRecordEntity> records,
            boolean hasStudy,
            int lessonNumAfterlastLevelCheck,
            int lessonNumToReachNextStandardLevel,
            boolean standard,
            final CCStudyStatusModel ccStudyStatusModel) {
        final boolean finalHasStudy = hasStudy;
        final int finalLessonNumAfterLastLevelCheck = lessonNumAfterlastLevelCheck;
        final int finalLessonNumToReachNextStandardLevel = lessonNumToReachNextStandardLevel;
        final boolean finalStandard = standard;
        FullAlertDialog.create(this)
                .setContentRes(R.string.cc_variation_leave_need_upload_content)
                .setPositiveRes(R.string.upload_data)
                .setNegativeRes(R.string.exit)
                .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                    @Override
                    public boolean onClick(boolean positive, View view) {
                        if (positive) {
                            doUmsAction("click_upload",
                                    new Pair<>("category", "cc"),
                                    new Pair<>("page_name", "pop_data_uncompleted"));
                            presenter.saveStudyRecords(records, activity);
                        } else {
                            doUmsAction("click_cancel",
                                    new Pair<>("category", "cc"),
                                    new Pair<>("page_name", "pop_data_uncompleted"));
                            showStudyProgress(finalHasStudy, finalLessonNumAfterLastLevelCheck, finalLessonNumToReachNextStandardLevel, finalStandard, ccStudyStatusModel);
                        }
                        return false;
                    }
                })
                .show();
    }

    @Override
    public void showStudyLoading() {
        ToastUtil.show(this, R.string.cc_upload_performance_data_successfully);
    }

    @Override
    public void hideStudyLoading() {
        ToastUtil.show(this, R.string.cc_upload_performance_data_failed);
    }

    @Override
    public void showStudyError() {
        refreshUnit = true;
        CoreCourseLogger.logInfo(TAG, "cc[markRefreshUnit]");
    }

    @Override
    public void showStudyRetry() {
        showPerformanceGuide = true;
        CoreCourseLogger.logInfo(TAG, "cc[markShowPerformanceGuide]");
    }

    @Override
    public void showStudyComplete() {
        checkStudyStandard = true;
        CoreCourseLogger.logInfo(TAG, "cc[markCheckStudyStandard]");
    }

    @Override
    public void showStudyStatus(CCStudyStatusModel ccStudyStatusModel, Context context) {
        if (context == null) {
            return;
        }
        FinishTodayTargetActivity.open(this, ccStudyStatusModel, enterprise);
    }

    @Override
    public void showStudyHistory(CCStudyStatusModel ccStudyStatusModel, Context context) {
        if (context == null) {
            return;
        }
        FinishWeekTargetActivity.open(this, ccStudyStatusModel, enterprise);
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * Only RESULT_OK with data is handled: request 3 starts a lesson and request 4 applies a
     * demotion.
     */
    @Override
    protected void deliverActivityResult(int requestCode, int resultCode, Intent data) {
        super.deliverActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 3 && data != null) {
            handlePartInUnitResult(data);
        } else if (requestCode == 4 && data != null) {
            handleDemotionResult(data);
        }
    }

    /**
     * Orders from the result are 1-based and are turned into 0-based indexes. For example,
     * levelOrder 2 and unitOrder 3 become level 1 and unit 2. The study status reload is queued to
     * run after the unit loads.
     */
    private void handleDemotionResult(Intent data) {
        final CCUploadDataRes.DemotionInfo info =
                (CCUploadDataRes.DemotionInfo) data.getSerializableExtra("demotion_info");

        addUnitLoadCallback(new UnitResultContract.UnitLoadCallback() {
            @Override
            public void onUnitLoaded() {
                presenter.openStudyRecord(activity, getLastLearnLessonId());
            }
        });

        if (TextUtils.isEmpty(info.courseId) || TextUtils.equals(courseId, info.courseId)) {
            switchUnitTo(info.levelId, info.levelOrder - 1, info.unitId, info.unitOrder - 1,
                    info.variationOrder - 1);
        } else {
            switchCourseTo(
                    info.courseId,
                    info.courseType,
                    info.courseName,
                    info.levelId,
                    info.levelOrder - 1,
                    info.unitId,
                    info.unitOrder - 1);
        }
    }

    private void refreshCurrentUnit(final boolean needCheckStudyStandardAfterRefresh) {
        CoreCourseLogger.logInfo(TAG, "refresh current unit needCheckStudyStandardAfterRefresh:%s",
                needCheckStudyStandardAfterRefresh);
        lessonFragment.loadVariations(new UnitResultContract.UnitLoadCallback() {
            @Override
            public void onUnitLoaded() {
                if (needCheckStudyStandardAfterRefresh) {
                    presenter.openStudyRecord(activity, getLastLearnLessonId());
                }
            }
        });
    }

    public void addUnitLoadCallback(@NonNull UnitResultContract.UnitLoadCallback callback) {
        pendingActions.add(callback);
    }

    /**
     * Each callback is removed right after it runs, so it fires once. A callback that adds another
     * during the loop would break the iterator.
     */
    public void notifyUnitLoaded() {
        for (Iterator<UnitResultContract.UnitLoadCallback> iterator = pendingActions.iterator(); iterator.hasNext(); ) {
            iterator.next().onUnitLoaded();
            iterator.remove();
        }
    }

    private void handlePartInUnitResult(Intent data) {
        startLessonFromIntent(data);
    }

    private void startLessonFromIntent(Intent data) {
        // When no lesson type is loaded, nothing starts.
        if (LessonDataMgr.getInstance().getLessonType() == null) {
            return;
        }
        int partInUnit = data.getIntExtra("part_in_unit", 0);
        CCLessonContent lessonContent = new CCLessonContent();
        lessonContent.pbLesson = LessonDataMgr.getInstance().getPbLesson();
        lessonContent.resPathUtil = LessonDataMgr.getInstance().getResPathUtil();

        ArrayList allLessons = data.getParcelableArrayListExtra("all_lessons_in_unit");
        int variationIndex = data.getIntExtra("variation_index", 0);
        String variationId = data.getStringExtra("variation_id");

        LessonDataMgr.getInstance().startLessonActivity(
                this,
                levelIndex,
                levelId,
                unitIndex,
                unitId,
                variationIndex,
                variationId,
                lessonContent,
                true,
                0,
                partInUnit,
                3,
                onlineGroupType,
                isTrial,
                allLessons
        );
    }

    /**
     * Order matters here. A demotion clears the refresh and standard flags before
     * refreshUnitIfNeeded and refreshLastLearnedLesson read them.
     */
    @Override
    public void onLifecycleResume() {
        super.onLifecycleResume();
        serviceManager.onResume();
        bindWxIfNecessary();
        inspectDemotionInfo();
        refreshUnitIfNeeded();
        refreshLastLearnedLesson();
        showPerformanceGuideIfNeeded();
    }

    private void inspectDemotionInfo() {
        String demotionInfo = KeyValueStorage.instance.getString("key.cc.demotion.info", null);
        if (TextUtils.isEmpty(demotionInfo)) {
            return;
        }

        // The stored info is only tested for being non-empty here; the flags are reset only when
        // the guide launch does not throw.
        try {
            launchDemotionGuide();

            // reset flags
            checkStudyStandard = false;
            refreshUnit = false;
        } catch (JsonSyntaxException e) {
            CoreCourseLogger.logException(TAG, e, "[inspectDemotionInfo]");
        }
    }

    private void launchDemotionGuide() {
        Bundle data = new Bundle();
        data.putString("courser_id", courseId);
        // The guide expects a 1-based level, so index 0 is sent as 1.
        data.putInt("level_seq", (levelIndex + 1));
        launchActivity(DemotionGuideActivity.class, data, 4);
    }

    private void refreshLastLearnedLesson() {
        if (needRefreshOnResume || checkStudyStandard) {
            // On the first resume a null context is passed. Later checks pass the activity, and
            // the presenter treats the two differently.
            presenter.openStudyRecord(needRefreshOnResume ? null : activity, getLastLearnLessonId());
            needRefreshOnResume = false;
            checkStudyStandard = false;
        }
    }

    private void showPerformanceGuideIfNeeded() {
        if (showPerformanceGuide) {
            showPerformanceGuide = false;
            showPerformanceGuide();
        }
    }

    /**
     * A unit refresh takes over the first-resume status load, and it checks the study standard
     * only after the reload when that was marked.
     */
    private void refreshUnitIfNeeded() {
        if (refreshUnit) {
            refreshUnit = false;
            needRefreshOnResume = false;
            if (checkStudyStandard) {
                checkStudyStandard = false;
                refreshCurrentUnit(true);
            } else {
                refreshCurrentUnit(false);
            }
        }
    }

    private void registerEventListener() {
        EventBus.getEventPool().addListener("event.cccourse", courseEventListener);
    }

    private void unregisterEventListener() {
        EventBus.getEventPool().removeListener("event.cccourse", courseEventListener);
    }

    private String getLastLearnLessonId() {
        return KeyValueStorage.instance.getString("key.cc.last.learn.lesson.id");
    }

    /**
     * Only changeUnit events are handled, and only while resumed, so queued callbacks wait for an
     * event that arrives while the screen is active. Always returns false.
     */
    private PrioritizedTask courseEventListener = new PrioritizedTask(0) {

        @Override
        public boolean callback(final Task event) {
            if (!(event instanceof CCCourseEvent)) {
                return false;
            }
            if (((CCCourseEvent) event)
                    .getCourseAction() != CCCourseEvent.CCCourseAction.changeUnit) {
                return false;
            }

            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                notifyUnitLoaded();
            }

            return false;
        }
    };

    /**
     * The first resume only stores the time. After that, the check runs at most once per calendar
     * day, and the time is stored when the status response arrives.
     */
    private void bindWxIfNecessary() {
        long lastTime = KeyValueStorage.instance.getLong("key.cc.bind.follow.time.wechat", -1);
        if (lastTime == -1) {
            // record for the first time
            KeyValueStorage.instance.putLong("key.cc.bind.follow.time.wechat", System.currentTimeMillis());
            return;
        }

        boolean needReCheck = !DateUtils.isSameDay(lastTime, System.currentTimeMillis());
        CoreCourseLogger.logInfo(TAG, "bindWxIfNecessary needReCheck:%s", needReCheck);
        if (!needReCheck) {
            return;
        }

        LearningGoalStatusApi learningGoalStatusApi = DWApi.create(LearningGoalStatusApi.class);

        addDisposable(learningGoalStatusApi.getStudyStatus(CCCourseManager.instance.getCourseId())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CCStudyStatusModel, Boolean>() {
                    @Override
                    public Boolean apply(CCStudyStatusModel ccStudyStatusModel) throws Exception {
                        KeyValueStorage.instance.putLong("key.cc.bind.follow.time.wechat",
                                System.currentTimeMillis());
                        return ccStudyStatusModel.goalAchievedLastWeek;
                    }
                })
                .subscribeWith(new ProgressObserver<Boolean>(activity) {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        super.onSuccess(aBoolean);
                        // Users who met last week's goal get no WeChat prompt.
                        if (aBoolean) {
                            return;
                        }

                        showWxFollowGuideIfNeeded();
                    }
                })
        );
    }

    private void showWxFollowGuideIfNeeded() {
        addSubscription(hu.akarnokd.rxjava.interop.RxJavaInterop.toV1Single(wxFollowHelper.checkWechatBound())
                .observeOn(Schedulers2.getMainScheduler())
                .subscribe(new ModalSubscriber<Boolean>(activity) {
                    @Override
                    public void onNext(Boolean hasBind) {
                        super.onNext(hasBind);
                        if (hasBind) {
                            wxFollowHelper.checkFollowOfficialAccount(VariationsActivity.this);
                        } else {
                            wxFollowHelper.showBindWechatDialog(VariationsActivity.this);
                        }
                    }
                }));
    }

    @Override
    public void onBindSuccess() {
        // Marks that the follow check comes right after binding, so a user who has not followed
        // gets the follow dialog once instead of the reminder.
        wxFollowPending = true;
        wxFollowHelper.checkFollowOfficialAccount(this);
    }

    @Override
    public void onFollowStatusChecked(boolean followed) {
        if (!followed) {
            if (wxFollowPending) {
                wxFollowHelper.showFollowOfficialAccountDialog(this);
                wxFollowPending = false;
            } else {
                wxFollowHelper.showWechatReminder(this, R.string.cc_bind_wx_official_account_by_standard_info);
            }
        }
    }

    @Override
    public void onFollowClicked() {
        ServiceLocator.getService(WebNavigator.class).open(this, UrlHelper.Links.Hybrid.CoreCourseUrls.getWxGuideEntryUrl(), false);
    }

    /**
     * Shown only once ever. Posting to the tab icon waits for layout so the guide can point at the
     * icon's position.
     */
    private void showPerformanceGuide() {
        boolean hasShown = KeyValueStorage.instance.getBoolean("key.cc.variation.performance.guide", false);
        if (hasShown) {
            return;
        }
        KeyValueStorage.instance.putBoolean("key.cc.variation.performance.guide", true);
        performanceTabIcon.post(new Runnable() {
            @Override
            public void run() {
                final PerformanceGuideDialog guideDialog = new PerformanceGuideDialog(
                        activity, R.style.CC_Dialog_Full);
                guideDialog.setCancelable(false);
                guideDialog.init(performanceTabIcon);
                guideDialog.show();
            }
        });
    }

    @Override
    public UmsActionHost getComponent() {
        return this;
    }

    /**
     * The live dot counts only when the live tab is shown and its stored flag is still set. Both
     * flags default to true until selectTab clears them.
     */
    public void updateRedDots(boolean isShownLiveTab) {
        liveTabRedDot = isShownLiveTab && KeyValueStorage.instance.getBoolean(
                "key.cc.live.tab.red.dot.show", true);
        courseCenterRedDot = KeyValueStorage.instance.getBoolean(
                "key.cc.course.center.tab.red.dot.show", true);
        courseCenterTabIcon.setNeedShowRedDot(liveTabRedDot || courseCenterRedDot);
    }

    public void setPerformanceRedDot(boolean needRedDot) {
        performanceTabIcon.setNeedShowRedDot(needRedDot);
    }

    private void onStartupDone() {

    }

    @Override
    public void onWeeklyReportToggled(boolean newState) {

    }

}
