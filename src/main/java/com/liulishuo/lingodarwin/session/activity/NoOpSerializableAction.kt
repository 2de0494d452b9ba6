/*
 * An Action1 over Serializable that ignores its argument and does nothing.
 */
package com.liulishuo.lingodarwin.session.activity

import java.io.Serializable
import rx.functions.Action1

object NoOpSerializableAction : Action1<Serializable> {
    override fun call(t: Serializable?) {}
}
