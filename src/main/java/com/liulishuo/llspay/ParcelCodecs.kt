package com.liulishuo.llspay

import com.liulishuo.llspay.internal.Either
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Parcelables
import com.liulishuo.llspay.internal.Right

/**
 * A codec for [R] that stores it as a [T]: [to] builds the R from what was read, [from] takes the
 * T to write out of an R. Read failures stay Lefts; an exception of [to] becomes one too.
 */
fun <T, R> Parcelables.ParcelCodec<T>.map(to: (T) -> R, from: (R) -> T): Parcelables.ParcelCodec<R> {
  val base = this
  return object : Parcelables.ParcelCodec<R> {
    override fun read(p: android.os.Parcel): Either<Throwable, R> =
      when (val r = base.read(p)) {
        is Left -> r
        is Right -> try {
          Right(to(r.value))
        } catch (e: Throwable) {
          Left(e)
        }
      }

    override fun write(t: R, into: android.os.Parcel): Throwable? = try {
      base.write(from(t), into)
    } catch (e: Throwable) {
      e
    }
  }
}

/** The [android.os.Parcelable.Creator] that reads a [T] with this codec; a failed read throws its error. */
inline val <reified T> Parcelables.ParcelCodec<T>.creator: android.os.Parcelable.Creator<T>
  get() {
    val codec = this
    return object : android.os.Parcelable.Creator<T> {
      override fun createFromParcel(source: android.os.Parcel): T =
        when (val r = codec.read(source)) {
          is Left -> throw r.value
          is Right -> r.value
        }

      override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
    }
  }
