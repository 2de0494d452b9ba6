/*
 * Encodes typed values into an Android Parcel and decodes them back, reporting failures as values
 * instead of throwing. Each codec pairs a write that returns a Throwable or null with a read that
 * returns Either. The nullable, pair, either, list and map codecs delegate to the codecs they are
 * built from, in a fixed order. Reads must consume fields in exactly the order the writes produced
 * them, since the parcel holds no field names or type tags.
 */
package com.liulishuo.llspay.internal

import android.os.Parcel
import android.os.Parcelable

@Suppress("LocalVariableName")
object Parcelables {

  /**
   * Failure is returned, not thrown, so composite writers can stop at the first non-null result
   * and return it.
   */
  interface Writer<T> {

    /**
     * Write the [t] into the target [into].
     *
     * @returns throwable if write fail, null for ok.
     */
    fun write(t: T, into: Parcel): Throwable?
  }

  /**
   * Reads advance the parcel's position, so a reader must consume exactly the bytes its matching
   * writer produced.
   */
  interface Reader<out T> {

    /**
     * Read the [T] to construct, otherwise Exception happen.
     *
     */
    fun read(p: Parcel): Either<Throwable, T>
  }

  interface ParcelCodec<T> : Reader<T>, Writer<T>

  object UnitCodec : ParcelCodec<Unit> {

    override fun write(t: Unit, into: Parcel): Throwable? = null

    override fun read(p: Parcel): Either<Throwable, Unit> = Either.success(Unit)
  }

  object StringCodec : ParcelCodec<String> {

    /**
     * A stored null string makes the !! throw, and the catch turns that into Left.
     */
    override fun read(p: Parcel): Either<Throwable, String> = try {
      @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
      Right(p.readString()!!)
    } catch (e: Throwable) {
      Left(e)
    }

    override fun write(t: String, into: Parcel): Throwable? = try {
      into.writeString(t)
      null
    } catch (e: Throwable) {
      e
    }
  }

  /**
   * Stored as one byte, 1 for true and 0 for false; on read, any non-zero byte counts as true.
   */
  object BooleanCodec : ParcelCodec<Boolean> {

    override fun write(t: Boolean, into: Parcel): Throwable? = try {
      into.writeByte(if (t) 1 else 0)
      null
    } catch (e: Throwable) {
      e
    }

    override fun read(p: Parcel): Either<Throwable, Boolean> = try {
      Right(p.readByte() != 0.toByte())
    } catch (e: Throwable) {
      Left(e)
    }
  }

  object LongCodec : ParcelCodec<Long> {

    override fun write(t: Long, into: Parcel): Throwable? = try {
      into.writeLong(t)
      null
    } catch (e: Throwable) {
      e
    }

    override fun read(p: Parcel): Either<Throwable, Long> = try {
      Right(p.readLong())
    } catch (e: Throwable) {
      Left(e)
    }
  }

  object FloatCodec : ParcelCodec<Float> {

    override fun write(t: Float, into: Parcel): Throwable? = try {
      into.writeFloat(t)
      null
    } catch (e: Throwable) {
      e
    }

    override fun read(p: Parcel): Either<Throwable, Float> = try {
      Right(p.readFloat())
    } catch (e: Throwable) {
      Left(e)
    }
  }

  object IntCodec : ParcelCodec<Int> {

    override fun write(t: Int, into: Parcel): Throwable? = try {
      into.writeInt(t)
      null
    } catch (e: Throwable) {
      e
    }

    override fun read(p: Parcel): Either<Throwable, Int> = try {
      Right(p.readInt())
    } catch (e: Throwable) {
      Left(e)
    }
  }

  /**
   * Writes a Boolean flag first: false for null, or true followed by the wrapped codec's value.
   */
  class NullableCodec<T : Any>(private val x: ParcelCodec<T>) : ParcelCodec<T?> {

    override fun write(t: T?, into: Parcel): Throwable? =
      if (t == null) {
        BooleanCodec.write(false, into)
      } else {
        /* not null */
        BooleanCodec.write(true, into) ?: x.write(t, into)
      }

    override fun read(p: Parcel): Either<Throwable, T?> {
      // A failed flag read is passed on; true reads the value with the wrapped codec, and false
      // yields null without reading more.
      return when (val not_null = BooleanCodec.read(p)) {
        is Left -> not_null
        is Right -> if (not_null.value) {
          x.read(p)
        } else {
          try {
            Right(null)
          } catch (e: Throwable) {
            Left(e)
          }
        }
      }
    }
  }

