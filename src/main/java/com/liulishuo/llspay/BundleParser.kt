/*
 * Turns a raw bundle response into a ProductBundle, and wraps a Fetcher so that looking up a
 * bundle by its UPC runs that parse. asBundleFetcher fetches the raw bundle and builds a result
 * path: queryBundle, then parseBundle once the fetch succeeds. It hands the outcome to the
 * caller's callback unless the returned disposable has already been disposed.
 */
package com.liulishuo.llspay

import android.content.Context
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.network.fromResponse

internal fun parseBundle(bundle: RawBundle): Result2<Throwable, ProductBundle> {
  // A Left from the response envelope is passed through unchanged.
  return when (val response = bundle.fromResponse()) {
    is Left -> response
    is Right -> {
      val raw = response.value
      // Missing required fields end up as a Left and are reported as a malformed response
      val parsed = try {
        Right(
          ProductBundle(
            raw.bundle_upc!!,
            raw.name!!,
            raw.price_cents!!,
            raw.original_price_cents,
            raw.short_desc,
            raw.desc,
            raw.cover_url,
            raw.status!!
          )
        )
      } catch (e: Throwable) {
        Left(e)
      }
      // Any failure, including a null required field, becomes a MalformedBundleResponseException
      // that carries the whole raw bundle, so the original exception is dropped.
      when (parsed) {
        is Right -> parsed
        is Left -> Left(MalformedBundleResponseException(bundle))
      }
    }
  }
}

/**
 * The returned CompositeDisposable holds the fetcher's cancel function and is the caller's cancel
 * handle; once it is disposed, a late result never reaches the callback.
 */
internal fun asBundleFetcher(
  fetcher: Fetcher
): (Context, String, (PathResult<Result2<Throwable, ProductBundle>>) -> Unit) -> () -> Unit =
  { context: Context, upc: String, callback: (PathResult<Result2<Throwable, ProductBundle>>) -> Unit ->
    val disposable = CompositeDisposable()
    val cancel = fetcher.getResult<RawBundle>(
      context = context,
      path = "/laixpay/v1/bundles/$upc",
      params = mapOf(),
      callback = { result: Result2<Throwable, RawBundle> ->
        if (!disposable.isDisposed) {
          val queried = withPath(result, listOf("queryBundle"))
          val computed: PathResult<Result2<Throwable, ProductBundle>> = when (val value = queried.value) {
            is Left -> PathResult(queried.path, Left(value.value))
            is Right -> {
              // A failed fetch reports only the queryBundle step; parseBundle is added only when
              // there is a raw bundle to parse.
              val path = queried.path + "parseBundle"
              // Exceptions thrown by parseBundle are caught too, and the nested result is
              // flattened just below.
              val parsed = try {
                Right(parseBundle(value.value))
              } catch (e: Throwable) {
                Left(e)
              }
              PathResult(
                path,
                when (parsed) {
                  is Left -> parsed
                  is Right -> parsed.value
                }
              )
            }
          }
          callback(computed)
        }
      }
    )
    disposable.add(cancel)
    disposable
  }
