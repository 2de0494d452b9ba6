/*
 * Mutable answer: a correctness flag plus a map from Int to Int.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class MatchingAnswer(var correct: Boolean, var answers: Map<Int, Int>): DWRetrofitable
