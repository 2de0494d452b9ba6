/*
 * Sets up the app's OSS upload pipeline and gives one entry point to it. The first use of
 * DWUploader runs the companion's init. In the main process, init builds a credentials provider
 * around the in-memory ossToken, routes uploader logs to LoggerFacade, registers an OssUploader
 * under "OSS" and starts UploadTrigger and LingoUploader. submit and forceTrigger call the
 * scheduler directly in the main process and otherwise forward the call through DispatchService.
 * preFetchS3Token and onUserSet fill ossToken in the background, but they set it to null wherever
 * ossTokenProvider was never assigned.
 */
package com.liulishuo.lingodarwin.center.uploader

import android.app.Application
import android.os.Bundle
import android.util.Log
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.app.ProcessUtil
import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.uploader.oss.OssTokenResponse
import com.liulishuo.lingodarwin.center.uploader.oss.OssTokenService
import com.liulishuo.lingodarwin.center.util.AppUtil
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingouploader.FeedbackLogger
import com.liulishuo.lingouploader.LingoUploader
import com.liulishuo.lingouploader.Logger
import com.liulishuo.lingouploader.OrderExtras
import com.liulishuo.lingouploader.UploadCallback
import com.liulishuo.lingouploader.UploadTrigger
import com.liulishuo.lingouploader.UploaderLog
import com.liulishuo.lingouploader.UploaderRegistry
import com.liulishuo.log.LoggerFacade
import com.liulishuo.uploader.aliyun.ClientFactory
import com.liulishuo.uploader.aliyun.CredentialsProvider
import com.liulishuo.uploader.aliyun.OssUploader
import com.liulishuo.uploader.aliyun.StsCredentials
import com.liulishuo.uploader.aliyun.SubmitItem
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

class DWUploader {

    companion object {

        private val app: Application = DWApplicationContext.getApp()

        /**
         * Compares the current process with the main process name; being lazy, the lookup runs
         * once, on first read.
         */
        private val isMainProcess: Boolean by lazy { ProcessUtil.isCurrentProcess(app, AppUtil.getMainProcessName(app)) }

        private fun newClientFactory(): ClientFactory {
            return OkHttpClientFactory()
        }

        private class OkHttpClientFactory : ClientFactory {
            override fun build(): OkHttpClient {
                // Starts from the shared DWApi client's builder so its other settings carry over,
                // then turns off redirects, connection-failure retries and the response cache for
                // upload requests.
                val builder = DWApi.get()
                        .getOkHttpClient()
                        .newBuilder()
                        .followRedirects(false)
                        .followSslRedirects(false)
                        .retryOnConnectionFailure(false)
                        .cache(null)

                // A dispatcher of its own, capped at five concurrent requests, keeps upload calls
                // out of the shared client's request queue.
                val dispatcher = Dispatcher().apply {
                    maxRequests = 5
                }

                return builder.dispatcher(dispatcher).build()
            }
        }

        /**
         * Installed on the background launches below, so a failed prefs read or token fetch is
         * logged here instead of escaping as an uncaught coroutine exception.
         */
        private class ExceptionLogger(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                AppLogger.d("DWUpload", "prefetch s3 token error: $exception")
            }
        }

        /**
         * Only the main-process init assigns this. The explicit null must stay above the init
         * block: Kotlin runs initializers in source order, so a null assigned later would wipe out
         * the provider.
         */
        private var ossTokenProvider: CredentialsProvider? = null

        /**
         * The current token in memory. getCachedCredentials reads it, a successful fetch replaces
         * it, and a user change clears it.
         */
        var ossToken: StsCredentials? = null

        fun preFetchS3Token() {
            CoroutineScope(Dispatchers.IO).launch(ExceptionLogger(CoroutineExceptionHandler.Key)) {
                // Reads the copy that fetchCredentials stored in prefs. It is reused only if the
                // provider judges it valid; otherwise a fresh fetch runs, and with no provider the
                // result is null.
                val cachedToken = (PrefsUtil.getInstance()?.getObject("key_oss_token_cache") as OssTokenResponse?)?.toOSSToken()
                ossToken = if (ossTokenProvider?.isValid(cachedToken) == true) cachedToken else ossTokenProvider?.fetchCredentials()
            }
        }

