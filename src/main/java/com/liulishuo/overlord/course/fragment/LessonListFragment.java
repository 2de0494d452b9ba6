/*
 * Shows one course's lesson list for the current unit, with a bottom action button whose label and
 * click behaviour follow the user's relation to the course. loadCourse has two paths chosen by
 * isAdded. When the course is not in the user's list, it zips the remote course, the remote user
 * course and the vowel list, and renders the first unit. When it is added, it fetches and caches
 * the course (falling back to local storage), attaches the user course and progress, resolves the
 * current unit and renders it. courseData, currentLessonIndex, buttonState and isAdded are shared
 * by the renderer, the click handlers and the event callback, which rebuilds or refreshes the view
 * when unit, quiz, purchase or prepare-lesson tasks arrive. A banner is requested on every resume
 * and cancelled on stop, and it is pushed into the adapter whenever it arrives.
 */
package com.liulishuo.overlord.course.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.brick.util.DateTimeHelper;
import com.liulishuo.brick.util.DisplayUtil;
import com.liulishuo.brick.util.FileUtil;
import com.liulishuo.brick.util.NetWorkHelper;
import com.liulishuo.defaults.GsonHelper;
import com.liulishuo.dmp.model.DmpError;
import com.liulishuo.dmp.network.NetworkRequest2;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.app.SchedulerProvider;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.lingodarwin.center.constant.AppConstants;
import com.liulishuo.lingodarwin.center.dmp.DmpClient;
import com.liulishuo.lingodarwin.center.dmp.DmpResourceModel;
import com.liulishuo.lingodarwin.center.helper.HttpEtagHelper;
import com.liulishuo.lingodarwin.center.model.holder.DataHolder;
import com.liulishuo.lingodarwin.center.modal.ModalObserver;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.storage.AppPreferences;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.center.task.TaskManager;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.center.util.HtmlUtils;
import com.liulishuo.lingodarwin.center.util.PriceFormatter;
import com.liulishuo.lingodarwin.ui.dialog.BottomPopGuideDialog;
import com.liulishuo.lingodarwin.ui.util.ScreenHelper;
import com.liulishuo.lingodarwin.ui.util.ViewExtensionsKtKt;
import com.liulishuo.overlord.course.CourseLog;
import com.liulishuo.overlord.course.R;
import com.liulishuo.overlord.course.activity.DownloadLessonActivity;
import com.liulishuo.overlord.course.activity.UnitListActivity;
import com.liulishuo.overlord.course.adapter.LessonListAdapter;
import com.liulishuo.overlord.course.api.CourseService;
import com.liulishuo.overlord.course.api.Vowels;
import com.liulishuo.overlord.course.cache.CourseRepository;
import com.liulishuo.overlord.course.cache.CurriculumCache;
import com.liulishuo.overlord.course.cache.LessonCache;
import com.liulishuo.overlord.course.cache.LessonRepository;
import com.liulishuo.overlord.course.cache.UnitCache;
import com.liulishuo.overlord.course.cache.UserActivityStore;
import com.liulishuo.overlord.course.cache.UserCourseStore;
import com.liulishuo.overlord.course.cache.UserUnitStore;
import com.liulishuo.overlord.course.event.CourseEvent;
import com.liulishuo.overlord.course.event.CoursePurchaseEvent;
import com.liulishuo.overlord.course.event.EventImplHolder;
import com.liulishuo.overlord.course.event.MyC8Event;
import com.liulishuo.overlord.course.model.CourseBannerDmpInfo;
import com.liulishuo.overlord.course.model.CourseBannerModel;
import com.liulishuo.overlord.course.model.CourseDataModel;
import com.liulishuo.overlord.course.model.CourseModel;
import com.liulishuo.overlord.course.model.CourseTypeHelper;
import com.liulishuo.overlord.course.model.LessonModel;
import com.liulishuo.overlord.course.model.MyCourseModel;
import com.liulishuo.overlord.course.model.MyCurriculumModel;
import com.liulishuo.overlord.course.model.PrepareLessonStatusModel;
import com.liulishuo.overlord.course.model.UnitModel;
import com.liulishuo.overlord.course.model.UserActivityModel;
import com.liulishuo.overlord.course.model.UserCourseActsModel;
import com.liulishuo.overlord.course.model.UserCourseModel;
import com.liulishuo.overlord.course.model.UserUnitModel;
import com.liulishuo.overlord.course.quiz2.LessonListPrefs;
import com.liulishuo.overlord.course.quiz2.QuizConfig;
import com.liulishuo.overlord.course.widget.DownloadDialog;
import com.liulishuo.overlord.home.api.HomeApi;
import com.liulishuo.overlord.learning.api.LearningApi;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.profile.api.NCCPackage;
import com.liulishuo.profile.api.NccNavigator;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Receives tasks through callback(Task); onCreate registers the same PriorityCallbackTask under
 * both task ids it handles.
 */
public class LessonListFragment extends BaseFragment implements PriorityCallbackTask.TaskCallback {
    private LessonListAdapter lessonAdapter;
    private View topLayout;
    private TextView courseTitleView;
    private ImageView downloadView, closeView;
    private TextView confirmText;
    private CardView confirmTextBg;
    private View errorView;
    private LinearLayoutManager layoutManager;
    private ConstraintLayout courseControlWrapper;
    private ImageView courseControlIcon;
    private TextView courseControlText;
    private RecyclerView lessonRecyclerView;
    private BaseActivity activity;
    /**
     * Retrofit-style service created when the fragment is constructed; every remote call in this
     * fragment goes through it.
     */
    private CourseService courseApi = DWApi.create(CourseService.class);
    /**
     * Row of the current lesson inside the shown unit. restoreLessonIndex sets it, showUnit and
     * the prepare-lesson handler clamp it, and the continue button and start guide open the lesson
     * at this index.
     */
    private int currentLessonIndex = 0;
    /**
     * Written by fetchCurrentUnit and by the refreshFromUnitList event; inside fetchCurrentUnit it
     * picks which unit of the course is shown.
     */
    private int finishedUnitIndex;
    private CourseDataModel courseData;
    private String courseId;
    private String mLessonId;
    private String source;
    private TaskManager eventManager;
    private PriorityCallbackTask eventCallback;
    /**
     * Set once a purchase is reported from the unit list; from then on fetchUserCourse marks the
     * locally stored user course as paid before it is used.
     */
    private boolean purchasedInFragment = false;
    /**
     * Runs the delayed practice start from the continue button; onDestroy clears every pending
     * message on it.
     */
    private Handler handler = new Handler();
    private View mapView, mapView2;
    private ImageView downloadView2, closeView2;
    /**
     * Running sum of vertical scroll deltas since the current adapter was attached. It is reset to
     * 0 wherever a new adapter replaces the old one, because a fresh list starts at the top.
     */
    private int scrollOffset = 0;
    /**
     * Stays false until showUnit has filled the adapter once; a banner that arrives earlier is
     * stored but not announced, so the still-empty list is not redrawn.
     */
    private Boolean adapterReady = false;
    /**
     * Views that receive the status bar height as padding in initViews, including the top bar that
     * appears on scroll.
     */
    private View[] spacerViews;
    /**
     * Stays 0 until updateActionButton or setBeginState first runs. The lesson click handler,
     * updateCourseControl and the add-course success handler all branch on it.
     */
    private int buttonState = 0; // 1 begin (new free course), 2 begin, 3 continue, 4 finished, 5 recover, 6 trial, 7 special, 8 paid

    /**
     * Whether the course is in the user's list. It selects the loadCourse path and lesson click
     * behaviour. It becomes true after adding, after a purchase, or when the remote user course
     * exists and is not removed, and it becomes false after deletion.
     */
    private boolean isAdded = false;

