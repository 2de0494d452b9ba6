/*
 * Drives the core-course home tab. The course load fetches the user's course, an optional study
 * status and two local cache flags, combines them into a LoadResult, and hands that to a
 * dispatcher whose next handler is an ActiveStudyRouter. The banner, elite, operation-ad,
 * live-session and social sections each load on their own from the view model and push their
 * result to the view. Real-time event syncing runs as a chain: upload the events, clear their
 * local cache, optionally verify by uploading glossary data, then reload course info through the
 * view model. Every subscription created here is passed to addDisposable.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab;

import android.content.Context;

import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper;
import com.liulishuo.lingodarwin.center.model.holder.DataHolder;
import com.liulishuo.lingodarwin.center.modal.ErrorObserver;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.overlord.corecourse.api.CCCourseModel;
import com.liulishuo.overlord.corecourse.CCCacheHelper;
import com.liulishuo.overlord.corecourse.migrate.BasePresenter;
import com.liulishuo.overlord.corecourse.migrate.CCStudyStatusModel;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.MineGoalResponse;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.migrate.UserLearningGoal;
import com.liulishuo.overlord.corecourse.migrate.cctab.HomeCCTabDispatcher.LoadResult;

import io.reactivex.Completable;
import io.reactivex.SingleSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import kotlin.Pair;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class HomeCCTabPresenter extends BasePresenter<CCEntrancePresenterContract.View2> implements CCEntrancePresenterContract.CCEntrancePresenter {
    /**
     * Source of every network and cache Single used below; it is replaced only through
     * setViewModel, and that affects only loads started afterwards.
     */
    private HomeCCTabViewModel viewModel;
    /**
     * Receives every LoadResult in renderState; its next handler is set again before each
     * dispatch.
     */
    private HomeCCTabDispatcher dispatcher;

    public HomeCCTabPresenter(CCEntrancePresenterContract.View2 view) {
        super(view);

        // Both collaborators are created here, so the load methods can use viewModel and
        // dispatcher without null checks.
        setViewModel(new HomeCCTabViewModel());
        setDispatcher(new HomeCCTabDispatcher());
    }

    public void setViewModel(HomeCCTabViewModel viewModel) {
        this.viewModel = viewModel;
    }

    private void setDispatcher(HomeCCTabDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void loadCourse() {
        // Quiet variant of the course load, with no progress observer: success goes through
        // renderState, and any failure anywhere in fetchCourseState is logged and the view is
        // asked to refresh the home screen instead of showing an error.
        addDisposable(
            fetchCourseState()
                .subscribe(new Consumer<LoadResult>() {
                    @Override
                    public void accept(LoadResult loadResult) throws Exception {
                        render(loadResult);
                    }

                    public void render(LoadResult loadResult) {
                        renderState(loadResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable err) {
                        CoreCourseLogger.logException("HomeCCTabViewPresenter", err, "onError");
                        getView().refreshHome();
                    }
                })
        );
    }

    /**
     * Runs the same fetch as loadCourse, but through a ProgressObserver built from the given
     * context. The overrides call super first, so the observer's own success and error handling
     * runs before rendering or refreshing home.
     */
    public void refreshCourse(Context context) {
        addDisposable(
            fetchCourseState()
                .subscribeWith(new ProgressObserver<LoadResult>(context) {
                    @Override
                    public void onSuccess(LoadResult loadResult) {
                        handleLoaded(loadResult);
                    }

                    public void handleLoaded(LoadResult loadResult) {
                        super.onSuccess(loadResult);
                        renderState(loadResult);
                    }

                    @Override
                    public void onError(Throwable err) {
                        super.onError(err);
                        getView().refreshHome();
                    }
                })
        );
    }

    /**
     * Builds one LoadResult from up to four sources: the course from getCCMine, the study status
     * (requested only when a course exists and its validity status equals 2), the real-time cache
     * flag and the glossary flag. When no status is requested, an empty DataHolder travels through
     * the chain and the LoadResult carries a null status next to the course. The final observeOn
     * delivers the result on the default scheduler rather than the network one.
     */
    private Single<LoadResult> fetchCourseState() {
        // Subscribed on the network scheduler: the requests and the course database's checks below
        // must not run on the main thread (Room refuses it).
        return viewModel.getCCMine().subscribeOn(SchedulerProvider.getNetworkScheduler()).flatMap(new Function<CCCourseModel, SingleSource<LoadResult>>() {
            @Override
            public SingleSource<LoadResult> apply(final CCCourseModel courseModel) throws Exception {
                Single<DataHolder<CCStudyStatusModel>> ccStudyStatusModelObservable;
                // A null course skips both the bundle package save and the status request, but the
                // chain still completes with an empty holder and a LoadResult whose course is
                // null.
                if (courseModel != null) {

                    CCCourseModel.PackageModel packageModel = courseModel.getPackageModel();
                    if (packageModel != null) {
                        // The package type is saved as a side effect of every fetch that returns a
                        // course with a package, before any status request is made.
                        new CCCacheHelper().saveBundlePackage(packageModel.getType());
                    }

                    // Only a validity status of exactly 2 leads to the status request. Any other
                    // value yields an empty holder, so the LoadResult status is null.
                    if (courseModel.getValidityStatus() == 2) {
                        ccStudyStatusModelObservable = viewModel.getCCStudyStatus()
                                .flatMap(new Function<CCStudyStatusModel, SingleSource<DataHolder<CCStudyStatusModel>>>() {
                                    @Override
                                    public SingleSource<DataHolder<CCStudyStatusModel>> apply(CCStudyStatusModel status) throws Exception {
                                        // Wrapping the status in a DataHolder gives the present
                                        // and absent branches one common Single type for the steps
                                        // below.
                                        return Single.just(new DataHolder<>(status));
                                    }
                                });
                    } else {
                        ccStudyStatusModelObservable = Single.just(new DataHolder<CCStudyStatusModel>());
                    }
                } else {
                    ccStudyStatusModelObservable = Single.just(new DataHolder<CCStudyStatusModel>());
                }
                // 将实时上传的缓存附加到DataHolder上
                return ccStudyStatusModelObservable
                    .flatMap(new Function<DataHolder<CCStudyStatusModel>, SingleSource<DataHolder<CCStudyStatusModel>>>() {
                        @Override
                        public SingleSource<DataHolder<CCStudyStatusModel>> apply(final DataHolder<CCStudyStatusModel> dataHolder) throws Exception {
                            return new CCCacheHelper()
                                    .hasTodayRealTimeEvents()
                                    .map(new Function<Boolean, DataHolder<CCStudyStatusModel>>() {
                                        @Override
                                        public DataHolder<CCStudyStatusModel> apply(Boolean hasRealTimeCache) throws Exception {
                                            // The real-time flag is queried even for an empty
                                            // holder, but it is written only when a status exists,
                                            // since otherwise there is no object to store it on.
                                            if (!dataHolder.isEmpty()) {
                                                dataHolder.getData().hasRealTimeCacheEvents = hasRealTimeCache;
                                            }

                                            return dataHolder;
                                        }
                                    });
                        }
                    })
                    .flatMap(new Function<DataHolder<CCStudyStatusModel>, SingleSource<LoadResult>>() {
                        @Override
                        public SingleSource<LoadResult> apply(DataHolder<CCStudyStatusModel> ccStatusDataHolder) throws Exception {
                            CCStudyStatusModel status;
                            if (!ccStatusDataHolder.isEmpty()) {
                                status = ccStatusDataHolder.getData();
                                // This flag is read directly as a value, unlike
                                // hasTodayRealTimeEvents, which is chained as a Single.
                                status.hasGlossaryCacheEvents = new CCCacheHelper().hasGlossaryEvents();
                            } else {
                                status = null;
                            }

                            // Example: a course with validity 2 gives LoadResult(status with both
                            // cache flags, course), while a course with validity 1 gives
                            // LoadResult(null, course).
                            return Single.just(new LoadResult(status, courseModel));
                        }
                    });
            }
        }).observeOn(SchedulerProvider.getDefaultScheduler());
    }

    /**
     * The loadResult argument may be null; in that case the scholarship check is skipped, but the
     * dispatcher still receives the null result. A new ActiveStudyRouter bound to this presenter
     * is installed as the next handler on every call, always before dispatch.
     */
    private void renderState(LoadResult loadResult) {
        if (loadResult != null) {
            //外显学霸奖学金弹窗
            checkScholarship(loadResult.getCourseModel());
        }

        dispatcher.setNextHandler(new ActiveStudyRouter(this));
        dispatcher.dispatch(loadResult);
    }

    @Override
    public void loadBanner() {
        // On failure the view gets showBanner(null), so it always hears back. The other section
        // loaders below only log their errors and leave the view untouched.
        addDisposable(
            viewModel.getBannerInfo()
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe(new Consumer<CCBannerModel>() {
                    @Override
                    public void accept(CCBannerModel bannerModel) throws Exception {
                        show(bannerModel);
                    }

                    public void show(CCBannerModel bannerModel) {
                        getView().showBanner(bannerModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        getView().showBanner(null);
                        CoreCourseLogger.logException("HomeCCTabViewPresenter", throwable, "load banner info");
                    }
                })
        );
    }

    @Override
    public void loadElite() {
        addDisposable(
            viewModel.getEliteInfo()
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe(new Consumer<CCEliteModel>() {
                    @Override
                    public void accept(CCEliteModel eliteModel) throws Exception {
                        show(eliteModel);
                    }

                    public void show(CCEliteModel eliteModel) {
                        getView().showElite(eliteModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        CoreCourseLogger.logException("HomeCCTabViewPresenter", throwable, "load elite info");
                    }
                })
        );
    }

    @Override
    public void loadOperations() {
        addDisposable(
            viewModel.getOperationInfo()
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe(new Consumer<List<CCOperationAdsModel>>() {
                    @Override
                    public void accept(List<CCOperationAdsModel> operationAdsModels) {
                        getView().showAds(operationAdsModels);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        CoreCourseLogger.logException("HomeCCTabViewPresenter", throwable, "load operation info");
                    }
                })
        );
    }

    @Override
    public void loadLiveSession() {
        addDisposable(
            viewModel.getSessionUpcoming()
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe(new Consumer<SessionUpcomingModel>() {
                    @Override
                    public void accept(SessionUpcomingModel sessionUpcomingModel) throws Exception {
                        show(sessionUpcomingModel);
                    }

                    public void show(SessionUpcomingModel sessionUpcomingModel) {
                        getView().showUpcoming(sessionUpcomingModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        CoreCourseLogger.logException("HomeCCTabViewPresenter", throwable, "load live info");
                    }
                })
        );
    }

    @Override
    public void loadSocial() {
        addDisposable(
            viewModel.getSocialInfo()
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe(new Consumer<CCSocialModel>() {
                    @Override
                    public void accept(CCSocialModel socialModel) throws Exception {
                        show(socialModel);
                    }

                    public void show(CCSocialModel socialModel) {
                        getView().showSocial(socialModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        CoreCourseLogger.logException("HomeCCTabViewPresenter", throwable, "load social info");
                    }
                })
        );
    }

    @Override
    public void checkStudyGoal(Context context, final CCCourseModel courseCache) {
        // Once the view model records the goal as set up, no request is made and the course info
        // is shown directly.
        if (viewModel.isStudyGoalSetup()) {
            getView().showCourseInfo(courseCache);
            return;
        }

        Single<MineGoalResponse> mineGoalResponseObservable = viewModel.getMineGoal();
        // A null Single from getMineGoal ends the method without any call to the view.
        if (mineGoalResponseObservable == null) {
            return;
        }

        addDisposable(
                mineGoalResponseObservable.observeOn(SchedulerProvider.getDefaultScheduler()).subscribeWith(new ProgressObserver<MineGoalResponse>(context) {
                    @Override
                    public void onSuccess(MineGoalResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MineGoalResponse response) {
                        super.onSuccess(response);
                        UserLearningGoal userLearningGoal = response.userLearningGoal;
                        // The goal counts as unset when it is missing, or when either the study
                        // time or the days per week is 0. For example, studyTime 30 with
                        // studyDayPerWeek 0 still shows the goal setup. Only a complete goal marks
                        // the view model, so later calls take the early return.
                        if (userLearningGoal == null || userLearningGoal.studyTime == 0 || userLearningGoal.studyDayPerWeek == 0) {
                            CoreCourseLogger.logInfo("ProgressObserver", "show cc video guide");
                            getView().showMineGoal(response, courseCache);
                        } else {
                            CoreCourseLogger.logInfo("ProgressObserver", "have setup user goal");
                            getView().showCourseInfo(courseCache);

                            viewModel.markStudyGoalSetup(true);
                        }

                        CoreCourseLogger.logInfo("ProgressObserver", "reset cc reminder.");

                        // The reminder is shown after either branch, so both the goal flow and the
                        // course flow get their reminder settings from the same response.
                        getView().showStudyGoal(response.learningReminder, response.reminderTime);
                    }

                    // Only the RestErrorModel overload is overridden; the failure surfaces as a
                    // toast carrying errorModel.error.
                    @Override
                    protected void onError(RetrofitErrorHelper.RestErrorModel errorModel) {
                        getView().showToast(errorModel.error);
                    }
                })
        );
    }

    @Override
    public void syncAndReload(boolean uploadRealTimeEvents, boolean verifyRealTimeEvents, final Context context, final String statusOK, final String statusErr) {
        if (uploadRealTimeEvents) {
            uploadRealTimeEvents(verifyRealTimeEvents, context, statusOK, statusErr);
        } else {
            if (verifyRealTimeEvents) {
                verifyRealTimeSync(context, statusOK, statusErr);
            }
        }
    }

    /**
     * @param verifyAfterSync          是否在完成同步后对比同步是否成功
     * @param context                  上下文
     * @param statusOK                 成功时显示的提示
     * @param statusErr                失败时显示的提示
     */
    private void uploadRealTimeEvents(final boolean verifyAfterSync, final Context context, final String statusOK, final String statusErr) {
        Single<Response<ResponseBody>> uploadObservable = viewModel.uploadRealTimeEvents();
        // A null upload Single returns without a toast, a UMS action or a reload.
        if (uploadObservable == null) {
            return;
        }

        addDisposable(
            uploadObservable
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .compose(new SingleProgressTransformer<Response<ResponseBody>>(context))
                .subscribeWith(new ErrorObserver<Response<ResponseBody>>(false) {
                    @Override
                    public void onSuccess(Response<ResponseBody> responseBodyResponse) {
                        handleUploaded(responseBodyResponse);
                    }

                    public void handleUploaded(Response<ResponseBody> responseBodyResponse) {
                        // Records the upload outcome as a UMS action, then hands off to the cache
                        // clear. Reload or verification waits until that clear completes.
                        getUmsContext().doUmsAction("upload_real_time_result", new Pair<String, String>("result", "true"));

                        clearRealTimeEventsAndReload(verifyAfterSync, context, statusOK, statusErr);
                    }

                    @Override
                    public void onError(Throwable err) {
                        super.onError(err);
                        // On failure the cached events are not cleared, no reload happens, and
                        // statusErr is shown after ErrorObserver's own handling.
                        getUmsContext().doUmsAction("upload_real_time_result", new Pair<String, String>("result", "false"));

                        getView().showToast(statusErr);
                    }
                }));
    }

    private void clearRealTimeEventsAndReload(final boolean verifyAfterSync, final Context context, final String statusOK, final String statusErr) {
        // The clear runs as a Completable on the computation scheduler. On completion, delivered
        // on the default scheduler, it either starts verification or shows statusOK and reloads
        // course info through the view model. If clearing throws, the error is only logged: no
        // toast appears and no reload happens.
        addDisposable(Completable.fromAction(new Action() {
            @Override
            public void run() {
                viewModel.clearRealTimeEventsCache();
            }
        }).subscribeOn(SchedulerProvider.getComputationScheduler()).observeOn(SchedulerProvider.getDefaultScheduler()).subscribe(new Action() {
            @Override
            public void run() {
                if (verifyAfterSync) {
                    verifyRealTimeSync(context, statusOK, statusErr);
                } else {
                    getView().showToast(statusOK);
                    viewModel.loadCCInfo(HomeCCTabPresenter.this, context);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                CoreCourseLogger.logException("HomeCCTabViewPresenter", throwable, "remove real time events from db failed");
            }
        }));
    }

    private void verifyRealTimeSync(final Context context, final String statusOK, final String statusErr) {
        // Verification uploads glossary data and reads the Boolean as whether everything synced.
        // True shows statusOK and reloads; false, or an error, shows statusErr without a reload. A
        // null Single returns silently.
        Single<Boolean> verifyObservable = new CCCacheHelper().uploadGlossary();
        if (verifyObservable == null) {
            return;
        }

        addDisposable(
            verifyObservable.observeOn(SchedulerProvider.getDefaultScheduler()).compose(new SingleProgressTransformer<Boolean>(context)).subscribeWith(new ErrorObserver<Boolean>() {
                @Override
                public void onSuccess(Boolean allSynced) {
                    handleVerified(allSynced);
                }

                public void handleVerified(Boolean allSynced) {
                    if (allSynced) {
                        getView().showToast(statusOK);
                        viewModel.loadCCInfo(HomeCCTabPresenter.this, context);
                    } else {
                        getView().showToast(statusErr);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    getView().showToast(statusErr);
                }
            })
        );
    }

    /**
     * Logs both scholarship ids, using -1 for each when no scholarship exists. A positive elite id
     * that differs from the id stored under the dialog key wins and is passed with the constant 3.
     * Otherwise a positive regular id is passed with the constant 1, with no stored-id comparison.
     * Example: elite id 5 with stored id 5 and regular id 7 falls through and shows 7 with 1.
     */
    private void checkScholarship(CCCourseModel courseModel) {
        if (courseModel != null) {
            CCCourseModel.Scholarship scholarship = courseModel.getScholarship();

            CoreCourseLogger.logInfo("HomeCCTabViewPresenter",
                    "[checkScholarshipStatus] scholarship is null: %b, achievedScholarshipId: %d, achievedEliteScholarshipId: %d",
                    scholarship == null,
                    scholarship != null ? scholarship.achievedScholarshipId : -1L,
                    scholarship != null ? scholarship.achievedEliteScholarshipId : -1L
            );

            if (scholarship != null) {
                long alreadyShownEliteScholarshipGoalId = KeyValueStorage.defaultStorage.getLong("has_show_elite_ scholarship_goal_dialog", -1L);
                if (scholarship.achievedEliteScholarshipId > 0 && alreadyShownEliteScholarshipGoalId != scholarship.achievedEliteScholarshipId) {
                    getView().showScholarshipDialog(scholarship.achievedEliteScholarshipId, 3);
                } else if (scholarship.achievedScholarshipId > 0) {
                    getView().showScholarshipDialog(scholarship.achievedScholarshipId, 1);
                }
            }
        }
    }
}
