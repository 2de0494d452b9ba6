/*
 * Lists all course categories in a three-column grid and opens a category's target URL when it is
 * tapped. onCreate injects router fields and sets up the view, then fetches categories from
 * OlServiceApi on the network scheduler. The loading view switches between its loading, content
 * and error states, and retrying from the error state fetches again. On a click, the "mom"
 * category is pointed at a fixed child page. Every other category has the "key" query value in its
 * URL given an "_old" suffix. The rewritten URL is stored back into the model before AppRouter
 * opens it.
 */
package com.liulishuo.overlord.explore.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.adapter.CourseCategoryAdapter
import com.liulishuo.overlord.explore.api.OlServiceApi
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.explore_activity_category_all.*

@Route(path = "/course/all")
class ExploreCategoryAllActivity : BaseActivity() {

    companion object {}

    private lateinit var categoryAllAdapter: CourseCategoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))
        setContentView(R.layout.explore_activity_category_all)
        initUmsContext("explore", "all_category_page")
        initView()
        fetchData()
    }

    private fun initView() {
        navigationBar.setStartMainIconClickListener { view ->
            finish()
            BehaviorTracker.trackViewClick(view)
        }
        llLoading.setRetryCallback {
            fetchData()
        }
        rvCategoryAll.layoutManager = GridLayoutManager(this, 3)
        // The adapter starts with an empty list, and fetchData replaces its data once the response
        // arrives.
        categoryAllAdapter = CourseCategoryAdapter(R.layout.explore_item_category_all, mutableListOf(), this)
        rvCategoryAll.adapter = categoryAllAdapter
        categoryAllAdapter.onAttachedToRecyclerView(rvCategoryAll)

        categoryAllAdapter.setOnItemClickListener { _, _, position ->
            doUmsAction(
                    "click_sub_category",
                    "position" to position,
                    "category_name" to categoryAllAdapter.data[position].category
            )
            val categoryModel = categoryAllAdapter.data[position]
            // The rewritten URL is written back into the model, so a second tap starts from the
            // already rewritten URL. The "_old" check below stops the suffix from being added
            // twice.
            categoryModel.targetUrl = categoryModel.run {
                if (this.category == "mom") {
                    "overlord://page/child/main"
                } else {
                    // Switch the "key" query value to its "_old" variant
                    val key = targetUrl?.toUri()?.getQueryParameter("key").orEmpty()
                    // For example, key=abc becomes abc_old. A key that already contains _old stays
                    // the same, and so does a URL with no key, which gives an empty key.
                    val newKey = if (key.isEmpty() || key.contains("_old")) {
                        key
                    } else {
                        key.plus("_old")
                    }
                    // Only the "key" query value is swapped; the rest of the URL stays as is.
                    if (key == newKey) targetUrl else targetUrl?.toUri()?.let { uri ->
                        val builder = uri.buildUpon().clearQuery()
                        // Each parameter name, with each of its repeated values, is appended again
                        // in order, and only the "key" value is replaced. For example,
                        // ?key=abc&page=2 becomes ?key=abc_old&page=2.
                        uri.queryParameterNames.forEach { name ->
                            uri.getQueryParameters(name).forEach { value ->
                                builder.appendQueryParameter(name, if (name == "key") newKey else value)
                            }
                        }
                        builder.build().toString()
                    }
                }
            }

            // Reads the URL written just above; a null targetUrl opens nothing.
            categoryAllAdapter.data[position].targetUrl?.let { url ->
                AppRouter.toRouter(url, this)
            }
        }
    }

    // Runs from onCreate and from the retry callback. Each call adds a new disposable tied to the
    // activity, and the loading state shows as soon as the request is subscribed.
    private fun fetchData() {
        DWApi.getOLService(OlServiceApi::class.java)
                .getAllCategories()
                .subscribeOn(SchedulerProvider.networkScheduler)
                .observeOn(SchedulerProvider.mainScheduler)
                .doOnSubscribe { llLoading.showLoading() }
                .subscribe({
                    llLoading.showContent()
                    // A null categories list still switches to the content state but leaves the
                    // adapter's previous data in place.
                    it.categories?.let { data ->
                        categoryAllAdapter.setNewData(data)
                        categoryAllAdapter.notifyDataSetChanged()
                    }
                }, {
                    // A failure only switches to the error state, where the retry callback can
                    // call fetchData again.
                    llLoading.showError()
                })
                .addToCompositeDisposable(this)
    }

}
