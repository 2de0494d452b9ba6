/*
 * Wraps a single wechat ProviderModel in a Serializable data class.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import java.io.Serializable

data class BindDetailModel(
    var wechat: ProviderModel
) : DWRetrofitable, Serializable
