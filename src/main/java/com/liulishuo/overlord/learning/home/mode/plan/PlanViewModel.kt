/*
 * Drives the study plan screen. loadData fetches the current stage, and resolveLoadByStag then
 * picks the guide, sections or report fetch, publishing the result or a failure as a SwitchEvent
 * on switchEvent; every stage resolution also refreshes finishedPlanCount. Change-plan meta, bale
 * and customized plans, and the bot entrance are loaded on separate calls, each into its own
 * LiveData. Every subscription is added to the view model's composite disposable.
 */
package com.liulishuo.overlord.learning.home.mode.plan

import android.app.Application
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.api.BalePlanList
import com.liulishuo.overlord.learning.api.CustomizedPlanList
import com.liulishuo.overlord.learning.api.toAvailablePlans
import com.liulishuo.overlord.learning.home.model.ChangePlanMeta
import com.liulishuo.overlord.learning.home.model.DmpBotModel
import com.liulishuo.overlord.learning.home.model.StudyPlan
import com.liulishuo.overlord.learning.home.model.StudyPlanGuide
import com.liulishuo.overlord.learning.home.model.StudyPlanReport
import com.liulishuo.overlord.learning.home.model.StudyPlanStag
import java.util.concurrent.TimeUnit

internal class PlanViewModel(app: Application) : RxCompositeViewModel(app), LifecycleObserver {

    private val repo = PlanRepository()

    /**
     * The stage loads here post only GuideEvent, SectionsEvent, ReportEvent or InvalidEvent; the
     * other subtypes are never set in this class.
     */
    val switchEvent = MutableLiveData<SwitchEvent>()
    /**
     * Holds null after a failed fetch.
     */
    val changePlanMeta = MutableLiveData<ChangePlanMeta>()
    val finishedPlanCount = MutableLiveData<Int>()
    /**
     * The first plan list has already been filtered through toAvailablePlans before it is posted.
     */
    val baleCustomizedPlans = MutableLiveData<Pair<BalePlanList, CustomizedPlanList>>();

    fun loadData(withTimeout: Boolean = false) {
        val source = repo.fetchCurrentStage().run {
            // When withTimeout is set, timeout(2, TimeUnit.SECONDS) is applied to the fetch; otherwise
            // the fetch is used unchanged.
            if (withTimeout) timeout(2, TimeUnit.SECONDS) else this
        }
        // The stage result is observed on the main scheduler, so resolveLoadByStag and the fetches
        // it starts are launched from there.
        source
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe({
                resolveLoadByStag(it)
            }, {
                // Any failure of the stage fetch, including the 2-second timeout when it applies,
                // posts InvalidEvent.
                switchEvent.value = SwitchEvent.InvalidEvent
            }).addToCompositeDisposable(this)
    }

    /**
     * A stage that matches none of the four PlanStag values posts nothing to switchEvent, but the
     * finished count is still loaded; isReload matters only for the in-progress branch.
     */
    private fun resolveLoadByStag(stage: Int, isReload: Boolean = false) {
        if (stage == StudyPlanStag.PlanStag.INVALID.value) {
            switchEvent.value = SwitchEvent.InvalidEvent
        } else if (stage == StudyPlanStag.PlanStag.NOT_STARTED.value) {
            loadPlanGuide()
        } else if (stage == StudyPlanStag.PlanStag.IN_PROGRESS.value) {
            loadPlanSections(isReload)
        } else if (stage == StudyPlanStag.PlanStag.COMPLETED.value) {
            loadPlanReport()
        }
        // Runs for every stage, INVALID included, so the count is refreshed alongside whichever
        // event was posted.
        loadFinishedPlanCount()
    }

    private fun loadPlanGuide() {
        repo.fetchStudyPlanGuide().subscribe({
            switchEvent.value = SwitchEvent.GuideEvent(it)
        }, {
            switchEvent.value = SwitchEvent.InvalidEvent
        }).addToCompositeDisposable(this)
    }

    private fun loadPlanReport() {
        repo.fetchStudyPlanReport().subscribe({
            switchEvent.value = SwitchEvent.ReportEvent(it)
        }, {
            switchEvent.value = SwitchEvent.InvalidEvent
        }).addToCompositeDisposable(this)
    }

    // isReloadAfterLearn 用于判断是否为学习了一节计划之后刷新具体计划信息
    private fun loadPlanSections(isReloadAfterLearn: Boolean = false) {
        repo.fetchStudyPlan().subscribe({
            switchEvent.value = SwitchEvent.SectionsEvent(it, isReloadAfterLearn)
        }, {
            switchEvent.value = SwitchEvent.InvalidEvent
        }).addToCompositeDisposable(this)
    }

    fun loadChangePlanMeta() {
        repo.fetchChangePlanMeta().subscribe({
            changePlanMeta.value = it
        }, {
            // Observers must handle a null value here.
            changePlanMeta.value = null
        }).addToCompositeDisposable(this)
    }

    private fun loadFinishedPlanCount() {
        repo.fetchFinishedPlanTotal().subscribe({
            finishedPlanCount.value = it
        }, {
            // A failure is only logged, and finishedPlanCount keeps its previous value.
            AppLogger.exception("RxExtensions", it, "Single2.onError")
        }).addToCompositeDisposable(this)
    }

    fun reloadData(stage: Int) {
        // A SectionsEvent produced this way has isReloadAfterLearn set to true; guide and report
        // loads ignore the flag.
        resolveLoadByStag(stage, true)
    }

    fun loadBaleCustomizedPlans() {
        repo.fetchBalePlanAndCustomized().map {
            // Only the first list of the pair is replaced; the customized list passes through
            // unchanged.
            it.copy(
                first = it.first.toAvailablePlans()
            )
        }.withLoadingView()
            .subscribe({
                baleCustomizedPlans.value = it
            }, {
                // A failure is only logged, and baleCustomizedPlans keeps its previous value.
                AppLogger.exception("RxExtensions", it, "Single2.onError")
            }).addToCompositeDisposable(this)
    }

    /**
     * Each subtype tells the screen which plan view to show; only GuideEvent, SectionsEvent and
     * ReportEvent carry data.
     */
    sealed class SwitchEvent {
        class GuideEvent(val data: StudyPlanGuide) : SwitchEvent()
        class SectionsEvent(val data: StudyPlan, val isReloadAfterLearn: Boolean) : SwitchEvent()
        class ReportEvent(val data: StudyPlanReport) : SwitchEvent()
        object GeneratingEvent : SwitchEvent()
        object FinishedEvent : SwitchEvent()
        object InvalidEvent : SwitchEvent()
        object BalePlanEvent : SwitchEvent()
    }

    internal val botModel = MutableLiveData<DmpBotModel>()

    fun loadBotEntrance() {
        LearningLogger.debug(TAG, "loadBotEntrance from dmp")
        // The fetch runs on the network scheduler, and its result is delivered on the main
        // scheduler before botModel is set.
        repo.fetchDmpBotModel()
            .subscribeOn(SchedulerProvider.networkScheduler())
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe({
                LearningLogger.debug(TAG, "loadBotEntrance from dmp success $it")
                botModel.value = it
            }, {
                // A failure still posts a value, DmpBotModel.empty(), so observers receive
                // something on both paths.
                botModel.value = DmpBotModel.empty()
                LearningLogger.error(TAG, "loadBotEntrance from dmp failed")
            }).addToCompositeDisposable(this)
    }

    companion object {
        private const val TAG = "PlanViewModel"
    }
}
