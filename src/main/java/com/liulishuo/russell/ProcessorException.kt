package com.liulishuo.russell

/**
 * Pairs the failing cause with the descriptor of the step that raised it, so the message names
 * where processing broke.
 */
data class ProcessorException(override val cause: Throwable, val descriptor: Descriptor) :
    Exception("Processor Exception at $descriptor, caused by $cause", cause) {
    /**
     * The descriptors of the nested ProcessorExceptions, outermost first.
     */
    val processors: List<Descriptor>
        get() = generateSequence(this) { it.cause as? ProcessorException }.map { it.descriptor }.toList()

    companion object {
        /**
         * Wraps the cause once per descriptor, the first descriptor outermost, so that processors()
         * of the result lists them in the given order; an empty list leaves the cause as it is.
         */
        fun wrapWithDescriptors(cause: Throwable, descriptors: List<Descriptor>): Throwable =
            descriptors.foldRight(cause) { descriptor, inner -> ProcessorException(inner, descriptor) }
    }
}


/**
 * The first cause below the nested ProcessorExceptions.
 */
val ProcessorException.rootCause: Throwable
    get() = generateSequence(this) { it.cause as? ProcessorException }.last().cause

/**
 * The same root cause, for callers that ask for it as a function.
 */
@JvmName("rootCauseOf")
fun ProcessorException.getRootCause(): Throwable = rootCause

/**
 * The descriptors of [e] and of the ProcessorExceptions nested in it, outermost first.
 */
fun processors(e: ProcessorException): List<Descriptor> = e.processors

/**
 * The error one level below this ProcessorException (which may itself be a ProcessorException).
 */
fun ProcessorException.unwrap(): Throwable = cause
