/*
 * Groups an optional SesameBellModel with nullable complete and rate strings.
 */
package com.liulishuo.lingodarwin.web.model

data class StartRecordAndRateParamsBellModel(val sesame: SesameBellModel?,
                                             val complete: String?,
                                             val rate: String?)
