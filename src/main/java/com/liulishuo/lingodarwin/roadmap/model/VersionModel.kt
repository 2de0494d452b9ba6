/*
 * Describes an app version, its main course version and optional extras such as API version and
 * feature config.
 */
package com.liulishuo.lingodarwin.roadmap.model

import com.google.gson.annotations.Since
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class VersionModel(val appVersion: String,
                        val course: CourseVersionModel,
                        @Since(1.15) val exptCourse: CourseVersionModel? = null,
                        @Since(1.15) val tourismCourse: CourseVersionModel? = null,
                        @Since(1.15) val apiVersion: String? = null,
                        @Since(1.15) val legalLimited: Boolean? = false,
                        @Since(1.15) val featureConfig: FeatureConfig? = null,
                        @Since(1.15) val guestModeDisabled: Boolean? = false) : DWRetrofitable, Serializable
