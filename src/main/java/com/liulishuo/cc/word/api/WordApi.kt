package com.liulishuo.cc.word.api

import android.app.Activity
import android.content.Context
import android.widget.TextView
import rx.Observable

/**
 * The word plugin: looking up a word picked in a text, the user's word book and the word
 * session's log-in state.
 */
interface WordApi {
    /** Where a looked-up word was picked; the word card shows and loads by it. */
    enum class ScreenWordSource {
        SESSION,
        WORD_BOOK,
        BELL,
        OTHERS
    }

    /** Ends the word session of the user who logged out. */
    fun logout()

    /** Starts the word session of the user who logged in. */
    fun login()

    /** Adds [word] to the word book ([link] true) or removes it, waiting at most [timeout]. */
    fun updateWordCollection(link: Boolean, word: String?, timeout: Int)

    /** Reloads the word book. */
    fun refreshWords()

    /** Opens the detail of [word] among [wordLists], in unit [unitId] and section [sectionId]. */
    fun openWordDetail(
        from: Activity,
        word: String,
        unitId: Int,
        sectionId: Int,
        wordLists: ArrayList<String>
    )

    /** Whether the word features are on at [position]. */
    fun isPositionEnabled(position: String): Boolean

    /** The address of the phonetics audio [file]. */
    fun getPhoneticsUrl(file: String?): String

    /**
     * Shows the card of [word], the text from [start] to [end] of [view]; [onPlayAudio] hears
     * when its audio starts (true) and ends (false).
     */
    fun searchWord(
        context: Context,
        view: TextView,
        word: String,
        start: Int,
        end: Int,
        source: ScreenWordSource,
        annotation: String?,
        sessionId: String?,
        onPlayAudio: ((Boolean) -> Unit)?
    )

    /** Whether [brief] (one meaning of a word) has text to show. */
    fun isValidBrief(brief: String?): Boolean = !brief.isNullOrBlank()

    /**
     * Lets go of what the word cards of a screen hold; the cards are dialogs that end with their
     * screen, so there is nothing left to free.
     */
    fun release() {
    }

    /** Emits whether [word] is in the word book. */
    fun queryWordExist(word: String?): Observable<Boolean>
}
