package com.liulishuo.studytimestat.payload

import com.liulishuo.studytimestat.proto.BusinessPayload

abstract class SkuPayload : BusinessKindProvider {
  fun buildPayload(): BusinessPayload {
    val builder = BusinessPayload.Builder()
    // Set before fillBuilder, so a subclass that sets business_type again overrides it.
    builder.business_type(getBusinessKind())
    fillBuilder(builder)
    return builder.build()
  }

  abstract fun fillBuilder(builder: BusinessPayload.Builder)
}
