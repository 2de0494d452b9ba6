package com.liulishuo.russell

/**
 * The callers' name for a step's result together with the descriptors of the steps it went
 * through: the same class as ProcessorSuccess.
 */
typealias Envelope<T> = ProcessorSuccess<T>
