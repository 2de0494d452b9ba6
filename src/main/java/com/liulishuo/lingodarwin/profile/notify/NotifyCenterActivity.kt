/*
 * Shows a paged list of notifications, either as the general notify center (msg type 0) or as the
 * study report (msg type 1). The activity builds a NotifyPresenter from itself and the type,
 * starts the first load, and asks for more pages when the list scrolls to its end. The NotifyView
 * callbacks map each result onto the LoadingLayout, the empty view or the adapter's load-more
 * footer. Tapping an item marks it read, redraws its row and opens its url as a deep link.
 */
package com.liulishuo.lingodarwin.profile.notify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.ex.resolveStringDeepLink
import com.liulishuo.lingodarwin.profile.ProfileResources
import com.liulishuo.lingodarwin.profile.notify.model.NotifyData
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.widget.LoadMoreFooter
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.CommercialPage
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import rx.Subscription

class NotifyCenterActivity : LightStatusBarActivity(), NotifyContract.NotifyView {

    /**
     * Read once from the intent: startCenter puts 0, startStudyReport puts 1, and a missing extra
     * also gives 0, the center view.
     */
    private val msgType: Int by lazy {
        intent.getIntExtra("extra.msg_type", 0)
    }

    /**
     * Created on first use, after msgType can be read from the intent.
     */
    private val presenter: NotifyPresenter by lazy {
        NotifyPresenter(this, msgType)
    }

    private val adapter: NotifyAdapter by lazy {
        NotifyAdapter()
    }

    companion object {
        fun startCenter(context: Context) {
            Intent(context, NotifyCenterActivity::class.java).apply {
                putExtra("extra.msg_type", 0)
                context.startActivity(this)
            }
        }

        fun startStudyReport(context: Context) {
            Intent(context, NotifyCenterActivity::class.java).apply {
                putExtra("extra.msg_type", 1)
                context.startActivity(this)
            }
        }
    }

    /**
     * Gives the view contract the activity itself as its context.
     */
    override fun getContext(): Context {
        return getActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProfileResources.LayoutResources.activity_notify_center)
        // msg type 1 is the study report
        if (msgType == 1) {
            // The same 29 is passed to showCommercialPage below; a null title list becomes an
            // empty array, so initUmsContext then gets no extra titles.
            val titles = ServiceLocator.get(NccNavigator::class.java).getPageTitles(29)?.toTypedArray() ?: arrayOf()
            initUmsContext("darwin", "notify_center", *titles)
            ServiceLocator.get(NccNavigator::class.java).showCommercialPage(
                supportFragmentManager,
                findViewById<FrameLayout>(ProfileResources.IdResources.flCommercialContainer),
                CommercialPage.LEARNING_REPORT,
                29
            )
        } else {
            // Any type other than 1 hides the commercial container and tracks the page without
            // titles.
            findViewById<FrameLayout>(ProfileResources.IdResources.flCommercialContainer).makeGone()
            initUmsContext("darwin", "notify_center")
        }

        findViewById<NavigationBar>(ProfileResources.IdResources.navigation).setStartMainIconClickListener {
            finish()
            BehaviorTracker.trackClick(it)
        }
        findViewById<NavigationBar>(ProfileResources.IdResources.navigation).setTitle(if (msgType == 1) ProfileResources.ProfileR.profile_study_report else ProfileResources.ProfileR.profile_notify_center)

        adapter.setLoadMoreView(LoadMoreFooter())
        // When the list scrolls to its end, the adapter asks the presenter for the next page; the
        // footer is then settled by showNoMoreData, showLoadMoreError or hideLoadMore.
        adapter.setOnLoadMoreListener({
            presenter.loadMore()
        }, findViewById(ProfileResources.IdResources.recyclerView))
        adapter.disableLoadMoreIfNotFullPage(findViewById(ProfileResources.IdResources.recyclerView))
        adapter.setEnableLoadMore(true)
        findViewById<RecyclerView>(ProfileResources.IdResources.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ProfileResources.IdResources.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(ProfileResources.IdResources.recyclerView).adapter = adapter
        // Runs after the recycler view has its adapter, so pages added by showNotifications have a
        // list to appear in.
        presenter.loadData()
        adapter.setOnItemClickListener { baseQuickAdapter, _, i ->
            (baseQuickAdapter.getItem(i) as? NotifyData)?.apply {
                unread = false
                baseQuickAdapter.notifyItemChanged(i)
                url.resolveStringDeepLink(this@NotifyCenterActivity, false, false)
                doUmsAction("item_click", "type" to this.notificationType.toString())
            }
        }
    }

    override fun showLoading() {
        findViewById<LoadingLayout>(ProfileResources.IdResources.loadingView).showLoading()
    }

    override fun hideLoading() {
        findViewById<LoadingLayout>(ProfileResources.IdResources.loadingView).showSuccess()
    }

    override fun showError() {
        findViewById<LoadingLayout>(ProfileResources.IdResources.loadingView).showError()
        // Retry reruns the full first load, not loadMore.
        findViewById<LoadingLayout>(ProfileResources.IdResources.loadingView).setRetryCallback {
            presenter.loadData()
        }
    }

    override fun showEmptyView() {
        // The loading layout is hidden entirely, so only the empty text stays on screen.
        findViewById<LoadingLayout>(ProfileResources.IdResources.loadingView).visibility = View.GONE
        findViewById<TextView>(ProfileResources.IdResources.emptyView).visibility = View.VISIBLE
    }

    override fun showNotifications(list: MutableList<NotifyData>) {
        // Appends rather than replaces, so each new page follows the ones already shown.
        adapter.addData(list)
    }

    override fun showNoMoreData() {
        adapter.loadMoreEnd()
    }

    override fun showLoadMoreError() {
        adapter.loadMoreFail()
    }

    override fun hideLoadMore() {
        adapter.loadMoreComplete()
    }

    override fun bindSubscription(sub: Subscription) {
        // Hands the subscription to the base activity's addSubscription.
        super.addSubscription(sub)
    }

    fun getActivity(): NotifyCenterActivity = this
}
