/*
 * Checks that the pay library's parcel codecs return what was written, and that
 * CompositeDisposable runs its actions exactly once. Each parcel test goes through roundTrip,
 * which writes, rewinds, reads and then recycles the parcel. The codec reads answer an Either:
 * Right holds the value, and Left is what a parcel without enough data yields.
 */
package com.liulishuo.llspay

import android.app.Application
import android.os.Parcel
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.internal.noop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Orders and bundles cross screens as parcels through the library's codecs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParcelCodecTest {
    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val p = Parcel.obtain()
        try {
            write(p)
            // Writing leaves the position at the end of the data, so without this rewind the read
            // would start past everything that was written.
            p.setDataPosition(0)
            return read(p)
        } finally {
            // Recycling sits in finally so the parcel goes back to the pool even when write or
            // read throws.
            p.recycle()
        }
    }

    @Test
    fun paymentDetailSurvivesAParcel() {
        val detail = PaymentDetail(
            Order2(42, "N42"),
            ProductBundle("upc-1", "Bundle", 9900, null, "short", null, "http://127.0.0.1/c.png", 1)
        )
        val back = roundTrip({ PaymentDetail.parceler.write(detail, it) }, { PaymentDetail.parceler.read(it) })
        // If the codec answered Left, this cast throws a ClassCastException, which fails the test.
        val value = (back as Right).value
        assertEquals(Order2(42, "N42"), value.order)
        assertEquals("upc-1", value.bundle.upc)
        assertEquals(9900L, value.bundle.priceCents)
        // A missing original price must come back as null, not as zero.
        assertEquals(null, value.bundle.originalPriceCents)
        assertEquals("http://127.0.0.1/c.png", value.bundle.coverUrl)
    }

    @Test
    fun orderDetailThroughParcelable() {
        val detail = OrderDetail(
            listOf(OrderBundle("A"), OrderBundle("B")), "N7", 1, 1000, 900, "¥9.00", 2, "wechat", 1L, 7L
        )
        val back = roundTrip({ detail.writeToParcel(it, 0) }, { OrderDetail.CREATOR.createFromParcel(it) })
        assertEquals(detail, back)
    }

    @Test
    fun truncatedParcelIsALeftNotAHalfOrder() {
        // Only one int is written, so the reader runs out of data before it has all of Order2's
        // fields.
        val back = roundTrip({ it.writeInt(42) }, { Order2.PARCELER.read(it) })
        assertTrue(back is Left)
    }

    @Test
    fun disposablesRunOnceAndLateOnesRunAtOnce() {
        val composite = CompositeDisposable()
        var runs = 0
        // A real action is accepted while the composite is live, but noop is refused even before
        // disposal.
        assertTrue(composite.add { runs++ })
        assertFalse(composite.add(noop))
        // The second invocation finds the composite already disposed and runs nothing, so runs
        // stays at 1.
        composite()
        composite()
        assertEquals(1, runs)
        assertTrue(composite.isDisposed)
        // After disposal, add neither stores nor runs its action. addOrDispose runs its action at
        // once and still answers false, taking runs from 1 to 11.
        assertFalse(composite.add { runs++ })
        assertEquals(1, runs)
        assertFalse(composite.addOrDispose { runs += 10 })
        assertEquals(11, runs)
    }
}
