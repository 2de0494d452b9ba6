/*
 * Receives Boolean values and discards them, since accept has an empty body.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import io.reactivex.functions.Consumer

object AttachBooleanConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean) {
    }
}
