/*
 * Immutable, Serializable record of study-quality figures: an overall score with a tip, a list of
 * daily scores, audio recording and playing ratios, comprehension and recognition values, total
 * study days, frequency and passed lessons.
 */
package com.liulishuo.overlord.corecourse.model.performance

import java.io.Serializable

data class ProductivityStudyQuality(val studyQuality: Float,
                                    val tip: String,
                                    val dailyStudyQualities: List<Float>,
                                    val recordAudioRatio: Float,
                                    val playAudioRatio: Float,
                                    val comprehension: Float,
                                    val recognitionSuccess: Float,
                                    val totalStudyDays: Int,
                                    val frequency: Float,
                                    val passedLessons: Int) : Serializable
