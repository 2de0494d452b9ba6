package com.liulishuo.lingodarwin.exercise.sentencefragments.drag

/**
 * An adapter whose items SentenceDragCallback moves: dragging starts on a long press only while
 * isLongPressDragEnabled is true, and each step of a drag moves one item with moveItem.
 */
interface DraggableAdapter {

    fun isLongPressDragEnabled(): Boolean

    fun moveItem(fromPosition: Int, toPosition: Int)
}
