/*
 * Turns a response into an Either: a present code means failure and becomes a RussellException
 * with the error text, otherwise the response passes through unchanged.
 */
package com.liulishuo.russell.network

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

fun <B : BaseResponse> verifyResponse(verified: B): Either<RussellException, B> = verified.code?.let {
    Left(RussellException(it, verified.error))
} ?: Right(verified)

/**
 * Any non-null "code" counts and is read with toString, so {"code": 401} gives a Left with "401",
 * while an absent or null code gives a Right.
 */
fun verifyMap(verified: Map<String, *>): Either<RussellException, Map<String, *>> = verified["code"]?.toString()?.let {
    Left(RussellException(it, verified["error"]?.toString()))
} ?: Right(verified)

/**
 * The same check, called on the response itself.
 */
@JvmName("verifiedResponse")
fun <B : BaseResponse> B.verifyResponse(): Either<RussellException, B> = verifyResponse(this)

@JvmName("verifiedMap")
fun Map<String, *>.verifyMap(): Either<RussellException, Map<String, *>> = verifyMap(this)
