/*
 * Holds a user-info result as nested immutable data classes: UserInfo wraps a RussellResp, which
 * pairs a Profile (with its OauthAccount list) and a User; each class implements DWRetrofitable.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Every field is a non-null val, so the generated equals, hashCode and copy cover all three
 * values.
 */
data class UserInfo(
        val firstUsedAt: Int,
        val isNewUser: Boolean,
        val russellResp: RussellResp
) : DWRetrofitable {

    data class RussellResp(
            val profile: Profile,
            val user: User
    ) : DWRetrofitable {

        /**
         * The generated equals compares both list fields element by element.
         */
        data class Profile(
                val disableApp: List<Int>,
                val email: String,
                val isMobileWeakBinding: Boolean,
                val isWeakBindingExpired: Boolean,
                val maskedMobile: String,
                val oauthAccounts: List<OauthAccount>,
                val profession: String,
                val puppetMobile: String,
                val weakPuppetMobile: String
        ) : DWRetrofitable {

            data class OauthAccount(
                    val avatar: String,
                    val nick: String,
                    val openid: String,
                    val provider: Int,
                    val uid: String
            ) : DWRetrofitable
        }

        /**
         * createdAtUsec is a String here, while firstUsedAt on UserInfo is an Int.
         */
        data class User(
                val avatar: String,
                val createdAtUsec: String,
                val gender: Int,
                val id: String,
                val isDeleted: Boolean,
                val login: String,
                val nick: String,
                val pwdExist: Boolean
        ) : DWRetrofitable
    }
}
