/*
 * Holds a user's account and profile data as a mutable data class in which every property has a
 * default, so an instance can be built with no arguments and then filled field by field. It
 * implements Serializable, so it can go through Java serialization as one object.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import java.io.Serializable

/**
 * Unlike the other numeric fields, locationCode defaults to -1 rather than 0. The nullable checkin
 * and bindDetail stay null unless set, and once set, their types must also be Serializable for
 * this object to serialize.
 */
data class UserModel(
        var id: String = "",
        var token: String = "",
        var refreshToken: String = "",
        var nick: String = "",
        var email: String = "",
        var mobile: String = "",
        var login: Long = 0,
        var key: String = "",
        var createdAt: Long = 0L,
        var avatar: String = "",//头像
        var backgroundImage: String = "",//背景图
        var tagline: String = "",//格言
        var diamonds: Int = 0,
        var coins: Int = 0,
        var stars: Int = 0,
        var gender: String = "",
        var birthYear: Int = 0,
        var bind: List<String> = mutableListOf(),
        var checkin: CheckInModel? = null,
        var bindDetail: BindDetailModel? = null,
        var level: Int = 0,
        var provider: String = "",
        var mobileConfirmed: Boolean = false,
        var accessToken: String = "",
        var isNewRegister:Boolean = false,
        var locationCode: Int = -1) : DWRetrofitable, Serializable{

}
