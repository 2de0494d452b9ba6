/*
 * Drives the road map screen: it loads the user's study status, milestones, course version and
 * package, builds milestone data for each level, and picks the study button, guide, teacher
 * message or animation the view shows. Network calls are combined with RxJava 1 zip operators, run
 * on the network scheduler and delivered on the main thread, where their results are written into
 * presenter fields that later methods read. Events from the event service arrive through callback;
 * some are handled at once and others are queued in pendingEvents until onResume dispatches them.
 * Subscriptions passed through addSubscription are cleared by detach.
 */
package com.liulishuo.lingodarwin.roadmap

import android.content.Context
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.RecoverableTaskHost
import com.liulishuo.lingodarwin.center.base.Action02
import com.liulishuo.lingodarwin.center.dialog.virtualteacher.VirtualTeacherMessage
import com.liulishuo.lingodarwin.center.dialog.virtualteacher.VirtualTeacherType
import com.liulishuo.lingodarwin.center.dialog.virtualteacher.shouldShowVirtualTeacher
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.ex.ErrorAction
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.checkin.api.AwardStatus
import com.liulishuo.lingodarwin.lt.api.CertificateNavigator
import com.liulishuo.lingodarwin.roadmap.api.GoalService
import com.liulishuo.lingodarwin.roadmap.api.LevelTestService
import com.liulishuo.lingodarwin.roadmap.api.NewCCService
import com.liulishuo.lingodarwin.roadmap.api.ResultType
import com.liulishuo.lingodarwin.roadmap.api.TaskBriefService
import com.liulishuo.lingodarwin.roadmap.event.CCCourseEvent
import com.liulishuo.lingodarwin.roadmap.event.LevelTestEvent
import com.liulishuo.lingodarwin.roadmap.event.PackageEvent
import com.liulishuo.lingodarwin.roadmap.event.SessionCancelEvent
import com.liulishuo.lingodarwin.roadmap.event.SessionSuccessEvent
import com.liulishuo.lingodarwin.roadmap.version.VersionChecker
import com.liulishuo.lingodarwin.roadmap.version.MilestoneStore
import com.liulishuo.lingodarwin.roadmap.version.ServiceHolder
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore
import com.liulishuo.lingodarwin.roadmap.model.CCStudyStatusModel
import com.liulishuo.lingodarwin.roadmap.model.LatestEMISession
import com.liulishuo.lingodarwin.roadmap.model.LevelInfoHelper
import com.liulishuo.lingodarwin.roadmap.model.LevelInfoModel
import com.liulishuo.lingodarwin.roadmap.model.LevelTestResultModel
import com.liulishuo.lingodarwin.roadmap.model.MilestoneClassmate
import com.liulishuo.lingodarwin.roadmap.model.MilestoneModel
import com.liulishuo.lingodarwin.roadmap.model.MineGoalResponse
import com.liulishuo.lingodarwin.roadmap.model.ModeFlags
import com.liulishuo.lingodarwin.roadmap.model.PlacementTestModel
import com.liulishuo.lingodarwin.roadmap.model.SkipBasicModel
import com.liulishuo.lingodarwin.roadmap.model.TaskBriefResponse
import com.liulishuo.lingodarwin.roadmap.model.UnlockMilestoneModel
import com.liulishuo.lingodarwin.roadmap.model.UserLearningGoal
import com.liulishuo.lingodarwin.roadmap.model.UserMilestoneModel
import com.liulishuo.lingodarwin.roadmap.model.UserOnlineGroupModel
import com.liulishuo.lingodarwin.roadmap.model.VersionModel
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains.DataCheckChain
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains.EmiTaskChain
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains.MilestoneTaskChain
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains.RoadmapTaskChain
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains.ShareTaskChain
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains.SkipBasicChain
import com.liulishuo.lingodarwin.session.api.NCCSessionResultContent
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.share.api.SharingBadgeItem
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.profile.api.BadgeItem
import com.liulishuo.profile.api.NCCPackage
import com.liulishuo.profile.api.ProfileApi
import hu.akarnokd.rxjava.interop.RxJavaInterop
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.functions.Func2
import rx.functions.Func3
import rx.functions.Func4
import rx.subscriptions.CompositeSubscription
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * The primary constructor takes the three services as arguments so they can be supplied directly;
 * the secondary constructor below builds them from DWApi. The presenter is also the
 * PriorityCallbackTask callback, so events for every id registered in registerEvents reach
 * callback.
 */
