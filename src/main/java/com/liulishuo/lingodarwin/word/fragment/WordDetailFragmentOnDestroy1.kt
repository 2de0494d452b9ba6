/*
 * Exposes WordDetailFragment's lingoPlayer property as a mutable property reference bound to one
 * fragment. get and set read and write the property on that fragment, while name, owner and
 * signature describe the property for reflection.
 */
package com.liulishuo.lingodarwin.word.fragment

import com.liulishuo.lingoplayer.LingoAudioPlayer
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class WordDetailFragmentOnDestroy1(fragment: WordDetailFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as WordDetailFragment).lingoPlayer
    }

    override fun set(value: Any?) {
        (receiver as WordDetailFragment).lingoPlayer = value as LingoAudioPlayer
    }

    override val name: kotlin.String
        get() = "lingoPlayer"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(WordDetailFragment::class.java)
    }

    override fun getSignature(): kotlin.String {
        return "getLingoPlayer()Lcom/liulishuo/lingoplayer/LingoAudioPlayer;"
    }
}
