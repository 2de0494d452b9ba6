/*
 * Holds one user's profile as a single mutable record in which every field is nullable. It is
 * marked DWRetrofitable.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Callers must null-check each of the twenty-one vars before use. The followers, followings and
 * topics lists have untyped elements. Data-class equality compares every field, including the
 * lists.
 */
data class Profile(var achievements: List<Achievement>?,
                   var canReceivePmFromYou: Boolean?,
                   var checkinTotalDays: Long?,
                   var dialogAudioCount: Long?,
                   var dialogAvgScore: Double?,
                   var dialogCount: Long?,
                   var followYou: Boolean?,
                   var followers: List<Any>?,
                   var followersCount: Long?,
                   var followings: List<Any>?,
                   var followingsCount: Long?,
                   var nonstopStudyDays: Long?,
                   var pmOn: Boolean?,
                   var rank: String?,
                   var recordTime: Double?,
                   var studyDays: Long?,
                   var theSpeakingForce: Long?,
                   var topics: List<Any>?,
                   var user: User?,
                   var videoWorksCount: Long?,
                   var youFollow: Boolean?) : DWRetrofitable
