/*
 * Shows one grammar category's sub-categories as an expandable list: the launching Intent supplies
 * a label and an accent color, the label is sent to ReviewApi, and the reply becomes title rows
 * with grammar-point children. The request runs on the network scheduler and is mapped to
 * GrammarTitleEntity lists on a computation thread. The main-thread subscriber then appends that
 * list to the adapter and switches the loading layout. A sticky header over the list is filled by
 * HeaderBinder, which also writes the top row's index into position, so a click on the header
 * expands or collapses that row.
 */
package com.liulishuo.lingodarwin.review.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.ReviewApi
import com.liulishuo.lingodarwin.review.model.GrammarSubCategoryModel
import com.liulishuo.lingodarwin.ui.stickydecoration.StickyHeadContainer
import com.liulishuo.lingodarwin.ui.stickydecoration.StickyHeaderDecoration
import com.liulishuo.lingodarwin.ui.widget.GradientProgressBar
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import rx.functions.Func1

class GrammarListActivity : LightStatusBarActivity() {

    private lateinit var navigationBar: NavigationBar
    lateinit var adapter: GrammarTitleAdapter
    private lateinit var loadingLayout: LoadingLayout
    private var label: String? = null
    private var title: String = ""

    /**
     * Accent color from the Intent, passed to GrammarTitleAdapter and read by HeaderBinder for the
     * progress bar gradient; it must be set before initViews builds the adapter.
     */
    var color = 0

    /**
     * Adapter index of the title row currently mirrored by the sticky header; HeaderBinder writes
     * it and the header click listener reads it.
     */
    var position = 0

    companion object {
        const val KEY_LABEL = "key_label"
        const val KEY_COLOR = "key_color"
        private const val UMS_PAGE_NAME = "grammar_sub_category"

        /**
         * The label selects which sub-categories are fetched; color tints the rows and the header
         * progress bar.
         */
        fun launch(from: Activity, label: String,@ColorInt color: Int) {
            val intent = Intent(from, GrammarListActivity::class.java)
            intent.putExtra(KEY_LABEL, label)
            intent.putExtra(KEY_COLOR, color)
            from.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grammar_list)
        // Falls back to grammar_green when no color extra was passed.
        color = intent.getIntExtra(KEY_COLOR, ContextCompat.getColor(this, R.color.grammar_green))
        initViews()
        
        val superLabel = intent.getStringExtra(KEY_LABEL)
        // With no label nothing is requested, so the loading layout stays in its first state and
        // retry also does nothing because label stays null.
        if (superLabel != null) {
            initUmsContext("darwin", UMS_PAGE_NAME, "super_label" to superLabel)
            label = superLabel
            loadGrammarList(superLabel)
        }
    }

