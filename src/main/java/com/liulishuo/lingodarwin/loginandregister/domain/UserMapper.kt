/*
 * Copies six identity and token fields of a UserModel into a fresh LoginUser; the model's
 * accessToken and refreshToken are not carried over.
 */
package com.liulishuo.lingodarwin.loginandregister.domain

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser

fun UserModel.toUser(): LoginUser {
    return LoginUser().apply {
        token = this@toUser.token
        login = this@toUser.login
        avatar = this@toUser.avatar
        id = this@toUser.id
        nick = this@toUser.nick
        newRegister = this@toUser.isNewRegister
    }
}
