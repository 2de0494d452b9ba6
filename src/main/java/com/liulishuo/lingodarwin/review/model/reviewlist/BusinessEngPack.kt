/*
 * Carries one pack's fields; enabled is the only var, so it alone can change after construction.
 */
package com.liulishuo.lingodarwin.review.model.reviewlist

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Generated equals and hashCode use all twelve fields, so changing enabled also changes the hash.
 */
data class BusinessEngPack(
    val id: String,
    val name: String,
    val topic: Int,
    var enabled: Boolean,
    val expand: Boolean,
    val sessions: List<Session>,
    val topicName: String,
    val finishedNum: Int,
    val totalNum: Int,
    val difficulty: Int,
    val coverImage: String,
    val subscriptionStatus: Int
) : DWRetrofitable
