/*
 * Pairs a result with descriptors; withResult reuses the same descriptor list.
 */
package com.liulishuo.russell

data class ProcessorSuccess<out T>(val descriptors: List<Descriptor>, val result: T) {
    fun <R> withResult(result: R): ProcessorSuccess<R> {
        return ProcessorSuccess(descriptors, result)
    }
}
