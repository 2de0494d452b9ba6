/*
 * Serializable wrapper around a single string field, requestPb.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class BellGetSpecificActivityRequest(val requestPb: String) : Serializable
