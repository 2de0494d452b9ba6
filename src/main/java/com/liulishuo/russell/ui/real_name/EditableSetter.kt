package com.liulishuo.russell.ui.real_name

import android.widget.EditText

/**
 * Function-reference form of the extension setEditableAndSelectEnd, bound to p.
 */
internal class EditableSetter(p: EditText) : kotlin.jvm.internal.FunctionReference(1, p),
    kotlin.jvm.functions.Function1<CharSequence, kotlin.Unit> {
    // The file class declaring setEditableAndSelectEnd can't be named from Kotlin, so its reference supplies the owner
    override fun getOwner(): kotlin.reflect.KDeclarationContainer =
        (EditText::setEditableAndSelectEnd as kotlin.jvm.internal.CallableReference).owner

    override val name: String
        get() = "setEditableAndSelectEnd"

    /**
     * An extension compiles to a static method taking the EditText as its first parameter and
     * returning void.
     */
    override fun getSignature(): String =
        "setEditableAndSelectEnd(Landroid/widget/EditText;Ljava/lang/CharSequence;)V"

    override fun invoke(text: CharSequence) {
        (this.receiver as android.widget.EditText).setEditableAndSelectEnd(text)
    }
}
