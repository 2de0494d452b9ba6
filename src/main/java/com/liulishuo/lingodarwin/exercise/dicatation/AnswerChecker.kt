/*
 * Decides whether a dictation blank is correct: empty input fails, one trailing '.', '?', '!', ':'
 * or ',' is dropped from both input and target, and the rest compare ignoring case.
 */
package com.liulishuo.lingodarwin.exercise.dicatation

import com.liulishuo.lingodarwin.exercise.base.entity.SentenceFillAnswer

/**
 * 默认忽略句尾标点，且不检查大小写
 */
@Suppress("IfThenToElvis")
fun SentenceFillAnswer.Stem.CheckedStem.correct(): Boolean {
    // 用户输入为空，直接巴拉
    if (input.isEmpty()) {
        return false
    }

    val punctuations = setOf('.', '?', '!', ':', ',')

    // 输入不为空，如果输入的句尾字符是标点符号，则忽略
    val inputLast = this.input.last()
    // Only the last character is dropped, so "Why?!" becomes "Why?".
    val input = if (punctuations.contains(inputLast)) {
        this.input.substring(0, this.input.length - 1)
    } else {
        this.input
    }

    // 输入不为空，如果target的句尾字符是标点符号，则忽略
    val targetLast = text.last()
    val target = if (punctuations.contains(targetLast)) {
        text.substring(0, text.length - 1)
    } else {
        text
    }

    // 最后比较
    return input.equals(target, ignoreCase = true)
}
