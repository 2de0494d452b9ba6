/*
 * Pairs a level change with a first-purchase flag; serializable.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class UserLevelConfig(val firstPurchase: Boolean, val level: UserLevel) : Serializable
