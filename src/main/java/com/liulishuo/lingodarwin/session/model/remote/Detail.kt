package com.liulishuo.lingodarwin.session.model.remote

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * 里程碑详情model，包含词汇和语法列表
 */
data class Detail(
    val grammars: List<String>?,
    val vocabs: List<String>?
) : DWRetrofitable
