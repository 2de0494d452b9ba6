/*
 * Builds and combines getters, setters and prisms that all return a log string paired with an
 * Either of failure or result. Identity optics pass values straight through. The combinators zip
 * two getters or two setters over one source, or chain a getter into a getter or a prism into a
 * setter. In every chain, a Left at any step stops the remaining steps.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.StringTryWriter
import com.liulishuo.russell.internal.defaultLogCombiner

internal object Optics {

  val identityGetter: WGetter<Any?, Any?> = StringTryWriter.wrap(defaultLogCombiner).let { stringWriter ->
    object : WGetter<Any?, Any?> {
      override fun wget(source: Any?): Pair<String, Either<Throwable, Any?>> {
        // A null source becomes Left holding the exception thrown by requireNotNull. Any other
        // source passes through unchanged, and the log is always empty.
        val result: Either<Throwable, Any?> = try {
          Right(requireNotNull(source) { "nonnull check failed" })
        } catch (e: Throwable) {
          Left(e)
        }
        return "" to result
      }
    }
  }

  val identitySetter: WSetter<Any?, Any?> = StringTryWriter.wrap(defaultLogCombiner).let { stringWriter ->
    object : WSetter<Any?, Any?> {
      // The source is ignored and value becomes the whole new result, so this setter never fails.
      override fun wset(source: Any?, value: Any?): Pair<String, Either<Throwable, Any?>> =
          "" to Right(value)
    }
  }

  val identityPrism: WPrism<Any?, Any?> = WPrism.prismOf(identityGetter, identitySetter)

  fun <A, B, C> WGetter<A, B>.zipGetter(
      g: WGetter<A, C>
  ): WGetter<A, Pair<B, C>> =
      StringTryWriter.wrap { _: String, x: String -> x }.let { stringWriter ->
        ZipGetter(
            stringWriter = stringWriter,
            first = this,
            second = g
        )
      }

  @Suppress("UNCHECKED_CAST")
  fun <A, B, C> WGetter<A, B>.composeWith(g: WGetter<B, C>): WGetter<A, C> =
      StringTryWriter.wrap(defaultLogCombiner).let { stringWriter ->
        LambdaGetter { source: A ->
          val self = wget(source)
          // A Left from the first getter short-circuits, so g is never called. The cast is
          // possible because a Left carries no B value.
          when (val b = self.second) {
            is Right -> {
              val next = g.wget(b.value)
              next.copy(first = stringWriter(self.first, next.first))
            }
            is Left -> self as Pair<String, Either<Throwable, C>>
          }
        }
      }

  fun <A, B, C> WSetter<A, B>.zipSetter(
      g: WSetter<A, C>
  ): WSetter<A, Pair<B, C>> =
      StringTryWriter.wrap { _: String, x: String -> x }.let { stringWriter ->
        PairSetter(
            stringWriter = stringWriter,
            first = this,
            second = g
        )
      }

  // Zipped prisms are composed with the setter component by component.
  fun <A, B, C> WPrism<A, B>.composeWith(
      g: WSetter<B, C>
  ): WSetter<A, C> {
    // The lambda puts its second argument in front of its first, so "a" and "b" give "ba".
    return StringTryWriter.wrap { x: String, y: String -> y + x }.let { stringWriter ->
      when (val prism = this.thisPrism) {
        is ZipPrism<A, B> -> {
          // Each half of a ZipPrism is composed with g on its own. This recursion splits nested
          // zips down to plain prisms before ZipSetter applies them.
          ZipSetter(
              x = prism.first.composeWith(g),
              y = prism.second.composeWith(g)
          )
        }
        else -> ComposedPrismSetter(
            stringWriter = stringWriter,
            prism = this,
            setter = g
        )
      }
    }
  }
}
