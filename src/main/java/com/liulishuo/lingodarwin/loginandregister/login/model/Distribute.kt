/*
 * Carries one distribution type whose constants Gson maps from the JSON strings "0" and "1".
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.google.gson.annotations.SerializedName
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Distribute(
    val distributeType: Type
) : DWRetrofitable {
    enum class Type {
        @SerializedName("0")
        UNKNOW,
        @SerializedName("1")
        DARWIN
    }
}
