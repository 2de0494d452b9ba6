/*
 * Shows course categories as a vertical tab list, with one FilterCourseFragment per tab, and
 * selects the tab matching the category field. onCreate fills category from the route parameter
 * and then from the EXTRA_CATEGORY extra, records the page view, wires the back and retry actions,
 * then loads the categories. Loading draws tabs from the cached CategoryAllModel in
 * KeyValueStorage first, then fetches from OlServiceApi. A response that differs from the cache is
 * stored and the tabs are rebuilt. setupCategoryTabs reads category when it builds the tabs, so
 * category must be set before loading starts.
 */
package com.liulishuo.overlord.explore.activity.filtercourse

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.ui.util.adjustNavigationBar
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.api.OlServiceApi
import com.liulishuo.overlord.explore.fragment.FilterCourseFragment
import com.liulishuo.overlord.explore.model.CategoryAllModel
import com.liulishuo.overlord.explore.model.CategoryModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.verticaltablayout.VerticalTabLayout
import com.liulishuo.ui.widget.verticaltablayout.adapter.TabAdapter
import com.liulishuo.ui.widget.verticaltablayout.widget.ITabView
import com.liulishuo.ui.widget.verticaltablayout.widget.TabView
import kotlinx.android.synthetic.main.explore_activity_filter_course_v2.*

/**
 * Category Tab 页面，路由：/course/list/category
 */
@Suppress("MagicNumber")
@Route(path = "/course/list/category")
class FilterCourseActivityV2 : LightStatusBarActivity() {

    /**
     * 路由参数，用于确定进页面时选中的 Tab
     */
    @JvmField
    @Autowired(name = "category")
    var category: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the extra is read, so a non-empty EXTRA_CATEGORY overrides the
        // routed "category" value; for example, route "a" with extra "b" gives "b", and route "a"
        // with an empty extra keeps "a".
        ARouter.getInstance().inject(this)
        setContentView(R.layout.explore_activity_filter_course_v2)
        val cat = intent.getStringExtra(EXTRA_CATEGORY)
        if (!cat.isNullOrEmpty()) {
            category = cat
        }
        // 进入 Category 页时的埋点
        initUmsContext("explore", "sub_category_page",
            Pair("category_name", category))
        initView()
        loadCategories()
    }

    private fun initView() {
        adjustNavigationBar(navigationBar)
        navigationBar.setStartMainIconClickListener {
            finish()
            BehaviorTracker.instance.onViewClick(it)
        }
        // Retrying repeats the whole load, so cached tabs are drawn again before the request.
        llLoading.setRetryCallback {
            loadCategories()
        }
    }

    private fun loadCategories() {
        // 先显示缓存
        val categories = KeyValueStorage.instance.getParcelable(
            PERSIST_KEY_CATEGORY, CategoryAllModel::class.java
        )
        // A null cache or a null or empty cached list draws no tabs, and the screen waits for the
        // network result.
        if (categories != null && categories.categories?.isNotEmpty() == true) {
            setupCategoryTabs(categories.categories)
        }
        // loading
        DWApi.getOLService(OlServiceApi::class.java)
            .getAllCategories()
            .subscribeOn(SchedulerProvider.instance.io())
            .observeOn(SchedulerProvider.instance.main())
            .doOnSubscribe {
                // The tab list is hidden while the request runs, including any tabs just drawn
                // from the cache.
                verticalTabLayout.makeGone()
            }.subscribe({
                verticalTabLayout.makeVisible()
                // This compares the models by equals. A response equal to the cache only shows the
                // cached tabs again. With no cache, any response is stored. A response with null
                // categories is stored, but the tabs are not rebuilt.
                if (categories != it) {
                    KeyValueStorage.instance.putParcelable(PERSIST_KEY_CATEGORY, it)
                    it.categories?.let { newCategories -> setupCategoryTabs(newCategories) }
                }
            }, {
                verticalTabLayout.makeGone()
            }).addToCompositeDisposable(this)
    }

    /**
     * 设置 Tab，进页面时匹配路由参数里的 category，匹配不到就默认选中 0 index
     */
    private fun setupCategoryTabs(categories: List<CategoryModel>) {
        // The tab list is made visible here because the request may have hidden it.
        verticalTabLayout.makeVisible()
        verticalTabLayout.setTabAdapter(
            object : TabAdapter() {
                override fun getCount() = categories.size
                override fun getTitle(position: Int): ITabView.TabTitle {
                    return ITabView.TabTitle.Builder()
                        .setText(categories[position].name)
                        .setTextColor(ContextCompat.getColor(this@FilterCourseActivityV2, R.color.black),
                            ContextCompat.getColor(this@FilterCourseActivityV2,
                                R.color.ol_font_static_secondary))
                        .setTextSize(14)
                        .build()
                }
            })
        // Fragments are built in the same order as the titles, so tab position n shows the
        // fragment for categories[n]; each call creates a new set.
        verticalTabLayout.setupWithFragment(supportFragmentManager,
            R.id.flFilterCourse,
            categories.mapTo(arrayListOf()) { FilterCourseFragment().apply { setCategory(it.category) } })
        // 添加点击 Tab 埋点
        verticalTabLayout.addOnTabSelectedListener(object : VerticalTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tabView: TabView?, position: Int) {
                // getOrNull skips tracking for a position outside the current list.
                val category = categories.getOrNull(position)
                if (category != null) {
                    doUmsAction("click_course_category",
                        "course_category_name" to category.category)
                }
            }

            override fun onTabReselected(tabView: TabView?, position: Int) {
            }
        })
        // 选中所需 Tab 失败时，选中第一个
        val index = categories.indexOfFirst { it.category == category }
            .coerceAtLeast(0)
        // Posting defers selection to the view's message queue, after the adapter and fragments
        // set above.
        verticalTabLayout.post {
            verticalTabLayout.setTabSelected(index)
        }
    }

    companion object {
        /**
         * Callers can pass a category through this extra; a non-empty value takes precedence over
         * the routed parameter.
         */
        const val EXTRA_CATEGORY = "extra_key_category"
        /**
         * Cache key for the last fetched CategoryAllModel, read on every load.
         */
        private const val PERSIST_KEY_CATEGORY = "key_course_category"
    }
}
