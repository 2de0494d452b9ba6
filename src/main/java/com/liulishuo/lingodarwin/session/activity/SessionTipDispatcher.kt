/*
 * Picks a tip to show alongside each dispatched activity of an episode session. markDispatched
 * builds a SessionTip from the activity's intro and from the episode types of the activity and its
 * predecessor. It passes the tip to the view's showActivityPopup before the base class marks the
 * index. Most tips appear only once, because in-memory flags start from EpisodeTipCache and both
 * the flag and the cache are set when such a tip is produced. When nothing applies, an empty tip
 * with false is returned.
 */
package com.liulishuo.lingodarwin.session.activity

import androidx.annotation.StringRes
import com.liulishuo.lingodarwin.center.constant.Emoji
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.EpisodeType
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.api.ActivityIntro
import com.liulishuo.lingodarwin.session.cache.EpisodeTipCache
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.model.SessionActivityData

class SessionTipDispatcher(sessionData: SessionData, dispatcherListener: SessionActivityView, eventHandler: EventHandler, performanceId: Long) : EpisodeSessionActivity(sessionData, dispatcherListener, eventHandler, performanceId) {
    private val cacheStore = EpisodeTipCache.instance
    private var firstListeningShown = cacheStore.isEpisodeListeningTipShown()
    private var firstExerciseShown = cacheStore.isEpisodeListeningExerciseTipShown()
    private var vocabularyShown = cacheStore.isEpisodeVocabularyTipShown()
    private var grammarShown = cacheStore.isEpisodeGrammarTipShown()
    private var speakingShown = cacheStore.isEpisodeSpeakingTipShown()
    private var lastIndex = -1

    /**
     * The popup uses the activityId from sessionData.activityList, while the tip is built from
     * activityList at the same index.
     */
    override fun markDispatched(index: Int) {
        val suitedTip = buildSuitedTip(activityList, index, sessionData.activityIntroMap)
        SessionLogger.logDebug("SessionActivity", "suitedTip:$suitedTip")
        (dispatcherListener as? SessionActivityView)?.showActivityPopup((sessionData.activityList[index] as SessionActivityData).activityId, suitedTip)
        super.markDispatched(index)
        lastIndex = index
    }

    private fun isPresentVideo(activityDataType: ActivityData.ActivityDataType): Boolean = activityDataType == ActivityData.ActivityDataType.PRESENT_VIDEO

    private fun buildSuitedTip(activityList: List<ActivityData>, currentIndex: Int, activityIntroMap: Map<String, ActivityIntro>?): SessionTip {
        val activityId = activityList[currentIndex].activityId
        val activityType = activityList[currentIndex].activityDataType
        // This is an index, not an id. It is -1 for the first activity.
        val previousActivityId = currentIndex - 1
        val episodeChanged = isSameEpisodeType(currentIndex, previousActivityId, activityList).not()
        return when {
            // Intro tips are considered only when the episode type changes from the previous
            // activity and the intro map holds a non-null entry for this activity id.
            episodeChanged && activityIntroMap != null && activityIntroMap.keys.contains(activityId) && activityIntroMap[activityId] != null -> {
                // A null intro returns an empty tip from the whole function, skipping the
                // first-exercise check below.
                when (activityIntroMap[activityId]?.intro ?: return SessionTip("", "", false)) {
                    "Listening" -> when {
                        // The second-listening tip sets no flag, so it can appear each time a
                        // later present-video activity starts a new Listening episode, after both
                        // first tips have been shown.
                        isPresentVideo(activityType) && firstListeningShown && firstExerciseShown && currentIndex > 0 -> SessionTip("${Emoji.FISTED_HAND.value}${getStringById(SessionResources.StringRes2.session_episode_tip_second_listening)}", "5", true)
                        isPresentVideo(activityType) && !firstListeningShown -> {
                            firstListeningShown = true
                            cacheStore.markEpisodeListeningTipShown()
                            SessionTip("${Emoji.WOMAN.value}${getStringById(SessionResources.StringRes2.session_episode_tip_first_listening)}", "1", true)
                        }
                        else -> SessionTip("", "", false)
                    }
                    "Vocabulary" -> {
                        if (vocabularyShown) SessionTip("", "", false) else {
                            vocabularyShown = true
                            cacheStore.markEpisodeVocabularyTipShown()
                            SessionTip("${Emoji.THUMBS_UP.value}${getStringById(SessionResources.StringRes2.session_episode_tip_vocabulary)}", "3", true)
                        }
                    }
                    "Grammar" -> {
                        if (grammarShown) SessionTip("", "", false) else {
                            grammarShown = true
                            cacheStore.markEpisodeGrammarTipShown()
                            SessionTip("${Emoji.VICTORY.value}${getStringById(SessionResources.StringRes2.session_episode_tip_grammar)}", "4", true)
                        }
                    }
                    "Speaking" -> {
                        if (speakingShown) SessionTip("", "", false) else {
                            speakingShown = true
                            cacheStore.markEpisodeSpeakingTipShown()
                            // Only the speaking tip also marks the whole episode tip shown after marking
                            // it shown.
                            cacheStore.markEpisodeTipShown()
                            SessionTip("${Emoji.RAISING_HAND.value}${getStringById(SessionResources.StringRes2.session_episode_tip_speaking)}", "6", true)
                        }
                    }
                    else -> SessionTip("", "", false)
                }
            }
            // The first-exercise tip needs this activity's episode type to be COMP and the
            // previous one's to be SHOW. It is shown once.
            firstExerciseShown.not() && getEpisodeType(currentIndex, activityList) == EpisodeType.Enum.COMP.value && getEpisodeType(previousActivityId, activityList) == EpisodeType.Enum.SHOW.value -> {
                firstExerciseShown = true
                cacheStore.markEpisodeListeningExerciseTipShown()
                SessionTip("${Emoji.CLAP.value}${getStringById(SessionResources.StringRes2.session_episode_tip_first_listening_exercise)}", "2", true)
            }
            else -> SessionTip("", "", false)
        }
    }

    /**
     * Returns the SessionActivityData index field as the episode type. An out-of-range position
     * such as -1 gives UNKNOWN, so the first activity never matches the SHOW check.
     */
    private fun getEpisodeType(index: Int, activityList: List<ActivityData>): Int = ((activityList.getOrNull(index)) as SessionActivityData?)?.index ?: EpisodeType.Enum.UNKNOWN.value

    private fun getStringById(@StringRes redId: Int) = DWApplicationContext.getApp().getString(redId)
}
