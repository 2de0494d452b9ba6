/*
 * Shows a download page when a native library must be fetched before a feature can run. prepare()
 * first checks on a background thread whether the library is ready. If it is, prepare() loads any
 * extra libraries and returns an OK result without opening a page. If it is not, it opens this
 * activity for a result. The activity observes download state and progress from
 * SoFileDownloadViewModel. It starts the download in onStart and pauses it in onStop. Leaving
 * during a download shows a confirmation dialog that either resumes the download or finishes with
 * RESULT_CANCELED.
 */
package com.liulishuo.lingodarwin.center.dsl

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.dynamicsoloader.DynamicSoLoader
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.R
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.lingodarwin.center.rx.DWSchedulers
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import rx.Completable
import rx.Single

/**
 * 动态库需要下载时弹出的下载页面
 */
class SoFileDownloadActivity : BaseActivity() {

    /**
     * Set only by prepare(). It is read lazily because the intent is not available until the
     * activity is created.
     */
    private val remoteSoName: String by lazy {
        intent.getStringExtra(EXTRA_REMOTE_SO)
    }

    /**
     * A custom factory is needed because the ViewModel takes constructor arguments.
     * ViewModelProviders keeps one instance across configuration changes, so the factory runs only
     * when no instance is retained.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // This is null when prepare() was given no extra names, and the ViewModel then
                // loads nothing extra.
                val autoLoadSoNames = intent.getStringArrayListExtra(EXTRA_AUTO_LOAD_SO_NAMES)
                @Suppress("UNCHECKED_CAST")
                return SoFileDownloadViewModel(application, remoteSoName, autoLoadSoNames) as T
            }
        }).get(SoFileDownloadViewModel::class.java)
    }

    override fun unifiedTransition(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super and again in finish(), so the page opens and closes without
        // animation.
        overridePendingTransition(R.anim.none, R.anim.none)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.center_activity_so_file_download)
        // navigation bar
        findViewById<NavigationBar>(R.id.navigation_bar)
            .setStartMainIconClickListener {
                // During a download, leaving needs confirmation. In any other state the page
                // closes at once with RESULT_CANCELED.
                if (viewModel.downloadState.value == DownloadState.RUNNING) {
                    pauseAndShowConfirmDialog()
                } else {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
                BehaviorTracker.instance.trackView(it)
            }

        // 加载中的布局
        findViewById<LoadingView>(R.id.loading_view).setRetryCallback {
            // After ERROR, retry restarts the whole flow by building a fresh loader.
            viewModel.initDslThenStartDownload()
        }

        // 状态变化
        viewModel.downloadState.observe(this, Observer {
            // The ViewModel only assigns enum values, so the non-null assertion holds for every
            // delivered value.
            when (it!!) {
                DownloadState.RUNNING -> {
                    findViewById<LinearLayout>(R.id.downloading_layout)
                        .visibility = View.VISIBLE
                    findViewById<LoadingView>(R.id.loading_view).showLoading()
                }
                // This result is what the startForResult branch of prepare() receives as success.
                DownloadState.COMPLETE -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                DownloadState.ERROR -> {
                    findViewById<LoadingView>(R.id.loading_view).showError()
                    findViewById<LinearLayout>(R.id.downloading_layout)
                        .visibility = View.GONE
                }
            }
        })

        // 下载进度
        viewModel.downloadPercent.observe(this, Observer {
            // The value is the fraction downloaded/total, for example 0.5 at half way, animated
            // over 1000 ms.
            findViewById<MagicProgressBar>(R.id.download_progress)
                .setSmoothPercent(it!!, 1000)
        })

    }

    override fun onStart() {
        super.onStart()
        // onStart runs both on first launch and on return from the background. While the confirm
        // dialog is up, the download stays paused until the user chooses. Reading isShowing
        // creates the lazy dialog on the first call.
        if (!confirmDialog.isShowing) {
            viewModel.initDslThenStartDownload()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses whenever the page is no longer visible. The next onStart resumes the download.
        viewModel.pauseDownload()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.none, R.anim.none)
    }

    override fun onBackPressed() {
        // Same rule as the navigation bar's back icon.
        if (viewModel.downloadState.value == DownloadState.RUNNING) {
            pauseAndShowConfirmDialog()
        } else {
            super.onBackPressed()
        }
    }

    /*
    * 让下载暂停并弹框
    * */
    private fun pauseAndShowConfirmDialog() {
        // Pausing before the dialog shows means nothing downloads while the user decides.
        viewModel.pauseDownload()
        confirmDialog.show()
    }

