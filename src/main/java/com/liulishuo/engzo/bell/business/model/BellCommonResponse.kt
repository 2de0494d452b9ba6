/*
 * Serializable holder for a single string field, responsePb.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class BellCommonResponse(
        val responsePb: String
): Serializable
