package com.liulishuo.lingodarwin.exercise.present

/**
 * An exercise fragment whose note the session's note dialog shows: its title and content, and the
 * text to look up translations for (null when there is none to look up).
 */
interface NoteSource {

    fun getQueryText(): String?

    fun getNoteTitle(): String?

    fun getNoteContent(): String?
}
