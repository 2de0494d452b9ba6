package com.liulishuo.overlord.vocabulary.model

import java.io.Serializable

/**
 * Serializable, so UserDimensionInfoModel must also be Serializable; userInfos may be null.
 */
data class UserDimensionModel(
    val userInfos: UserDimensionInfoModel?
) : Serializable
