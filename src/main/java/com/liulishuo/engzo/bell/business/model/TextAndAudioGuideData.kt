/*
 * Holds guide text plus an optional audio asset name, which defaults to null; defaultDuration
 * defaults to 2000L.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class TextAndAudioGuideData(val guideText: String,
                                 val audioAssetName: String? = null,
                                 val defaultDuration: Long = 2000L): Serializable
