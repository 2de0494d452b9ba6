/*
 * Groups the use cases built from one context, download provider and data source; the environment
 * creates it once during build and reads its fetch, download and join members. Download tasks are
 * given a WorkManager taken from the application context.
 */
package com.liulishuo.canary

import android.content.Context
import androidx.work.WorkManager
import com.liulishuo.canary.data.CanaryDataSource
import com.liulishuo.canary.domain.ApkInstaller
import com.liulishuo.canary.domain.CanaryFetcher
import com.liulishuo.canary.domain.CanaryJoiner
import com.liulishuo.canary.domain.CanaryUseCase
import com.liulishuo.canary.domain.DownloadTasks
import com.liulishuo.canary.domain.RenderFlagStore

class CanaryUseCases(
    context: Context,
    downloadProvider: CanaryDownloader,
    canaryRepository: CanaryDataSource
) {

    private val checkUseCase = CanaryUseCase(canaryRepository)

    val fetchUseCase = CanaryFetcher(canaryRepository)

    val downloadUseCase =
        DownloadTasks(context, downloadProvider, WorkManager.getInstance(context.applicationContext))

    val storageUseCase = ApkInstaller(context)

    val joinUseCase = CanaryJoiner(canaryRepository, context)

    val statsUseCase = RenderFlagStore(canaryRepository, context)

}
