/*
 * Immutable DWRetrofitable value that carries a single coin amount as an Int.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CoinModel(val coinAmount: Int) : DWRetrofitable