    /**
     * The confirm button adds with the start guide enabled; any other view (the course-control
     * row) logs button_status 0 and adds without it.
     */
    private View.OnClickListener addCourseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.confirm_text_bg) {
                addCourse(true);
            } else {
                doUmsAction("click_add_course", new Pair<>("button_status", "0"));
                addCourse(false);
            }
            BehaviorTracker.INSTANCE.reportClick(v);
        }
    };
    /**
     * Attached to the course-control row only while the course is added; it removes the course
     * from the user's list.
     */
    private View.OnClickListener deleteCourseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doUmsAction("click_add_course", new Pair<>("button_status", "1"));
            cancelAddCourse();
            BehaviorTracker.INSTANCE.reportClick(v);
        }
    };

    /**
     * The bundle keys this fragment reads are extralessonid, extracourseid and extra_key_source,
     * all looked up in onCreate.
     */
    public static LessonListFragment newInstance(Bundle bundle) {
        LessonListFragment fragment = new LessonListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys default to an empty string; with no arguments at all, the three ids stay
        // null.
        if (getArguments() != null) {
            mLessonId = getArguments().getString("extralessonid", "");
            courseId = getArguments().getString("extracourseid", "");
            source = getArguments().getString("extra_key_source", "");
        }
        // One callback object serves both task ids; callback tells them apart by task.getId().
        eventCallback = new PriorityCallbackTask(this);
        eventManager = EventImplHolder.INSTANCE.getImpl();
        if (eventManager != null) {
            eventManager.addTask("event.CourseEvent", eventCallback);
            eventManager.addTask("CoursePurchaseEvent", eventCallback);
        }
        // onCreateView calls initUmsContext again with other values, and views created there get
        // that later context.
        initUmsContext("explore", "lessons",
                new Pair<>("course_id", courseId),
                new Pair<>("source", source));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other context makes this cast throw.
        activity = (BaseActivity) context;
    }

    /**
     * Every outcome ends in showBanner except a null first resource. An error or an empty list
     * passes a blank CourseBannerDmpInfo, so the adapter always gets a non-null banner value.
     */
    private DmpClient.DmpCallback<String> getDmpCallback() {
        return new DmpClient.DmpCallback<String>() {
            @Override
            public void onError(DmpError error) {
                CourseLog.INSTANCE.logWarn(
                        "LessonListFragment",
                        error.getMsg(),
                        "failed to get remote dmp resource, box id is10089"
                );
                showBanner(new CourseBannerDmpInfo());
            }

            @Override
            public void onSuccess(int status, @Nullable List<DmpResourceModel<String>> dmpResourceList) {
                if (dmpResourceList == null || dmpResourceList.isEmpty()) {
                    showBanner(new CourseBannerDmpInfo());
                    return;
                }
                // Only the first resource is used; if it is null, no banner call is made and the
                // adapter keeps whatever it had.
                DmpResourceModel<String> dmpResourceModel = dmpResourceList.get(0);
                if (dmpResourceModel != null) {
                    CourseBannerModel bannerModel = null;
                    // With no content, the banner model stays null, but the strategy, resource and
                    // identifier fields are still copied into the info.
                    if (dmpResourceModel.getResourceContent() != null) {
                        bannerModel = GsonHelper.getInstance().fromJson(
                                dmpResourceModel.getResourceContent(),
                                CourseBannerModel.class
                        );
                    }
                    CourseBannerDmpInfo bannerDmpInfo = new CourseBannerDmpInfo();
                    bannerDmpInfo.setStrategyId(dmpResourceModel.getStrategyId());
                    bannerDmpInfo.setResourceId(dmpResourceModel.getResourceId());
                    bannerDmpInfo.setIdentifiers(dmpResourceModel.getIdentifiers());
                    bannerDmpInfo.setBanner(bannerModel);
                    showBanner(bannerDmpInfo);
                }
            }
        };
    }

    private NetworkRequest2 dmpRequest;

    @Override
    public void onResume() {
        super.onResume();
        // The banner is requested again on every resume and cancelled in onStop, so each return to
        // the foreground issues one new request.
        loadDmpBanner();
    }

    private void loadDmpBanner() {
        // The returned request is kept only so onStop can cancel it; a newer request replaces the
        // older handle.
        dmpRequest = DmpClient.INSTANCE.requestPage("lessons", 10089, getDmpCallback(), new JSONArray(), null);
    }

    private void showBanner(CourseBannerDmpInfo bannerInfo) {
        if (activity != null) {
            // The callback may run off the main thread, so adapter changes are posted to the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A detached fragment may still get a late banner; returning here keeps it
                    // from touching the adapter.
                    if (isDetached()) {
                        return;
                    }
                    lessonAdapter.setBannerInfo(bannerInfo);
                    // Before the first showUnit, the banner is only stored and shows up on that
                    // later notifyDataSetChanged.
                    if (adapterReady) {
                        lessonAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dmpRequest != null) {
            dmpRequest.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Drops a practice start still pending from the continue button, so it cannot launch a
        // lesson after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        if (eventManager != null) {
            eventManager.addTaskFirst("event.CourseEvent", eventCallback);
            eventManager.addTaskFirst("CoursePurchaseEvent", eventCallback);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initUmsContext("learning", "lessons", new Pair<>("course_id", courseId));
        View layout = inflater.inflate(R.layout.fragment_lesson_list, container, false);
        initViews(layout);
        // With the switch on, the dispatcher is given the inflated layout and its return value
        // becomes the fragment view.
        if (ThanosSwitch.INSTANCE.isFragment(this)) {
            return ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(
                    this,
                    ThanosConfig.INSTANCE.getMicroSecondTime(),
                    thanos_random_page_id_fragment_sakurajiang,
                    layout);
        }
        return layout;
    }

    private void initViews(View layout) {
        closeView = layout.findViewById(R.id.close_view);
        mapView = layout.findViewById(R.id.map_view);
        downloadView = layout.findViewById(R.id.down_view);
        closeView2 = layout.findViewById(R.id.close_view2);
        mapView2 = layout.findViewById(R.id.map_view2);
        downloadView2 = layout.findViewById(R.id.download_view2);
        topLayout = layout.findViewById(R.id.top_layout);
        errorView = layout.findViewById(R.id.error_view);
        confirmText = layout.findViewById(R.id.confirm_text);
        confirmTextBg = layout.findViewById(R.id.confirm_text_bg);
        // The corner radius and the three text sizes below are scaled to the screen width, so the
        // button keeps its proportions across devices.
        confirmTextBg.setRadius(PriceFormatter.scaleToScreenWidth(24.0F));
        courseControlWrapper = layout.findViewById(R.id.clCourseControlWrapper);
        courseControlIcon = layout.findViewById(R.id.ivCourseControl);
        courseControlText = layout.findViewById(R.id.tvCourseControl);

        courseTitleView = layout.findViewById(R.id.course_title);
        courseTitleView.setTextSize(PriceFormatter.scaleToScreenWidth(DisplayUtil.getTextSize(17)));
        confirmText.setTextSize(PriceFormatter.scaleToScreenWidth(DisplayUtil.getTextSize(16)));
        courseControlText.setTextSize(PriceFormatter.scaleToScreenWidth(DisplayUtil.getTextSize(14)));
        lessonRecyclerView = layout.findViewById(R.id.rv_content);
        // LinearSmoothScroller's speed per pixel is the time spent per pixel, so doubling it makes
        // smoothScrollToPosition run at half the default speed.
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {

                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(recyclerView.getContext()) {
                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                return 2f * super.calculateSpeedPerPixel(displayMetrics);
                            }
                        };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
        lessonRecyclerView.setLayoutManager(layoutManager);
        lessonAdapter = new LessonListAdapter(activity, cloneUmsActionContext());
        lessonRecyclerView.setAdapter(lessonAdapter);
        // Rows below the headers are spaced 8dp above the first lesson and 28dp above each later
        // one. The last row gets a 120dp bottom margin. For example, with a header count of 2,
        // positions 0 and 1 get no top offset, position 2 gets 8dp and position 3 and above get
        // 28dp.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == lessonAdapter.getHeaderCount()) {
                    outRect.top = DisplayUtil.dpToPx(8f);
                } else if (position > lessonAdapter.getHeaderCount()) {
                    outRect.top = DisplayUtil.dpToPx(28f);
                }
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = DisplayUtil.dpToPx(120f);
                }
            }
        };
        lessonRecyclerView.addItemDecoration(itemDecoration);
        // scrollOffset only stays correct if it starts at 0 for each adapter. Any positive value
        // shows the top bar and a white status bar, and returning to 0 or below hides the bar and
        // restores a transparent, non-light status bar.
        lessonRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                if (scrollOffset > 0) {
                    setStatusBarWhite();
                    topLayout.setVisibility(View.VISIBLE);
                } else {
                    topLayout.setVisibility(View.GONE);
                    restoreStatusBar();
                }
            }
        });
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        };
        closeView.setOnClickListener(backListener);
        closeView2.setOnClickListener(backListener);

        // Checks the package files of the current unit's lessons. It shows a toast when all exist
        // and starts the download flow otherwise, and does nothing until courseData has a current
        // unit with lessons.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_course_download");
                if (courseData != null) {
                    UnitModel currentUnit = courseData.getCurrentUnit();
                    if (currentUnit != null) {
                        List<LessonModel> lessons = currentUnit.getLessons();
                        if (lessons != null) {
                            checkDownloaded(lessons);
                            // allLessonsDownloaded is only meaningful right after checkDownloaded,
                            // which recomputed it on the line above.
                            if (allLessonsDownloaded) {
                                ToastUtil.showResText(activity, R.string.course_lesson_list_downloaded);
                            } else {
                                downloadLessons();
                            }
                        }
                    }
                }
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        };
        downloadView.setOnClickListener(onClickListener);
        downloadView2.setOnClickListener(onClickListener);
        // courseData is not null-checked here; the map views only become visible through
        // updateUnitsVisibility, after courseData is set on the added path.
        View.OnClickListener checkListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_unit_list");
                UnitListActivity.start(activity, courseData.getUserCourse(), courseData.getCourse());
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        };
        mapView.setOnClickListener(checkListener);
        mapView2.setOnClickListener(checkListener);

        // The top bar is included so it sits below the status bar when it appears on scroll.
        spacerViews = new View[]{
                layout.findViewById(R.id.sp_10),
                layout.findViewById(R.id.sp_20),
                layout.findViewById(R.id.sp_20_right),
                layout.findViewById(R.id.sp_45),
                topLayout
        };
        // loadCourse starts here, once every view it touches has been looked up.
        loadCourse();

        ScreenHelper.applyStatusBarPadding(requireActivity(), 0, spacerViews);
        // A non-light status bar is used while the list is at the top; the scroll listener
        // switches the colour once content is scrolled.
        ScreenHelper.setLightStatusBar(activity.getWindow().getDecorView(), false);
    }

    /**
     * Colour 0 is fully transparent, so the header content shows through the status bar again.
     */
    private void restoreStatusBar() {
        ScreenHelper.setStatusBarColor(requireActivity(), 0);
        ScreenHelper.setLightStatusBar(activity.getWindow().getDecorView(), false);
    }

    private void setStatusBarWhite() {
        ScreenHelper.setStatusBarColor(requireActivity(), ContextCompat.getColor(requireContext(), R.color.lls_white));
    }

    /**
     * Both paths end in showUnit, which needs courseData set first; a failure on either path shows
     * the error view, and tapping it calls this method again with the same isAdded.
     */
    private void loadCourse() {
        // The map and download buttons are hidden for a course the user has not added; the added
        // path makes download visible again, and map visible too when there are several units.
        if (!isAdded) {
            mapView.setVisibility(View.INVISIBLE);
            mapView2.setVisibility(View.INVISIBLE);
            downloadView.setVisibility(View.INVISIBLE);
            downloadView2.setVisibility(View.INVISIBLE);
            // zip emits only when all three sources emit. User-course and vowel errors are turned
            // into empty holders, so only a failure of the course request itself reaches onError.
            addDisposable(Observable.zip(
                    fetchRemoteCourse(courseId),
                    fetchUserCourseActs(courseId).onErrorReturn(new Function<Throwable, DataHolder<UserCourseActsModel>>() {
                        @Override
                        public DataHolder<UserCourseActsModel> apply(Throwable e) {
                            return new DataHolder<>();
                        }
                    }),
                    fetchVowelList(),
                    new Function3<DataHolder<CourseDataModel>, DataHolder<UserCourseActsModel>, DataHolder<Object>, CourseDataModel>() {
                        @Override
                        public CourseDataModel apply(DataHolder<CourseDataModel> course, DataHolder<UserCourseActsModel> userCourse, DataHolder<Object> vowel) throws Exception {
                            CourseDataModel courseModel;
                            CourseDataModel courseDataModel = course.getData();
                            if (courseDataModel == null) {
                                courseModel = new CourseDataModel();
                            } else {
                                courseModel = courseDataModel;
                            }
                            // An empty acts holder leaves the user course null, which keeps this
                            // fragment on the not-added path.
                            courseModel.setUserCourse(!userCourse.isEmpty() ? userCourse.getData().getUserCourse() : null);
                            return courseModel;
                        }
                    })
                    .observeOn(SchedulerProvider.INSTANCE.getMainScheduler())
                    .subscribeWith(new ModalObserver<CourseDataModel>(activity) {
                        @Override
                        public void onNext(CourseDataModel courseDataModel) {
                            super.onNext(courseDataModel);
                            if (courseDataModel != null && courseDataModel.getCourse() != null) {
                                courseData = courseDataModel;
                                CourseModel course = courseData.getCourse();
                                courseTitleView.setText(course.getTranslatedTitle());

                                // A user course that exists and is not removed means the course is
                                // already added, so isAdded flips and the added path reloads
                                // everything; the rest of this handler is skipped.
                                if (courseDataModel.getUserCourse() != null && !courseDataModel.getUserCourse().isRemoved()) {
                                    isAdded = true;
                                    loadCourse();
                                    return;
                                }
                                // On this path there is no user progress, so the first unit is
                                // shown with index 0 and no user unit or quiz data.
                                if (course.getUnits() != null) {
                                    UnitModel currentUnit = course.getUnits().get(0);
                                    currentLessonIndex = 0;
                                    showUnit(currentUnit, null, null);
                                }

                                // The dialog cannot be cancelled, so an expired course always ends
                                // with the activity finishing once the button is pressed.
                                if (courseData.getCourse().isExpired()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle(R.string.course_lesson_list_expired_title);
                                    builder.setMessage(R.string.course_lesson_list_expired_msg);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(R.string.course_lesson_list_expired_positive_btn, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            doUmsAction("course_expired", new Pair<>("course_id", courseId));
                                            dialog.dismiss();
                                            activity.finish();
                                        }
                                    });
                                    builder.show();
                                }
                            } else {
                                showErrorView();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            showErrorView();
                        }
                    })
            );
        } else {
            // Added path: download is shown at once, and map visibility waits for the unit count
            // in updateUnitsVisibility.
            downloadView.setVisibility(View.VISIBLE);
            downloadView2.setVisibility(View.VISIBLE);
            // The steps run in order: fetch and cache the remote course, fall back to local
            // storage, attach the locally stored user course, fetch remote progress if none was
            // stored, then resolve the current unit.
            addDisposable(fetchCachedCourse(courseId)
                    .onErrorReturn(new Function<Throwable, DataHolder<CourseDataModel>>() {
                        @Override
                        public DataHolder<CourseDataModel> apply(Throwable throwable) {
                            return new DataHolder<>();
                        }
                    })
                    .flatMap(new Function<DataHolder<CourseDataModel>, ObservableSource<CourseDataModel>>() {
                        @Override
                        public ObservableSource<CourseDataModel> apply(DataHolder<CourseDataModel> courseDataModelDataHolder) {
                            CourseDataModel data = courseDataModelDataHolder.getData();
                            // A failed or unparsable response gives an empty holder here, and the
                            // course is then rebuilt from local repositories instead.
                            if (data == null) {
                                data = loadLocalCourse();
                            }

                            CourseModel course = data.getCourse();
                            // With neither a remote nor a local course, the stored etag for this
                            // course is overwritten with an empty string.
                            if (course == null) {
                                AppPreferences.storage.putString(QuizConfig.INSTANCE.getEtag(courseId), "");
                            }

                            return Observable.just(data);
                        }
                    })
                    .flatMap(new Function<CourseDataModel, ObservableSource<CourseDataModel>>() {
                        @Override
                        public ObservableSource<CourseDataModel> apply(CourseDataModel courseData) {
                            return fetchUserCourse(courseData, courseId);
                        }
                    })
                    .flatMap(new Function<CourseDataModel, ObservableSource<DataHolder<CourseDataModel>>>() {
                        @Override
                        public ObservableSource<DataHolder<CourseDataModel>> apply(CourseDataModel courseData) {
                            // Remote progress is fetched only when no user course was found
                            // locally; a stored one is passed on unchanged.
                            if (courseData != null && courseData.getUserCourse() == null) {
                                return fetchUserProgress(courseData, courseId);
                            }
                            return Observable.just(new DataHolder<>(courseData));
                        }
                    })
                    .flatMap(new Function<DataHolder<CourseDataModel>, ObservableSource<DataHolder<CourseDataModel>>>() {
                        @Override
                        public ObservableSource<DataHolder<CourseDataModel>> apply(DataHolder<CourseDataModel> courseDataHolder) {
                            // fetchCurrentUnit returns an empty holder for a missing course, user
                            // course or usable unit, which onNext turns into the error view.
                            return fetchCurrentUnit(courseDataHolder.getData());
                        }
                    })
                    .observeOn(SchedulerProvider.INSTANCE.getMainScheduler())
                    .subscribeWith(new ModalObserver<DataHolder<CourseDataModel>>(activity) {
                        @Override
                        public void onNext(DataHolder<CourseDataModel> courseDataModelDataHolder) {
                            super.onNext(courseDataModelDataHolder);
                            if (courseDataModelDataHolder.isEmpty()) {
                                showErrorView();
                            } else {
                                CourseDataModel courseDataModel = courseDataModelDataHolder.getData();
                                courseData = courseDataModel;
                                // Runs before rendering so the unit-map buttons reflect the
                                // course's unit count.
                                updateUnitsVisibility();
                                UserUnitModel currentUserUnit = courseData.getCurrentUserUnit();
                                // The index must be restored before showUnit, since showUnit
                                // clamps it and the action button reads it.
                                restoreLessonIndex(mLessonId, courseDataModel.getCurrentUnit());
                                courseTitleView.setText(courseDataModel.getCourse().getTranslatedTitle());
                                showUnit(courseDataModel.getCurrentUnit(), currentUserUnit, courseDataModel.getUserUnitQuizDataList());
                                // Writes a summary of the course and its current unit to local
                                // caches in the background; rendering does not wait for it.
                                saveMyCourse(courseDataModel);

                                if (courseData.getCourse().isExpired()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle(R.string.course_lesson_list_expired_title);
                                    builder.setMessage(R.string.course_lesson_list_expired_msg);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(R.string.course_lesson_list_expired_positive_btn, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            doUmsAction("course_expired", new Pair<>("course_id", courseId));
                                            dialog.dismiss();
                                            activity.finish();
                                        }
                                    });
                                    builder.show();
                                } else if (showStartGuide) {
                                    startPracticeAt(0);
                                    showStartGuide = false;
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            showErrorView();
                        }
                    }));
        }
    }

    /**
     * Clamps an index one past the end; for example, a unit with 5 lessons and index 5 becomes 4.
     * The click listener is replaced on every call, so it always captures the unit being shown.
     * courseData must already be set.
     */
    private void showUnit(UnitModel unit, final UserUnitModel userUnit, List<UserActivityModel> userUnitQuizData) {
        if (currentLessonIndex == unit.getTotalLessonCount()) {
            currentLessonIndex = unit.getTotalLessonCount() - 1;
        }
        CourseModel course = courseData.getCourse();
        lessonAdapter.setCourseData(isAdded, course, unit, userUnit, unit.getLessons(), userUnitQuizData);
        lessonAdapter.setListener(new LessonListAdapter.OnLessonClickListener() {
            @Override
            public void onLessonClick(View clicked, LessonModel lessonModel, int position) {
                // Used only for the logged position. A prepare lesson reports 0, and other lessons
                // report adapter position + 1, less 1 when the unit has a prepare lesson. For
                // example, position 2 reports 2 with a prepare lesson and 3 without.
                int linearPosition = lessonModel.isPrepareLesson() ? 0 : position + 1 - (unit.getPrepareLesson() != null ? 1 : 0);
                doUmsAction("click_practice_card", new Pair<>("lesson_id", lessonModel.getId()), new Pair<>("is_prepare_lesson", String.valueOf(lessonModel.isPrepareLesson() ? 1 : 0)), new Pair<>("position", String.valueOf(linearPosition)));
                // When not added, states 1, 2, 5, 6 and 8 add the course with the start guide,
                // state 7 only shows a toast, and other states ignore the click.
                if (isAdded) {
                    openLesson(lessonModel, position);
                } else if (
                        buttonState == 1 ||
                                buttonState == 2 ||
                                buttonState == 6 ||
                                buttonState == 5 ||
                                buttonState == 8) {
                    addCourse(true);
                } else if (buttonState == 7) {
                    ToastUtil.showResText(activity, R.string.course_lesson_list_special);
                }
            }
        });
        lessonAdapter.notifyDataSetChanged();
        // Marks the adapter as filled, so later banner results trigger a refresh.
        adapterReady = true;
        updateDownloadIcons(unit);
        updateActionButton();
    }

    /**
     * Only ever shows the map buttons, when the course has more than one unit; hiding them happens
     * in loadCourse's not-added branch.
     */
    private void updateUnitsVisibility() {
        if (courseData.getCourse().getUnits().size() > 1) {
            mapView.setVisibility(View.VISIBLE);
            mapView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes allLessonsDownloaded as a side effect, so the download click and these icons agree
     * until files change.
     */
    private void updateDownloadIcons(UnitModel unitModel) {
        checkDownloaded(unitModel.getLessons());
        if (allLessonsDownloaded) {
            downloadView.setBackground(activity.getDrawable(R.drawable.ic_download_done));
            downloadView2.setBackground(activity.getDrawable(R.drawable.ic_download_done));
        } else {
            downloadView.setBackground(activity.getDrawable(R.drawable.ic_download));
            downloadView2.setBackground(activity.getDrawable(R.drawable.ic_download));
        }
    }

    /**
     * Sets buttonState, label, colours and click action. When added, it picks finished (4) when
     * every lesson of the course is done, continue (3) when the index is past 0, and begin (2)
     * otherwise. When not added, the user course, price, paid and trial flags pick recover, paid,
     * trial, special or begin.
     */
    private void updateActionButton() {
        if (isAdded) {
            if (courseData.getUserCourse().getFinishedLessonsCount() == courseData.getCourse().getTotalLessonsCount() && currentLessonIndex >= 0) {
                buttonState = 4;
                confirmText.getPaint().setFakeBoldText(false);
                confirmText.setText(R.string.course_lesson_list_finished);
                confirmText.setTextColor(ContextCompat.getColor(activity, R.color.lls_fc_sub));
                confirmTextBg.setCardBackgroundColor(Color.TRANSPARENT);
            } else if (currentLessonIndex > 0) {
                buttonState = 3;
                confirmText.getPaint().setFakeBoldText(true);
                confirmText.setText(R.string.course_lesson_list_continue);
                confirmText.setTextColor(ContextCompat.getColor(activity, R.color.lls_white));
                confirmTextBg.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.ol_fill_primary));
                confirmTextBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When every lesson of the current user unit is finished and the course
                        // has more units, the unit list opens instead of a lesson.
                        if (courseData.getCurrentUserUnit().getFinishedLessons().size() == courseData.getCurrentUnit().getLessons().size() && courseData.getCourse().getUnits().size() > 1) {
                            UnitListActivity.start(activity, courseData.getUserCourse(), courseData.getCourse());
                        } else {
                            // The lesson must be inside the unit, not locked in the adapter, and
                            // the course must still be added when the button is tapped.
                            if (lessonRecyclerView != null && currentLessonIndex < courseData.getCurrentUnit().getTotalLessonCount()
                                    && !lessonAdapter.isLessonLocked(currentLessonIndex) && isAdded) {
                                // Targets within 10 rows of the first visible row scroll smoothly;
                                // farther ones jump, so the 700 ms delay below is enough before
                                // practice starts. The target row is the header count plus the
                                // lesson index.
                                if (Math.abs((layoutManager.findFirstVisibleItemPosition() - currentLessonIndex)) < 10) {
                                    lessonRecyclerView.smoothScrollToPosition(lessonAdapter.getHeaderCount() + currentLessonIndex);
                                } else {
                                    lessonRecyclerView.scrollToPosition(lessonAdapter.getHeaderCount() + currentLessonIndex);
                                }
                                // Repeated taps cancel the previous pending start, so only one
                                // lesson launch is queued.
                                handler.removeCallbacksAndMessages(null);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startPracticeAt(currentLessonIndex);
                                    }
                                }, 700);
                            }
                        }
                        BehaviorTracker.INSTANCE.reportClick(view);
                    }
                });
                // The continue state shares the one-time start-button guide with the begin state.
                showStartGuide();
            } else {
                setBeginState(2);
            }
            // An added course always shows the delete action in the course-control row.
            updateCourseControl(true);
        } else {
            CourseModel course = courseData.getCourse();
            UserCourseModel userCourse = courseData.getUserCourse();
            confirmText.getPaint().setFakeBoldText(true);
            confirmText.setTextColor(ContextCompat.getColor(activity, R.color.lls_white));
            confirmTextBg.setCardBackgroundColor(
                    ContextCompat.getColor(activity, R.color.lls_orange)
            );
            // A user course that exists here has been removed from the list, so it can be
            // finished, paid or trial.
            if (userCourse != null) { // finished or trial or paid
                if (userCourse.getFinishedLessonsCount() == course.getTotalLessonsCount()) {
                    buttonState = 5;
                    confirmText.setText(R.string.course_lesson_list_recover);
                } else if (course.getDiamondPrice() > 0 && userCourse.isPaid()) {
                    buttonState = 8;
                    confirmText.setText(R.string.course_lesson_list_paid);
                } else if (course.getDiamondPrice() > 0 && !userCourse.isPaid() && userCourse.isTrial()) {
                    buttonState = 6;
                    confirmText.setText(R.string.course_lesson_list_trial);
                } else {
                    setBeginState(2);
                }
                // The confirm button has this id, so the click adds the course with the start
                // guide enabled.
                confirmTextBg.setOnClickListener(addCourseClickListener);
            } else {
                if (course.isTrial()) { // new course, trial
                    buttonState = 6;
                    confirmText.setText(R.string.course_lesson_list_trial);
                    confirmTextBg.setOnClickListener(addCourseClickListener);
                } else if (!course.isTrial() && course.getDiamondPrice() > 0) { // special course, not clickable
                    doUmsAction("show_exception_course_button");
                    buttonState = 7;
                    confirmText.setText(getString(R.string.course_lesson_list_special));
                    confirmTextBg.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.ol_fill_gray_light));
                    // State 7 has no click listener set in this branch; it is grey and marked not
                    // clickable, and lesson taps only show the special-course toast.
                    confirmTextBg.setClickable(false);
                } else { // new course, free
                    // State 1's listener goes through onStartClick, which adds the course because
                    // isAdded is false here.
                    setBeginState(1);
                }
            }
            updateCourseControl(false);
        }
    }

    /**
     * true shows the delete action. false shows the add action, which is greyed out and not
     * clickable for state 7 and otherwise uses addCourseClickListener.
     */
    private void updateCourseControl(boolean addCourse) {
        if (addCourse) {
            courseControlIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_course_delete));
            courseControlText.setText(R.string.course_delete);
            courseControlText.setTextColor(ContextCompat.getColor(activity, R.color.ol_ft_black));
            courseControlWrapper.setOnClickListener(deleteCourseClickListener);
        } else {
            if (buttonState == 7) {
                courseControlIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_course_special));
                courseControlText.setText(R.string.course_add);
                courseControlText.setTextColor(ContextCompat.getColor(activity, R.color.course_gray));
                courseControlWrapper.setClickable(false);
            } else {
                courseControlIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_course_add));
                courseControlText.setText(R.string.course_add);
                courseControlText.setTextColor(ContextCompat.getColor(activity, R.color.ol_ft_black));
                courseControlWrapper.setOnClickListener(addCourseClickListener);
            }
        }
    }

    /**
     * Used for states 1 and 2. Its listener starts the first lesson when added and adds the course
     * when not.
     */
    private void setBeginState(int status) {
        buttonState = status;
        confirmText.getPaint().setFakeBoldText(true);
        confirmText.setText(R.string.course_lesson_list_begin);
        confirmText.setTextColor(ContextCompat.getColor(activity, R.color.lls_white));
        confirmTextBg.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.ol_fill_primary));
        confirmTextBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        showStartGuide();
    }

    /**
     * Set by a successful addCourse when the guide was requested and the state allows it; the next
     * added-path load opens the first lesson and clears it.
     */
    private boolean showStartGuide = false;

    /**
     * The guide is shown only when checkAndMarkStartButtonGuide returns false. Building it is
     * posted to the button's queue so its on-screen rectangle is read after the current layout
     * work. The rectangle is padded 5dp on every side.
     */
    private void showStartGuide() {
        if (!LessonListPrefs.INSTANCE.checkAndMarkStartButtonGuide()) {
            confirmTextBg.post(new Runnable() {
                @Override
                public void run() {
                    int padding = DensityUtil.dp2px(5);
                    new BottomPopGuideDialog.BottomPopBuilder(requireContext())
                            .withHighlightRect(ViewExtensionsKtKt.getRectInScreen(confirmTextBg))
                            .withHighlightPadding(new int[] { padding, padding, padding, padding })
                            .withText(HtmlUtils.fromHtml(getString(R.string.course_start_button_guide)))
                            .withTapCallback(new Function0<Unit>() {
                                // Tapping the highlight does what the button would: it starts the
                                // current lesson when added and adds the course otherwise.
                                @Override
                                public Unit invoke() {
                                    if (isAdded) {
                                        startPracticeAt(currentLessonIndex);
                                    } else {
                                        addCourse(true);
                                    }
                                    // A Kotlin Function0<Unit> called from Java; the value
                                    // returned is not read here.
                                    return null;
                                }
                            })
                            .build()
                            .show();
                }
            });
        }
    }

    /**
     * When added, this always opens index 0, not the restored currentLessonIndex.
     */
    private void onStartClick() {
        if (isAdded) {
            startPracticeAt(0);
        } else {
            addCourse(true);
        }
    }

    /**
     * Posts a JSON body holding only courseId. On success it marks the course added, decides
     * whether the first lesson should auto-open, reloads the added path and saves the curriculum
     * locally. It also shows the add toast and notifies the home module. On failure it only shows
     * an error toast.
     */
    private void addCourse(final boolean showStartGuide) {
        JSONObject courseJo = new JSONObject();
        try {
            courseJo.put("courseId", courseData.getCourse().getId());
        } catch (JSONException e) {
            // If the put fails, the body is sent as an empty JSON object.
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), courseJo.toString());
        courseApi.createUserCourse(requestBody)
                .observeOn(SchedulerProvider.INSTANCE.getMainScheduler())
                .subscribe(new ModalObserver<MyCurriculumModel>(activity, false) {
                    @Override
                    public void onNext(MyCurriculumModel myCurriculumModel) {
                        super.onNext(myCurriculumModel);
                        isAdded = true;
                        // Auto-open is allowed for states 1, 2, 3, 6, 7 and 8, and never for 0, 4
                        // or 5. For example, the confirm button in recover state 5 passes true,
                        // but the first lesson still does not open by itself.
                        LessonListFragment.this.showStartGuide = showStartGuide && (
                                buttonState == 1 ||
                                        buttonState == 2 ||
                                        buttonState == 3 ||
                                        buttonState == 6 ||
                                        buttonState == 7 ||
                                        buttonState == 8);
                        // loadCourse must follow the isAdded change so the added path runs.
                        loadCourse();
                        saveCurriculum(myCurriculumModel);
                        showAddCourseToast();
                        doUmsAction("pop_added_course_toast");
                        ServiceLocator.getService(HomeApi.class).navigateToUrl("add_free_course");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showResText(activity, R.string.course_add_error);
                    }
                });
    }

    /**
     * Once the guide flag is stored, every later add shows the plain toast. Otherwise the package
     * is fetched, and a valid one sets the flag and shows the first-add guide toast. An invalid
     * package or a failed fetch shows the plain toast and leaves the flag unset, so the next add
     * checks again.
     */
    private void showAddCourseToast() {
        boolean guideShowed = KeyValueStorage.instance.getBoolean("key.course.lesson.list.add.course.guide.showed", false);
        if (guideShowed) {
            ToastUtil.showResText(activity, R.string.course_added_toast);
            return;
        }

        // fetchPackage returns an RxJava 1 type; the interop call adapts it so it can join this
        // fragment's RxJava 2 disposables.
        addDisposable(
                hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Single(ServiceLocator.getService(NccNavigator.class).fetchPackage())
                        .subscribeOn(SchedulerProvider.INSTANCE.getNetworkScheduler())
                        .observeOn(SchedulerProvider.INSTANCE.getMainScheduler())
                        .subscribe(new Consumer<NCCPackage>() {
                            @Override
                            public void accept(NCCPackage nccPackage) throws Exception {
                                if (isNccPackageValid(nccPackage)) {
                                    KeyValueStorage.instance.putBoolean("key.course.lesson.list.add.course.guide.showed", true);
                                    ToastUtil.showResText(activity, R.string.first_add_course_guide);
                                } else {
                                    ToastUtil.showResText(activity, R.string.course_added_toast);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                CourseLog.INSTANCE.logError("LessonListFragment", throwable, "fetch ncc package failed in course");
                                ToastUtil.showResText(activity, R.string.course_added_toast);
                            }
                        })
        );
    }

    /**
     * Valid only when the package exists, its darwin part exists, is bought and subscribed, and
     * the package is not expired; any null returns false.
     */
    private boolean isNccPackageValid(NCCPackage nccPackage) {
        if (nccPackage == null) {
            return false;
        }
        if (nccPackage.darwin == null) {
            return false;
        }
        if (nccPackage.darwin.bought && nccPackage.darwin.isSubscribed() && !nccPackage.expired) {
            return true;
        }
        return false;
    }

    /**
     * Writes on the IO scheduler. Completion hands a MyC8Event carrying the add action and this
     * curriculum to eventManager.cancel, and failures are only logged.
     */
    private void saveCurriculum(final MyCurriculumModel myCurriculumModel) {
        CurriculumCache.INSTANCE.saveCurriculum(myCurriculumModel)
                .subscribeOn(SchedulerProvider.INSTANCE.getIoScheduler())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        final MyC8Event task = new MyC8Event();
                        task.setAction(MyC8Event.MyC8Action.add);
                        task.setCurriculumModel(myCurriculumModel);
                        if (eventManager != null) {
                            eventManager.cancel(task);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CourseLog.INSTANCE.logError("LessonListFragment", e, "error when add curriculum to DB");
                    }
                });
    }

    /**
     * On success the course is no longer added, and the adapter is replaced by a fresh one that
     * keeps only the banner, so no added-state rows or listeners survive. Scroll tracking restarts
     * at 0, the not-added path reloads, and the local files and curriculum row are removed.
     */
    private void cancelAddCourse() {
        courseApi.deleteUserCourse(courseData.getCourse().getId())
                .observeOn(SchedulerProvider.INSTANCE.getMainScheduler())
                .subscribe(new ModalObserver<MyCurriculumModel>(activity, false) {
                    @Override
                    public void onNext(MyCurriculumModel myCurriculumModel) {
                        super.onNext(myCurriculumModel);
                        isAdded = false;
                        CourseBannerDmpInfo courseBannerDmpInfo = lessonAdapter.getBannerInfo();
                        lessonAdapter = new LessonListAdapter(activity, cloneUmsActionContext());
                        lessonAdapter.setBannerInfo(courseBannerDmpInfo);
                        lessonRecyclerView.setAdapter(lessonAdapter);
                        scrollOffset = 0;
                        loadCourse();
                        removeCurriculum(myCurriculumModel);
                        ToastUtil.showResText(activity, R.string.course_canceled_toast);
                        doUmsAction("pop_cancel_add_course_toast");
                        ServiceLocator.getService(HomeApi.class).navigateToUrl("remove_free_course");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showResText(activity, R.string.course_cancel_error);
                    }
                });
    }

    /**
     * Deletes the course folder under the data root when the model has a course id, then removes
     * the curriculum row by the model's own id on the IO scheduler.
     */
    private void removeCurriculum(MyCurriculumModel myCurriculumModel) {
        if (myCurriculumModel == null) return;
        if (!TextUtils.isEmpty(myCurriculumModel.getCourseId())) {
            FileUtil.delete(String.format("%s/%s", AppConstants.INSTANCE.getDataRootDir(), myCurriculumModel.getCourseId()));
        }
        CurriculumCache.INSTANCE.deleteCourse(myCurriculumModel.getId())
                .subscribeOn(SchedulerProvider.INSTANCE.getIoScheduler())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        final MyC8Event task = new MyC8Event();
                        task.setAction(MyC8Event.MyC8Action.add);
                        task.setCurriculumModel(myCurriculumModel);
                        if (eventManager != null) {
                            eventManager.cancel(task);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CourseLog.INSTANCE.logError("LessonListFragment", e, "error when remove curriculum from DB");
                    }
                });
    }

    /**
     * Only runs when courseData has a user course, so it does nothing before the added path has
     * loaded. The logged position is currentLessonIndex even when a different lessonIndex is
     * passed.
     */
    private void startPracticeAt(int lessonIndex) {
        if (null == courseData || courseData.getUserCourse() == null) {
            return;
        }
        LessonModel mLessonModel = lessonAdapter.getLessonModel(lessonIndex);
        if (mLessonModel != null) {
            doUmsAction("click_practice_button", new Pair<>("lesson_id", mLessonModel.getId()), new Pair<>("is_prepare_lesson", String.valueOf(mLessonModel.isPrepareLesson() ? 1 : 0)), new Pair<>("position", String.valueOf(currentLessonIndex)));
        }
        openLesson(lessonAdapter.getLessonModel(lessonIndex), lessonIndex);
    }

    /**
     * Passes orderIndex + 1 as the lesson number, which is the index itself when the unit has a
     * prepare lesson and index + 1 otherwise. For example, index 3 passes 3 with a prepare lesson
     * and 4 without, and a prepare lesson at index 0 passes 0.
     */
    private void openLesson(final LessonModel lessonModel, int index) {
        if (lessonModel != null) {
            ServiceLocator.getService(LearningApi.class).removeCourse(lessonModel.getCourseId());
            updateLastPlayTime();
            int orderIndex = hasPrepareLesson() ? index - 1 : index;
            DownloadLessonActivity.launchLesson(activity, orderIndex + 1, lessonModel, hasPrepareLesson(), courseData.getCourse().getStudyUsersCount(), source);
        }
    }

    /**
     * Looks only at the current unit, so before fetchCurrentUnit or the refresh events set one it
     * returns false.
     */
    private boolean hasPrepareLesson() {
        return courseData != null && courseData.getCurrentUnit() != null && courseData.getCurrentUnit().getPrepareLesson() != null;
    }

    /**
     * Stamps the current time on the in-memory user course and the user course store, then on the
     * curriculum row under the prefixed course id. It runs on the IO scheduler, and any exception,
     * including a missing user course, is only logged.
     */
    private void updateLastPlayTime() {
        Observable.create(new ObservableOnSubscribe<UserCourseModel>() {
            @Override
            public void subscribe(ObservableEmitter<UserCourseModel> emitter) throws Exception {
                try {
                    UserCourseModel userCourseModel = courseData.getUserCourse();
                    userCourseModel.setLastPlayedAt(DateTimeHelper.getTimestampMillis());
                    UserCourseStore.INSTANCE.updateLastPlayedAt(userCourseModel.getCourseId(), userCourseModel.getLastPlayedAt());
                    emitter.onNext(userCourseModel);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        })
                .flatMapCompletable(new Function<UserCourseModel, CompletableSource>() {
                    @Override
                    public CompletableSource apply(UserCourseModel userCourseModel) {
                        return CurriculumCache.INSTANCE.updateLastPlayedAt(CourseTypeHelper.withOnePrefix(courseId), userCourseModel.getLastPlayedAt());
                    }
                })
                .subscribeOn(SchedulerProvider.INSTANCE.getIoScheduler())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        final MyC8Event task = new MyC8Event();
                        task.setAction(MyC8Event.MyC8Action.updateTimeStamp);
                        if (eventManager != null) {
                            eventManager.cancel(task);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CourseLog.INSTANCE.logError("LessonListFragment", e, "error when updating last play time");
                    }
                });
    }

    /**
     * Shared result of checkDownloaded; read it only right after calling that method. A completed
     * download also sets it to true.
     */
    private boolean allLessonsDownloaded = true;

    /**
     * Returns early for an empty adapter or no network. On Wi-Fi the download starts at once; on
     * other networks a non-cancelable dialog asks first, and only its positive button continues.
     */
    private void downloadLessons() {
        doUmsAction("click_download", new Pair<>("page_name", "lessons"), new Pair<>("course_id", courseId));
        if (lessonAdapter == null || !lessonAdapter.hasLessons()) {
            return;
        }
        if (!NetWorkHelper.isNetworkAvailable(activity)) {
            ToastUtil.showText(activity, getString(R.string.rest_error_net_msg));
            return;
        }
        if (NetWorkHelper.getNetWorkType(activity) == NetWorkHelper.NetWorkType.NET_WIFI) {
            showDownloadDialog();
        } else {
            doUmsAction("show_nowifi_download");
            new android.app.AlertDialog.Builder(activity)
                    .setTitle(R.string.block_course_download_title)
                    .setMessage(R.string.block_course_download_content)
                    .setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doUmsAction("click_nowifi_quit");
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.block_course_download_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doUmsAction("click_nowifi_continue");
                            showDownloadDialog();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    /**
     * Downloads every lesson the adapter holds. Success marks all lessons downloaded and switches
     * both icons. A failure only dismisses the dialog and shows a toast, leaving
     * allLessonsDownloaded and the icons as they were.
     */
    private void showDownloadDialog() {
        final DownloadDialog downloadDialog = new DownloadDialog(activity, R.style.Engzo_Dialog);
        downloadDialog.setUms(this);
        downloadDialog.setMessage(courseId);
        downloadDialog.show();
        downloadDialog.startDownload(lessonAdapter.getLessons(), new DownloadDialog.DownloadCallback() {
            @Override
            public void onComplete() {
                doUmsAction("pop_download_succ_toast");
                // The application context is used for both toasts in this callback, so they do not
                // depend on the activity.
                ToastUtil.showText(AppContext.getApp(), getString(R.string.course_lesson_list_download_success));
                allLessonsDownloaded = true;
                downloadDialog.dismiss();
                downloadView.setBackground(activity.getDrawable(R.drawable.ic_download_done));
                downloadView2.setBackground(activity.getDrawable(R.drawable.ic_download_done));
                lessonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(LessonModel lessonModel) {
                doUmsAction("pop_download_failed_toast");
                downloadDialog.dismiss();
                ToastUtil.showText(AppContext.getApp(), getString(R.string.course_lesson_list_download_failed));
            }
        });
    }

    /**
     * Sets allLessonsDownloaded to true, then clears it at the first lesson whose package file is
     * missing.
     */
    private void checkDownloaded(List<LessonModel> lessons) {
        allLessonsDownloaded = true;
        int count = lessons.size();
        for (int i = 0; i < count; i++) {
            LessonModel lessonModel = lessons.get(i);
            // Only file existence is checked; the path comes from the lesson's course id, id and
            // package URL.
            String correctPackageFile = LessonRepository.buildPackagePath(lessonModel.getCourseId(), lessonModel.getId(), lessonModel.getPackageUrl());
            if (!new File(correctPackageFile).exists()) {
                allLessonsDownloaded = false;
                break;
            }
        }
    }

    /**
     * Runs on the IO scheduler. The number of finished units is the index of the unit to show,
     * clamped to the last unit when all are finished. For example, with 3 units, 1 finished shows
     * unit 1, and 3 finished shows unit 2.
     */
    private Observable<DataHolder<CourseDataModel>> fetchCurrentUnit(final CourseDataModel data) {
        return Observable.fromCallable(new Callable<DataHolder<CourseDataModel>>() {
            @Override
            public DataHolder<CourseDataModel> call() {
                if (data == null) {
                    return new DataHolder<>();
                }
                CourseModel course = data.getCourse();
                final UserCourseModel userCourse = data.getUserCourse();
                if (course == null || userCourse == null) {
                    return new DataHolder<>();
                }
                int userUnitCount = userCourse.getFinishedUnitsCount();
                if (userUnitCount == course.getUnits().size() && userUnitCount > 0) {
                    userUnitCount -= 1;
                }
                finishedUnitIndex = userUnitCount; // EXCEPTION，已完成最后一个unit
                UnitModel currentUnit = course.getUnits().get(userUnitCount);
                // A unit with no lessons closes the host activity and yields an empty holder, so
                // loadCourse shows nothing more.
                if (currentUnit == null || currentUnit.getLessons() == null || currentUnit.getLessons().size() <= 0) {
                    activity.finish();
                    return new DataHolder<>();
                }

                // The first branch is empty on purpose: the unit is kept. The step back happens
                // only once; for example, index 2 moves to unit 1, and unit 1 is not checked
                // again.
                if (!course.isTrial() || currentUnit.isTrial() || userCourse.isPaid() || finishedUnitIndex < 1) {

                } else { // EXCEPTION，该序号不是trial类型，且没付费，且不是第一个unit
                    finishedUnitIndex -= 1;
                    currentUnit = course.getUnits().get(finishedUnitIndex);
                }
                data.setCurrentUnit(currentUnit);

                // The user unit is matched by id; when none matches, currentUserUnit keeps its
                // earlier value, which is null for a fresh model.
                for (UserUnitModel userUnit : userCourse.getUnits()) {
                    if (userUnit.getId().equals(currentUnit.getId())) {
                        data.setCurrentUserUnit(userUnit);
                        break;
                    }
                }

                // Quiz data always comes from the local activity store, filled earlier by
                // fetchUserProgress or by other screens.
                final List<UserActivityModel> userUnitQuizDataList = UserActivityStore.INSTANCE.listDialogActivitiesByUnit(currentUnit.getId());
                data.setUserUnitQuizDataList(userUnitQuizDataList);

                return new DataHolder<>(data);
            }
        }).subscribeOn(SchedulerProvider.INSTANCE.getIoScheduler());
    }

    /**
     * Runs on the IO scheduler and reads the user course from the local store; a null result makes
     * the next step fetch remote progress. After a purchase in this fragment, the stored course is
     * marked paid before use.
     */
    private Observable<CourseDataModel> fetchUserCourse(final CourseDataModel data, final String courseId) {
        return Observable.fromCallable(new Callable<CourseDataModel>() {
            @Override
            public CourseDataModel call() {
                UserCourseModel userCourse = UserCourseStore.INSTANCE.findCourse(courseId, true);
                if (purchasedInFragment) {
                    userCourse.setPaid(true);
                    UserCourseStore.INSTANCE.updatePaidState(courseId, true);
                }
                data.setUserCourse(userCourse);
                return data;
            }
        }).subscribeOn(SchedulerProvider.INSTANCE.getIoScheduler());
    }

    /**
     * Runs on the IO scheduler. An error in the prepare-status request becomes an empty holder,
     * but an error in the user-course request fails the whole zip and reaches loadCourse's
     * onError. Each user unit whose id is in the finished prepare-lesson ids is marked as such.
     * Units, user course and activities are saved locally before the model is returned.
     */
    private Observable<DataHolder<CourseDataModel>> fetchUserProgress(final CourseDataModel courseDataModel, String courseId) {
        return Observable.zip(
                fetchUserCourseActs(courseId),
                courseApi.getPrepareStatus(courseId)
                        .map(new Function<PrepareLessonStatusModel, DataHolder<PrepareLessonStatusModel>>() {
                            @Override
                            public DataHolder<PrepareLessonStatusModel> apply(PrepareLessonStatusModel prepareLessonStatusModel) {
                                return new DataHolder<>(prepareLessonStatusModel);
                            }
                        })
                        .onErrorReturn(new Function<Throwable, DataHolder<PrepareLessonStatusModel>>() {
                            @Override
                            public DataHolder<PrepareLessonStatusModel> apply(Throwable throwable) {
                                return new DataHolder<>();
                            }
                        }),
                new BiFunction<DataHolder<UserCourseActsModel>, DataHolder<PrepareLessonStatusModel>, DataHolder<CourseDataModel>>() {
                    @Override
                    public DataHolder<CourseDataModel> apply(DataHolder<UserCourseActsModel> actsHolder, DataHolder<PrepareLessonStatusModel> prepareLessonStatusDataHolder) {
                        UserCourseModel userCourse = !actsHolder.isEmpty() ? actsHolder.getData().getUserCourse() : null;
                        if (userCourse != null && userCourse.getUnits() != null) {
                            for (UserUnitModel userUnit : userCourse.getUnits()) {
                                userUnit.setCourseId(userCourse.getCourseId());
                                PrepareLessonStatusModel status = prepareLessonStatusDataHolder.getData();
                                if (status != null && status.getFinishedIds() != null && status.getFinishedIds().contains(userUnit.getId())) {
                                    userUnit.setPrepareLessonFinished(true);
                                }
                            }
                            UserUnitStore.INSTANCE.saveAll(userCourse.getUnits());
                        }
                        UserCourseStore.INSTANCE.saveCourse(userCourse);
                        if (!actsHolder.isEmpty()) {
                            UserActivityStore.INSTANCE.saveAll(actsHolder.getData().getUserActivities());
                        }
                        // The user course is set even when the acts response carried none, so
                        // later steps see null and fetchCurrentUnit returns an empty holder.
                        courseDataModel.setUserCourse(userCourse);
                        return new DataHolder<>(courseDataModel);
                    }
                }
        ).subscribeOn(SchedulerProvider.INSTANCE.getIoScheduler());
    }

    /**
     * Parses the course for display only and saves nothing. Planet id and name are copied when a
     * planet object is present, and any parsing exception becomes an empty holder instead of an
     * error.
     */
    private Observable<DataHolder<CourseDataModel>> fetchRemoteCourse(String courseId) {
        return requestCourse(courseId)
                .flatMap(new Function<Response<JsonElement>, ObservableSource<DataHolder<CourseDataModel>>>() {
                    @Override
                    public ObservableSource<DataHolder<CourseDataModel>> apply(Response<JsonElement> response) {
                        try {
                            JsonObject responseJo = response.body().getAsJsonObject();
                            Type type = new TypeToken<CourseModel>() {
                            }.getType();
                            CourseModel course = new Gson().fromJson(responseJo, type);
                            CourseDataModel data = new CourseDataModel();
                            data.setCourse(course);

                            JsonObject planet = responseJo.getAsJsonObject("planet");
                            if (planet != null) {
                                course.setPlanetUid(planet.get("id").getAsString());
                                course.setPlanetName(planet.get("name").getAsString());
                            }

                            return Observable.just(new DataHolder<>(data));
                        } catch (Exception e) {
                            return Observable.just(new DataHolder<CourseDataModel>());
                        }


                    }
                })
                .subscribeOn(SchedulerProvider.INSTANCE.getIoScheduler());
    }

    /**
     * Parses like fetchRemoteCourse, but when the course is added it also stamps ids on every unit
     * and saves the course. The etag is stored only when the first lesson of the first unit has a
     * package URL; otherwise it is written as an empty string. Etag keys and unit ids use the
     * courseId field, which is the value loadCourse passes in.
     */
    private Observable<DataHolder<CourseDataModel>> fetchCachedCourse(String courseId) {
        AppPreferences.storage.getString(QuizConfig.INSTANCE.getEtag(this.courseId));
        return requestCourse(courseId)
                .flatMap(new Function<Response<JsonElement>, ObservableSource<DataHolder<CourseDataModel>>>() {
                    @Override
                    public ObservableSource<DataHolder<CourseDataModel>> apply(Response<JsonElement> response) {
                        try {
                            CourseDataModel data = new CourseDataModel();
                            String etag = HttpEtagHelper.parseEtag(response);
                            JsonObject responseJo = response.body().getAsJsonObject();
                            Type type = new TypeToken<CourseModel>() {
                            }.getType();
                            CourseModel course = new Gson().fromJson(responseJo, type);

                            data.setCourse(course);

                            JsonObject planet = responseJo.getAsJsonObject("planet");
                            if (planet != null) {
                                course.setPlanetUid(planet.get("id").getAsString());
                                course.setPlanetName(planet.get("name").getAsString());
                            }

                            // isAdded is read on the IO thread when the response arrives, so an
                            // add or delete in between decides whether the course is saved.
                            if (isAdded) {
                                if (course.getUnits() != null) {
                                    for (UnitModel unit : course.getUnits()) {
                                        fillUnitIds(unit);
                                    }
                                }
                                CourseRepository.INSTANCE.saveCourse(course);
                                if (course.getUnits() != null
                                        && !course.getUnits().isEmpty()
                                        && course.getUnits().get(0).getLessons() != null
                                        && !course.getUnits().get(0).getLessons().isEmpty()
                                        && !TextUtils.isEmpty(course.getUnits().get(0).getLessons().get(0).getPackageUrl())) {
                                    AppPreferences.storage.putString(QuizConfig.INSTANCE.getEtag(LessonListFragment.this.courseId), etag);
                                } else {
                                    AppPreferences.storage.putString(QuizConfig.INSTANCE.getEtag(LessonListFragment.this.courseId), "");
                                }
                            }

                            return Observable.just(new DataHolder<>(data));
                        } catch (Exception e) {
                            return Observable.just(new DataHolder<CourseDataModel>());
                        }


                    }
                })
                .subscribeOn(SchedulerProvider.INSTANCE.getIoScheduler());
    }

    private Observable<Response<JsonElement>> requestCourse(String courseId) {
        return courseApi.getCourse(courseId, "");

    }

    /**
     * A null body still yields a non-empty holder with an empty model. Otherwise the user course
     * and course are parsed, and the activity list holds the dialog entries followed by the
     * practice-dialog entries.
     */
    private Observable<DataHolder<UserCourseActsModel>> fetchUserCourseActs(final String courseId) {
        return courseApi.getUserCourseById(courseId)
                .map(new Function<Response<JsonElement>, DataHolder<UserCourseActsModel>>() {
                    @Override
                    public DataHolder<UserCourseActsModel> apply(Response<JsonElement> response) {
                        UserCourseActsModel data = new UserCourseActsModel();
                        Gson gson = new Gson();
                        JsonElement element = response.body();
                        if (element != null) {
                            JsonObject jo = element.getAsJsonObject();
                            data.setUserCourse(gson.fromJson(jo.getAsJsonObject("userCourse"), new TypeToken<UserCourseModel>() {
                            }.getType()));
                            data.setCourse(gson.fromJson(jo.getAsJsonObject("course"), new TypeToken<CourseModel>() {
                            }.getType()));
                            List list = new ArrayList();
                            JsonArray dialogJa = jo.getAsJsonArray("userActivityDialogs");
                            JsonArray practiceJa = jo.getAsJsonArray("userActivityPracticeDialogs");
                            Type type = new TypeToken<List<UserActivityModel>>() {
                            }.getType();
                            List dialogList = gson.fromJson(dialogJa, type);
                            List practiceList = gson.fromJson(practiceJa, type);
                            list.addAll(dialogList);
                            list.addAll(practiceList);
                            data.setUserActivities(list);
                        }
                        return new DataHolder<>(data);
                    }
                });
    }

    /**
     * Stores the vowel list as JSON under key.valid_vowel_list and emits an empty holder either
     * way. Errors are logged and swallowed, so this source never fails loadCourse's zip.
     */
    private Observable<DataHolder<Object>> fetchVowelList() {
        return courseApi.getVowelList()
                .map(new Function<Vowels, DataHolder<Object>>() {
                    @Override
                    public DataHolder<Object> apply(Vowels vowels) {
                        String jsonStr = GsonHelper.getInstance().toJson(vowels);
                        KeyValueStorage.instance.putString("key.valid_vowel_list", jsonStr);
                        return new DataHolder<>();
                    }
                })
                .onErrorReturn(new Function<Throwable, DataHolder<Object>>() {
                    @Override
                    public DataHolder<Object> apply(Throwable throwable) {
                        CourseLog.INSTANCE.logError("LessonListFragment", throwable, "error when fetch vowel list");
                        return new DataHolder<Object>();
                    }
                });
    }

    /**
     * Replaces the list with the error view; tapping it restores the list and retries loadCourse
     * on the path matching the current isAdded.
     */
    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        lessonRecyclerView.setVisibility(View.GONE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                lessonRecyclerView.setVisibility(View.VISIBLE);
                loadCourse();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    /**
     * Saves a summary of the course under the prefixed id. Then, on the IO scheduler, it finds the
     * course unit whose id equals the current unit's, stamps ids on it and saves it. Any exception
     * on the way, including no matching unit, is only logged.
     */
    private void saveMyCourse(CourseDataModel data) {
        if (data != null) {
            final CourseModel course = data.getCourse();
            MyCourseModel myCourse = new MyCourseModel();
            myCourse.setId(course.getId());
            myCourse.setCoverUrl(course.getCoverUrl());
            myCourse.setTitle(course.getTitle());
            myCourse.setTotalUnitsCount(course.getTotalUnitsCount());
            myCourse.setPublishedUnitsCount(course.getPublishedUnitsCount());
            myCourse.setTotalLessonsCount(course.getTotalLessonsCount());
            myCourse.setTotalStarsCount(course.getTotalStarsCount());
            myCourse.setTranslatedTitle(course.getTranslatedTitle());
            final CourseDataModel finalData = data;
            CurriculumCache.INSTANCE.saveCourse(CourseTypeHelper.withOnePrefix(courseId), myCourse)
                    .map(new Function<Object, Object>() {
                        @Override
                        public Object apply(Object curriculumLong) {
                            // A MyC8Event with the updateCourse action is handed to
                            // eventManager.cancel before the unit is saved.
                            final MyC8Event task = new MyC8Event();
                            task.setAction(MyC8Event.MyC8Action.updateCourse);
                            if (eventManager != null) {
                                eventManager.cancel(task);
                            }
                            final UnitModel currentUnit = finalData.getCurrentUnit();
                            UnitModel targetUnit = null;
                            for (UnitModel unitModel : course.getUnits()) {
                                if (unitModel.getId().equals(currentUnit.getId())) {
                                    targetUnit = unitModel;
                                    break;
                                }
                            }
                            fillUnitIds(targetUnit);
                            UnitCache.INSTANCE.saveUnit(targetUnit);
                            return new Object();
                        }
                    })
                    .subscribeOn(SchedulerProvider.INSTANCE.getIoScheduler())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            CourseLog.INSTANCE.logError("LessonListFragment", throwable, "error when saving course");
                        }
                    });
        }
    }


    /**
     * Writes this fragment's courseId and the unit id onto the unit, its prepare lesson and each
     * lesson before storage; loadLocalCourse later reads lessons back by unit id.
     */
    private void fillUnitIds(UnitModel unitModel) {
        unitModel.setCourseId(courseId);
        if (unitModel.getPrepareLesson() != null) {
            unitModel.getPrepareLesson().setCourseId(courseId);
            unitModel.getPrepareLesson().setUnitId(unitModel.getId());
        }
        if (unitModel.getLessons() != null) {
            for (LessonModel lessonModel : unitModel.getLessons()) {
                lessonModel.setCourseId(courseId);
                lessonModel.setUnitId(unitModel.getId());
            }
        }
    }

    /**
     * With finished lessons, the index is their count, plus 1 when the unit has a prepare lesson.
     * With none, it is 1 only when the prepare lesson exists and is finished. For example, a
     * prepare lesson and 2 finished give 3; no prepare lesson and 2 finished give 2; 0 finished
     * with an unfinished prepare lesson gives 0.
     */
    private void restoreLessonIndex(@Nullable String lessonId, @Nullable UnitModel currentUnitModel) {
        UserUnitModel userUnit = courseData != null ? courseData.getCurrentUserUnit() : null;
        int offset = userUnit != null ? userUnit.getFinishedLessons().size() : 0;
        boolean prepareLessonFinished = userUnit != null && userUnit.getPrepareLessonFinished();
        currentLessonIndex = offset > 0 ? offset + ((currentUnitModel != null && currentUnitModel.getPrepareLesson() != null) ? 1 : 0) : (prepareLessonFinished ? (currentUnitModel != null && currentUnitModel.getPrepareLesson() != null ? 1 : 0) : 0);

        // a requested lesson id takes precedence over the progress-based index
        if (lessonId != null && currentUnitModel != null && currentUnitModel.getLessons() != null && currentUnitModel.getLessons().size() > 0) {
            // A matching lesson id sets the index to its position in getLessons(); with no match,
            // the progress-based value stays.
            for (int i = 0; i < currentUnitModel.getLessons().size(); i++) {
                if (lessonId.equals(currentUnitModel.getLessons().get(i).getId())) {
                    currentLessonIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Handles the two registered task ids; every branch returns false.
     */
    @Override
    public boolean callback(Task task) {
        if (task.getId().equals("event.CourseEvent")) {
            final CourseEvent courseEvent = (CourseEvent) task;
            if (courseEvent.getAction().equals(CourseEvent.CourseAction.refreshFromUnitList)) {
                final UnitModel unit = courseEvent.getUnitModel();
                if (unit != null) {
                    // The unit is set at once; its user unit and quiz data are read on the IO
                    // scheduler. Back on the main thread, the adapter is rebuilt keeping only the
                    // banner, scroll tracking is reset and the new unit is rendered.
                    courseData.setCurrentUnit(unit);
                    finishedUnitIndex = courseEvent.getPosition();
                    addDisposable(Observable.fromCallable(new Callable<Object>() {
                        @Override
                        public Object call() {
                            final UserUnitModel userUnit = UserUnitStore.INSTANCE.findUnit(unit.getId());
                            final List<UserActivityModel> userUnitQuizDataList = UserActivityStore.INSTANCE.listDialogActivitiesByUnit(unit.getId());
                            courseData.setCurrentUserUnit(userUnit);
                            courseData.setUserUnitQuizDataList(userUnitQuizDataList);
                            courseData.setCurrentUnit(unit);
                            return new Object();
                        }
                    })
                            .subscribeOn(SchedulerProvider.INSTANCE.getIoScheduler())
                            .observeOn(SchedulerProvider.INSTANCE.getMainScheduler())
                            .subscribeWith(new ModalObserver<Object>(activity) {
                                @Override
                                public void onNext(Object o) {
                                    super.onNext(o);
                                    updateUnitsVisibility();
                                    restoreLessonIndex(null, courseData.getCurrentUnit());
                                    CourseBannerDmpInfo courseBannerDmpInfo = lessonAdapter.getBannerInfo();
                                    lessonAdapter = new LessonListAdapter(activity, cloneUmsActionContext());
                                    lessonAdapter.setBannerInfo(courseBannerDmpInfo);
                                    lessonRecyclerView.setAdapter(lessonAdapter);
                                    scrollOffset = 0;
                                    showUnit(unit, courseData.getCurrentUserUnit(), courseData.getUserUnitQuizDataList());
                                }
                            })
                    );
                }
            } else if (courseEvent.getAction().equals(CourseEvent.CourseAction.refreshFromQuizResult)
                    && courseEvent.getUserCourseModel() != null && courseData != null) {
                // Copies the quiz result's unit, user unit, quiz data and user course into
                // courseData and restores the index right away. The redraw follows 500 ms later.
                courseData.setCurrentUserUnit(courseEvent.getUserUnitModel());
                courseData.setCurrentUnit(courseEvent.getUnitModel());
                courseData.setUserUnitQuizDataList(courseEvent.getUserUnitQuizDataList());
                courseData.setUserCourse(courseEvent.getUserCourseModel());
                updateUnitsVisibility();
                restoreLessonIndex(null, courseEvent.getUnitModel());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showUnit(courseEvent.getUnitModel(), courseData.getCurrentUserUnit(), courseData.getUserUnitQuizDataList());
                    }
                }, 500);
            } else if (courseEvent.getAction().equals(CourseEvent.CourseAction.purchaseFromUnitList)) {
                // Marks the course added and paid for this fragment, so the reload takes the added
                // path and fetchUserCourse sets the paid flag.
                isAdded = true;
                purchasedInFragment = true;
                loadCourse();
            } else if (courseEvent.getAction().equals(CourseEvent.CourseAction.finishPrepareLesson)
                    && courseEvent.getPrepareLessonModel() != null) {
                // Only a prepare lesson of the shown unit, not yet marked finished, triggers a
                // redraw. It is marked finished, which can move the index from 0 to 1. Other cases
                // only recompute the index.
                if (courseData != null
                        && courseData.getCurrentUnit() != null
                        && courseEvent.getPrepareLessonModel().getUnitId().equals(courseData.getCurrentUnit().getId())
                        && courseData.getCurrentUserUnit() != null
                        && !courseData.getCurrentUserUnit().getPrepareLessonFinished()) {
                    courseData.getCurrentUserUnit().setPrepareLessonFinished(true);
                    restoreLessonIndex(null, courseData.getCurrentUnit());
                    showUnit(courseData.getCurrentUnit(), courseData.getCurrentUserUnit(), courseData.getUserUnitQuizDataList());
                } else {
                    restoreLessonIndex(null, courseData != null ? courseData.getCurrentUnit() : null);
                }
            } else if (CourseEvent.CourseAction.prepareLessonGoToPractice.equals(courseEvent.getAction())) {
                // The index is clamped to the unit's last lesson before opening. For example,
                // index 6 in a 6-lesson unit opens index 5.
                if (courseData.getCurrentUnit() != null && isAdded) {
                    if (currentLessonIndex >= courseData.getCurrentUnit().getTotalLessonCount()) {
                        currentLessonIndex = courseData.getCurrentUnit().getTotalLessonCount() - 1;
                    }
                    LessonModel lessonModel = lessonAdapter.getLessonModel(currentLessonIndex);
                    if (lessonModel != null) {
                        openLesson(lessonModel, currentLessonIndex);
                    }
                }
            } else if (CourseEvent.CourseAction.finishCourse.equals(courseEvent.getAction())) {
                // Closes the host activity, which ends this fragment with it.
                activity.finish();
            }
        } else if (task.getId().equals("CoursePurchaseEvent")) {
            CoursePurchaseEvent purchaseEvent = (CoursePurchaseEvent) task;
            // Only a successful purchase made from this lesson list reloads; it takes the added
            // path.
            if (purchaseEvent.getPurchaseAction().equals(CoursePurchaseEvent.MyPurchaseAction.purchaseInLessonList)
                    && purchaseEvent.isSuccess()) {
                isAdded = true;
                loadCourse();
            }
        }
        return false;
    }


    /**
     * Rebuilds the course from local repositories, attaching each unit's lessons and prepare
     * lesson. With no stored course, the model has a null course, and loadCourse clears the etag
     * and ends in the error view.
     */
    private CourseDataModel loadLocalCourse() {
        CourseModel course = CourseRepository.INSTANCE.getCourseById(courseId);
        CourseDataModel data = new CourseDataModel();
        if (course != null) {
            final List<UnitModel> units = UnitCache.INSTANCE.getUnits(courseId);
            for (UnitModel unit : units) {
                unit.setLessons(LessonRepository.INSTANCE.getLessonsByUnitId(unit.getId()));
                unit.setPrepareLesson(LessonCache.INSTANCE.getLesson(unit.getId()));
            }
            course.setUnits(units);
            data.setCourse(course);
        }
        return data;
    }
}
