/*
 * Wraps the list of lab entries; items is nullable, so readers must handle a missing list.
 */
package com.liulishuo.lingodarwin.profile.lab

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ListLabResponse(
    val items: List<LabItem>?
) : DWRetrofitable
