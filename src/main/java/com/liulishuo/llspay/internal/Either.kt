package com.liulishuo.llspay.internal

sealed class Either<out L, out R> {

  companion object {

    /**
     * This always builds a Right, and L is taken from the call site.
     */
    fun <L, R> success(r: R): Either<L, R> = Right(r)
  }
}
