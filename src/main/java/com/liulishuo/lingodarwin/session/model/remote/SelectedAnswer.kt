package com.liulishuo.lingodarwin.session.model.remote

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * 选中的答案model
 */
data class SelectedAnswer(
    var id: Int,
    var content: String
) : DWRetrofitable
