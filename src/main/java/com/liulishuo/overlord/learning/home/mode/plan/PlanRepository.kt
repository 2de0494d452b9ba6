/*
 * Loads study-plan data for the home screen, with each public fetch returning a Single. Most of
 * them run on the network scheduler and deliver on the main scheduler. Simple fetches call
 * StudyPlanService and map the result with a small Function object. The bale-plan fetches first
 * zip the placement level with the profession id, then flatMap into a DMP request for box 10074,
 * which can be zipped with the customized plan list. Private helpers set no schedulers of their
 * own and run inside the public chains that call them.
 */
package com.liulishuo.overlord.learning.home.mode.plan

import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.mvvm.RxLiveDataBinder
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.login.api.LoginService
import com.liulishuo.lingodarwin.pt.api.PtNavigator
import com.liulishuo.overlord.learning.api.BalePlanList
import com.liulishuo.overlord.learning.api.CustomizedPlanList
import com.liulishuo.overlord.learning.home.model.ChangePlanMeta
import com.liulishuo.overlord.learning.home.model.DmpBotModel
import com.liulishuo.overlord.learning.home.model.StudyPlan
import com.liulishuo.overlord.learning.home.model.StudyPlanGuide
import com.liulishuo.overlord.learning.home.model.StudyPlanReport
import com.liulishuo.overlord.learning.home.network.StudyPlanService
import com.liulishuo.plugin.ServiceLocator
import io.reactivex.Single
import org.json.JSONObject

class PlanRepository : RxLiveDataBinder() {

    /**
     * The response object is reduced to its current field by StudyPlanCurrentMapper.
     */
    fun fetchCurrentStage(): Single<Int> {
        return serviceOf(StudyPlanService::class.java)
                .studyPlanStage
                .map(StudyPlanCurrentMapper)
                .subscribeOn(SchedulerProvider.getNetworkScheduler())
                .observeOn(SchedulerProvider.getMainScheduler())
    }

    fun fetchStudyPlanGuide(): Single<StudyPlanGuide> {
        return serviceOf(StudyPlanService::class.java)
                .studyPlanGuide
                .subscribeOn(SchedulerProvider.getNetworkScheduler())
                .observeOn(SchedulerProvider.getMainScheduler())
    }

    fun fetchStudyPlanReport(): Single<StudyPlanReport> {
        return serviceOf(StudyPlanService::class.java)
                .studyPlanReport
                .subscribeOn(SchedulerProvider.getNetworkScheduler())
                .observeOn(SchedulerProvider.getMainScheduler())
    }

    fun fetchStudyPlan(): Single<StudyPlan> {
        return serviceOf(StudyPlanService::class.java)
                .studyPlan
                .subscribeOn(SchedulerProvider.getNetworkScheduler())
                .observeOn(SchedulerProvider.getMainScheduler())
    }

    fun fetchChangePlanMeta(): Single<ChangePlanMeta> {
        return serviceOf(StudyPlanService::class.java)
                .changePlanMeta
                .subscribeOn(SchedulerProvider.getNetworkScheduler())
                .observeOn(SchedulerProvider.getMainScheduler())
    }

    /**
     * getFinishedPlans is called with arguments 0 and 1, and only the page total is kept through
     * FinishedPlanTotalMapper.
     */
    fun fetchFinishedPlanTotal(): Single<Int> {
        return serviceOf(StudyPlanService::class.java)
                .getFinishedPlans(0, 1)
                .map(FinishedPlanTotalMapper)
                .subscribeOn(SchedulerProvider.getNetworkScheduler())
                .observeOn(SchedulerProvider.getMainScheduler())
    }

    /**
     * Pair.first is the placement level and Pair.second the profession id; the lambda
     * passes them as ptLevel and professionId, so their order must not change.
     */
    fun fetchBalePlanAndCustomized(): Single<Pair<BalePlanList, CustomizedPlanList>> {
        // The zip waits for both the placement level and the profession id and fails if either
        // fails. For example, with no latest test result and no profession, the pair is (1, 0).
        return Single.zip(
                DWApi.createService(StudyPlanService::class.java)
                        .placementTest
                        .map(PlacementLevelMapper),
                professionId(),
                IntPairZipper
        )
                .flatMap {
                    // The DMP bale request and the customized-plan request run in parallel. The
                    // pair keeps the bale list first and the customized list second.
                    Single.zip(
                            fetchBalePlansByLevel(ptLevel = it.first, professionId = it.second),
                            fetchCustomizedPlanList(),
                            PlanListPairZipper
                    )
                }
                .subscribeOn(SchedulerProvider.getNetworkScheduler())
                .observeOn(SchedulerProvider.getMainScheduler())
    }

    /**
     * Same level and profession lookup as fetchBalePlanAndCustomized, but without the customized
     * plans; IntPairCombiner keeps level first and profession second.
     */
    fun fetchBalePlanList(): Single<BalePlanList> {
        return Single.zip(
                DWApi.createService(StudyPlanService::class.java)
                        .placementTest
                        .map(PlacementLevelSelector),
                professionId(),
                IntPairCombiner
        )
                .flatMap {
                    fetchBalePlansByLevel(ptLevel = it.first, professionId = it.second)
                }
                .subscribeOn(SchedulerProvider.getNetworkScheduler())
                .observeOn(SchedulerProvider.getMainScheduler())
    }

    // Requests DMP location 10074 with the user's level and profession as parameters
    private fun fetchBalePlansByLevel(ptLevel: Int, professionId: Int): Single<BalePlanList> {
        // Both values are sent as strings. Level 1 and profession 0 become "1" and "0", and
        // BalePlanListExtractor turns a missing box into an empty list.
        return DmpClient
                .newRequest(
                        pageName = "",
                        boxIds = listOf(10074),
                        attributes = listOf(
                                JSONObject()
                                        .put("name", "ptLevel")
                                        .put("value", ptLevel.toString()),
                                JSONObject()
                                        .put("name", "professionId")
                                        .put("value", professionId.toString())
                        )
                )
                .loadResources(BalePlanList::class.java)
                .map(BalePlanListExtractor)
    }

    /**
     * No schedulers are set here; it runs on the thread of the flatMap in
     * fetchBalePlanAndCustomized.
     */
    private fun fetchCustomizedPlanList(): Single<CustomizedPlanList> {
        return serviceOf(StudyPlanService::class.java)
                .recommendedCustomizedPlans
    }

    /**
     * Unlike the other public fetches, this chain sets no subscribeOn or observeOn.
     */
    fun fetchDmpBotModel(): Single<DmpBotModel> {
        val locationCodes = listOf(10111)
        // The placement-test navigator's cached results become the DMP attributes; when there are
        // none, an empty list is sent.
        val params = ServiceLocator.get(PtNavigator::class.java).getCachedResults() ?: emptyList()
        return DmpClient
                .newRequest(pageName = "study_tab", boxIds = locationCodes, attributes = params)
                .loadResources(DmpBotModel::class.java)
                .map(BotModelExtractor)
    }

    /** The id of the profession the user gave in the sign-in guide (`users/pi`); 0 when none. */
    private fun professionId(): Single<Int> =
            serviceOf(LoginService::class.java)
                    .fetchInterestProfession()
                    .map { it.profession?.id ?: 0 }

    /**
     * All StudyPlanService and LoginService calls in this class except the two placementTest
     * requests get their service through here.
     */
    private fun <T> serviceOf(serviceClass: Class<T>): T =
            DWApi.getService(serviceClass)

}
