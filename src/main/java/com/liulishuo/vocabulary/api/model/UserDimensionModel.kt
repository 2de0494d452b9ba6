/*
 * Wraps one nullable UserDimensionInfoModel as userInfos; both classes are Serializable.
 */
package com.liulishuo.vocabulary.api.model

import java.io.Serializable

data class UserDimensionModel(val userInfos: UserDimensionInfoModel?
) : Serializable
