/*
 * Holds a product's details and carries them across Android Parcels. Writing nests the fields into
 * right-nested pairs and passes them to a composed pair codec; reading goes through CREATOR, which
 * reads the same nesting back via serializer and unpacks it into a new bundle. serializer reports
 * failures as values (a returned Throwable on write, a Left on read), while writeToParcel and
 * createFromParcel rethrow them. The field order in codec, in the pairs built by write and in the
 * destructuring in read must all agree, or fields land in the wrong slots.
 */
package com.liulishuo.llspay

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Parcelables
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right

/**
 * A product bundle that can be written to and read from a [Parcel].
 */
class ProductBundle(
    val upc: String,
    val name: String,
    val priceCents: Long,
    val originalPriceCents: Long?,
    val shortDesc: String?,
    val desc: String?,
    val coverUrl: String?,
    val status: Int
) : Parcelable {

    /**
     * Returns 0 by the Parcelable convention, meaning the parcel holds no special objects such as
     * file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // A null dest writes nothing; a Throwable returned by serializer.write is thrown from
        // here.
        dest?.let {
            serializer.write(this, it)?.apply {
                throw this
            }
        }
    }

    /**
     * Compares all eight fields; hashCode below combines the same fields, so equal bundles hash
     * equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ProductBundle) {
            return upc == other.upc &&
                    name == other.name &&
                    priceCents == other.priceCents &&
                    originalPriceCents == other.originalPriceCents &&
                    shortDesc == other.shortDesc &&
                    desc == other.desc &&
                    coverUrl == other.coverUrl &&
                    status == other.status
        }
        return false
    }

    override fun hashCode(): Int {
        var result = upc.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + priceCents.hashCode()
        // Null nullable fields add 0, so two bundles with the same nulls still hash the same.
        result = 31 * result + (originalPriceCents?.hashCode() ?: 0)
        result = 31 * result + (shortDesc?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        // status is already an Int, so it is added without calling hashCode.
        result = 31 * result + status
        return result
    }

    override fun toString(): String {
        return "ProductBundle(upc=$upc, name=$name, priceCents=$priceCents, " +
                "originalPriceCents=$originalPriceCents, shortDesc=$shortDesc, " +
                "desc=$desc, coverUrl=$coverUrl, status=$status)"
    }

    companion object {

        // Fields are written as right-nested pairs, ending with the status.
        private val codec: Parcelables.ParcelCodec<
                Pair<String, Pair<String, Pair<Long, Pair<Long?, Pair<String?, Pair<String?, Pair<String?, Int>>>>>>>> =
            Parcelables.PairCodec(
                Parcelables.StringCodec, Parcelables.PairCodec(
                    Parcelables.StringCodec, Parcelables.PairCodec(
                        Parcelables.LongCodec, Parcelables.PairCodec(
                            Parcelables.NullableCodec(Parcelables.LongCodec), Parcelables.PairCodec(
                                Parcelables.NullableCodec(Parcelables.StringCodec),
                                Parcelables.PairCodec(
                                    Parcelables.NullableCodec(Parcelables.StringCodec),
                                    Parcelables.PairCodec(
                                        Parcelables.NullableCodec(Parcelables.StringCodec),
                                        Parcelables.IntCodec
                                    )
                                )
                            )
                        )
                    )
                )
            )

        @JvmField
        val CREATOR: Parcelable.Creator<ProductBundle>

        val serializer: Parcelables.ParcelCodec<ProductBundle> =
            object : Parcelables.ParcelCodec<ProductBundle> {

                override fun read(p: Parcel): Result2<Throwable, ProductBundle> {
                    // The codec yields nested pairs, such as ("upc", ("name", (100, (null, …,
                    // ("url", 1))))), which are peeled one level per line below.
                    return when (val pair = codec.read(p)) {
                        is Right -> {
                            val (upc, rest) = pair.value
                            val (name, rest1) = rest
                            val (priceCents, rest2) = rest1
                            val (originalPriceCents, rest3) = rest2
                            val (shortDesc, rest4) = rest3
                            val (desc, rest5) = rest4
                            // The innermost pair holds the last two fields, coverUrl and status.
                            val (coverUrl, status) = rest5
                            Right(
                                ProductBundle(
                                    upc = upc,
                                    name = name,
                                    priceCents = priceCents,
                                    originalPriceCents = originalPriceCents,
                                    shortDesc = shortDesc,
                                    desc = desc,
                                    coverUrl = coverUrl,
                                    status = status
                                )
                            )
                        }
                        is Left -> pair
                    }
                }

                override fun write(o: ProductBundle, into: Parcel): Throwable? {
                    // Any exception thrown by the codec is caught and returned rather than thrown;
                    // otherwise the value from codec.write is passed through.
                    return try {
                        val from = o as ProductBundle
                        codec.write(
                            from.run {
                                // The nesting must match codec's type exactly, with upc outermost
                                // and coverUrl paired with status innermost.
                                upc to (name to (priceCents to
                                        (originalPriceCents to (shortDesc to (desc to
                                        (coverUrl to status))))))
                            },
                            into
                        )
                    } catch (e: Throwable) {
                        e
                    }
                }
            }

        /**
         * Runs after codec and serializer are initialized, because companion initializers run in
         * textual order.
         */
        init {
            CREATOR = object : Parcelable.Creator<ProductBundle> {

                // Returns an array of nulls, as Parcelable.Creator expects.
                override fun newArray(size: Int) = arrayOfNulls<ProductBundle>(
                    size
                )

                override fun createFromParcel(source: Parcel): ProductBundle {
                    // A Left from a malformed parcel is thrown, so read errors surface as
                    // exceptions from createFromParcel.
                    return when (val res = serializer.read(source)) {
                        is Left -> throw res.value
                        is Right -> res.value
                    }
                }
            }
        }
    }
}