    private fun initViews() {
        navigationBar = findViewById(R.id.navigation)
        navigationBar.setStartMainIconClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
                BehaviorTracker.reportClick(v)
            }
        })

        loadingLayout = findViewById(R.id.loading_layout)
        // Reruns the request for the stored label after a failure.
        loadingLayout.setRetryCallback {
            if (label != null) {
                loadGrammarList(label!!)
            }
        }
        
        adapter = GrammarTitleAdapter(this, this, color)
        
        val stickyContainer = findViewById<StickyHeadContainer>(R.id.sticky_header)
        stickyContainer.visibility = View.GONE
        
        val titleTv = stickyContainer.findViewById<TextView>(R.id.brief_tv)
        val progressTv = stickyContainer.findViewById<TextView>(R.id.progress_tv)
        val progressBar = stickyContainer.findViewById<GradientProgressBar>(R.id.progress_bar)
        val iconIv = stickyContainer.findViewById<ImageView>(R.id.icon_iv)
        stickyContainer.setDataCallback(HeaderBinder(
            stickyContainer, titleTv, progressTv, progressBar, iconIv, this))
        stickyContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Indexes adapter.data with the last position reported by HeaderBinder, so the
                // header toggles the same row it is showing.
                val item = adapter.data[position]
                // Only title rows toggle here, and unlike the list click handler this path does
                // not check isExpandable.
                if (item is GrammarTitleEntity) {
                    if (item.isExpanded) {
                        adapter.collapse(position)
                    } else {
                        adapter.expand(position)
                    }
                }
                BehaviorTracker.reportClick(v)
            }
        })
        
        adapter.onItemClickListener = object: BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The listener's own adapter parameter shadows the field, so the activity's typed
                // adapter is named explicitly.
                val item = this@GrammarListActivity.adapter.getItem(position)
                if (item is GrammarTitleEntity) {
                    if (item.isExpandable) {
                        if (item.isExpanded) {
                            this@GrammarListActivity.adapter.collapse(position)
                        } else {
                            this@GrammarListActivity.adapter.expand(position)
                        }
                    }
                } else if (item is GrammarDetailEntity) {
                    // Locked grammar points ignore clicks; an unlocked one logs click_item with
                    // its label and opens the detail screen for that label.
                    if (item.isUnlocked()) {
                        doUmsAction("click_item", "label" to item.label)
                        GrammarDetailActivity.start(this@GrammarListActivity, item.label)
                    }
                }
            }

        }

        // An empty 80dp footer adds space after the last row.
        val footerView = View(this)
        val footerHeight = DensityUtil.dip2px(this, 80f)
        footerView.layoutParams = RecyclerView.LayoutParams(0, footerHeight)
        adapter.addFooterView(footerView)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_View)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(StickyHeaderDecoration(stickyContainer, 0))
    }

    /**
     * Subscribes immediately and hands the subscription to addSubscription; each call appends its
     * result to the adapter.
     */
    private fun loadGrammarList(superLabel: String) {
        val subscription = DWApi.getInstance().create(ReviewApi::class.java)
                .getGrammarSubCategory(superLabel)
                .subscribeOn(Schedulers2.getNetworkScheduler())
                .observeOn(Schedulers2.computation())
                .map(object : Func1<GrammarSubCategoryModel, List<GrammarTitleEntity>?> {
                    override fun call(model: GrammarSubCategoryModel): List<GrammarTitleEntity>? {
                        // Set on the computation thread as a side effect and read later on the
                        // main thread in onNext for the navigation bar title.
                        title = model.title
                        val list = mutableListOf<GrammarTitleEntity>()
                        // A null subCategories list makes the whole result null, which onNext
                        // shows as an error; an empty list is shown as success with no rows.
                        val subCategories = model.subCategories ?: return null
                        for (sub in subCategories) {
                            list.add(GrammarTitleEntity(
                                sub.unlockedNum,
                                sub.totalNum,
                                sub.title,
                                sub.unlocked,
                                false,
                                sub.grammarPoints?.map {
                                    // Each grammar point becomes one child row; a sub-category
                                    // whose grammarPoints is null gets an empty child list.
                                    GrammarDetailEntity(
                                        it.title,
                                        it.proficiency,
                                        it.unlocked,
                                        it.label,
                                        it.subtitle
                                    )
                                } ?: emptyList(),
                                sub.label,
                                sub.subtitle
                            ))
                        }
                        return list
                    }

                })
                .observeOn(Schedulers2.getMainScheduler())
                .subscribe(object : BaseSubscriber<List<GrammarTitleEntity>?>() {
                    // onStart runs when the subscription starts, before any result, so the loading
                    // state always appears first.
                    override fun onStart() {
                        super.onStart()
                        showLoading()
                    }

                    // A non-null list is appended and the title and success state are shown; null
                    // takes the error path, as does any thrown error.
                    override fun onNext(result: List<GrammarTitleEntity>?) {
                        super.onNext(result)
                        result?.let {
                            adapter.addData(it)
                            navigationBar.setTitle(title)
                            loadingLayout.showSuccess()
                        } ?: showError()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        showError()
                    }
                })
        addSubscription(subscription)
    }

    private fun showLoading() {
        loadingLayout.showLoading()
    }

    private fun showError() {
        loadingLayout.showLoadError()
    }
}
