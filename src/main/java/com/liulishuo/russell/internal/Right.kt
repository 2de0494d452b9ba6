/*
 * Holds the success side of Either, comparing and hashing by the wrapped value, where a null value
 * hashes to zero.
 */
package com.liulishuo.russell.internal

internal class Right<R : Any?>(val value: R): Either<Nothing, R>() {

  override fun equals(other: Any?): Boolean {
    return when (other) {
      is Right<*> -> value == other.value
      else -> false
    }
  }

  override fun hashCode(): Int {
    return value?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "Right(value=$value)"
  }
}
