package com.liulishuo.llspay

/**
 * A result together with the path of steps (request names) that produced it; the same as
 * [WithPath].
 */
typealias PathResult<T> = WithPath<T>

typealias LLSResult<T> = WithPath<T>
