/*
 * Turns marked-up text into plain text plus character ranges for each kind of mark. parse pulls
 * events from RichTextTokenParser and appends each TEXT run to a buffer. Each mark is recorded as
 * a pair of buffer lengths, taken when its span opens and when it closes. One stack holds every
 * open span for both symmetric toggles and bracket pairs, so spans must nest properly. A
 * mismatched closing bracket or any span left open throws IllegalStateException. reorderSpaces is
 * a standalone string helper that does not use the parser.
 */
package com.liulishuo.engzo.bell.business.util

import com.liulishuo.engzo.bell.business.util.RichTextTokenParser.EventType
import java.io.StringReader
import java.util.Stack

/**
 * Each pair is (start, end) in the plain text, end exclusive. Example: "a**bc**d" gives text
 * "abcd" and focus (1,3).
 */
data class RichTextParser(
    val text: String,
    val focusPositions: List<Pair<Int, Int>>,
    val stressPositions: List<Pair<Int, Int>>,
    val weakPositions: List<Pair<Int, Int>>,
    val linkingPositions: List<Pair<Int, Int>>,
    val lossOfPlosionPositions: List<Pair<Int, Int>>,
    private val pausePositions: List<Int>,
    val risePositions: List<Pair<Int, Int>>,
    val fallPositions: List<Pair<Int, Int>>
) {
    companion object {
        fun parse(text: String): RichTextParser {
            val focusPositions = mutableListOf<Pair<Int, Int>>()
            val stressPositions = mutableListOf<Pair<Int, Int>>()
            val weakPositions = mutableListOf<Pair<Int, Int>>()
            val linkingPositions = mutableListOf<Pair<Int, Int>>()
            val loseOfPlosionPositions = mutableListOf<Pair<Int, Int>>()
            val pausePositions = mutableListOf<Int>()
            val riseUpPositions = mutableListOf<Pair<Int, Int>>()
            val fallDownPositions = mutableListOf<Pair<Int, Int>>()

            val buffer = StringBuilder()

            val richTextTokenParser = RichTextTokenParser()
            richTextTokenParser.setInput(StringReader(text))
            val pairStack = Stack<Pair<RichTextTokenParser.EventType, Int>>()

            // Pushes a bracket start without checking the stack, so the matching end must come
            // before any outer span closes.
            fun open(event: RichTextTokenParser.EventType) {
                pairStack.push(event to buffer.length)
            }

            // The same symbol both opens and closes. It closes only when its own open entry is on
            // top of the stack. Example: "**a_b**c_" pushes FOCUS, then STRESS, then a second
            // FOCUS, and ends with an unclosed-span error.
            fun toggle(event: RichTextTokenParser.EventType): Pair<Int, Int>? {
                return if (pairStack.isNotEmpty() && pairStack.peek().first === event) {
                    pairStack.pop().second to buffer.length
                } else {
                    pairStack.push(event to buffer.length)
                    null
                }
            }

            fun close(
                event: RichTextTokenParser.EventType,
                startEvent: RichTextTokenParser.EventType
            ): Pair<Int, Int> {
                // "[a>" throws here because the top of the stack is LINKING_START, not WEAK_START.
                if (pairStack.isEmpty() || pairStack.peek().first !== startEvent) {
                    throw IllegalStateException("unexpected event $event")
                }
                return pairStack.pop().second to buffer.length
            }

            // The first event is START, which matches no branch. skipToken does nothing for it, so
            // the loop's first nextEventType reads the first real token.
            var event = richTextTokenParser.getEventType()

            while (event != RichTextTokenParser.EventType.END) {
                when (event) {
                    EventType.FOCUS_MARK -> toggle(RichTextTokenParser.EventType.FOCUS_MARK)?.let { focusPositions.add(it) }
                    EventType.SYLLABLE_STRESS_MASK -> toggle(RichTextTokenParser.EventType.SYLLABLE_STRESS_MASK)?.let { stressPositions.add(it) }
                    EventType.LOSS_OF_PLOSION_MARK -> toggle(RichTextTokenParser.EventType.LOSS_OF_PLOSION_MARK)?.let { loseOfPlosionPositions.add(it) }
                    EventType.RISE -> toggle(RichTextTokenParser.EventType.RISE)?.let { riseUpPositions.add(it) }
                    EventType.FALL -> toggle(RichTextTokenParser.EventType.FALL)?.let { fallDownPositions.add(it) }
                    EventType.WEAK_START -> open(event)
                    EventType.LINKING_START -> open(event)
                    EventType.WEAK_END -> weakPositions.add(close(event, RichTextTokenParser.EventType.WEAK_START))
                    EventType.LINKING_END -> linkingPositions.add(
                        close(
                            event,
                            RichTextTokenParser.EventType.LINKING_START
                        )
                    )
                    // A pause is a single offset into the plain text, not a range.
                    RichTextTokenParser.EventType.PAUSE -> pausePositions.add(buffer.length)
                    // nextText consumes the whole run up to the next mark.
                    RichTextTokenParser.EventType.TEXT -> buffer.append(richTextTokenParser.nextText())
                    else -> {
                    }
                }
                // After TEXT this consumes nothing more, because nextText already read up to a
                // mark.
                richTextTokenParser.skipToken()
                event = richTextTokenParser.nextEventType()
            }

            // The message shows the innermost open pair as (event, start offset).
            if (pairStack.isNotEmpty()) {
                throw IllegalStateException("${pairStack.peek()} not closed")
            }

            return RichTextParser(
                buffer.toString(),
                focusPositions,
                stressPositions,
                weakPositions,
                linkingPositions,
                loseOfPlosionPositions,
                pausePositions,
                riseUpPositions,
                fallDownPositions
            )
        }

        /**
         * Splits each delimited region at its spaces so every word gets its own tokens. Example:
         * ('[', ']', "[a b]") gives "[a] [b]".
         */
        fun reorderSpaces(startToken: Char, endToken: Char, original: String): String {
            val sb = StringBuilder(original)
            var index = 0
            var inside = false
            while (index < sb.length) {
                val c = sb[index]
                when (c) {
                    startToken -> inside = true
                    endToken -> inside = false
                    ' ' -> {
                        if (inside) {
                            sb.replace(index, index + 1, "$endToken $startToken")
                            // This steps past the inserted tokens. Without it, the next pass would
                            // land on the new space while inside is still true and keep inserting
                            // forever.
                            index += 2 // "$endToken $startToken".length - 1
                        }
                    }
                }
                index += 1
            }
            return sb.toString()
        }
    }
}
