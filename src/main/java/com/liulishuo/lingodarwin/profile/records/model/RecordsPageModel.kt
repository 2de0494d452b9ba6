/*
 * Holds one page of user records: the current page index, the total count and the dialog entries
 * on that page.
 */
package com.liulishuo.lingodarwin.profile.records.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class RecordsPageModel(
    val currentPage: Int,
    val total: Int,
    val dialogs: List<UserRecordModel>
) : DWRetrofitable
