/*
 * Records whether a reducing-pronoun answer was judged correct, as Serializable.
 */
package com.liulishuo.engzo.bell.business.bellactivity.reducingpronoun

import java.io.Serializable

data class ReducingPronounScore(val isCorrect: Boolean) : Serializable
