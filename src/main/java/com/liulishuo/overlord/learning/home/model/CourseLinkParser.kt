package com.liulishuo.overlord.learning.home.model

import android.net.Uri
import com.liulishuo.overlord.learning.api.LearningApi

/**
 * Returns null unless the scheme is "overlord" and the host is one listed below. A missing query
 * parameter becomes an empty string, not null.
 */
fun String.resolveEliteCourseLink(): CourseLinkType? {
    val uri = Uri.parse(this)
    if (uri.scheme != "overlord") {
        return null
    }
    return when (uri.host) {
        "to_darwin_core" -> CourseLinkType.DarwinCoreLink()
        "to_darwin_te" -> CourseLinkType.DarwinTe(uri.getQueryParameter("pack_id") ?: "")
        "to_darwin_freetalk" -> CourseLinkType.DarwinFreetalk(
                uri.getQueryParameter("url") ?: ""
        )
        "to_darwin_business" -> CourseLinkType.DarwinBusinessLink(
                uri.getQueryParameter("url") ?: ""
        )
        "to_bell" -> CourseLinkType.BellLink()
        "to_darwin_pt" -> CourseLinkType.DarwinPTLink(
                uri.getQueryParameter("url") ?: ""
        )
        else -> null
    }
}

/**
 * Any type not listed, DarwinBE included, maps to the to_darwin_pt host. The value is ignored for
 * DarwinCore and Bell.
 */
fun LearningApi.EliteCourseType.toLinkUrl(value: String): String {
    return when (this) {
        LearningApi.EliteCourseType.DarwinCore -> "overlord://to_darwin_core"
        LearningApi.EliteCourseType.DarwinTe -> "overlord://to_darwin_te?pack_id=${Uri.encode(value)}"
        LearningApi.EliteCourseType.Bell -> "overlord://to_bell"
        LearningApi.EliteCourseType.DarwinFreetalk -> "overlord://to_darwin_freetalk?url=${Uri.encode(value)}"
        else -> "overlord://to_darwin_pt?url=${Uri.encode(value)}"
    }
}

/** The two directions above, as the learning screens and the plugin call them. */
object CourseLinkParser {
    /** The course a link of an elite course leads to, or null (see [resolveEliteCourseLink]). */
    fun parse(link: String?): CourseLinkType? = link?.resolveEliteCourseLink()

    /** The link of an elite course of [type] (see [toLinkUrl]); a null value counts as empty. */
    fun parse(type: LearningApi.EliteCourseType, value: String?): String = type.toLinkUrl(value ?: "")
}
