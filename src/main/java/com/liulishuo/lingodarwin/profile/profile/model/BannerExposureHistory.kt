/*
 * Serializable record pairing a banner id with an exposure time stored as a Long.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import java.io.Serializable

data class BannerExposureHistory(val id: Int, val exposedAt: Long) : Serializable
