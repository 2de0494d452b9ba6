/*
 * Lists the supported payment methods as four singleton objects and parcels each as its position
 * in the companion's list. The companion is itself the codec, used by both writeToParcel and
 * CREATOR.
 */
package com.liulishuo.llspay

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Parcelables
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right

sealed class Payway : Parcelable {

  object Alipay : Payway()
  object Huaweipay : Payway()
  object WechatPay : Payway()
  object QPay : Payway()

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    val e = Companion.write(this, parcel)
    if (e != null) {
      throw e
    }
  }

  override fun describeContents(): Int = 0

  // A payway is parcelled as its index in [all].
  companion object : Parcelables.ParcelCodec<Payway> {
    /**
     * The position here is the parcelled value (Alipay 0, Huaweipay 1, WechatPay 2, QPay 3), so
     * reordering the list changes what already-written parcels decode to.
     */
    private val all = listOf(
        Alipay, Huaweipay, WechatPay, QPay
    )

    @JvmField
    val CREATOR = object : Parcelable.Creator<Payway> {
      override fun createFromParcel(parcel: Parcel): Payway =
          when (val result = read(parcel)) {
            is Left -> throw result.value
            is Right -> result.value
          }

      override fun newArray(size: Int): Array<Payway?> = arrayOfNulls(size)
    }

    override fun read(p: Parcel): Result2<Throwable, Payway> = try {
      // An index outside 0..3 throws, and the catch turns that into a Left.
      Right(all[p.readInt()])
    } catch (e: Throwable) {
      Left(e)
    }

    /**
     * A subclass missing from the list would be written as -1, which read then rejects.
     */
    override fun write(t: Payway, into: Parcel): Throwable? =
        Parcelables.IntCodec.write(all.indexOf(t), into)
  }
}
