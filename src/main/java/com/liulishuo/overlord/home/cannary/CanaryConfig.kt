/*
 * Builds, once and on first use, the canary environment for the "darwin" app. Its repository
 * factory works over the app's shared Retrofit and the current id, its dialog UI shows no
 * progress, and its parcelable cache is kept in the DownloadCache storage. Work.allDisposables
 * calls refresh on that environment, and getConfig hands Work to callers, who own the returned
 * disposables.
 */
package com.liulishuo.overlord.home.cannary

import android.content.Context
import android.os.Parcelable
import com.liulishuo.canary.CanaryEnvironment as Gray50
import com.liulishuo.canary.data.local.KeyValueCache
import com.liulishuo.canary.presentation.DialogCanaryPresenter
import com.liulishuo.canary.retrofit.CanaryRepositoryFactory
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.BaseStorage
import io.reactivex.disposables.Disposable

class CanaryConfig {
  /**
   * Named storage that holds the parcelables the environment caches through the KeyValueCache
   * below.
   */
  object DownloadCache : BaseStorage("canary-download-cache")

  companion object {
    /**
     * The lazy delegate uses its default synchronized mode, so the builder runs once even if
     * several threads touch it first.
     */
    val instance: Gray50 by lazy {
      // A missing id becomes an empty string rather than null, and the lambda reads the id each
      // time it is invoked instead of capturing it once.
      val idProvider = { DWApi.getId() ?: "" }
      val factory =
          CanaryRepositoryFactory.createSourceFactory(DWApi.getInstance().getRetrofit(), idProvider)

      Gray50.Builder(
          DWApplicationContext.getApp(),
          "darwin",
          factory
      )
          .withCanaryUI(object: DialogCanaryPresenter() {
            override fun showProgress(context: Context) {
              // do nothing
            }

            override fun hideProgress(context: Context) {
              // do nothing
            }
          })
          .withCache(object : KeyValueCache {
            override fun <T : Parcelable> getParcelable(
              key: String,
              clazz: Class<T>
            ): T? {
              return DownloadCache.getParcelable(key, clazz)
            }

            override fun putParcelable(
              key: String,
              value: Parcelable
            ) {
              DownloadCache.putParcelable(key, value)
            }
          })
          .build()
    }

    /** The canary work whose disposables a screen takes over (HomeApi.bindDisposables). */
    fun getConfig(): Work = Work

  }

  object Work {
    /**
     * Refreshes the canary environment (fetch and join) and gives both disposables, which the
     * caller owns and must dispose.
     */
    val allDisposables: List<Disposable>
      get() = instance.refresh()

  }
}
