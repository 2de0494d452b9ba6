package com.liulishuo.llspay.internal

/** A failure ([Left]) or a value ([Right]). */
sealed class Either<out L, out R> {

  /** The value mapped by [f]; a failure stays as it is. */
  fun <T> map(f: (R) -> T): Either<L, T> = when (this) {
    is Left -> this
    is Right -> Right(f(value))
  }

  /** The next step [f] run on the value; a failure stays as it is. */
  fun <T> flatMap(f: (R) -> Either<@UnsafeVariance L, T>): Either<L, T> = when (this) {
    is Left -> this
    is Right -> f(value)
  }

  /** The failure mapped by [f]; a value stays as it is. */
  fun <M> leftMap(f: (L) -> M): Either<M, R> = when (this) {
    is Left -> Left(f(value))
    is Right -> this
  }

  /** The same as [leftMap]. */
  fun <M> mapError(f: (L) -> M): Either<M, R> = leftMap(f)

  companion object {

    /**
     * This always builds a Right, and L is taken from the call site.
     */
    fun <L, R> success(r: R): Either<L, R> = Right(r)

    /** What [block] returns, or what it throws as the failure. */
    inline fun <R> catching(block: () -> R): Either<Throwable, R> = try {
      Right(block())
    } catch (e: Throwable) {
      Left(e)
    }
  }
}

/** The inner result of a result: the outer failure, else the inner one. */
fun <L, R> Either<L, Either<L, R>>.flatten(): Either<L, R> = when (this) {
  is Left -> this
  is Right -> value
}
