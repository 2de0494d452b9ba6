/*
 * Wraps a CheckBox as a one-argument function reference to setChecked, reporting CheckBox as its
 * owner and the signature setChecked(Z)V; invoking it sets the box's checked state.
 */
package com.liulishuo.russell.ui.real_name

import android.widget.CheckBox

internal class CheckedSetter(p: CheckBox) : kotlin.jvm.internal.FunctionReference(1, p),
    kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> {
    override fun getOwner(): kotlin.reflect.KDeclarationContainer =
        kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(android.widget.CheckBox::class.java)

    override val name: String
        get() = "setChecked"

    override fun getSignature(): String = "setChecked(Z)V"

    override fun invoke(value: Boolean) {
        (this.receiver as android.widget.CheckBox).isChecked = value
    }
}
