/*
 * Reads the Aliyun one-tap login settings out of a JSON map fetched over the network. The class
 * composes the root map prism down to the "aliyunOneTap" object, so the timeout and enable fields
 * read from that nested object. The A/B page rates are read from the root "ab" object instead,
 * through the uncomposed prism. The companion Fetcher is the process step that issues the GET and
 * wraps the response map in this class.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.MapPrismFactory
import com.liulishuo.russell.internal.optics.WGetter
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.composePrism
import com.liulishuo.russell.internal.optics.getValue
import com.liulishuo.russell.internal.optics.identityPrism
import com.liulishuo.russell.internal.optics.setValue
import com.liulishuo.russell.internal.optics.json.JsonArrayOpticsGetter
import com.liulishuo.russell.internal.optics.json.JsonPropertyDelegates.provideDelegate
import com.liulishuo.russell.internal.optics.json.JsonValue
import com.liulishuo.russell.network.RequestSender

internal class AliOneTapConfig2(private val underlying: WPrism<Unit, Map<String, *>>) : WPrism<Unit, Map<String, *>> by underlying
    .composePrism(identityPrism())
    .composePrism(JsonValue.JsonAbsent.byKey("aliyunOneTap"))
    .composePrism(JsonValue.MapValue) {

    // Null when the key is absent or not a number in the "aliyunOneTap" object.
    val timeoutMs: Number? by JsonValue.NumberValue
    val enable: Boolean? by JsonValue.Bool

    // "ab" -> "loginPage": every map entry of the array becomes a PageRate, a missing array stays null
    private val pageRates: WGetter<Unit, List<PageRate>?> = JsonArrayOpticsGetter(
        JsonValue.PropertyGetters.Nested.nested(JsonValue.PropertyGetters.Root.property(underlying::thisPrism, "ab"), "loginPage")
    ).let { getter ->
        val get: (Unit) -> Pair<String, Either<Throwable, List<*>?>> = getter::wget
        // Rewraps the raw array getter so that the JSON path is kept for error reporting while the
        // list elements are converted.
        WGetter<Unit, List<PageRate>?> { input ->
            val (path, result) = get(input)
            // A Left passes through unchanged with its path. Non-map elements are dropped, but
            // null elements survive the nullable filterIsInstance and become PageRates backed by a
            // null map.
            path to when (result) {
                is Right -> Right(result.value
                    ?.filterIsInstance<Map<String, *>?>()
                    ?.map { MapPrismFactory.prismOfValue(it) }
                    ?.map { PageRate(it) })
                is Left -> result
            }
        }
    }


    // The default backs the rate with a null map, so an empty PageRate can be built and then
    // filled through its setters.
    class PageRate(private val underlying: WPrism<Unit, Map<String, *>> = MapPrismFactory.prismOfValue(null)) : WPrism<Unit, Map<String, *>> by underlying {
        var pageName: String? by JsonValue.StringValue
        var rate: Number? by JsonValue.NumberValue
    }


    // The companion itself is the step, so AliOneTapConfig2 can be used directly wherever a step
    // is expected.
    companion object Fetcher : ProcessStep<Unit, AliOneTapConfig2, Throwable>() {
        @Volatile
        var url = "https://account-conf.example/onetap/production/app.json"
            private set

        override val descriptor: com.liulishuo.russell.Descriptor
            get() = ConfigDescriptor

        override fun AuthFlow.invoke(input: Unit, android: Context, callback: (Either<Throwable, AliOneTapConfig2>) -> Unit): () -> Unit {
            val disposable = CompositeDisposable()
            // Read once, so a later change of the url does not affect a request already in flight.
            val requestUrl = url
            disposable.addOrDispose(
                    network.send(RequestSender.RequestParams("GET", requestUrl, mapOf(), mapOf(), null, Map::class.java), android) {
                        // After the caller cancels, a late response is dropped instead of reaching
                        // the callback.
                        if (!disposable.isDisposed()) {
                            val result = when (it) {
                                is Right -> {
                                    // The request asks for Map::class.java, which is why the body
                                    // is cast to a map here.
                                    Right(AliOneTapConfig2(MapPrismFactory.prismOfValue(it.value as Map<String, *>)))
                                }
                                is Left -> it
                            }
                            callback(result)
                        }

                    }
            )

            // Returned as the cancel function of the step; calling it disposes the pending
            // request.
            return disposable
        }

        object ConfigDescriptor : com.liulishuo.russell.Descriptor {
            override fun toString() = "Descriptor for AliOneTapConfig"
        }
    }
}
