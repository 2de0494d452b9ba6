/*
 * Response model that holds a single mutable Variation.
 */
package com.liulishuo.lingodarwin.center.model

data class CCABResponseModel(
    var variation: Variation
)
