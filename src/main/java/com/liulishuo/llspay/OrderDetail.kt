/*
 * Holds one order's details and makes it Parcelable through a hand-written codec kept in the
 * companion. writeToParcel hands the object to codec.write and throws any error it returns, while
 * CREATOR unpacks codec.read and throws the failure it carries. The read and write halves must
 * walk the same fields of the same types in the same order, so any field change has to be made in
 * both places. Bundles go through a list codec built around OrderBundle.parceler.
 */
package com.liulishuo.llspay

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Parcelables
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right

/**
 * 订单详情
 */
data class OrderDetail(
  val bundles: List<OrderBundle>,
  val orderNumber: String,
  val orderStatus: Int,
  val amountCents: Int,
  val paymentAmountCents: Int,
  val displayPaymentAmount: String,
  val paymentMode: Int,
  val paymentModeName: String,
  val createdAt: Long,
  val id: Long
) : Parcelable {

  override fun writeToParcel(parcel: Parcel?, flags: Int) {
    // A null parcel writes nothing and throws nothing.
    if (parcel != null) {
      val e = codec.write(this, parcel)
      if (e != null) {
        // Codec errors are returned as values, so they are rethrown here to surface through the
        // platform's parcelling call.
        throw e
      }
    }
  }

  override fun describeContents(): Int = 0

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<OrderDetail> {
      // A failed read throws instead of producing a partly filled order.
      override fun createFromParcel(source: Parcel): OrderDetail =
          when (val result = codec.read(source)) {
            is Left -> throw result.value
            is Right -> result.value
          }

      override fun newArray(size: Int): Array<OrderDetail?> = arrayOfNulls(size)
    }

    // Fields are read and written in declaration order; the first failure stops the chain.
    val codec: Parcelables.ParcelCodec<OrderDetail> = object : Parcelables.ParcelCodec<OrderDetail> {
      // Each field's Left is thrown so that the single catch below turns the first failing read
      // into the result.
      override fun read(p: Parcel): Result2<Throwable, OrderDetail> = try {
        val bundles = when (val r = Parcelables.ListCodec(OrderBundle.parceler).read(p)) {
          is Left -> throw r.value
          is Right -> r.value
        }
        val orderNumber = when (val r = Parcelables.StringCodec.read(p)) {
          is Left -> throw r.value
          is Right -> r.value
        }
        val orderStatus = when (val r = Parcelables.IntCodec.read(p)) {
          is Left -> throw r.value
          is Right -> r.value
        }
        val amountCents = when (val r = Parcelables.IntCodec.read(p)) {
          is Left -> throw r.value
          is Right -> r.value
        }
        val paymentAmountCents = when (val r = Parcelables.IntCodec.read(p)) {
          is Left -> throw r.value
          is Right -> r.value
        }
        val displayPaymentAmount = when (val r = Parcelables.StringCodec.read(p)) {
          is Left -> throw r.value
          is Right -> r.value
        }
        val paymentMode = when (val r = Parcelables.IntCodec.read(p)) {
          is Left -> throw r.value
          is Right -> r.value
        }
        val paymentModeName = when (val r = Parcelables.StringCodec.read(p)) {
          is Left -> throw r.value
          is Right -> r.value
        }
        val createdAt = when (val r = Parcelables.LongCodec.read(p)) {
          is Left -> throw r.value
          is Right -> r.value
        }
        val id = when (val r = Parcelables.LongCodec.read(p)) {
          is Left -> throw r.value
          is Right -> r.value
        }
        // Reached only when all ten reads returned Right.
        Right(
            OrderDetail(
                bundles,
                orderNumber,
                orderStatus,
                amountCents,
                paymentAmountCents,
                displayPaymentAmount,
                paymentMode,
                paymentModeName,
                createdAt,
                id
            )
        )
      } catch (e: Throwable) {
        // Also wraps exceptions thrown from inside the codecs themselves, not only values taken
        // from a Left.
        Left(e)
      }

      // Each write returns null on success, so the elvis chain moves on only while writes succeed.
      // The first error is returned and the later fields are skipped, while the fields already
      // written stay in the parcel.
      override fun write(t: OrderDetail, into: Parcel): Throwable? =
          Parcelables.ListCodec(OrderBundle.parceler).write(t.bundles, into)
              ?: Parcelables.StringCodec.write(t.orderNumber, into)
              ?: Parcelables.IntCodec.write(t.orderStatus, into)
              ?: Parcelables.IntCodec.write(t.amountCents, into)
              ?: Parcelables.IntCodec.write(t.paymentAmountCents, into)
              ?: Parcelables.StringCodec.write(t.displayPaymentAmount, into)
              ?: Parcelables.IntCodec.write(t.paymentMode, into)
              ?: Parcelables.StringCodec.write(t.paymentModeName, into)
              ?: Parcelables.LongCodec.write(t.createdAt, into)
              ?: Parcelables.LongCodec.write(t.id, into)
    }
  }
}
