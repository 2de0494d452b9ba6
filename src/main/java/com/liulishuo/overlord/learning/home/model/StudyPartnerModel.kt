/*
 * Immutable holder for a study partner entry's nickname, avatar, content, target link and
 * visibility flag.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class StudyPartnerModel(
        val nick: String,
        val avatar: String,
        val content: String,
        val targetUrl: String,
        val isShow:Boolean,
        val status: Int? = null,

        val studyStatus: Int? = null
) : DWRetrofitable
