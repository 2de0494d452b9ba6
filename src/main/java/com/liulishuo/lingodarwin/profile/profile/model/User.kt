package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class User(var avatar: String?,
                var backgroundImage: String?,
                var coins: Long?,
                var createdAt: Long?,
                var diamonds: Long?,
                var id: String?,
                var level: Long?,
                var login: Long?,
                var mobile: String?,
                var nick: String?,
                var photos: List<Any>?,
                var repliesCount: Long?,
                var stars: Long?,
                var topicsCount: Long?) : DWRetrofitable
