/*
 * Holds a single mutable birth date string and is marked DWRetrofitable.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Birthday(var birthDate: String) : DWRetrofitable
