/*
 * Wraps a single boolean flag, exist, as a Retrofit-readable model.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PIExist(val exist: Boolean) : DWRetrofitable
