package com.liulishuo.studytimestat.payload

import com.liulishuo.studytimestat.proto.BusinessPayload
import enums.BusinessType

abstract class SkuPayload : BusinessKindProvider {
  fun buildPayload(): BusinessPayload {
    val builder = BusinessPayload.Builder()
    // Set before fillBuilder, so a subclass that sets business_type again overrides it.
    builder.business_type(getBusinessKind())
    fillBuilder(builder)
    return builder.build()
  }

  abstract fun fillBuilder(builder: BusinessPayload.Builder)

  /** The business type, the key under which the collector stores and looks up this sku's events. */
  fun skuKey(): BusinessType.Kind = getBusinessKind()

  /** The payload that goes into each event the collector records. */
  fun businessPayload(): BusinessPayload = buildPayload()
}
