package com.liulishuo.lingodarwin.exercise.present

/**
 * A NoteSource played as a dialogue (video); the note dialog looks its query text up as such.
 */
interface DialogueNoteSource : NoteSource
