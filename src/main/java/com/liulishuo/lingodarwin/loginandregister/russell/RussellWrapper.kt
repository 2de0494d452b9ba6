/*
 * Builds a single Prelude by passing a given Prelude through a fixed sequence of login-flow
 * layers, then exposes the result through delegation. Each layer is constructed from the value
 * that buildPrelude returned for the previous layer. LoginLaunchPrelude comes first, and
 * HuaweiLoginPrelude is added last, only on the Huawei channel.
 */
package com.liulishuo.lingodarwin.loginandregister.russell

import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterModule
import com.liulishuo.lingodarwin.loginandregister.provider
import com.liulishuo.lingodarwin.loginandregister.russell.prelude.AuthResultPrelude
import com.liulishuo.lingodarwin.loginandregister.russell.prelude.CreateAccountPrelude
import com.liulishuo.lingodarwin.loginandregister.russell.prelude.EulaPrelude
import com.liulishuo.lingodarwin.loginandregister.russell.prelude.HuaweiLoginPrelude
import com.liulishuo.lingodarwin.loginandregister.russell.prelude.LoginLaunchPrelude
import com.liulishuo.russell.Prelude

/**
 * Every Prelude member forwards to delegate, and the private constructor leaves wrap as the only
 * way to create an instance.
 */
class RussellWrapper private constructor(private val delegate: Prelude) : Prelude by delegate {
    companion object {
        fun wrap(prelude: Prelude) =
            prelude
                .let(::LoginLaunchPrelude)
                .buildPrelude()
                .let { AuthResultPrelude(LoginAndRegisterModule.provider().authResultHandler(), it) }
                .buildPrelude()
                .let(::CreateAccountPrelude)
                .buildPrelude()
                .let(::EulaPrelude)
                .buildPrelude()
                .let { if (AppConfig.isHuaweiChannel()) HuaweiLoginPrelude(it).buildPrelude() else it }
                .let(::RussellWrapper)
    }
}
