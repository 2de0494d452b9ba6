/*
 * Builds and drives the client that checks for canary app updates. Builder makes a private
 * instance with the app id upper-cased, lets a presenter and cache be swapped in, and build asks
 * the source factory for a repository and wires the use cases from it. The companion Setup holds a
 * beta flag and download provider shared by all instances. After build, checkUpdate hands the
 * presenter the use cases and asks it to refresh. refresh fetches the latest canary, starts or
 * resumes its download unless the installed build already matches, and sends a join request; both
 * build request bodies from the package version and device data.
 */
package com.liulishuo.canary

import android.content.Context
import android.os.Build
import android.os.Parcelable
import com.liulishuo.canary.data.CanaryDataSource
import com.liulishuo.canary.data.local.KeyValueCache
import com.liulishuo.canary.data.bean.Canary
import com.liulishuo.canary.data.bean.FetchBody
import com.liulishuo.canary.data.bean.JoinBody
import com.liulishuo.canary.domain.DownloadTasks
import com.liulishuo.canary.presentation.CanaryUpdatePresenter
import com.liulishuo.canary.presentation.DialogCanaryPresenter
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.Locale

class CanaryEnvironment private constructor(private val context: Context,
                                            private var appId: String) {

    private var host = "https://release.canary.example"

    /**
     * Dialog presenter by default; Builder.withCanaryUI replaces it before build.
     */
    private var canaryUI: CanaryUpdatePresenter = DialogCanaryPresenter()

    /**
     * Defaults to an in-memory cache that lives only as long as this instance; only the Builder
     * can replace it.
     */
    var cache: KeyValueCache = MemoryCache()
        private set

    /**
     * Assigned only by initUseCases during build, so checkUpdate and refresh depend on build
     * having run.
     */
    private lateinit var useCases: CanaryUseCases

    companion object Setup {

        /**
         * Shared by every instance. Call init before build, because build reads
         * downloadProvider once.
         */
        private var beta = false

        /**
         * Used unless init supplies another provider.
         */
        private var downloadProvider:CanaryDownloader = DefaultDownloader()

        private fun applyDownloadProvider(downloadProvider:CanaryDownloader){
            this.downloadProvider = downloadProvider
        }

        fun getDownloadProvider():CanaryDownloader = downloadProvider

        /**
         * The check is case-sensitive: "2.1.0-beta3" counts as beta, "2.1.0-Beta" does not, and a
         * null version name gives false.
         */
        fun isBetaVersion(context: Context): Boolean =
                ContextActivities.getVersionName(context)?.contains("beta")?:false


        /**
         * True in a beta (canary) build: only such builds join the canary group, and they are
         * not asked to render the canary offer.
         */
        fun isRestricted(context: Context): Boolean = isBetaVersion(context)

        /**
         * Returns the companion itself so calls can be chained.
         */
        fun init(isBeta: Boolean, downloadProvider: CanaryDownloader):Setup{
            beta = isBeta
            applyDownloadProvider(downloadProvider)
            return this
        }
    }

    /**
     * Chosen from the shared beta flag on each call, so a later init changes the result.
     */
    fun getHost(): String {
        return if (beta) "https://beta.canary.example" else "https://release.canary.example"
    }

    /**
     * The presenter is initialized with the use cases before fetchCanary delegates the refresh to
     * it.
     */
    fun checkUpdate(context: Context, force: Boolean): Single<Canary> {
        canaryUI.initialize(context, useCases)
        return fetchCanary()
    }

    private fun fetchCanary(): Single<Canary> {
        return canaryUI.refresh(buildFetchBody(), true)
    }

    /**
     * A missing version name or device model is sent as an empty string; isCanaryVersion is true
     * when the running version name contains "beta".
     */
    private fun buildFetchBody(): FetchBody {
        return FetchBody(
            app = appId,
            osType = "Android",
            version = ContextActivities.getVersionName(context) ?: "",
            osVersion = Build.VERSION.RELEASE,
            deviceModel = ContextActivities.getModel() ?: "",
            versionCode = ContextActivities.getVersionCode(context),
            isCanaryVersion = isBetaVersion(context)
        )
    }

    /**
     * Unlike the fetch body, the version code is sent here as a string.
     */
    private fun buildJoinBody(): JoinBody {
        return JoinBody(
            app = this.appId,
            osType = "Android",
            version = ContextActivities.getVersionName(context) ?: "",
            versionCode = ContextActivities.getVersionCode(context).toString()
        )
    }

    fun refresh(): List<Disposable> {
        // Fetch errors are only printed; the subscription itself is returned for disposal.
        val fetchDisposable = useCases.fetchUseCase.fetch(buildFetchBody(), toggle = true, forceQuite = true).subscribe({ canary ->
            if (canary.version.isEmpty()
                || canary.versionCode == 0
                || canary.packageUrl.isEmpty()
            ) {
                return@subscribe
            }
            // When the installed build already has this version name and code, any download task
            // for the package is cancelled, since there is nothing newer to install.
            if (canary.isCurrent(context)) {
                useCases.downloadUseCase.obtainTask(canary.packageUrl, canary.getFileName(appId)).cancel()
                return@subscribe
            }
            val state = useCases.downloadUseCase.obtainTask(canary.packageUrl, canary.getFileName(appId))
            // Empty, idle and stopped tasks are started and restartable ones restarted; any other
            // state is left as it is.
            when{
                state is DownloadTasks.DownloadState.EmptyState -> state.start()
                state is DownloadTasks.DownloadState.IdleState -> state.start()
                state is DownloadTasks.DownloadState.StoppedState -> state.start()
                state is DownloadTasks.DownloadState.RestartableState -> state.restart()
            }
        }, { it.printStackTrace() })
        val joinDisposable = useCases.joinUseCase.join(buildJoinBody())
        // listOfNotNull drops any null entry, so the caller gets only real subscriptions to
        // dispose.
        return listOfNotNull(fetchDisposable, joinDisposable)
    }

    /**
     * Reads the companion's download provider at this moment.
     */
    private fun initUseCases(dataSource: CanaryDataSource): CanaryEnvironment {
        useCases = CanaryUseCases(context,
                downloadProvider,
                dataSource)
        return this
    }

    /**
     * Keeps values in a plain HashMap in memory; getParcelable returns whatever was stored under
     * the key, cast to the requested type without consulting clazz.
     */
    private class MemoryCache : KeyValueCache {

        private val store = HashMap<String, Any>()

        override fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>): T {
            return store[key] as T
        }

        override fun putParcelable(key: String, t: Parcelable) {
            store[key] = t
        }
    }

    /**
     * The instance is created eagerly and each with call mutates it, so settings must precede
     * build, and one Builder yields one instance.
     */
    class Builder constructor(context: Context,
                              appId: String, private val factory: CanarySourceFactory) {

        /**
         * For example "app1" becomes "APP1", independent of the device locale.
         */
        private var canaryClient: CanaryEnvironment = CanaryEnvironment(context, appId.toUpperCase(Locale.ROOT))

        fun withCanaryUI(canaryUI: CanaryUpdatePresenter): CanaryEnvironment.Builder {
            canaryClient.canaryUI = canaryUI
            return this
        }

        fun withCache(cache: KeyValueCache): CanaryEnvironment.Builder {
            canaryClient.cache = cache
            return this
        }

        fun build(): CanaryEnvironment {
            // The factory receives the configured environment, so a presenter and cache set
            // earlier are already in place.
            return canaryClient.initUseCases(factory.getRepository(canaryClient))
        }
    }

}
