/*
 * Adds episode-aware steps in front of the base dispatch. Activities whose totalCount is set in
 * the blacklist are skipped, and an intro may be shown for 3 s. Rendering then depends on the
 * episode type, and drill or practice activities may show a 3 s guide before markDispatched
 * finally runs the base delayed dispatch. lastIndex records the last dispatched index: intros show
 * only when moving forward, and guides show only when the episode type differs from that previous
 * activity. For SHOW episodes, updateNavigationFlags sets the prev and end buttons from the
 * neighbouring items.
 */
package com.liulishuo.lingodarwin.session.activity

import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.EpisodeType
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.api.ActivityIntro
import com.liulishuo.lingodarwin.session.model.SessionActivityData
import com.liulishuo.lingodarwin.session.rules.StateTransitionEvaluator
import rx.Completable
import java.util.concurrent.TimeUnit

open class EpisodeSessionActivity(
        sessionData: SessionData,
        dispatcherListener: SessionActivityView,
        eventHandler: EventHandler,
        alessonId: Long
) : AbstractSessionActivity(
        sessionData, dispatcherListener, eventHandler, alessonId) {

    companion object

    /**
     * Kept as a protected copy because the parent class holds sessionData privately.
     */
    protected val sessionData: SessionData = sessionData

    private var maxVisitedIndex = 0

    // 上一个ActivityData的index
    private var lastIndex = -1

    override fun dispatchActivity(index: Int) {
        val activityData = activityList[index] as SessionActivityData
        val dispatcherListener = dispatcherListener as SessionActivityView
        // Skipped activities never reach the intro, render or markDispatched path.
        if (StateTransitionEvaluator.isSet(activityData.totalCount,
                        sessionData.sessionUserData.blackList)) {
            skip(index)
            return
        }
        showIntroIfNeeded(lastIndex,
                index,
                activityList,
                sessionData.activityIntroMap,
                activityData,
                dispatcherListener,
                Runnable {
                    // activityData.index holds the episode type value that is matched here.
                    when (activityData.index) {
                        // SHOW passes true to renderActivity and dispatches at once, without a
                        // guide.
                        EpisodeType.Enum.SHOW.value -> {
                            updateNavigationFlags(index, activityList)
                            dispatcherListener.renderActivity(true, activityData)
                            dispatcherListener.setBackEnabled(false)
                            markDispatched(index)
                        }
                        EpisodeType.Enum.COMP.value -> {
                            dispatcherListener.renderActivity(false, activityData)
                            dispatcherListener.setBackEnabled(false)
                            markDispatched(index)
                        }
                        // The activity is rendered first. The guide can then hold back
                        // markDispatched by 3 s.
                        EpisodeType.Enum.DRILL.value -> {
                            dispatcherListener.renderActivity(false, activityData)
                            showDrillGuide(dispatcherListener,
                                    index,
                                    lastIndex,
                                    activityList,
                                    Runnable {
                                        dispatcherListener.setBackEnabled(false)
                                        markDispatched(index)
                                    })
                        }
                        EpisodeType.Enum.PRACTICE.value -> {
                            dispatcherListener.renderActivity(false, activityData)
                            showPracticeGuide(dispatcherListener,
                                    index,
                                    lastIndex,
                                    activityList,
                                    Runnable {
                                        dispatcherListener.setBackEnabled(false)
                                        markDispatched(index)
                                    })
                        }
                        else -> {
                            // Unknown types are dispatched without being rendered here.
                            markDispatched(index)
                        }
                    }
                })
    }

    /**
     * The parameter shadows the field. The base dispatch runs 200 ms later, but this.lastIndex is
     * updated immediately.
     */
    protected open fun markDispatched(lastIndex: Int) {
        super.dispatchActivity(lastIndex)
        this.lastIndex = lastIndex
    }

    /**
     * Example with types [SHOW, SHOW, COMP]: at index 1, showPrev is true and showEndPresentBtn is
     * true. At index 0, showPrev is false because nothing comes before it, and showEndPresentBtn
     * is false. showNext is always true.
     */
    private fun updateNavigationFlags(index: Int, list: List<ActivityData>) {
        maxVisitedIndex = maxOf(maxVisitedIndex, index)
        list[index].config.apply {
            showPrev = list.getOrNull(index - 1)?.let {
                isSameEpisodeType(index, index - 1, list)
            } ?: false

            showNext = true

            showEndPresentBtn = list.getOrNull(index + 1)?.let {
                !isSameEpisodeType(index, index + 1, list)
            } ?: true
        }
    }

    override fun onAnswersPresented(answers: List<Any>) {
        // Loading appears after the base callback has handed the end-view event to the handler.
        super.onAnswersPresented(answers)
        (dispatcherListener as SessionActivityView).showLoading()
    }

    /**
     * An intro shows only for a non-null map entry while moving forward; the first dispatch
     * counts, because lastIndex -1 < index. The intro is displayed, then after 3 s
     * prepareSessionExit completes, and only then does the callback run on main. Otherwise the
     * callback runs synchronously.
     */
    protected open fun showIntroIfNeeded(previousIndex: Int,
                                         index: Int,
                                         activityList: List<ActivityData>,
                                         map: Map<String, ActivityIntro>?,
                                         activityData: ActivityData,
                                         listener: SessionActivityView,
                                         callback: Runnable) {
        val activityId = activityList[index].activityId
        if (map != null && map.keys.contains(activityId) && map[activityId] != null &&
                previousIndex < index) {
            (dispatcherListener as? SessionActivityView)?.renderActivity(false, activityData)
            Completable.fromAction(IntroDisplayAction(map, activityId, listener))
                    .delay(3, TimeUnit.SECONDS, DWSchedulers.main())
                    .andThen(listener.prepareSessionExit())
                    .observeOn(DWSchedulers.main())
                    .subscribe(IntroCompleteCallback(callback))
        } else {
            callback.run()
        }
    }

    protected open fun showDrillGuide(dispatcherListener: SessionActivityView,
                                      index: Int,
                                      previousIndex: Int,
                                      activityList: List<ActivityData>,
                                      callback: Runnable) {
        // This parses as (index != 0 && previousIndex == -1) || same type. A session resumed at
        // index 5 with lastIndex -1 skips the guide, while a fresh start at index 0 shows it.
        if (index != 0 && previousIndex == -1 || isSameEpisodeType(index, previousIndex, activityList)) {
            callback.run()
        } else {
            Completable
                    .fromAction {
                        val string = if (sessionData.isSpecialExplanation()) {
                            R.string.milestone_assessment_drill_episode_guide_title
                        } else {
                            R.string.drill_episode_guide_title
                        }
                        dispatcherListener.updateTitle(string)
                    }
                    .delay(3, TimeUnit.SECONDS)
                    .observeOn(DWSchedulers.main())
                    .subscribe(DrillGuideCallback(callback))
        }
    }

    protected open fun showPracticeGuide(dispatcherListener: SessionActivityView,
                                         index: Int,
                                         previousIndex: Int,
                                         activityList: List<ActivityData>,
                                         callback: Runnable) {
        // Any change of type shows the guide, including the first dispatch, since index -1 never
        // matches.
        if (isSameEpisodeType(index, previousIndex, activityList)) {
            callback.run()
        } else {
            Completable
                    .fromAction(ShowPracticeGuideAction(dispatcherListener))
                    .delay(3, TimeUnit.SECONDS)
                    .observeOn(DWSchedulers.main())
                    .subscribe(PracticeCompleteCallback(callback))
        }
    }

    // whether the activity data at index and at otherIndex share the same episode type
    protected fun isSameEpisodeType(index: Int, otherIndex: Int,
                                    list: List<ActivityData>): Boolean {
        val currentData = list[index] as SessionActivityData
        // getOrNull returns null for -1 or a past-the-end index, which makes the result false.
        val otherData = list.getOrNull(otherIndex) as SessionActivityData?
        return otherData != null && currentData.index == otherData.index
    }
}