  /**
   * Writes first and then second with no separator, so reading in the same order rebuilds the
   * pair.
   */
  class PairCodec<L, R>(
    private val l: ParcelCodec<L>,
    private val r: ParcelCodec<R>
  ) : ParcelCodec<Pair<L, R>> {

    override fun write(t: Pair<L, R>, into: Parcel): Throwable? {
      l.write(t.first, into)?.let { return it }
      return r.write(t.second, into)
    }

    override fun read(p: Parcel): Either<Throwable, Pair<L, R>> {
      return when (val first = l.read(p)) {
        is Left -> first
        is Right -> when (val second = r.read(p)) {
          is Left -> second
          is Right -> Right(first.value to second.value)
        }
      }
    }
  }

  /**
   * The flag is true for Right and false for Left, followed by the value in that side's codec; for
   * example, Right(5) with IntCodec writes the byte 1 and then the int 5.
   */
  class EitherCodec<L : Any, R : Any>(
    private val l: ParcelCodec<L>,
    private val r: ParcelCodec<R>
  ) : ParcelCodec<Either<L, R>> {

    override fun write(t: Either<L, R>, into: Parcel): Throwable? {
      return when (t) {
        is Left -> {
          BooleanCodec.write(false, into)?.let { return it }
          l.write(t.value, into)
        }
        is Right -> {
          BooleanCodec.write(true, into)?.let { return it }
          r.write(t.value, into)
        }
      }
    }

    override fun read(p: Parcel): Either<Throwable, Either<L, R>> {
      return when (val isRight = BooleanCodec.read(p)) {
        is Left -> isRight
        is Right -> if (isRight.value) {
          when (val res = r.read(p)) {
            is Left -> res
            is Right -> Right(Right(res.value))
          }
        } else {
          when (val res = l.read(p)) {
            is Left -> res
            is Right -> Right(Left(res.value))
          }
        }
      }
    }
  }

  /**
   * Writes the size as an Int and then each element in order; read uses that count to know how
   * many elements follow.
   */
  class ListCodec<T : Any>(
    private val x: ParcelCodec<T>
  ) : ParcelCodec<List<T>> {

    override fun write(t: List<T>, into: Parcel): Throwable? {
      IntCodec.write(t.size, into)?.let { return it }
      // the elements after the first failed one are skipped
      return t.fold(null as Throwable?) { e, item -> e ?: x.write(item, into) }
    }

    override fun read(p: Parcel): Either<Throwable, List<T>> {
      return when (val size = IntCodec.read(p)) {
        is Left -> size
        is Right -> try {
          // An element failure is thrown to leave map early and is caught below as Left; a
          // negative size gives an empty range and so an empty list.
          Right((0 until size.value).map {
            when (val element = x.read(p)) {
              is Left -> throw element.value
              is Right -> element.value
            }
          })
        } catch (e: Throwable) {
          Left(e)
        }
      }
    }
  }

  /**
   * Wraps a Parcel that holds already encoded bytes, so they can be embedded in another Parcel as
   * a Parcelable.
   */
  class AnonParcel(private val parcel: Parcel) : Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(p: Parcel?, flags: Int) {
      // Copies the whole held parcel from offset 0; a null target copies nothing, but the held
      // parcel is still recycled.
      p?.appendFrom(parcel, 0, parcel.dataSize())

      // the held parcel is released once it has been written
      recycle()
    }

    fun recycle() {
      parcel.recycle()
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<AnonParcel> = object : Parcelable.Creator<AnonParcel> {
        override fun createFromParcel(parcel: Parcel): AnonParcel {
          val target = Parcel.obtain()
          // Copies from the source's current position to its end, so everything left in the source
          // becomes this wrapper's content.
          target.appendFrom(parcel, parcel.dataPosition(), parcel.dataAvail())

          return AnonParcel(target)
        }

        override fun newArray(size: Int): Array<out AnonParcel?> = arrayOfNulls(size)
      }
    }
  }

  /**
   * Stores a map as a list of key/value pairs; on read, a repeated key keeps the last pair's
   * value.
   */
  fun <K : Any, V : Any> mapCodec(
    k: ParcelCodec<K>,
    v: ParcelCodec<V>
  ): ParcelCodec<Map<K, V>> {
    val delegate = ListCodec(PairCodec(k, v))
    return object : ParcelCodec<Map<K, V>> {

      override fun write(t: Map<K, V>, into: Parcel): Throwable? = try {
        delegate.write(t.toList(), into)
      } catch (e: Throwable) {
        e
      }

      override fun read(p: Parcel): Either<Throwable, Map<K, V>> {
        return when (val either = delegate.read(p)) {
          is Left -> either
          is Right -> Right(either.value.toMap())
        }
      }
    }
  }
}
