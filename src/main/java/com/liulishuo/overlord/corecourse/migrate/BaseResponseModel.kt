/*
 * Serializable reply body holding only whether the request succeeded.
 */
package com.liulishuo.overlord.corecourse.migrate

import java.io.Serializable

data class BaseResponseModel(val success: Boolean) : Serializable
