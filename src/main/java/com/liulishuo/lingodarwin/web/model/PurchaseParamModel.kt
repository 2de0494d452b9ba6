/*
 * Carries three nullable purchase strings plus a success string, which alone must be non-null at
 * construction.
 */
package com.liulishuo.lingodarwin.web.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PurchaseParamModel(val upc: String?,
                              val businessExtra: String?,
                              val llsSource: String?,
                              val success: String
) : DWRetrofitable
