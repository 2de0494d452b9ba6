/*
 * Holds a mutable provider name and avatar, both defaulting to empty strings; it is
 * Java-serializable.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class ProviderModel(var name: String = "", var avatar: String = "") : DWRetrofitable, Serializable
