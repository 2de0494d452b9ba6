/*
 * Keeps one-way "already shown" flags for six episode tips in the "dw.episode.tip" object cache.
 * Each tip has a fixed key: its mark method writes true and its is method reads the stored boolean
 * back. Nothing here ever sets a flag back to false.
 */
package com.liulishuo.lingodarwin.session.cache

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.preference.ObjectCache

class EpisodeTipCache(private val context: Context) : ObjectCache<Boolean>("dw.episode.tip") {

    companion object {
        /**
         * Created on first use with the application context. Kotlin's lazy is synchronized by
         * default, so callers that race on first access still share one instance.
         */
        val instance: EpisodeTipCache by lazy {
            EpisodeTipCache(DWApplicationContext.getApp())
        }
    }

    override fun getContext(): Context {
        return context
    }

    override fun isEnabled(): Boolean {
        return true
    }

    fun markEpisodeTipShown() {
        putBoolean("is_showed_episode_tip", true)
    }

    /**
     * Uses the one-argument getBoolean, so a key that was never set reads as whatever default
     * ObjectCache supplies.
     */
    fun isEpisodeTipShown(): Boolean {
        return getBoolean("is_showed_episode_tip")
    }

    fun markEpisodeListeningTipShown() {
        putBoolean("is_showed_episode_listening_tip", true)
    }

    fun isEpisodeListeningTipShown(): Boolean {
        return getBoolean("is_showed_episode_listening_tip")
    }

    fun markEpisodeListeningExerciseTipShown() {
        putBoolean("is_showed_episode_listening_exercise_tip", true)
    }

    fun isEpisodeListeningExerciseTipShown(): Boolean {
        return getBoolean("is_showed_episode_listening_exercise_tip")
    }

    fun markEpisodeVocabularyTipShown() {
        putBoolean("is_showed_episode_vocabulary_tip", true)
    }

    fun isEpisodeVocabularyTipShown(): Boolean {
        return getBoolean("is_showed_episode_vocabulary_tip")
    }

    fun markEpisodeGrammarTipShown() {
        putBoolean("is_showed_episode_grammar_tip", true)
    }

    fun isEpisodeGrammarTipShown(): Boolean {
        return getBoolean("is_showed_episode_grammar_tip")
    }

    fun markEpisodeSpeakingTipShown() {
        putBoolean("is_showed_episode_speaking_tip", true)
    }

    fun isEpisodeSpeakingTipShown(): Boolean {
        return getBoolean("is_showed_episode_speaking_tip")
    }
}
