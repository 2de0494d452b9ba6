/*
 * Holds the parameters of a product request; every field except the Int productType may be null.
 */
package com.liulishuo.lingodarwin.web.model

data class ProductParamsModel(val sourceId: String?,
                              val productType: Int,
                              val upc: String?,
                              val success: String?,
                              val businessExtra:String?,
                              val llspayExtra: String?)
