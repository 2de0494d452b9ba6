/*
 * Writes and reads an Order2 as an Int followed by a String through a pair codec, and reports
 * failures as values instead of throwing them.
 */
package com.liulishuo.llspay

import android.os.Parcel
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Parcelables
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right

/**
 * Field order matters: orderId is written first, so it must be read first.
 */
private val pairCodec = Parcelables.PairCodec(
    Parcelables.IntCodec, Parcelables.StringCodec
)

data class Order2(val orderId: Int, val orderNumber: String) {
    override fun toString(): String = "Order(orderId=$orderId, orderNumber=$orderNumber)"
    companion object {
        val PARCELER: Parcelables.ParcelCodec<Order2> = object : Parcelables.ParcelCodec<Order2> {
            override fun read(p: Parcel): Result2<Throwable, Order2> {
                // A failure from the pair read is returned as a Left carrying the same error.
                return when(val r1 = pairCodec.read(p)) {
                    is Right -> {
                        val (orderId, orderNumber) = r1.value
                        Right(Order2(orderId, orderNumber))
                    }
                    is Left -> Left(r1.value)
                }
            }

            override fun write(value: Order2, into: Parcel): Throwable? {
                // The codec's own return value is passed on, and any error it throws is returned
                // instead of propagating.
                return try {
                    pairCodec.write(Pair(value.orderId, value.orderNumber), into)
                } catch (e: Throwable) {
                    e
                }
            }
        }
    }
}
