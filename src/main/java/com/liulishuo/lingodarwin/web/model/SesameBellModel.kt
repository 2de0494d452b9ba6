/*
 * Data class extending WebResource with seven required non-null fields: two URLs, activity
 * identity, texts and algorithm environment.
 */
package com.liulishuo.lingodarwin.web.model

data class SesameBellModel(val url: String,
                       val scoreUrl: String,
                       val activityId: String,
                       val activityType: Int,
                       val richText: String,
                       val spokenText: String,
                       val algorithmEnv: String): WebResource()
