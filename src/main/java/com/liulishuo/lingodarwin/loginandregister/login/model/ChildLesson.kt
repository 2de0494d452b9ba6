/*
 * Carries one integer child birth year, with no range checked here.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ChildLesson(
    val childBirthYear: Int
) : DWRetrofitable