    /*
    * 退出前的二次确认弹框
    * */
    private val confirmDialog: Dialog by lazy {
        // Cancel and dismiss both restart the download. Confirm ends the page with
        // RESULT_CANCELED.
        AlertDialog.Builder(this)
            .setMessage(R.string.if_want_exit_session)
            .setNegativeButton(R.string.cancel) { _, _ ->
                viewModel.initDslThenStartDownload()
            }
            .setPositiveButton(R.string.confirm) { _, _ ->
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            .setOnCancelListener { viewModel.initDslThenStartDownload() }
            .create()
    }

    companion object {

        private const val EXTRA_REMOTE_SO = "center.dsl.extra.EXTRA_REMOTE_SO"

        private const val EXTRA_AUTO_LOAD_SO_NAMES = "center.dsl.extra.EXTRA_AUTO_LOAD_SO_NAMES"

        /**
         * 准备动态库：已就绪时加载 autoLoadSoNames 并直接返回成功结果，否则打开下载页面并返回该页面的结果
         *
         * @param activity 弹下载页面的页面
         * @param remoteSoName so 的名称
         * @param autoLoadSoNames 页面自动需要load的其它 so 名称
         * @return 页面结果 ActivityResultInfo
         */
        fun prepare(
            activity: FragmentActivity,
            requestCode: Int,
            remoteSoName: String,
            autoLoadSoNames: List<String>? = null
        ): Single<ActivityResultInfo> {
            // Emits whether the library is already usable. Any exception becomes false, so a
            // failed check leads to the download page instead of an error from the Single.
            return Single.create<Boolean> { subscriber ->
                try {
                    DynamicSoLoader.setup(activity.applicationContext, true)
                    val prepared = DynamicSoLoader.prepareSo(activity, remoteSoName)
                    subscriber.onSuccess(prepared)
                    AppLogger.log("SoFileDownloadActivity", "soLibsPrepared:$prepared")
                } catch (e: Exception) {
                    AppLogger.exception("SoFileDownloadActivity", e, "soLibsPrepared error")
                    subscriber.onSuccess(false)
                }
            }
                .subscribeOn(DWSchedulers.computation())
                .observeOn(DWSchedulers.main())
                .flatMap { prepared ->
                    if (prepared) {
                        (if (autoLoadSoNames == null) {
                            // With no extra names, the OK result is produced immediately.
                            Completable.complete()
                        } else {
                            // Loads each extra library in list order on the io scheduler, before
                            // the OK result is built.
                            Completable.fromAction {
                                autoLoadSoNames.forEach { soName ->
                                    DynamicSoLoader.loadLibrary(soName)
                                }
                            }
                        })
                            .toSingle { ActivityResultInfo(requestCode, Activity.RESULT_OK, null) }
                            .subscribeOn(DWSchedulers.io())
                    } else {
                        // The library is not ready, so the page is opened with the library name
                        // and the optional extra names as extras.
                        val intent = Intent(activity, SoFileDownloadActivity::class.java)
                            .putExtra(EXTRA_REMOTE_SO, remoteSoName)
                        if (autoLoadSoNames != null) {
                            intent.putStringArrayListExtra(
                                EXTRA_AUTO_LOAD_SO_NAMES,
                                ArrayList(autoLoadSoNames)
                            )
                        }
                        // The Single takes the first emitted result. Its result code is what the
                        // page set: RESULT_OK on COMPLETE, or RESULT_CANCELED when the user
                        // leaves.
                        ActivityResultHelper(activity).startForResult(intent, requestCode, null)
                            .first()
                            .toSingle()
                    }
                }
                .observeOn(DWSchedulers.main())
        }
    }
}
