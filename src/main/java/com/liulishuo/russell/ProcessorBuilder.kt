package com.liulishuo.russell

/**
 * A named source whose processor [build] makes afresh each time it is asked for.
 */
interface ProcessorBuilder<A, B> : ProcessorSource<A, B> {
    val tag: String

    fun build(): EnvelopedProcessor<A, B>

    override val processor: EnvelopedProcessor<A, B>
        get() = build()
}
