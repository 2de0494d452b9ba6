/*
 * Lab screen: it lists lab entries fetched from LabService in a LabAdapter and shows a commercial
 * page in flCommercialContainer. The red-spot list arrives through the Intent extra that start
 * writes. The fetch runs in onCreate and again on each retry from loadingLayout, and its
 * subscription is added to the activity's composite disposable.
 */
package com.liulishuo.lingodarwin.profile.lab

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.profile.model.LabItemRedSpot
import com.liulishuo.profile.api.CommercialPage
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_lab.*

import com.liulishuo.plugin.ServiceLocator

class LabActivity : LightStatusBarActivity() {

    /**
     * Lazy, so the intent is read only when initView first uses the adapter; if the extra is
     * absent, LabAdapter receives a null list and accepts it.
     */
    private val adapter by lazy {
        LabAdapter(this, this,
                intent.getParcelableArrayListExtra<LabItemRedSpot>(
                        "param_lab_list"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lab)
        // The page titles for 27 are spread as extra UMS values; a null result falls back to an
        // empty array.
        initUmsContext("darwin", "lab",
                extra = *ServiceLocator.get(NccNavigator::class.java)
                        .getPageTitles(27)?.toTypedArray() ?: arrayOf())
        initView()
        fetchData()
    }

    private fun initView() {
        navigation.setStartMainIconClickListener(View.OnClickListener {
            finish()
            BehaviorTracker.trackClick(it)
        })
        navigation.setTitle(R.string.profile_laboratory)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        loadingLayout.setRetryCallback {
            fetchData()
        }
        ServiceLocator.get(NccNavigator::class.java)
                .showCommercialPage(supportFragmentManager, flCommercialContainer,
                        CommercialPage.LABORATORY, 27)
    }

    /**
     * Loading shows on subscribe. On error, loadingLayout switches to its retry state while
     * ErrorLogger logs the exception. On success, a null items list adds nothing but still marks
     * the load as successful.
     */
    private fun fetchData() {
        val disposable = DWApi
                .getService(LabService::class.java)
                .getLabs()
                .compose(SchedulerProvider.applySchedulers())
                .doOnSubscribe { loadingLayout.showLoading() }
                .doOnError { loadingLayout.showLoadError() }
                .subscribe({ response ->
                    response.items?.let { adapter.addItems(it) }
                    loadingLayout.showSuccess()
                }, ErrorLogger)
        disposable.addToCompositeDisposable(this)
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            AppLogger.e(TAG, it, "Single2.onError")
        }

        private val TAG = "RxExtensions"
    }

    companion object LabLauncher {

        fun start(from: Activity, list: ArrayList<LabItemRedSpot>?) {
            val intent = Intent(from, LabActivity::class.java)
            intent.putParcelableArrayListExtra("param_lab_list", list)
            from.startActivity(intent)
        }
    }
}
