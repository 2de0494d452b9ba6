/*
 * Serializable popup settings: whether to show it, a package type and a popup number, defaulting
 * to false and zero.
 */
package com.liulishuo.engzo.bell.business.userFeedback

import java.io.Serializable

data class FeedbackPopModel(val needPopup: Boolean = false,
                            val packageType: Int = 0,
                            val popupNumber: Int = 0) : Serializable