        init {

            if (isMainProcess) {

                ossTokenProvider = object : CredentialsProvider {
                    override fun getCachedCredentials(): StsCredentials? {
                        // 只能从内存获取
                        return ossToken
                    }

                    // This is a blocking network call; both callers in this class run it on
                    // Dispatchers.IO.
                    override fun fetchCredentials(): StsCredentials? {
                        return try {

                            // When the response has a body, the token goes to memory and to prefs
                            // under the key preFetchS3Token reads. With no body, the method
                            // returns whatever ossToken already held. On any exception it returns
                            // null and leaves ossToken as it was.
                            DWApi
                                    .createService(OssTokenService::class.java, DWConfig.getOSSTokenBaseUrl())
                                    .getToken(DWConfig.getOssBucket())
                                    .execute()
                                    .body()?.let {
                                        ossToken = it.toOSSToken()
                                        PrefsUtil.getInstance().putObject(it, "key_oss_token_cache")
                                    }

                            ossToken
                        } catch (ex: Exception) {
                            ex.printStackTrace()

                            null
                        }
                    }
                }

                UploaderLog.setLogger(object : Logger {

                    private val moduleTag = "DWUploader"
                    private val tag = "lingoUploader"

                    override fun log(priority: Int,  message:String, throwable: Throwable?) {
                        // ERROR and ASSERT both map to errorWithThrowable, the only branch that
                        // passes the throwable on; any priority outside the five listed is
                        // dropped.
                        when(priority) {
                            Log.DEBUG -> {
                                LoggerFacade.debug(moduleTag, tag, message)
                            }
                            Log.ERROR,
                            Log.ASSERT -> {
                                LoggerFacade.errorWithThrowable(moduleTag, tag, throwable, message)
                            }
                            Log.VERBOSE -> {
                                LoggerFacade.verbose(moduleTag, tag, message)
                            }
                            Log.INFO -> {
                                LoggerFacade.info(moduleTag, tag, message)
                            }
                            Log.WARN -> {
                                LoggerFacade.warn(moduleTag, tag, message)
                            }
                        }
                    }
                })

                // ossTokenProvider!! cannot fail here, because the same branch assigned it just
                // above.
                UploaderRegistry.register("OSS", OssUploader(
                        DWConfig.getOssBucket(),
                        ossTokenProvider!!,
                        endpoint = DWConfig.getOssEndpoint(),
                        extras = OrderExtras()
                                .setRetryCount(1)
                                .setAutoRetry(true)
                                .setMaxConcurrency(1)
                                .setBatchSize(1),
                        clientFactory = newClientFactory()
                ))

                UploadTrigger.start(app)
                LingoUploader.init(app)
            }
        }

        /**
         * A user has signed in: the upload token is fetched for them (the one held in memory was
         * the previous user's).
         */
        @JvmStatic
        fun onUserSet() {
            // Cleared first, so that getCachedCredentials returns null instead of the previous
            // user's token until the new fetch finishes. The prefs copy is not checked here; a
            // successful fetch overwrites it.
            ossToken = null
            CoroutineScope(Dispatchers.IO).launch(ExceptionLogger(CoroutineExceptionHandler.Key)) {
                ossToken = ossTokenProvider?.fetchCredentials()
            }
        }

        fun forceTrigger(type: String, callback: UploadCallback) {
            // Outside the main process, the type travels in a Bundle through DispatchService, and
            // the callback is wrapped so that results come back across processes.
            if (isMainProcess) {
                LingoUploader.getScheduler().forceTrigger(type, callback)
            } else {
                DispatchService.send(app, "forceTrigger", Bundle().apply {
                    putString("type", type)
                }, callback)
            }
        }

        /** Queues the item for upload, as [submit]. */
        @JvmStatic
        fun upload(submitItem: SubmitItem, callback: UploadCallback?) = submit(submitItem, callback)

        @JvmStatic
        fun submit(submitItem: SubmitItem, callback: UploadCallback?) {
            if (isMainProcess) {
                // The item must also implement FeedbackLogger, or this cast throws
                // ClassCastException.
                LingoUploader.getScheduler().submit(submitItem as FeedbackLogger, callback)
            } else {
                DispatchService.send(app, "submit", Bundle().apply {
                    // SubmitItemWrapper.from makes the item Serializable for the intent, and
                    // DispatchService turns it back with to().
                    putSerializable("submitItem", SubmitItemWrapper.from(submitItem))
                }, callback)
            }
        }
    }
}
