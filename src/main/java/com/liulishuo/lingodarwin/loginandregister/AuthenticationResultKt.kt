package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.russell.AuthenticationResult

/**
 * The app's user (UserModel) made from russell's sign-in result: the account's id, login, nick,
 * avatar, mobile and its tokens (the access token is the user's token). Fields the result lacks
 * keep the model's defaults.
 */
val AuthenticationResult.dwUser: UserModel
    get() = UserModel(
        id = id.orEmpty(),
        token = accessToken.orEmpty(),
        refreshToken = refreshToken.orEmpty(),
        nick = nick.orEmpty(),
        mobile = mobile.orEmpty(),
        login = login?.toLongOrNull() ?: 0L,
        avatar = avatar.orEmpty(),
        accessToken = accessToken.orEmpty(),
        isNewRegister = isNewRegister ?: false
    )
