package com.liulishuo.lingodarwin.exercise.present.dialogue

/**
 * The dialogue's line index as its events report it: the line's place counted from 1 over the
 * number of lines, from an index and the last index ("2/4" for index 1 of lines 0..3).
 */
object DialogueIndexFormatter {
    fun format(index: Int, lastIndex: Int) = "${index + 1}/${lastIndex + 1}"
}
