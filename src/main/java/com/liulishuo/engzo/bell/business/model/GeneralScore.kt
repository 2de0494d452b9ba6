/*
 * Serializable score summary kept as five separate lists rather than one list of records.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

/**
 * Nothing here checks that the lists have equal lengths.
 */
data class GeneralScore(val correctness: List<Boolean>,
                        val scores: List<Int>,
                        val timestamps: List<Long>,
                        val hierarchies: List<Int>,
                        val texts: List<String>) : Serializable