class RoadMapPresenter @VisibleForTesting constructor(
    private val mContext: Context,
    private val mView: RoadmapContract.RoadmapView,
    private val mNewCCService: NewCCService,
    private val mLevelTestService: LevelTestService,
    private val mGoalService: GoalService
) : PriorityCallbackTask.TaskCallback, RoadmapContract.RoadmapPresenter {

    /**
     * One PriorityCallbackTask, wrapping this presenter, is shared by all seven event ids in
     * registerEvents and unregisterEvents.
     */
    private var eventListener: PriorityCallbackTask? = null
    /**
     * Set by onSessionSuccess when a session succeeded, and read-and-cleared by
     * consumeSessionRefresh, so only the first read after a success returns true.
     */
    private var pendingSessionRefresh = false
    /**
     * Becomes true after the first latest-EMI response, whether it holds a session or null; from
     * then on each onResume fetches the latest session again.
     */
    private var emiSessionLoaded = false
    /**
     * Set by openJoinGroup and cleared only when refreshJoinGroupButton gets a response, so a
     * failed refresh is tried again on the next onResume.
     */
    private var pendingJoinGroupRefresh = false
    private var learningGoal: UserLearningGoal? = null
    private var userStudyStatus: CCStudyStatusModel? = null
    private var placementTest: PlacementTestModel? = null
    /**
     * Copied from the skip-basic response in checkMineGoal; isSkipBasicMilestoneNotStarted
     * requires it.
     */
    private var skippedBasic = false
    /**
     * The user's current milestone, rebuilt by each successful refresh from the milestone flagged
     * isCurrent. Many methods use it with !!, so those paths need a refresh to have succeeded
     * first.
     */
    var mUserMilestoneModel: UserMilestoneModel? = null
    private var currentVersionModel: VersionModel? = null
    /**
     * True after loadLevelInfo or loadLevelWithObservable delivers a level and reset to false by
     * refreshMilestoneStatus; switchLevel plays its slide animation only while it is false.
     */
    private var levelLoaded = false
    /**
     * Milestones from the last refresh, read by getMilestoneAt. loadLevelWithObservable sets it to
     * null, so after a level reload getMilestoneAt returns null until the next refresh.
     */
    private var mCurrentMilestones: List<MilestoneModel>? = null
    /**
     * The most recently loaded level. switchLevel updates only this field, not currentLevelInfo,
     * and restoreLevelInfo copies it into currentLevelInfo.
     */
    private var latestLevelInfo: LevelInfoModel? = null
    private var userLevelInfo: LevelInfoModel? = null
    /**
     * The level the view is showing. Level navigation, level completion and level test handling
     * compare against its mLevel, often with !!, so it must be set before those paths run.
     */
    var currentLevelInfo: LevelInfoModel? = null
    /**
     * Built once at construction and subscribed to by refreshMilestoneStatus and
     * retryUploadPerformance; getRefreshObservable hands it to other callers.
     */
    private var refreshObservable: Observable<Boolean>? = null
    private var noMoreLevelMessage: VirtualTeacherMessage? = null
    private var newLevelMessage: VirtualTeacherMessage? = null
    private var nccPackage: NCCPackage? = null
    /**
     * Set when a level test finishes for a level other than the displayed one, and
     * read-and-cleared by consumeLevelTestFinish.
     */
    private var pendingLevelTestFinish = false
    /**
     * Holds whatever view.showStudyTimeTarget returned on the last study status redraw, or the
     * value last passed to updateReachTarget.
     */
    private var reachTarget = false
    /**
     * Handle of the running road map task chain, so fetchData can cancel it before starting
     * another.
     */
    private var fetchTask: RecoverableTaskHost.Cancelable? = null
    /**
     * Road map state copied from the milestone response. isInPracticeState checks for 4 and
     * isInMilestoneState checks for 5, and showNextGuide picks the study button from those two
     * values.
     */
    private var mState = 0
    private var currentLevel = 1
    /**
     * Events waiting for onResume, keyed by event id, so a later event with the same id replaces
     * the earlier one. Insertion order is kept, and replacing a key keeps its first position, so
     * dispatch follows the order in which ids first arrived.
     */
    private val pendingEvents = LinkedHashMap<String, Task>()
    /**
     * Last unlock status code from a milestone response; refreshMilestoneStatus compares it with
     * "40003" to decide whether to show the road map boundary.
     */
    private var unlockStatusCode: String? = "0"
    /**
     * Created on first use from the view's host activity, so that activity is needed only once
     * fetchData, runMilestoneChain or onSessionCancel builds a chain.
     */
    private val onActivityResultHelper by lazy { ActivityResultHelper(mView.requireHostActivity()) }
    private var resultType = ResultType.SESSION
    /**
     * Holds only subscriptions passed to addSubscription; detach calls clear, which unsubscribes
     * them and leaves the composite usable again.
     */
    private val compositeSubscription by lazy { CompositeSubscription() }

    /**
     * The property initializers above run before this block, so pendingEvents and the other fields
     * exist when the event listener is registered. buildVirtualTeacherMessages must run here,
     * because checkVersionUpgrade and showRoadMapBoundary dereference its messages with !!.
     */
    init {
        registerEvents()
        setupRefreshObservable()
        buildVirtualTeacherMessages()
    }

    /**
     * Builds the three services from the shared DWApi instance and passes them to the primary
     * constructor.
     */
    constructor(context: Context, view: RoadmapContract.RoadmapView) : this(
        context,
        view,
        DWApi.getInstance().create(NewCCService::class.java),
        DWApi.getInstance().create(LevelTestService::class.java),
        DWApi.getInstance().create(GoalService::class.java)
    )

    /**
     * True when the user's milestone sequence has reached the milestone count of the displayed
     * level; for example, seq 8 with 8 milestones gives true. It is false whenever either model is
     * still null.
     */
    private fun isAtLastMilestone(): Boolean {
        if (mUserMilestoneModel != null && currentLevelInfo != null) {
            if (mUserMilestoneModel!!.seq >= currentLevelInfo!!.mMilestoneModel.size) {
                return true
            }
        }
        return false
    }

    /**
     * The zip subscribes to all four requests and calls the combiner once per set of responses. If
     * any request fails, the whole refresh fails; getMilestones prints its error first and then
     * lets it pass on.
     */
    private fun setupRefreshObservable() {
        refreshObservable = Observable.zip(
            mGoalService.getStudyStatus(),
            mNewCCService.getMilestones().doOnError { it.printStackTrace() },
            mNewCCService.getVersion(),
            mNewCCService.getNccPackage(),
            Func4 { studyGoal: CCStudyStatusModel, unlockMilestoneModel: UnlockMilestoneModel, versionModel: VersionModel?, nccPackage: NCCPackage? ->
                val milestones = unlockMilestoneModel.milestones
                // These three fields are written before the null check below, so they change even
                // when the combiner returns false.
                unlockStatusCode = unlockMilestoneModel.unlockStatusCode
                this.nccPackage = nccPackage
                mState = unlockMilestoneModel.state
                RoadmapLogger.debug(
                    TAG,
                    "Refresh. Responses arestudyGoal: " + studyGoal + "\nmilestones: " + milestones +
                        "\nunlockMilestoneModel:" + unlockMilestoneModel + "\nversionModel: " + versionModel +
                        "\nnccPackage: " + nccPackage + "\nmState: " + mState
                )
                // The user's milestone, the version and the milestone list are stored only when
                // the user goal, version and package are all present; otherwise the refresh emits
                // false and those fields keep their previous values.
                if (studyGoal.userGoal != null && versionModel != null && nccPackage != null) {
                    userStudyStatus = studyGoal
                    mUserMilestoneModel = buildUserMilestone(milestones)
                    MilestoneStore(mContext).saveMilestone(mUserMilestoneModel)
                    currentVersionModel = versionModel
                    // On the very first refresh this stores the current version, so the
                    // checkVersionUpgrade that follows in checkPlacementAndTarget compares equal
                    // values and shows no new-level message.
                    cacheVersionIfEmpty()
                    mCurrentMilestones = milestones
                    // A missing feature config turns the share bubble off, the same as a config
                    // whose shareBubble is false.
                    val featureConfig = currentVersionModel!!.featureConfig
                    ServiceLocator.get(ShareApi::class.java)
                        .setShareBubbleEnabled(featureConfig != null && featureConfig.shareBubble)
                    RoadmapLogger.debug(
                        TAG,
                        "userStudyStatus: " + userStudyStatus + ", mUserMilestoneModel: " + mUserMilestoneModel +
                            " CurrentVersionModel: " + currentVersionModel + " mCurrentMilestones: " + mCurrentMilestones
                    )
                    return@Func4 true
                }
                false
            })
    }

    fun isLevelInfoLoaded(): Boolean {
        return levelLoaded
    }

    /**
     * Lets the view mark level data as stale or loaded; this flag decides whether switchLevel
     * plays its slide animation.
     */
    fun setLevelInfoLoaded(loaded: Boolean) {
        levelLoaded = loaded
    }

    /**
     * Stores the given status and redraws the study-time target at once, through the same path
     * that reads userStudyStatus.
     */
    override fun updateStudyStatus(studyStatus: CCStudyStatusModel) {
        userStudyStatus = studyStatus
        refreshStudyStatus()
    }

    override fun getStudyStatus(): CCStudyStatusModel? {
        return userStudyStatus
    }

    override fun getUserMilestone(): UserMilestoneModel? {
        return mUserMilestoneModel
    }

    /**
     * Positions are 1-based: position 1 maps to index 0. Position 0, a negative position, a
     * position past the list, or no refresh yet all give null.
     */
    override fun getMilestoneAt(position: Int): MilestoneModel? {
        val index = position - 1
        val milestones = mCurrentMilestones
        if (milestones != null && index >= 0) {
            if (index < milestones.size) {
                return mCurrentMilestones!![index]
            }
        }
        return null
    }

    /**
     * Queued events are handled first, before the EMI and join-group checks.
     */
    fun onResume() {
        dispatchPendingEvents()
        if (emiSessionLoaded) {
            subscribeLatestSession()
        }
        if (pendingJoinGroupRefresh) {
            refreshJoinGroupButton()
        }
    }

    override fun getGoalService(): GoalService {
        return mGoalService
    }

    /**
     * Errors become a null session, so EmiTaskChain is built and run even when the request fails.
     */
    override fun subscribeLatestSession() {
        mNewCCService.getLatestEmiSession()
            .subscribeOn(DWSchedulers.network())
            .observeOn(DWSchedulers.main())
            .onErrorReturn { null }
            .subscribe { session: LatestEMISession? ->
                emiSessionLoaded = true
                val chain = EmiTaskChain(session, mView)
                mView.executeTask(chain)
            }
    }

    /**
     * Cancels the previous chain, if any, before starting a new one. DataCheckChain receives true
     * when an earlier fetch task existed and false on the first fetch in this presenter's life.
     */
    override fun fetchData() {
        val task = fetchTask
        task?.cancel()
        val presenter: RoadmapContract.RoadmapPresenter = this
        val checkChain = DataCheckChain(mView, presenter, onActivityResultHelper, task != null)
        val skipBasicChain = SkipBasicChain(presenter, mView)
        val taskChain = RoadmapTaskChain(presenter, mView, checkChain, skipBasicChain)
        fetchTask = mView.executeTask(taskChain)
    }

    /**
     * Builds the two fixed text messages once from string resources: one for reaching the last
     * level and one for a newly added level.
     */
    private fun buildVirtualTeacherMessages() {
        val title = mContext.getString(R.string.road_map_virtual_teacher_title)
        noMoreLevelMessage = VirtualTeacherMessage(
            VirtualTeacherType.TEXT.value, null, title,
            mContext.getString(R.string.road_map_virtual_teacher_no_more_level), null
        )
        newLevelMessage = VirtualTeacherMessage(
            VirtualTeacherType.TEXT.value, null, title,
            mContext.getString(R.string.road_map_virtual_teacher_new_level_comes), null
        )
    }

    /**
     * Compares the cached course version with the current one. If the current maxLevel is higher,
     * for example stored 6 and current 7, it shows the new-level message and returns true. The
     * cache is then overwritten with the current version, so calling it again compares 7 with 7
     * and returns false.
     */
    @UiThread
    override fun checkVersionUpgrade(runnable: Runnable?): Boolean {
        val versionStr = RoadmapStore.getInstance().getString("key.cc.version.info", "")
        var upgraded = false
        try {
            val storedVersion: VersionModel = GsonHelper.fromJson(versionStr, VersionModel::class.java)!!
            val versionModel = currentVersionModel
            if (versionModel != null && versionModel.course.maxLevel > storedVersion.course.maxLevel) {
                mView.showTeacherMessage(newLevelMessage!!, runnable)
                upgraded = true
            }
        } catch (e: Exception) {
            // the cached version may be missing or malformed
        }
        // The cache is written whenever a current version exists, even when the cached value could
        // not be read, so the next check has a value to compare with.
        val versionModel = currentVersionModel
        if (versionModel != null) {
            RoadmapStore.getInstance().putString("key.cc.version.info", GsonHelper.toJson(versionModel))
        }
        return upgraded
    }

    /**
     * Only fills an empty cache and never replaces a stored version; replacing it is left to
     * checkVersionUpgrade, so an upgrade is still detected after the first refresh.
     */
    private fun cacheVersionIfEmpty() {
        val versionStr = RoadmapStore.getInstance().getString("key.cc.version.info", "")
        if (versionStr.isEmpty() && currentVersionModel != null) {
            RoadmapStore.getInstance().putString("key.cc.version.info", GsonHelper.toJson(currentVersionModel!!))
        }
    }

    /**
     * Picks the first milestone flagged isCurrent. If none is flagged, the loop ends on the last
     * element, so the last milestone is used. An empty list gives a UserMilestoneModel with
     * default fields.
     */
    private fun buildUserMilestone(list: List<MilestoneModel>): UserMilestoneModel {
        var milestone: MilestoneModel? = null
        val size = list.size
        for (i in 0 until size) {
            milestone = list[i]
            if (milestone.isCurrent) {
                break
            }
        }
        val userMilestone = UserMilestoneModel()
        if (milestone != null) {
            userMilestone.progress = milestone.progress
            userMilestone.level = milestone.level
            userMilestone.seq = milestone.seq
            // The milestone id is stored as a string, the same form applyClassmates uses to match
            // classmate entries.
            userMilestone.id = milestone.id.toString()
            userMilestone.exp = milestone.exp
            userMilestone.newUnlocked = milestone.newUnlocked
            userMilestone.rewarded = milestone.rewarded
            userMilestone.label = milestone.label
            userMilestone.isCurrent = milestone.isCurrent
        }
        RoadmapLogger.debug(TAG, "current milestone:$userMilestone")
        return userMilestone
    }

    /**
     * Each queued event is handled once, in queue order, and the whole queue is emptied
     * afterwards. A level test event other than level_test_break only gets logged.
     */
    private fun dispatchPendingEvents() {
        for ((key, value) in pendingEvents) {
            when (key) {
                "event.share.wechat.circle.success" -> showSharePrompt()
                "event.leveltest" -> handleLevelTestEvent(value as LevelTestEvent)
                "event.session.cancel" -> onSessionCancel((value as SessionCancelEvent).sessionCancelled)
                "event.session.success" -> onSessionSuccess(value as SessionSuccessEvent)
                else -> RoadmapLogger.debug(TAG, "dispatchPendingEvents default")
            }
        }
        pendingEvents.clear()
    }

    /**
     * Only level_test_break refreshes the study button. quit_for_start is also queued by callback,
     * but nothing happens when it is dispatched.
     */
    private fun handleLevelTestEvent(event: LevelTestEvent) {
        when (event.action) {
            LevelTestEvent.LevelTestAction.level_test_break -> showNextGuide()
            else -> {
            }
        }
    }

    /**
     * All of these must hold: a stored goal, a target level above 0, a plan, more than 0 study
     * days a week and more than 0 study seconds. A plan with 0 study seconds gives false.
     */
    private fun hasLearningGoal(): Boolean {
        val goal = learningGoal ?: return false
        return goal.learningGoal != null && goal.learningGoal.targetLevel > 0 &&
            goal.learningPlan != null && goal.learningPlan.studyDayPerWeek > 0 &&
            goal.learningPlan.studyTimeSec > 0
    }

    override fun getState(): Int {
        return mState
    }

    /**
     * Builds the service for each call and applies no schedulers, so the caller chooses the
     * threads.
     */
    override fun fetchTaskBrief(): Observable<TaskBriefResponse> {
        return DWApi.getInstance().create(TaskBriefService::class.java).getTaskBrief()
    }

    override fun showSharePrompt() {
        mView.executeTask(ShareTaskChain(mView, this))
    }

    /**
     * A failed request or a null model both emit false and leave placementTest unchanged. Only a
     * model emits true and is stored for getPlacementTest.
     */
    override fun checkPlacementTest(): Observable<Boolean> {
        return mNewCCService.getPlacementTest()
            .onErrorReturn { null }
            .flatMap { model: PlacementTestModel? ->
                if (model == null) {
                    RoadmapLogger.warn(TAG, "pt is null")
                    return@flatMap Observable.just(false)
                }
                placementTest = model
                Observable.just(true)
            }
            .subscribeOn(DWSchedulers.network())
            .observeOn(DWSchedulers.main())
    }

    /**
     * Emits false when the learning goal is missing; otherwise it stores the goal and the
     * skip-basic flag and emits what hasLearningGoal decides.
     */
    override fun checkMineGoal(): Observable<Boolean> {
        // A failed mine-goal request becomes null, so it never blocks the result; it only leaves
        // currentLevel unchanged.
        val ignoreErrorMineGoal = mGoalService.getMineGoal().onErrorReturn { null }
        // Goal and skip-basic are zipped first so they share one retry trigger; an error in either
        // one goes to the ErrorAction below.
        val goalAndSkip = Observable.zip(
            mGoalService.getLearningGoal(),
            mNewCCService.getSkipBasic(),
            Func2 { goal: UserLearningGoal?, skipBasic: SkipBasicModel -> Pair(goal, skipBasic) })
        return Observable.zip(
            ignoreErrorMineGoal,
            goalAndSkip.retryByTrigger(object : ErrorAction() {
                override fun call(e: Throwable) {
                    mView.setStatus(2, object : Action02 {
                        override fun call() {
                            retry()
                        }
                    })
                }
            }),
            Func2 { response: MineGoalResponse?, pair: Pair<UserLearningGoal?, SkipBasicModel> ->
                if (pair.first == null) {
                    RoadmapLogger.warn(TAG, "learning is null")
                    return@Func2 false
                }
                if (response != null) {
                    currentLevel = response.currentLevel
                }
                learningGoal = pair.first
                skippedBasic = pair.second.skipped
                hasLearningGoal()
            })
            .subscribeOn(DWSchedulers.network())
            .observeOn(DWSchedulers.main())
    }

    override fun getRefreshObservable(): Observable<Boolean>? {
        return refreshObservable
    }

    /**
     * Builds a LevelInfoModel for the level from its milestones, the level test result and the
     * classmates. Result and classmate failures become null, while a milestone failure goes to the
     * retry trigger. Unlike loadLevelData, it also marks the level loaded and makes it both the
     * latest and the displayed level.
     */
    override fun loadLevelInfo(level: Int): Observable<LevelInfoModel> {
        val resultAndClassmates = Observable.zip(
            mLevelTestService.getLevelTestResult(level).onErrorReturn { null },
            mNewCCService.getClassmates(level).onErrorReturn { null },
            Func2 { result: LevelTestResultModel?, classmates: List<MilestoneClassmate>? -> Pair(result, classmates) })
        val milestonesByLevel = mNewCCService.getMilestonesByLevel(level)
        return Observable.zip(
            resultAndClassmates,
            milestonesByLevel.retryByTrigger(object : ErrorAction() {
                override fun call(e: Throwable) {
                    mView.setStatus(2, object : Action02 {
                        override fun call() {
                            retry()
                        }
                    })
                }
            }),
            Func2 { pair: Pair<LevelTestResultModel?, List<MilestoneClassmate>?>, unlockMilestone: UnlockMilestoneModel ->
                RoadmapLogger.debug(
                    TAG,
                    "unlockMilestone: " + unlockMilestone + " levelTestResult: " + pair.first +
                        " classmates: " + pair.second
                )
                val levelInfo = LevelInfoModel()
                levelInfo.mMilestoneModel = unlockMilestone.milestones
                levelInfo.mLevel = level
                // Classmates are attached to the milestone objects in place; a null list, from a
                // failed request, leaves the milestones without changes.
                applyClassmates(levelInfo, pair.second)
                unlockStatusCode = unlockMilestone.unlockStatusCode
                levelInfo.mLevelTestResultModel = pair.first
                levelLoaded = true
                latestLevelInfo = levelInfo
                currentLevelInfo = levelInfo
                // userLevelInfo is replaced only when the loaded level is the user's own level.
                if (mUserMilestoneModel != null) {
                    if (levelInfo.mLevel == mUserMilestoneModel!!.level) {
                        userLevelInfo = levelInfo
                    }
                }
                levelInfo
            })
            .subscribeOn(DWSchedulers.network())
            .observeOn(DWSchedulers.main())
    }

    /**
     * Makes the displayed level the most recently loaded one, which switchLevel does not do on its
     * own.
     */
    fun restoreLevelInfo() {
        currentLevelInfo = latestLevelInfo
    }

    /**
     * While in milestone state (mState 5) with no level test result for the displayed level, it
     * plays the level test unlock and then shows the guide and the level test guide with the
     * user's exp. In every other case, including a missing milestone, it asks for a teacher
     * message instead.
     */
    fun checkLevelTestPrompt() {
        if (isInMilestoneState() && !LevelInfoHelper.hasLevelTestResult(currentLevelInfo)) {
            val milestone = mUserMilestoneModel
            if (milestone != null) {
                mView.showLevelTestUnlock(milestone.level, Runnable {
                    showNextGuide()
                    mView.showLevelTestGuide(true, currentLevelInfo, mUserMilestoneModel!!.exp)
                })
                return
            }
        }
        showTeacherMessage()
    }

    /**
     * Picks the study button from the session state and mState. A pending session gives the retry
     * button. Milestone state gives the certificate button when that level's test was taken, and
     * the review button otherwise. State 4 gives the session button. Any other state with a
     * milestone gives the start button. Milestone state needs mUserMilestoneModel to be non-null.
     */
    override fun showNextGuide() {
        ServiceLocator.get(SessionController::class.java).observeSessionActive()
            .observeOn(DWSchedulers.main())
            .subscribe(object : BaseSubscriber<Boolean>() {
                override fun onNext(hasPending: Boolean) {
                    super.onNext(hasPending)
                    if (hasPending) {
                        mView.setStudyButtonRetry()
                    } else if (isInMilestoneState()) {
                        val levelTestApi = ServiceLocator.get(CertificateNavigator::class.java)
                        if (levelTestApi.hasTakenLevelTest(mUserMilestoneModel!!.level)) {
                            mView.setStudyButtonCertificate(currentLevelInfo, mUserMilestoneModel!!.level)
                        } else {
                            mView.setStudyButtonReview(currentLevelInfo, mUserMilestoneModel!!.level)
                        }
                    } else if (mState == 4 && mUserMilestoneModel != null) {
                        mView.setStudyButtonSession(currentLevelInfo, mUserMilestoneModel!!.level)
                    } else if (mUserMilestoneModel != null) {
                        showMilestoneGuide()
                    }
                }
            })
    }

    /**
     * Does nothing until a refresh has produced the user's milestone.
     */
    private fun showMilestoneGuide() {
        val milestone = mUserMilestoneModel
        if (milestone != null) {
            mView.setStudyButtonStart(currentLevelInfo, milestone.level, milestone.id, milestone.seq)
        }
    }

    /**
     * Shows the join-group button only for a user whose onlineGroupId is 0 and whose group was
     * created less than 7 whole days ago.
     */
    fun refreshJoinGroupButton() {
        RoadmapLogger.debug(TAG, "dz[call refreshJoinGroupBtn]")
        addSubscription(mNewCCService.getUserOnlineGroup()
            .subscribeOn(DWSchedulers.network())
            .observeOn(DWSchedulers.main())
            .subscribe(object : BaseSubscriber<UserOnlineGroupModel>() {
                override fun onNext(it: UserOnlineGroupModel) {
                    super.onNext(it)
                    RoadmapLogger.debug(TAG, "dz[refreshJoinGroupBtn and model is %s]", it.toString())
                    // a group created less than 7 days ago
                    val isNewGroup = (System.currentTimeMillis() / 1000 - it.createdAtSec) / 86400L < 7
                    // The age uses integer division into days: a group 6.9 days old counts as 6
                    // days and is new, while one 10 days old (864000 s / 86400) is not.
                    if (it.onlineGroupId == 0 && isNewGroup) {
                        mView.showJoinGroup()
                    } else {
                        mView.hideJoinGroup()
                    }
                    // Cleared only here, after a response, so a failed request leaves the flag set
                    // and onResume tries again.
                    pendingJoinGroupRefresh = false
                }
            }))
    }

    /**
     * The URL comes from the app config snapshot. The flag set afterwards makes the next onResume
     * refresh the join-group button, once the user returns from the web page.
     */
    fun openJoinGroup() {
        val url = AppConfig.getSnapshot().getString("darwin.joinGroup", null)
        RoadmapLogger.debug(TAG, "dz[joinGroup url: %s]", url)
        ServiceLocator.get(WebNavigator::class.java).open(mContext, url, false)
        pendingJoinGroupRefresh = true
    }

    /**
     * Zips the given milestone request with the test result and classmates, updates the loaded and
     * displayed level, and redraws it. The status goes to 1 on start and 0 on completion; on error
     * it goes to 2 with an action that reloads the same level.
     */
    private fun loadLevelWithObservable(level: Int, observable: Observable<UnlockMilestoneModel>) {
        addSubscription(Observable.zip(
            observable,
            mLevelTestService.getLevelTestResult(level).onErrorReturn { null },
            mNewCCService.getClassmates(level).onErrorReturn { null },
            Func3 { unlockMilestone: UnlockMilestoneModel, levelTestResult: LevelTestResultModel?, classmates: List<MilestoneClassmate>? ->
                RoadmapLogger.debug(
                    TAG,
                    "unlockMilestone: " + unlockMilestone + " listModel: " + levelTestResult + " classmates: " + classmates
                )
                val levelInfo = LevelInfoModel()
                levelInfo.mMilestoneModel = unlockMilestone.milestones
                levelInfo.mLevel = level
                applyClassmates(levelInfo, classmates)
                unlockStatusCode = unlockMilestone.unlockStatusCode
                levelInfo.mLevelTestResultModel = levelTestResult
                levelInfo
            })
            .subscribeOn(DWSchedulers.network())
            .observeOn(DWSchedulers.main())
            .subscribe(object : BaseSubscriber<LevelInfoModel>() {
                override fun onStart() {
                    super.onStart()
                    mView.setStatus(1, null)
                }

                override fun onNext(levelInfoModel: LevelInfoModel) {
                    super.onNext(levelInfoModel)
                    levelLoaded = true
                    latestLevelInfo = levelInfoModel
                    currentLevelInfo = levelInfoModel
                    if (mUserMilestoneModel != null) {
                        if (levelInfoModel.mLevel == mUserMilestoneModel!!.level) {
                            userLevelInfo = levelInfoModel
                        }
                    }
                    // mCurrentMilestones is cleared after the redraw, so getMilestoneAt returns
                    // null until the next refresh fills it again.
                    mView.refreshLevel(levelInfoModel, ModeFlags(63), null)
                    mCurrentMilestones = null
                }

                override fun onCompleted() {
                    super.onCompleted()
                    mView.setStatus(0, null)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.setStatus(2, object : Action02 {
                        override fun call() {
                            reloadLevel(level)
                        }
                    })
                }
            }))
    }

    /**
     * For each milestone, the classmates are reset to null and then set from the first entry whose
     * id string equals the milestone id; for example, milestone id 42 takes the entry with id
     * "42". A null list returns early and leaves any earlier classmates in place.
     */
    private fun applyClassmates(levelInfo: LevelInfoModel, list: List<MilestoneClassmate>?) {
        if (list == null) {
            return
        }
        val size = levelInfo.mMilestoneModel.size
        for (i in 0 until size) {
            val milestone = levelInfo.mMilestoneModel[i]
            milestone.classmates = null
            val classmateCount = list.size
            for (j in 0 until classmateCount) {
                val (milestoneId, classmates) = list[j]
                if (milestone.id.toString() == milestoneId) {
                    milestone.classmates = classmates
                    break
                }
            }
        }
    }

    /**
     * Reloads the level's milestones and redraws the level through loadLevelWithObservable, with
     * its status and retry handling.
     */
    fun reloadLevel(level: Int) {
        val observable = mNewCCService.getMilestonesByLevel(level)
        loadLevelWithObservable(level, observable)
    }

    /**
     * Moves to the next level only up to level 9; it needs currentLevelInfo to be non-null.
     */
    fun goToNextLevel() {
        val target = currentLevelInfo!!.mLevel + 1
        if (target <= 9) {
            switchLevelSimple(target, false)
        }
    }

    /**
     * Moves to the previous level only down to level 1; it needs currentLevelInfo to be non-null.
     */
    fun goToPreviousLevel() {
        val target = currentLevelInfo!!.mLevel - 1
        if (target > 0) {
            switchLevelSimple(target, false)
        }
    }

    /**
     * Loads the level with loadLevelData and sets only latestLevelInfo. After the view's switch
     * animation, it shows the guide, hides the switching state and runs the callback. On error it
     * shows either the road map boundary or a network error toast, and then hides the arrows.
     */
    fun switchLevel(level: Int, extraDelay: Boolean, callback: Runnable?) {
        mView.asUmsHost().doUmsAction(
            "switch_level",
            Pair("current_level", level.toString()),
            Pair("target_level", level.toString())
        )
        addSubscription(loadLevelData(level)
            .subscribeOn(DWSchedulers.network())
            .observeOn(DWSchedulers.main())
            .subscribe(object : BaseSubscriber<LevelInfoModel>() {
                override fun onStart() {
                    super.onStart()
                    mView.showSwitchingLevel()
                    // The slide plays only while levelLoaded is false, and then currentLevelInfo
                    // must be non-null. An equal level plays no slide.
                    if (!levelLoaded) {
                        if (level < currentLevelInfo!!.mLevel) {
                            mView.animateToPreviousLevel()
                        } else if (level > currentLevelInfo!!.mLevel) {
                            mView.animateToNextLevel()
                        }
                    }
                }

                override fun onNext(levelInfoModel: LevelInfoModel) {
                    super.onNext(levelInfoModel)
                    latestLevelInfo = levelInfoModel
                    mView.showPreviousArrow(300, true)
                    mView.showNextArrow(300, true)
                    // The guide, hiding the switching state and the callback all run only after
                    // the view finishes switching, so callers such as checkPlacementAndTarget run
                    // their steps after the new level is in place.
                    mView.switchLevelView(extraDelay, Runnable {
                        showNextGuide()
                        mView.hideSwitchingLevel()
                        callback?.run()
                    })
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // With maxLevel 6, asking for level 7 takes the boundary branch. It shows the
                    // boundary only if the user is at the max level and has completed the
                    // displayed level; otherwise nothing is shown. Asking for a level within
                    // range, or having no version yet, shows the network error toast.
                    if (currentVersionModel != null) {
                        if (level > currentVersionModel!!.course.maxLevel) {
                            if (mUserMilestoneModel != null) {
                                if (VersionChecker.isAtMaxLevel(mUserMilestoneModel!!.level) && isLevelComplete()) {
                                    showRoadMapBoundary(null)
                                }
                            }
                        } else {
                            ToastUtil.show(mContext, R.string.rest_error_net_msg)
                        }
                    } else {
                        ToastUtil.show(mContext, R.string.rest_error_net_msg)
                    }
                    mView.hideSwitchingLevel()
                    mView.showPreviousArrow(300, false)
                    mView.showNextArrow(300, false)
                }
            }))
    }

    fun switchLevelSimple(level: Int, extraDelay: Boolean) {
        switchLevel(level, extraDelay, null)
    }

    /**
     * Logs a boundary request and shows the no-more-level message; the runnable runs after the
     * view has shown it.
     */
    override fun showRoadMapBoundary(runnable: Runnable?) {
        mView.asUmsHost().doUmsAction("request_road_map_boundary")
        mView.showTeacherMessage(noMoreLevelMessage!!, runnable)
    }

    /**
     * True only for sequence 1 with progress exactly 0.0f; any progress, even a small fraction,
     * gives false.
     */
    override fun isFirstMilestoneNotStarted(): Boolean {
        val milestone = mUserMilestoneModel
        if (milestone != null) {
            if (milestone.seq == 1 && mUserMilestoneModel!!.progress == 0.0f) {
                return true
            }
        }
        return false
    }

    /**
     * True only on level 1, at sequence skipBasicSeq (2), with progress exactly 0.0f, after
     * checkMineGoal has recorded that the basics were skipped.
     */
    override fun isSkipBasicMilestoneNotStarted(): Boolean {
        val milestone = mUserMilestoneModel
        if (milestone != null) {
            if (milestone.seq == skipBasicSeq && mUserMilestoneModel!!.level == 1) {
                if (mUserMilestoneModel!!.progress == 0.0f && skippedBasic) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Same assembly as loadLevelInfo, but without a retry trigger and without touching
     * levelLoaded, latestLevelInfo or currentLevelInfo; callers decide what to do with the result.
     * A failed milestone request fails the whole result.
     */
    private fun loadLevelData(level: Int): Observable<LevelInfoModel> {
        return Observable.zip(
            mNewCCService.getMilestonesByLevel(level),
            mLevelTestService.getLevelTestResult(level).onErrorReturn { null },
            mNewCCService.getClassmates(level).onErrorReturn { null },
            Func3 { unlockMilestone: UnlockMilestoneModel, levelTestResult: LevelTestResultModel?, classmates: List<MilestoneClassmate>? ->
                RoadmapLogger.debug(TAG, "unlockMilestone: " + unlockMilestone + " levelTestResultsList: " + levelTestResult)
                val levelInfoModel = LevelInfoModel()
                levelInfoModel.mMilestoneModel = unlockMilestone.milestones
                levelInfoModel.mLevel = level
                applyClassmates(levelInfoModel, classmates)
                unlockStatusCode = unlockMilestone.unlockStatusCode
                levelInfoModel.mLevelTestResultModel = levelTestResult
                if (mUserMilestoneModel != null) {
                    if (levelInfoModel.mLevel == mUserMilestoneModel!!.level) {
                        userLevelInfo = levelInfoModel
                    }
                }
                levelInfoModel
            })
    }

    /**
     * Compares the displayed level with the latest loaded one through LevelInfoModel.equals.
     */
    fun isLoadedLevelShown(): Boolean {
        return LevelInfoModel.equals(currentLevelInfo, latestLevelInfo)
    }

    fun getLoadedLevelInfo(): LevelInfoModel? {
        return latestLevelInfo
    }

    /**
     * Shows the guide and then unlocks the user's current milestone in the view; it needs
     * mUserMilestoneModel to be non-null.
     */
    fun showUnlockedMilestone() {
        showNextGuide()
        mView.unlockMilestoneAndNotify(mUserMilestoneModel!!.seq)
    }

    /**
     * Skipped entirely while the view has an unlock pending. A null message, or one that
     * shouldShowVirtualTeacher rejects, is filtered out before it reaches the view.
     */
    fun showTeacherMessage() {
        if (mView.isUnlockPending()) {
            return
        }
        mNewCCService.getVirtualTeacherMessage()
            .filter { message: VirtualTeacherMessage? ->
                message != null && shouldShowVirtualTeacher(message, mView.context)
            }
            .subscribeOn(DWSchedulers.network())
            .observeOn(DWSchedulers.main())
            .subscribe(object : BaseSubscriber<VirtualTeacherMessage?>() {
                override fun onNext(message: VirtualTeacherMessage?) {
                    if (message != null) {
                        mView.showTeacherMessage(message, null)
                    }
                }
            })
    }

    override fun refreshView() {
        refreshStudyStatus()
        showNextGuide()
    }

    /** After the level result animation: the teacher's message, if there is one to show. */
    fun onLevelResultShown() {
        showTeacherMessage()
    }

    /** After the unlock animation, the unlocked milestone's outline. */
    fun onMilestoneUnlocked() {
        showMilestoneIntro()
    }

    /** After the milestone assessment's success animation, the road map data are fetched anew. */
    fun refreshAssessmentSucceed(milestoneLabel: String) {
        RoadmapLogger.debug(TAG, "assessment succeeded: $milestoneLabel")
        fetchData()
    }

    /**
     * State 5 counts as milestone state; showNextGuide, checkLevelTestPrompt and refreshPackage
     * branch on it.
     */
    override fun isInMilestoneState(): Boolean {
        return mState == 5
    }

    /**
     * Starts the milestone chain with the flags true and false; onSessionCancel builds the same
     * chain with false and the event's review flag instead.
     */
    fun runMilestoneChain() {
        mView.executeTask(MilestoneTaskChain(onActivityResultHelper, mView, this, true, false))
    }

    /**
     * Complete means the displayed level has a level test result, the user is on that level, sits
     * at its last milestone (seq equal to the milestone count), and has progress exactly 1.0f. For
     * example, seq 8 of 8 at progress 1.0 with a result gives true.
     */
    override fun isLevelComplete(): Boolean {
        val levelInfo = currentLevelInfo
        if (levelInfo != null && levelInfo.mLevelTestResultModel != null) {
            val milestone = mUserMilestoneModel
            if (milestone != null && milestone.level == currentLevelInfo!!.mLevel) {
                if (mUserMilestoneModel!!.seq == currentLevelInfo!!.mMilestoneModel.size) {
                    if (mUserMilestoneModel!!.progress == 1.0f) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * A newly unlocked milestone gets the unlock flow; any other milestone gets only the guide.
     */
    private fun showUnlockedOrGuide() {
        val milestone = mUserMilestoneModel
        if (milestone != null && milestone.newUnlocked) {
            showUnlockedMilestone()
            return
        }
        showNextGuide()
    }

    /**
     * Does nothing without a user milestone. Otherwise it needs currentLevelInfo to be non-null,
     * and it queues a teacher message for after the milestone outline.
     */
    fun showMilestoneIntro() {
        val milestone = mUserMilestoneModel ?: return
        // Only level 1, sequence 1 counts as the first milestone.
        val isFirstMilestone = milestone.level == 1 && mUserMilestoneModel!!.seq == 1
        mView.showMilestone(
            currentLevelInfo!!.mLevel,
            mUserMilestoneModel!!.seq,
            mUserMilestoneModel!!.id,
            mUserMilestoneModel!!.label,
            isFirstMilestone,
            this,
            Runnable { showTeacherMessage() }
        )
    }

    /**
     * Null subscriptions are ignored; only subscriptions added here are unsubscribed by detach.
     */
    private fun addSubscription(subscription: Subscription?) {
        if (subscription != null) {
            compositeSubscription.add(subscription)
        }
    }

    /**
     * Runs the shared refresh and then either shows the road map boundary or moves to the user's
     * level. The status goes to 1 on start and 0 on a result; on error it goes to 2 with an action
     * that runs this method again.
     */
    private fun refreshMilestoneStatus() {
        addSubscription(refreshObservable!!
            .subscribeOn(DWSchedulers.network())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSubscriber<Boolean>() {
                override fun onStart() {
                    mView.setStatus(1, null)
                }

                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    mView.setStatus(0, null)
                    // levelLoaded is reset so the switchLevel started from checkPlacementAndTarget
                    // plays its slide animation.
                    levelLoaded = false
                    // Without a user milestone the level is 0 for the max-level check.
                    val level = if (mUserMilestoneModel == null) 0 else mUserMilestoneModel!!.level
                    RoadmapLogger.debug(
                        TAG,
                        "isLastLevel: " + VersionChecker.isAtMaxLevel(level) + " unlockStatusCode: " + unlockStatusCode
                    )
                    // When the user is at the max level and the unlock code is "40003", the level
                    // is reloaded and the boundary is shown, followed by a teacher message. The
                    // reload goes through reloadLevel with a view redraw if the displayed level is
                    // the user's level; otherwise it is a quiet reloadCurrentLevel.
                    if (VersionChecker.isAtMaxLevel(level) && "40003" == unlockStatusCode) {
                        if (currentLevelInfo!!.mLevel == level) {
                            reloadLevel(currentLevelInfo!!.mLevel)
                        } else {
                            reloadCurrentLevel()
                        }
                        showRoadMapBoundary(Runnable { showTeacherMessage() })
                    } else {
                        checkPlacementAndTarget()
                    }
                    // Runs on both branches, after the branch's own calls.
                    showMilestoneGuide()
                }

                // Failures of any of the four refresh requests end up here.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.setStatus(2, object : Action02 {
                        override fun call() {
                            refreshMilestoneStatus()
                        }
                    })
                }
            }))
    }

    /**
     * Loads the user's level without changing the displayed level; it only updates userLevelInfo
     * and redraws the study button. It does nothing without a user milestone.
     */
    private fun reloadCurrentLevel() {
        val milestone = mUserMilestoneModel ?: return
        loadLevelData(milestone.level)
            .subscribeOn(DWSchedulers.network())
            .observeOn(DWSchedulers.main())
            .subscribe(object : BaseSubscriber<LevelInfoModel>() {
                override fun onNext(levelInfoModel: LevelInfoModel) {
                    super.onNext(levelInfoModel)
                    if (levelInfoModel.mLevel == mUserMilestoneModel!!.level) {
                        userLevelInfo = levelInfoModel
                    }
                    showNextGuide()
                }
            })
    }

    /**
     * Redraws the study status, checks for a course upgrade and then switches to the user's level
     * with the extra delay. After the switch it closes the session page and shows the milestone
     * outline and the guide.
     */
    private fun checkPlacementAndTarget() {
        refreshStudyStatus()
        // Called with no runnable, so an upgrade only shows the new-level message.
        checkVersionUpgrade(null)
        if (mUserMilestoneModel != null) {
            RoadmapLogger.debug(TAG, "checkPTAndTargetAndPackage is true")
            switchLevel(mUserMilestoneModel!!.level, true, Runnable {
                mView.closeSessionPage(null)
                showMilestoneIntro()
                showNextGuide()
            })
        }
    }

    /**
     * After a session exit outside milestone state, it scrolls to the user's milestone. With a
     * milestone it clears the status and, at the last milestone of the displayed level, offers the
     * level test; otherwise it shows the guide. Without a milestone it always goes to
     * checkLevelTestPrompt.
     */
    fun refreshPackage(haveMilestone: Boolean, fromSessionExit: Boolean) {
        if (!isInMilestoneState() && fromSessionExit) {
            val milestone = mUserMilestoneModel
            if (milestone != null) {
                mView.scrollToMilestone(milestone.seq)
            }
        }
        if (haveMilestone) {
            mView.setStatus(0, null)
            if (isAtLastMilestone()) {
                checkLevelTestPrompt()
            } else {
                showNextGuide()
            }
        } else {
            checkLevelTestPrompt()
        }
    }

    /**
     * Refetches only when asked to; with false it does nothing.
     */
    fun refreshIfNeeded(needRefresh: Boolean) {
        if (needRefresh) {
            fetchData()
        }
    }

    /**
     * Refetches in every case; the flag does not change what happens.
     */
    fun forceRefresh(flag: Boolean) {
        fetchData()
    }

    /**
     * Reads the login state on the db scheduler. When logged in, it uploads the study time and the
     * callback gets its result from uploadStudyTime; when not, the callback gets false right away.
     */
    override fun checkSessionAndUpload(reviewNeedUnlock: Boolean, callback: Func1<Boolean, Unit>?) {
        val sessionApi = ServiceLocator.get(SessionController::class.java)
        addSubscription(sessionApi.observeLoginState()
            .subscribeOn(DWSchedulers.db())
            .observeOn(DWSchedulers.main())
            .subscribe(object : BaseSubscriber<Boolean>() {
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    if (t) {
                        uploadStudyTime(reviewNeedUnlock, sessionApi, callback)
                    } else {
                        callback?.call(false)
                    }
                }
            }))
    }

    /**
     * The profile API's badge stream is turned into an RxJava 1 Observable. Exactly one badge is
     * converted to a SharingBadgeItem and shared; several badges are listed; a null or empty list
     * shows nothing.
     */
    override fun loadUserBadges() {
        RxJavaInterop.toV1Observable(ServiceLocator.get(ProfileApi::class.java).observeBadges().toFlowable())
            .subscribeOn(DWSchedulers.network())
            .observeOn(DWSchedulers.main())
            .subscribe(object : BaseSubscriber<List<BadgeItem>?>() {
                override fun onNext(list: List<BadgeItem>?) {
                    super.onNext(list)
                    if (list != null && !list.isEmpty()) {
                        if (list.size == 1) {
                            mView.shareBadge(list.map {
                                SharingBadgeItem(
                                    it.id, it.medalURL, it.name, it.ruleDesc, it.desc,
                                    it.createdAt, it.reach, it.typeName, it.backgroundColor
                                )
                            }[0])
                        } else {
                            mView.showBadges(list)
                        }
                    }
                }
            })
    }

    /**
     * Fetches the session result, then the study status after a 500 ms delayed subscription. On
     * the main thread it unlocks review if asked, refreshes the guide and upload status, and calls
     * the callback before the subscriber stores the new status and logs the upload.
     */
    private fun uploadStudyTime(reviewNeedUnlock: Boolean, sessionApi: SessionController, callback: Func1<Boolean, Unit>?) {
        addSubscription(sessionApi.getSessionResult(reviewNeedUnlock)
            .subscribeOn(DWSchedulers.io())
            .observeOn(DWSchedulers.network())
            .flatMap { _: NCCSessionResultContent? ->
                mGoalService.getStudyStatus()
                    .delaySubscription(500L, TimeUnit.MILLISECONDS, DWSchedulers.computation())
            }
            .observeOn(DWSchedulers.main())
            .doOnNext { _: CCStudyStatusModel? ->
                if (reviewNeedUnlock) {
                    // When review needs unlocking, the milestone chain starts and the session is
                    // reset and its cache cleared, each as its own logged subscription.
                    runMilestoneChain()
                    sessionApi.resetSession().subscribeWithLog()
                    sessionApi.clearSessionCache().subscribeWithLog()
                }
                showNextGuide()
                mView.setStudyDurationUploadStatus(0, null)
                // The callback gets true here, before onNext below stores the new study status.
                callback?.call(true)
            }
            .flatMap { studyStatus: CCStudyStatusModel? -> Observable.just(studyStatus) }
            .observeOn(DWSchedulers.main())
            .subscribe(object : BaseSubscriber<CCStudyStatusModel>() {
                // Stores the status and redraws it, then logs today's study seconds and whether
                // today's goal was reached.
                override fun onNext(studyStatus: CCStudyStatusModel) {
                    userStudyStatus = studyStatus
                    refreshStudyStatus()
                    mView.asUmsHost().doUmsAction(
                        "study_time_upload",
                        Pair("duration_sec", studyStatus.studyTimeToday.toString()),
                        Pair("is_finished", studyStatus.goalAchievedToday.toString())
                    )
                }

                // On failure the upload status goes to 2 with an action that retries the upload
                // with a null callback, so the caller's callback is invoked only by this first
                // attempt.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.asUmsHost().doUmsAction("study_time_upload_failed")
                    mView.setStudyDurationUploadStatus(2, object : Action02 {
                        override fun call() {
                            uploadStudyTime(reviewNeedUnlock, sessionApi, null)
                        }
                    })
                    // The callback gets true on failure as well, so callers are not told whether
                    // the upload failed.
                    callback?.call(true)
                }

                override fun onStart() {
                    super.onStart()
                    mView.setStudyDurationUploadStatus(1, null)
                }
            }))
    }

    /**
     * Unsubscribes everything held in compositeSubscription and then runs the event teardown.
     * Subscriptions that were never added, such as those in showNextGuide or showTeacherMessage,
     * are not touched.
     */
    fun detach() {
        compositeSubscription.clear()
        unregisterEvents()
    }

    /**
     * With a session, it completes and resets it and refetches the road map; without one, it
     * finishes the view.
     */
    fun onSessionExit(hasSession: Boolean) {
        if (hasSession) {
            ServiceLocator.get(SessionController::class.java).completeSession().subscribeWithLog()
            ServiceLocator.get(SessionController::class.java).resetSession().subscribeWithLog()
            fetchData()
        } else {
            mView.finish()
        }
    }

    override fun getDisplayedLevelInfo(): LevelInfoModel? {
        return currentLevelInfo
    }

    /**
     * The same listener is registered for seven event ids; callback tells them apart by event.id.
     */
    private fun registerEvents() {
        eventListener = PriorityCallbackTask(this)
        ServiceHolder.getService().addTask("event.cccourse", eventListener)
        ServiceHolder.getService().addTask("event.leveltest", eventListener)
        ServiceHolder.getService().addTask("event.package", eventListener)
        ServiceHolder.getService().addTask("event.session.success", eventListener)
        ServiceHolder.getService().addTask("event.session.cancel", eventListener)
        ServiceHolder.getService().addTask("event.award", eventListener)
        ServiceHolder.getService().addTask("event.share.wechat.circle.success", eventListener)
    }

    private fun unregisterEvents() {
        ServiceHolder.getService().addTaskFirst("event.cccourse", eventListener)
        ServiceHolder.getService().addTaskFirst("event.leveltest", eventListener)
        ServiceHolder.getService().addTaskFirst("event.package", eventListener)
        ServiceHolder.getService().addTaskFirst("event.session.success", eventListener)
        ServiceHolder.getService().addTaskFirst("event.session.cancel", eventListener)
        ServiceHolder.getService().addTaskFirst("event.award", eventListener)
        ServiceHolder.getService().addTaskFirst("event.share.wechat.circle.success", eventListener)
    }

    /**
     * Redraws only when both a study status and a learning goal with a plan are known. It stores
     * the view's answer as reachTarget and reports today's study seconds with the current time.
     */
    override fun refreshStudyStatus() {
        if (userStudyStatus != null) {
            val goal = learningGoal
            if (goal != null && goal.learningPlan != null) {
                reachTarget = mView.showStudyTimeTarget(
                    userStudyStatus!!.studyTimeToday,
                    userStudyStatus!!.userGoal.studyTime,
                    userStudyStatus!!.studyTimeRank,
                    userStudyStatus!!.goalAchievedToday,
                    userStudyStatus!!.studyTimeAwardStatus
                )
                val profileApi = ServiceLocator.get(ProfileApi::class.java)
                profileApi.reportWatchTime(System.currentTimeMillis(), userStudyStatus!!.studyTimeToday)
            }
        }
    }

    /**
     * Routes each event by id. Course cache clears, level test certificate and finish events,
     * package events and awards are handled at once. Session success, session cancel, share
     * success, and the level test quit_for_start and break events are queued until onResume. It
     * returns false for every event.
     */
    override fun callback(event: Task): Boolean {
        if ("event.cccourse" == event.id) {
            when ((event as CCCourseEvent).action) {
                // After a cache clear the guide, the road map and the study status are all redrawn
                // at once.
                CCCourseEvent.CCCourseAction.clearCache -> {
                    showNextGuide()
                    mView.reloadRoadMap()
                    refreshStudyStatus()
                }
                else -> {
                }
            }
        } else if ("event.leveltest" == event.id) {
            val levelTestEvent = event as LevelTestEvent
            when (levelTestEvent.action) {
                LevelTestEvent.LevelTestAction.update_certificate ->
                    handleCertificateUpdate(levelTestEvent.level, levelTestEvent.scoreLevel)
                LevelTestEvent.LevelTestAction.finishLevelTest ->
                    handleLevelTestFinished(levelTestEvent.level, levelTestEvent.scoreLevel)
                LevelTestEvent.LevelTestAction.quit_for_start,
                LevelTestEvent.LevelTestAction.level_test_break -> putPendingEvent(event)
                else -> {
                }
            }
        } else if ("event.package" == event.id) {
            val packageEvent = event as PackageEvent
            // Package id 2 refreshes as if a milestone exists and not after a session exit; id 1
            // is only logged, and any other id is ignored.
            if (packageEvent.packageId == 2) {
                refreshPackage(true, false)
            } else if (packageEvent.packageId == 1) {
                RoadmapLogger.debug(TAG, "receive PackageEvent.ACTION_UPDATE,but ignore")
            }
        } else if ("event.session.success" == event.id) {
            cachePendingEvent(event)
        } else if ("event.session.cancel" == event.id) {
            cachePendingEvent(event)
        } else if ("event.award" == event.id) {
            onAwardIssued()
        } else if ("event.share.wechat.circle.success" == event.id) {
            cachePendingEvent(event)
        }
        return false
    }

    /**
     * Read-and-clear: returns true once after a successful session and false on every later call
     * until the next success.
     */
    override fun consumeSessionRefresh(): Boolean {
        val refreshed = pendingSessionRefresh
        pendingSessionRefresh = false
        return refreshed
    }

    /**
     * The result type is stored first, so isMilestoneAssessment reflects this session. A success
     * triggers a full refetch with a session refresh pending; otherwise the session page closes
     * and the milestone chain runs after it.
     */
    private fun onSessionSuccess(event: SessionSuccessEvent) {
        resultType = event.resultType
        if (event.success) {
            pendingSessionRefresh = true
            fetchData()
        } else {
            mView.closeSessionPage(Runnable { runMilestoneChain() })
        }
    }

    /**
     * needReview is dereferenced with !!, so the cancel event must carry a non-null value.
     */
    private fun onSessionCancel(needReview: Boolean?) {
        mView.closeSessionPage(null)
        mView.executeTask(MilestoneTaskChain(onActivityResultHelper, mView, this, false, needReview!!))
    }

    /**
     * Marks the award as issued on the cached status, if any, so the redraw shows it; without a
     * cached status the redraw does nothing.
     */
    private fun onAwardIssued() {
        val studyStatus = userStudyStatus
        if (studyStatus != null) {
            studyStatus.studyTimeAwardStatus = AwardStatus.AWARD_ISSUED_STATUS.value
        }
        refreshStudyStatus()
    }

    override fun getNccPackage(): NCCPackage? {
        return nccPackage
    }

    /**
     * Each non-null status that passes through replaces the cached one; the caller subscribes and
     * picks the threads.
     */
    override fun fetchStudyStatus(): Observable<CCStudyStatusModel> {
        return mGoalService.getStudyStatus().doOnNext { model: CCStudyStatusModel? ->
            if (model != null) {
                userStudyStatus = model
            }
        }
    }

    /**
     * Read-and-clear: true once after a level test finished on a level other than the displayed
     * one.
     */
    fun consumeLevelTestFinish(): Boolean {
        val finished = pendingLevelTestFinish
        pendingLevelTestFinish = false
        return finished
    }

    /**
     * Uploads any pending session result, resets and clears the session, shows the guide, and
     * after one second runs the shared refresh. When the refresh emits true and a milestone
     * exists, the view animates its progress and reports success. Any error sets the upload status
     * to 2 with an action that retries this whole method.
     */
    fun retryUploadPerformance() {
        val sessionApi = ServiceLocator.get(SessionController::class.java)
        val showProgress = arrayOf(false)
        // With no pending session this emits false without uploading, and the steps below still
        // run.
        addSubscription(sessionApi.observeSessionActive()
            .flatMap { hasPending: Boolean ->
                if (hasPending) sessionApi.getSessionResult(false).map { true } else Observable.just(false)
            }
            .subscribeOn(DWSchedulers.network())
            .observeOn(DWSchedulers.main())
            .doOnNext { uploaded: Boolean? ->
                val umsHelper = mView.asUmsHost()
                var show = true
                umsHelper.doUmsAction("retry_upload_performance", Pair("successful", "true"))
                mView.setPerformanceUploadStatus(0, null)
                sessionApi.resetSession().subscribeWithLog()
                sessionApi.clearSessionCache().subscribeWithLog()
                if (!showProgress[0]) {
                    if (!uploaded!!) {
                        show = false
                    }
                } else {
                    show = false
                }
                showProgress[0] = show
                showNextGuide()
            }
            .doOnError { e: Throwable ->
                if (RetrofitErrorHelper.parse(e).errorCode == 100002) {
                    // For the error code 100002 the session is reset and the guide redrawn.
                    // doOnError does not consume the error, so it still reaches the subscriber's
                    // onError.
                    sessionApi.resetSession().subscribeWithLog()
                    showNextGuide()
                }
                mView.asUmsHost().doUmsAction("retry_upload_performance", Pair("successful", "false"))
            }
            .flatMap { _: Boolean? -> refreshObservable!!.delaySubscription(1L, TimeUnit.SECONDS) }
            .observeOn(DWSchedulers.main())
            .subscribe(object : BaseSubscriber<Boolean>() {
                // Errors from the upload and from the delayed refresh both end here.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.setPerformanceUploadStatus(2, object : Action02 {
                        override fun call() {
                            retryUploadPerformance()
                        }
                    })
                }

                // The road map and study status are redrawn on every refresh result. The progress
                // animation and upload success message appear only when the refresh returned true
                // and the user's milestone exists, and after the animation the milestone unlock
                // flow or the guide follows.
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    mView.reloadRoadMap()
                    refreshStudyStatus()
                    if (t && mUserMilestoneModel != null) {
                        mView.animateMilestoneProgress(
                            mUserMilestoneModel!!.seq,
                            mUserMilestoneModel!!.progress,
                            mUserMilestoneModel!!.exp,
                            Runnable { showUnlockedOrGuide() }
                        )
                        mView.showUploadSuccess()
                    }
                }

                override fun onStart() {
                    super.onStart()
                    mView.setPerformanceUploadStatus(1, null)
                }
            }))
    }

    /**
     * Success and cancel for a session exclude each other: a success removes a queued cancel, and
     * a cancel is dropped while a success is queued. So cancel followed by success leaves only the
     * success, and success followed by cancel also leaves only the success.
     */
    private fun cachePendingEvent(event: Task) {
        if ("event.session.cancel" == event.id) {
            // a success result takes precedence over a cancel
            if (pendingEvents["event.session.success"] == null) {
                putPendingEvent(event)
            }
        } else if ("event.session.success" == event.id) {
            pendingEvents.remove("event.session.cancel")
            putPendingEvent(event)
        } else if ("event.share.wechat.circle.success" == event.id) {
            putPendingEvent(event)
        }
    }

    /**
     * Keyed by id, so a second event with the same id replaces the first and keeps its place in
     * the queue.
     */
    private fun putPendingEvent(event: Task) {
        val id = event.id
        pendingEvents[id] = event
    }

    /**
     * The certificate is updated only when the event's level is the one displayed; other levels
     * are ignored.
     */
    private fun handleCertificateUpdate(level: Int, scoreLevel: Int) {
        val levelInfo = currentLevelInfo
        if (levelInfo != null) {
            if (level == levelInfo.mLevel) {
                mView.updateCertificate(scoreLevel)
            }
        }
    }

    /**
     * For the displayed level, it updates the certificate and shows the finished animation with
     * the user's exp (0 without a milestone). For any other level, or when nothing is displayed,
     * it quietly reloads the user's level and records the finish for consumeLevelTestFinish.
     */
    private fun handleLevelTestFinished(level: Int, scoreLevel: Int) {
        val levelInfo = currentLevelInfo
        if (levelInfo != null) {
            if (level == levelInfo.mLevel) {
                mView.updateCertificate(scoreLevel)
                val milestone = mUserMilestoneModel
                var exp = 0
                val userLevel = if (milestone == null) 0 else milestone.level
                if (mUserMilestoneModel != null) {
                    exp = mUserMilestoneModel!!.exp
                }
                mView.showLevelTestFinished(VersionChecker.isAtMaxLevel(userLevel), exp, Runnable {
                    // Below level 9 the whole road map state is refreshed after the animation; at
                    // level 9 only the start button is set, which needs a user milestone.
                    if (level < 9) {
                        refreshMilestoneStatus()
                    } else {
                        mView.setStudyButtonStart(
                            currentLevelInfo,
                            mUserMilestoneModel!!.level,
                            mUserMilestoneModel!!.id,
                            mUserMilestoneModel!!.seq
                        )
                    }
                })
                return
            }
        }
        reloadCurrentLevel()
        pendingLevelTestFinish = true
    }

    fun isReachTarget(): Boolean {
        return reachTarget
    }

    /**
     * The stored value changes at once, while the view update is posted to the UI thread.
     */
    override fun updateReachTarget(reachTarget: Boolean) {
        this.reachTarget = reachTarget
        mView.runOnUi { mView.showReachTarget(reachTarget) }
    }

    override fun isInPracticeState(): Boolean {
        return mState == 4
    }

    override fun getMilestone(): UserMilestoneModel? {
        return mUserMilestoneModel
    }

    /**
     * True when the last session event carried the MILESTONE_ASSESSMENT result type; the default
     * is SESSION.
     */
    override fun isMilestoneAssessment(): Boolean {
        return resultType == ResultType.MILESTONE_ASSESSMENT
    }

    fun getCurrentState(): Int {
        return mState
    }

    override fun getPlacementTest(): PlacementTestModel? {
        return placementTest
    }

    override fun runOnUiReady(function: () -> Unit) {
        mView.runOnUi(function)
    }

    /**
     * TAG can be read from outside but set only inside this class.
     */
    companion object {
        var TAG = "RoadMapPresenter"
            private set
        /**
         * The sequence that isSkipBasicMilestoneNotStarted compares the user's milestone sequence
         * against.
         */
        private var skipBasicSeq = 2
    }
}
