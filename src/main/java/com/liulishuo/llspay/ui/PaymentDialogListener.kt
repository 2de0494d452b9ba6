/*
 * Lets a PaymentDialog find the object that receives its results, in a form that can be written to
 * a Parcel and read back. A Selector wraps a ListenerLocator, which picks a target from the dialog
 * (its activity, parent fragment, target fragment or overlay). The locator passes that target and
 * the dialog's activity to a ListenerMatcher. The matcher either casts the target to a listener
 * or, when the target is a ListenerFactory, asks it to create one. With no activity attached,
 * locating yields null.
 */
package com.liulishuo.llspay.ui

import android.app.Activity
import android.os.Parcel
import com.liulishuo.llspay.PaymentDetail
import com.liulishuo.llspay.Payway
import com.liulishuo.llspay.internal.Either
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Parcelables
import com.liulishuo.llspay.internal.Parcelables.ParcelCodec
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.map

internal interface PaymentDialogListener {

  fun onPaymentFinished(
      dialog: PaymentDialog,
      payway: Payway,
      result: PaymentDetail)

  fun onStateChanged(dialog: PaymentDialog, state: Int)

  /** A row of the dialog's extra section was clicked: its [id]. */
  fun onExtraClicked(dialog: PaymentDialog, id: Int) {}

  /** How the dialog finds its listener; parcelled with the dialog's configuration. */
  sealed class Selector {
    abstract fun locate(dialog: PaymentDialog): PaymentDialogListener?

    /** The listener that [locator] finds. */
    class FromLocator(val locator: ListenerLocator) : Selector() {
      override fun locate(dialog: PaymentDialog): PaymentDialogListener? = locator.locate(dialog)
    }

    companion object {
      /**
       * Reuses the locator codec, wrapping each decoded locator in FromLocator. On write, the
       * Selector is cast to FromLocator and its locator is unwrapped.
       */
      val serializer: ParcelCodec<Selector> =
          ListenerLocator.codec.map({ FromLocator(it) }, { (it as FromLocator).locator })
    }
  }

  interface ListenerFactory {

    /**
     * FactoryMatcher calls this on every locate, passing the dialog's activity, so a factory may
     * return a new listener each time.
     */
    fun create(activity: Activity): PaymentDialogListener
  }

  sealed class ListenerMatcher {
    abstract fun match(x: Any, activity: Activity): PaymentDialogListener?

    object FactoryMatcher : ListenerMatcher() {
      override fun match(x: Any, activity: Activity): PaymentDialogListener? {
        // Yields null when the target is not a ListenerFactory.
        return (x as? ListenerFactory)?.create(activity)
      }
    }

    object DirectMatcher : ListenerMatcher() {
      override fun match(x: Any, activity: Activity): PaymentDialogListener? {
        return x as? PaymentDialogListener
      }
    }

    // A matcher is written to a parcel as its index in this list.
    companion object : ParcelCodec<ListenerMatcher> {

      /**
       * The index in this list is what gets parcelled: DirectMatcher is 0 and FactoryMatcher is 1.
       * Reordering the list changes how already written parcels decode.
       */
      private val matchers =
          listOf<ListenerMatcher>(DirectMatcher, FactoryMatcher)

      override fun read(parcel: Parcel): Either<Throwable, ListenerMatcher> =
          try {
            // An index outside the list makes the lookup throw, and that is returned as a Left
            // rather than rethrown.
            Right(matchers[parcel.readInt()])
          } catch (t: Throwable) {
            Left(t)
          }

      override fun write(x: ListenerMatcher, parcel: Parcel): Throwable? =
          Parcelables.IntCodec.write(matchers.indexOf(x), parcel)
    }
  }

  sealed class ListenerLocator private constructor(private val matcher: ListenerMatcher) {

    abstract fun findTarget(dialog: PaymentDialog): Any?

    fun locate(dialog: PaymentDialog): PaymentDialogListener? {
      // The target and the activity must both be non-null, or the result is null without
      // consulting the matcher.
      return findTarget(dialog)?.let { target ->
        dialog.activity?.let { activity ->
          matcher.match(target, activity)
        }
      }
    }

    /**
     * The public matcher is also handed to the base constructor, and the codec's write reads it
     * back through this property.
     */
    class ActivityLocator(val matcher: ListenerMatcher
    ) : ListenerLocator(matcher) {

      override fun findTarget(dialog: PaymentDialog): Any? {
        return dialog.activity
      }
    }

    class ParentFragmentLocator(val matcher: ListenerMatcher
    ) : ListenerLocator(matcher) {

      override fun findTarget(dialog: PaymentDialog): Any? {
        return dialog.parentFragment
      }
    }

    class TargetFragmentLocator(val matcher: ListenerMatcher
    ) : ListenerLocator(matcher) {

      override fun findTarget(dialog: PaymentDialog): Any? {
        return dialog.targetFragment
      }
    }

    /**
     * Always pairs with DirectMatcher, so the overlay itself must implement the listener. No
     * matcher is parcelled for this case.
     */
    object SelfLocator : ListenerLocator(ListenerMatcher.DirectMatcher) {

      override fun findTarget(dialog: PaymentDialog): Any? {
        return dialog.overlay
      }
    }

    companion object {
      // Each locator is written as a nested Either:
      // activity, parent fragment, target fragment, or self.
      val codec: ParcelCodec<ListenerLocator> =
          run {
            // Three matcher slots, and a Unit at the end for the self case. For example,
            // ParentFragmentLocator(FactoryMatcher) is written as Right(Left(FactoryMatcher)),
            // whose matcher is stored as index 1.
            val matchers = Parcelables.EitherCodec(ListenerMatcher,
                Parcelables.EitherCodec(ListenerMatcher,
                    Parcelables.EitherCodec(ListenerMatcher,
                        Parcelables.UnitCodec)))
            object : ParcelCodec<ListenerLocator> {
              // A failed read is passed through as the same Left. Otherwise the number of nested
              // Rights picks the locator, and the innermost value supplies its matcher.
              override fun read(parcel: Parcel): Either<Throwable, ListenerLocator> =
                  when (val result = matchers.read(parcel)) {
                    is Right -> Right(when (val it = result.value) {
                      is Left                      -> ActivityLocator(it.value)
                      is Right                     -> when (val inner = it.value) {
                        is Left                    -> ParentFragmentLocator(inner.value)
                        is Right                   -> when (val innermost = inner.value) {
                          is Left                  -> TargetFragmentLocator(innermost.value)
                          is Right                 -> SelfLocator
                        }
                      }
                    })
                    is Left -> result
                  }

              // Anything thrown while encoding is returned as the Throwable result instead of
              // escaping.
              override fun write(x: ListenerLocator, parcel: Parcel): Throwable? =
                  try {
                    matchers.write(
                        when (x) {
                          is ActivityLocator           -> Left(x.matcher)
                          is ParentFragmentLocator     -> Right(Left(x.matcher))
                          is TargetFragmentLocator     -> Right(Right(Left(x.matcher)))
                          is SelfLocator               -> Right(Right(Right(Unit)))
                        },
                        parcel)
                  } catch (e: Throwable) {
                    e
                  }
            }
          }
    }
  }
}
