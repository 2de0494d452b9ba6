/*
 * Wraps a list of Rule entries as a single data value.
 */
package com.liulishuo.lingodarwin.checkin.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class AwardRule(val rules: List<Rule>) : DWRetrofitable
