package com.liulishuo.lingodarwin.cccore.helper

import com.liulishuo.lingodarwin.cccore.answer.Answer2

data class OutputHelperModel(
        val answer: Answer2,
        val isCorrect: Boolean
)
