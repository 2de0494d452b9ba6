/*
 * Pairs a list of interests with a nullable profession; both fields can be reassigned.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class InterestProfessionPayload(var interests: List<String>, var profession: String?) : DWRetrofitable
