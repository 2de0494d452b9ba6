/*
 * Uploads a local file to Qiniu storage after getting an upload token from the app's server for
 * bucket llss and a key, and reports the file's CDN URL built from that key. uploadFile is the
 * reactive path: it fetches the token as an Observable and flatMaps it into an Observable that
 * runs the upload and emits the URL. uploadWithResult is the blocking path: it fetches the token
 * synchronously and runs UploadTask under a retried Completable. Both end in uploadWithCallbacks,
 * which hands the file to the Qiniu SDK and forwards its progress, success and failure callbacks.
 */
package com.liulishuo.lingodarwin.center.helper

import android.content.Context
import android.net.Uri
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.qiniu.auth.Authorizer
import com.qiniu.io.IO
import com.qiniu.rs.CallBack
import com.qiniu.rs.CallRet
import com.qiniu.rs.PutExtra
import com.qiniu.rs.UploadCallRet
import io.reactivex.Completable
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable
import rx.Subscriber
import rx.functions.Func1

object SimpleQiniuUploadHelper {

    private const val TAG = "SimpleQiniuUploadHelper"

    fun uploadFile(
        context: Context,
        fileUri: Uri,
        ext: String? = null,
        key: String? = null
    ): Observable<String> {
        // An extension "png" becomes ".png"; null or empty gives no suffix.
        val extension = if (ext.isNullOrEmpty()) "" else ".$ext"
        // Without a key, one is built from the device ID and the current time, such as
        // "<id>_<millis>.png".
        val realKey = if (key.isNullOrEmpty()) "${ContextHelper.getDeviceId(context)}_${System.currentTimeMillis()}$extension" else key
        return requestUploadToken(realKey).
            flatMap(TokenToUploadMapper(context, fileUri, realKey))
    }

    /**
     * @return whether the upload succeeded
     * */
    fun uploadAndWait(context: Context, uri: Uri, key: String): Boolean {
        // Drops the URL half of uploadWithResult's pair.
        return uploadWithResult(context, uri, key).first
    }

    /**
     * @return Pair(result, fileUrl)
     * */
    fun uploadWithResult(context: Context, uri: Uri, key: String): Pair<Boolean, String> {
        // Starts true; the upload task waits for the callback and sets it, so a missing token or
        // an upload that still fails after the retries leaves it false.
        val success = Ref.BooleanRef()
        success.element = true

        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            JSONObject().apply {
                put("bucket", "llss")
                put("key", key)
            }.toString()
        )
        val qiniuToken =
            DWApi.create(QiniuApi::class.java).fetchUploadTokenSync(requestBody)
        // A null token means no upload is tried and the result is false.
        if (qiniuToken != null) {
            val uploadToken = qiniuToken.uploadToken
            // Waits for the Callable, which blocks until the upload reports success or failure
            // and throws on failure so the upload is retried.
            Completable.fromCallable(UploadTask(context, uri, uploadToken, key, success))
                .retry(2L)
                .blockingGet()?.let {
                    // blockingGet returns the error only after all three attempts, the first plus
                    // two retries, have thrown; it returns null on success.
                    success.element = false
                    AppLogger.e(
                        TAG,
                        it,
                        "fail to upload file to qiniu"
                    )
                }
        } else {
            success.element = false
        }

        // The URL is built from the key alone, so it is returned even when the upload failed.
        return success.element to "https://cdn.example/$key"
    }

    private fun requestUploadToken(key: String) =
        DWApi.getRetrofit().create(QiniuApi::class.java).fetchUploadToken("llss", key)

    fun uploadWithCallbacks(
        context: Context,
        uri: Uri,
        token: String,
        key: String,
        onProcess: (Long, Long) -> Unit,
        onSuccess: () -> Unit,
        onFailure: (error: Throwable) -> Unit
    ) {
        val authorizer = Authorizer().apply {
            uploadToken = token
        }

        val options = PutExtra().apply {
            checkCrc = 1
            params["x:arg"] = "value"
        }

        // Progress arrives as two Long values forwarded as given; both callers in this file ignore
        // it.
        IO.putFile(context, authorizer, key, uri, options, object : CallBack() {
            override fun onProcess(l: Long, l1: Long) {
                onProcess(l, l1)
            }

            override fun onSuccess(uploadCallRet: UploadCallRet) {
                onSuccess()
            }

            override fun onFailure(callRet: CallRet) {
                onFailure(callRet.exception)
            }
        })
    }

    private class TokenToUploadMapper(
        val context: Context,
        val uri: Uri,
        val key: String
    ) : Func1<QiniuToken, Observable<String>> {
        /**
         * Maps each token to a fresh upload Observable.
         */
        override fun call(token: QiniuToken) = createUploadObservable(token)

        private fun createUploadObservable(token: QiniuToken): Observable<String> =
            Observable.unsafeCreate(UploadOnSubscribe(this, token))

    }

    private class UploadOnSubscribe(
        private val mapper: TokenToUploadMapper,
        private val token: QiniuToken
    ): Observable.OnSubscribe<String> {
        override fun call(subscriber: Subscriber<in String>) {
            subscriber.onStart()
            uploadWithCallbacks(mapper.context, mapper.uri, token.uploadToken, mapper.key, { _, _ -> },
                {
                    // Emits exactly one URL, then completes; a Qiniu failure goes to onError
                    // instead.
                    subscriber.onNext("https://cdn.example/${mapper.key}")
                    subscriber.onCompleted()
                }, { subscriber.onError(it) })
        }
    }

    private class UploadTask(
        private val context: Context,
        private val uri: Uri,
        private val token: String,
        private val key: String,
        private val success: Ref.BooleanRef
    ): Callable<Unit> {
        override fun call() {
            upload()
        }

        private fun upload() {
            // The latch turns the SDK's asynchronous callback into a blocking call, so the
            // Completable can see success or failure.
            val latch = CountDownLatch(1)
            var error: Throwable? = null
            uploadWithCallbacks(context, uri, token, key, { _, _ -> },
                {
                    success.element = true
                    latch.countDown()
                }, {
                    success.element = false
                    // A null SDK exception is replaced so the Callable still throws.
                    error = it ?: RuntimeException("fail to upload file to qiniu")
                    AppLogger.e(
                        TAG,
                        it,
                        "fail to upload file to qiniu"
                    )
                    latch.countDown()
                })
            latch.await()
            // Throwing here makes Completable.retry run the whole upload again.
            error?.let { throw it }
        }
    }


    /**
     * Token response from the server; its uploadToken goes to the SDK's Authorizer.
     */
    data class QiniuToken(val uploadToken: String) : DWRetrofitable

    interface QiniuApi {
        @POST("qiniu/upload")
        @FormUrlEncoded
        fun fetchUploadToken(
            @Field("bucket") bucket: String,
            @Field("key") key: String
        ): Observable<QiniuToken>

        /**
         * Synchronous variant taking a JSON body, used by uploadWithResult.
         */
        @POST("qiniu/upload")
        fun fetchUploadTokenSync(@Body body: RequestBody): QiniuToken?

        @POST("qiniu/upload")
        fun fetchUploadTokenRx(@Body body: RequestBody): io.reactivex.Observable<QiniuToken>
    }

}
