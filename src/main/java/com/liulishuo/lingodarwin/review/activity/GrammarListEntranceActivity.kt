/*
 * Shows a two-column grid of grammar super-categories loaded from the review API, tints each card
 * from a fixed colour palette, and opens the grammar list when an unlocked card is tapped.
 * onCreate fills the palette before fetchData runs, because the mapping step reads colours by
 * index. assignViews also runs before fetchData, so the adapter and loading layout exist when the
 * subscriber shows loading, adds data or shows an error. The loading layout's retry callback
 * starts the same fetch again, and a commercial page is placed in its own container.
 */
package com.liulishuo.lingodarwin.review.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.review.ReviewApi
import com.liulishuo.lingodarwin.review.Resources2
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.CommercialPage
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class GrammarListEntranceActivity : LightStatusBarActivity() {

    companion object {
        fun launch(from: Activity) {
            from.startActivity(
                Intent(from, GrammarListEntranceActivity::class.java)
            )
        }
    }

    /**
     * Shared by the item click handler, which reads cards by position, and the fetch subscriber,
     * which adds the mapped cards.
     */
    private lateinit var grammarListEntranceAdapter: GrammarCardAdapter
    private lateinit var loadingLayout: LoadingLayout
    /**
     * Colour ints already resolved from resources; fetchData picks from them by super-category
     * index.
     */
    private lateinit var colors: List<Int>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Resources2.Layout2.activity_grammar_list_entrance)
        // Resource ids are turned into colour ints once here, so the background mapping step only
        // indexes a plain list of eight values.
        colors = listOf(
            Resources2.Color.grammar_yellow,
            Resources2.Color.grammar_green,
            Resources2.Color.grammar_blue,
            Resources2.Color.grammar_violet,
            Resources2.Color.grammar_pink,
            Resources2.Color.grammar_red,
            Resources2.Color.grammar_brown,
            Resources2.Color.green
        ).map { ContextCompat.getColor(this, it) }
        // When getPageTitles returns null, an empty array is spread, so only the two fixed strings
        // are passed.
        initUmsContext(
            "darwin", "grammar_super_category",
            *(ServiceLocator.getService(NccNavigator::class.java).getPageTitles(25)?.toTypedArray()
                ?: arrayOf())
        )
        assignViews()
        fetchData()
        ServiceLocator
            .getService(NccNavigator::class.java)
            .showCommercialPage(
                supportFragmentManager,
                findViewById<FrameLayout>(Resources2.Id.flCommercialContainer),
                CommercialPage.GRAMMAR,
                25
            )
    }

    private fun assignViews() {
        val navigationBar = findViewById<NavigationBar>(Resources2.Id.navigation)
        navigationBar.setStartMainIconClickListener { view ->
            finish()
            BehaviorTracker.reportClick(view)
        }
        val recyclerView = findViewById<RecyclerView>(Resources2.Id.recycler_View)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.setHasFixedSize(true)
        grammarListEntranceAdapter = GrammarCardAdapter(this)
        // The footer is inflated with attachToRoot false, so the recycler view only supplies
        // layout params and the adapter places the view.
        grammarListEntranceAdapter.addFooterView(
            LayoutInflater.from(this).inflate(
                Resources2.Layout2.vocabulary_footer_layout,
                recyclerView,
                false
            )
        )
        grammarListEntranceAdapter.setOnItemClickListener { _, view, position ->
            val itemEntity = grammarListEntranceAdapter.getItem(position)
            // Taps on locked cards, and positions where getItem returns null, do nothing.
            if (itemEntity != null && !itemEntity.isLocked) {
                doUmsAction(
                    "click_super_category",
                    "label" to itemEntity.label
                )
                GrammarListActivity.launch(this, itemEntity.label, itemEntity.color)
            }
        }
        recyclerView.adapter = grammarListEntranceAdapter

        loadingLayout = findViewById(Resources2.Id.loading_layout)
        loadingLayout.retryCallback = {
            fetchData()
        }
    }

    private fun fetchData() {
        val subscription = DWApi.get()
            .create(ReviewApi::class.java)
            .getGrammarSuperCategory()
            .subscribeOn(Schedulers2.getNetworkScheduler())
            .observeOn(Schedulers2.computation())
            .map { item ->
                item.superCategories?.let {
                    val list = mutableListOf<GrammarProgress>()
                    // The card at server index i takes colors[i % colors.size]; with eight
                    // colours, index 10 gives 10 % 8 = 2, which is grammar_blue. The server's
                    // unlocked flag is negated into isLocked.
                    it.forEachIndexed { index, superCategory ->
                        list.add(
                            GrammarProgress(
                                title = superCategory.title,
                                current = superCategory.unlockedNum,
                                max = superCategory.totalNum,
                                isLocked = !superCategory.unlocked,
                                color = colors[index % colors.size],
                                label = superCategory.label,
                                subtitle = superCategory.subtitle
                            )
                        )
                    }
                    return@map list
                }
                // A response without superCategories maps to null, which onNext shows as a load
                // error; an empty list still counts as success.
                return@map null
            }
            .observeOn(Schedulers2.getMainScheduler())
            .subscribe(object : BaseSubscriber<List<GrammarProgress>?>() {
                // Runs when the subscription starts, before any response, so the loading state
                // shows while the request is in flight.
                override fun onStart() {
                    super.onStart()
                    showLoadingState()
                }

                override fun onNext(t: List<GrammarProgress>?) {
                    super.onNext(t)
                    if (t != null) {
                        grammarListEntranceAdapter.addData(t)
                        loadingLayout.showSuccess()
                    } else {
                        showErrorState()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showErrorState()
                }
            })
        addSubscription(subscription)
    }

    private fun showLoadingState() {
        loadingLayout.showLoading()
    }

    private fun showErrorState() {
        loadingLayout.showLoadError()
    }

}
