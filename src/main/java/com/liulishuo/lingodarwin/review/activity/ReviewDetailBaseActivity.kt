/*
 * Base class for the review detail screens. In onCreate it reads the session id from the intent,
 * takes a presenter from the subclass, sets the tracking context, binds the views, shows the
 * loading dialog and passes the session id to the presenter. The presenter answers through
 * showLoading, hideLoading and showDetail. showDetail fills in the header, asks the subclass for
 * pages and tab titles, and connects them to the ViewPager and TabLayout. The toolbar title's
 * alpha follows how far the app bar has scrolled. Subclasses supply the presenter, the pages, the
 * title, the brief and the tracking page name.
 */
package com.liulishuo.lingodarwin.review.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.presenter.ReviewContract
import com.liulishuo.lingodarwin.review.presenter.ReviewDetailBaseWrap
import com.liulishuo.lingodarwin.review.widget.ReviewDetailLoadingDialog
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

abstract class ReviewDetailBaseActivity<T : ReviewDetailBaseWrap> :
        LightStatusBarActivity(), ReviewContract.DetailView<T> {

    private lateinit var viewPager: ViewPager
    private lateinit var navigationBar: NavigationBar
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var reviewDetailLoadingDialog: ReviewDetailLoadingDialog
    protected lateinit var tabLayout: TabLayout
    protected lateinit var sessionId: String

    private lateinit var presenter: ReviewContract.MessageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_review_detail)

        sessionId = intent.getStringExtra(KEY_SESSION_ID)
        // The presenter must be created here because fetchData, a few lines below, calls it
        // straight away.
        presenter = createPresenter()

        initUmsContext(
                "darwin",
                getUmsPageName(),
                "darwin_session_id" to sessionId
        )

        // This has to run before fetchData, which shows reviewDetailLoadingDialog; that field is
        // only set inside assignViews, and reading it earlier would throw an uninitialized
        // lateinit error.
        assignViews()

        fetchData()
    }

    abstract fun createPresenter(): ReviewContract.MessageView

    private fun assignViews() {
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)
        appBarLayout = findViewById(R.id.app_bar_layout)
        navigationBar = findViewById<NavigationBar>(R.id.toolbar).apply {
            setStartMainIconClickListener {
                finish()
                // The click is tracked after finish() has been requested; finish only schedules
                // the close, so this line still runs.
                BehaviorTracker.instance.trackClick(it)
            }
        }
        // Retrying from the loading dialog requests the data again
        reviewDetailLoadingDialog = ReviewDetailLoadingDialog.create(this) { fetchData() }
    }

    /**
     * Called from onCreate and again from the dialog's retry callback. Each call shows the dialog
     * before handing the session id to the presenter.
     */
    private fun fetchData() {
        reviewDetailLoadingDialog.show()
        presenter.showError(sessionId)
    }

    override fun showLoading() {
        // The presenters call this once the detail is shown: the loading dialog goes away.
        reviewDetailLoadingDialog.hideLoading()
    }

    override fun hideLoading() {
        // The presenters call this when the request failed: the dialog offers a retry.
        reviewDetailLoadingDialog.showError()
    }

    override fun showDetail(data: T) {

        val label = data.label
        val name = data.name

        val toolbarTitleTv = navigationBar.findViewById<TextView>(R.id.title).apply {
            visibility = View.VISIBLE
            // The title starts fully transparent. ToolbarAlphaListener then sets its alpha from
            // the app bar's scroll progress.
            alpha = 0f
            // With an empty name the no-name string is used, which is formatted with the label
            // alone; otherwise the label and the name both go in.
            text = if (TextUtils.isEmpty(name)) {
                getString(R.string.review_detail_toolbar_title_no_name, label)
            } else {
                getString(R.string.review_detail_toolbar_title, label, name)
            }
        }
        appBarLayout.addOnOffsetChangedListener(ToolbarAlphaListener(toolbarTitleTv))

        findViewById<TextView>(R.id.title_tv).apply {
            text = getTitle(data)
            // With no name, the title gets a 25dp top margin below and the brief is hidden, so the
            // header keeps a balanced layout without the second line.
            if (name.isEmpty()) {
                val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = DimensionUtils.dpToPx(this@ReviewDetailBaseActivity, 25f)
                this.layoutParams = layoutParams
            }
        }

        findViewById<TextView>(R.id.brief_tv).apply {
            text = getBrief(data)
            if (name.isEmpty()) {
                visibility = View.GONE
            }
        }

        findViewById<ImageView>(R.id.icon_iv).loadImgFromNetWork(data.icon)

        val tabTitleList = arrayListOf<String>()
        val fragments = arrayListOf<BaseFragment>()
        // The subclass fills fragments and tabTitleList in matching order. The adapter, the tab
        // listener and the loop below all pair them by index.
        buildPages(data, fragments, tabTitleList, arrayListOf())

        viewPager.apply {
            // ViewPager keeps two pages on each side of the current one alive, so moving between
            // nearby tabs does not rebuild them.
            offscreenPageLimit = 2
            adapter = ReviewFragmentAdapter(fragments, tabTitleList, supportFragmentManager)
        }
        tabLayout.setupWithViewPager(viewPager)
        // Selecting a tab asks the fragment at that position to refresh if it is a ReviewView.
        tabLayout.addOnTabSelectedListener(TabSelectionListener(fragments))

        val inflater = LayoutInflater.from(this)
        val count = tabLayout.tabCount
        // Each tab gets a custom indicator view whose title comes from the list at the same index.
        // getOrNull leaves the text null when the list is shorter than the tab count.
        for (i in 0 until count) {
            val tabView = inflater.inflate(R.layout.review_detail_tab_indicator, null)
            tabView.findViewById<TextView>(R.id.title_tv).apply {
                text = tabTitleList.getOrNull(i)
            }
            tabLayout.getTabAt(i)?.customView = tabView
        }
    }

    /**
     * Implementations add one fragment per page to fragmentList and its tab title to tabs, at the
     * same index.
     */
    internal abstract fun buildPages(dataWrap: T,
                                     fragmentList: ArrayList<BaseFragment>,
                                     tabs: ArrayList<String>,
                                     urls: ArrayList<String>)

    internal abstract fun getTitle(dataWrap: T): String

    internal abstract fun getBrief(dataWrap: T): String

    /**
     * The value is passed to initUmsContext in onCreate as the tracking page name.
     */
    internal abstract fun getUmsPageName():String

    companion object {
        /** The extra the detail screens' launchers put the session id under. */
        const val KEY_SESSION_ID = "key_session_id"

        /** The extra the business English detail's launcher puts the pack id under. */
        const val KEY_PACK_ID = "key_pack_id"
    }

    override fun onBackPressed() {
        // Fragments see the back press first. Default back handling only runs when
        // handleFragmentOnBackPressed returns false.
        if (handleFragmentOnBackPressed().not()) {
            super.onBackPressed()
        }
    }
}
