/*
 * Data class pairing an amount with a maxAmount, both plain Ints.
 */
package com.liulishuo.lingodarwin.session.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ActivityCollectResponse(val amount:Int, val maxAmount:Int):DWRetrofitable
