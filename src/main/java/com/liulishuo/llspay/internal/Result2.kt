package com.liulishuo.llspay.internal

/**
 * The library names its two-sided outcome (failure on the [Left], value on the [Right]) in
 * several ways; they are all [Either].
 */
typealias Result2<L, R> = Either<L, R>

typealias Result<L, R> = Either<L, R>

typealias Outcomes<L, R> = Either<L, R>
