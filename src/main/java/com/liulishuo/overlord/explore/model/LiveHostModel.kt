/*
 * Describes a live-stream host by id, numeric kind, display name and avatar.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class LiveHostModel(
        //直播主编号
        val id: String,

        //直播主类型
        val kind: Int,
        //直播主名称
        val name: String,
        //直播主头像
        val avatar: String
) : DWRetrofitable
