/*
 * Mutable answer holding a correctness flag and a list of strings.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class MultiChoiceTextAnswer(var correct: Boolean, var answers: List<String>) : DWRetrofitable
