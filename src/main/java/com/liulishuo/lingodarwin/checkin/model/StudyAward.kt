/*
 * Network model holding an awarded coin amount.
 */
package com.liulishuo.lingodarwin.checkin.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class StudyAward(val coinAmount: Int) : DWRetrofitable
