package com.liulishuo.russell

/**
 * Pairs the failing cause with the descriptor of the step that raised it, so the message names
 * where processing broke.
 */
data class ProcessorException(override val cause: Throwable, val descriptor: Descriptor) :
    Exception("Processor Exception at $descriptor, caused by $cause", cause) {
    companion object
}
