/*
 * Carries a birth date as a plain string that is not parsed here.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Birthday(
    var birth_date: String
) : DWRetrofitable
