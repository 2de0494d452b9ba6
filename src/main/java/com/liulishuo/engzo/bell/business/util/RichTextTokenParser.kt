package com.liulishuo.engzo.bell.business.util

import java.io.BufferedReader
import java.io.Reader

class RichTextTokenParser {

    private lateinit var bufferedReader: BufferedReader

    private var eventType = EventType.START

    fun getEventType() = eventType

    fun setInput(reader: Reader) {
        this.bufferedReader = BufferedReader(reader)
        this.eventType = EventType.START
    }

    fun nextEventType(): EventType {
        // A lone '*' is text. "<-" or "<+" without a following '>' is WEAK_START covering only the
        // '<', so the '-' or '+' that follows becomes text. Example: "<->" is FALL, "<-a" is
        // WEAK_START.
        val eventType = when (peekChar(0)) {
            '*' -> when (peekChar(1)) {
                '*' -> EventType.FOCUS_MARK
                else -> EventType.TEXT
            }
            '_' -> EventType.SYLLABLE_STRESS_MASK
            '^' -> EventType.WORD_STRESS_MARK
            '~' -> EventType.LOSS_OF_PLOSION_MARK
            '<' -> when (peekChar(1)) {
                '-' -> when (peekChar(2)) {
                    '>' -> EventType.FALL
                    else -> EventType.WEAK_START
                }
                '+' -> when (peekChar(2)) {
                    '>' -> EventType.RISE
                    else -> EventType.WEAK_START
                }
                else -> EventType.WEAK_START
            }
            '>' -> EventType.WEAK_END
            '[' -> EventType.LINKING_START
            ']' -> EventType.LINKING_END
            '|' -> EventType.PAUSE

            '\uFFFF' -> EventType.END
            else -> EventType.TEXT
        }
        this.eventType = eventType
        return eventType
    }

    /**
     * The loop stops on a mark or END without consuming it. eventType is reset to TEXT so the
     * following skipToken takes the TEXT branch.
     */
    fun nextText(): String {
        val sb = StringBuilder()
        while (nextEventType() == EventType.TEXT) {
            sb.append(readChar())
        }
        eventType = EventType.TEXT
        return sb.toString()
    }

    /**
     * The skip counts match the mark lengths: 2 for "**", 3 for "<->" and "<+>", 1 for the rest.
     * START and END consume nothing.
     */
    fun skipToken() {
        when (eventType) {
            EventType.TEXT -> {
                // Discards any text still ahead one character at a time, then leaves eventType as
                // TEXT.
                while (nextEventType() == EventType.TEXT) {
                    skip(1)
                    skipToken()
                }
                eventType = EventType.TEXT
            }

            EventType.FOCUS_MARK -> this.skip(2)
            EventType.FALL -> this.skip(3)
            EventType.RISE -> this.skip(3)

            EventType.SYLLABLE_STRESS_MASK -> this.skip(1)
            EventType.WORD_STRESS_MARK -> this.skip(1)
            EventType.WEAK_START -> this.skip(1)
            EventType.WEAK_END -> this.skip(1)
            EventType.LINKING_START -> this.skip(1)
            EventType.LINKING_END -> this.skip(1)
            EventType.PAUSE -> this.skip(1)
            EventType.LOSS_OF_PLOSION_MARK -> this.skip(1)
            else -> {
            }
        }
    }

    private fun readChar(): Char {
        return bufferedReader.read().toChar()
    }

    private fun skip(names: Int) {
        repeat(names) {
            bufferedReader.read()
        }
    }

    private fun peekChar(names: Int): Char {
        // The read limit of names + 1 keeps reset valid after skipping names characters and
        // reading one more.
        bufferedReader.mark(names + 1)
        bufferedReader.skip(names.toLong())
        val char = bufferedReader.read().toChar()
        bufferedReader.reset()
        return char
    }

    enum class EventType {
        START, END, TEXT, SYLLABLE_STRESS_MASK, WORD_STRESS_MARK, FOCUS_MARK, WEAK_START,
        WEAK_END, LINKING_START, LINKING_END, PAUSE, LOSS_OF_PLOSION_MARK, RISE, FALL
    }
}
