/*
 * Shows one grammar point, named by a label in the launching intent, as a progress header above a
 * list of explanation and example rows. onCreate builds the views first, then reads the label,
 * stores it for retries and starts fetchGrammar. The request runs on the network scheduler, is
 * turned into a ProgressSection on the computation scheduler and is rendered by showDetail on the
 * main thread. LoadingLayout moves between loading, error and success states, and its retry reuses
 * the stored label.
 */
package com.liulishuo.lingodarwin.review.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.review.ReviewApi
import com.liulishuo.lingodarwin.review.Resources2
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

/**
 * 显示语法详情
 */
class GrammarDetailActivity : LightStatusBarActivity() {

    companion object {
        private const val KEY_LABEL = "key_label"

        fun start(from: Activity, label: String) {
            val intent = Intent(from, GrammarDetailActivity::class.java)
            intent.putExtra(KEY_LABEL, label)
            from.startActivity(intent)
        }
    }

    /**
     * Set only when the intent carries a label; it stays null otherwise, which makes the retry
     * callback do nothing.
     */
    private var label: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Resources2.Layout2.activity_grammar_detail)
        initViews()
        // Without the extra, nothing is fetched and no tracking context is set.
        intent.getStringExtra(KEY_LABEL)?.let {
            initUmsContext("darwin", "grammar_detail", "label" to it)
            label = it
            fetchGrammar(it)
        }
    }

    private lateinit var loadingLayout: LoadingLayout
    private lateinit var titleTv: TextView
    private lateinit var progressbar: MagicProgressBar
    private lateinit var progressTv: TextView
    private lateinit var grammarDetailAdapter: GrammarDetailAdapter

    private fun initViews() {
        findViewById<NavigationBar>(Resources2.Id.navigation).setStartMainIconClickListener(View.OnClickListener {
            finish()
            BehaviorTracker.reportClick(it)
        })

        loadingLayout = findViewById(Resources2.Id.loading_layout)
        loadingLayout.setRetryCallback {
            label?.let { fetchGrammar(it) }
        }

        findViewById<RecyclerView>(Resources2.Id.recycler_View).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@GrammarDetailActivity)
            grammarDetailAdapter = GrammarDetailAdapter()
            // The header row holds the title, progress bar and percent text that showDetail fills,
            // so these lateinit fields must be assigned here before any fetch result arrives.
            val headerView = LayoutInflater.from(this@GrammarDetailActivity).inflate(Resources2.Layout2.grammar_detail_header_layout, this@apply, false).apply {
                titleTv = findViewById(Resources2.Id.title_tv)
                progressbar = findViewById(Resources2.Id.progress_bar)
                progressTv = findViewById(Resources2.Id.percent)
                progressTv.visibility = View.VISIBLE
                findViewById<View>(Resources2.Id.view_proficiency_level).setOnClickListener (object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        doUmsAction("click_explain")
                        GrammarProgressExplainDialog(this@GrammarDetailActivity).show()
                        BehaviorTracker.reportClick(view)
                    }
                })
            }

            grammarDetailAdapter.addHeaderView(headerView)
            grammarDetailAdapter.addFooterView(LayoutInflater.from(this@GrammarDetailActivity).inflate(Resources2.Layout2.vocabulary_footer_layout, this, false))
            adapter = grammarDetailAdapter
        }
    }

    /**
     * Each call builds a new request and registers its subscription through addSubscription, so a
     * retry starts a separate request rather than reusing the earlier one.
     */
    private fun fetchGrammar(label: String) {
        val session = DWApi.getInstance()
                .create(ReviewApi::class.java)
                .getGrammarPointDetail(label)
                .subscribeOn(Schedulers2.getNetworkScheduler())
                .observeOn(Schedulers2.computation())
                .map {
                    // 将section显示item进行转换
                    val sectionInfoList = mutableListOf<GrammarDetailItem>()
                    // Builds the rows in order. When content is non-empty, it adds a label row
                    // (type 2) and then the content row (type 0). When examples exist, it adds
                    // another label row (type 2) and then one type 1 row per example. A point with
                    // neither yields an empty list.
                    if (it.content.isNotEmpty()) {
                        sectionInfoList.add(GrammarDetailItem(getString(Resources2.StringRes2.grammar_explain), 2))
                        sectionInfoList.add(GrammarDetailItem(it.content, 0))
                    }
                    if (it.examples != null && it.examples.isNotEmpty()) {
                        sectionInfoList.add(GrammarDetailItem(getString(Resources2.StringRes2.grammar_example), 2))
                        sectionInfoList.addAll(it.examples.map { value ->
                            GrammarDetailItem(text = value, type = 1)
                        })
                    }
                    ProgressSection(it.title, it.proficiency, sectionInfoList)
                }
                .observeOn(Schedulers2.getMainScheduler())
                .subscribe(object : BaseSubscriber<ProgressSection>() {

                    override fun onStart() {
                        super.onStart()
                        // onStart runs when the subscription is made, so the loading state shows
                        // before the network call returns.
                        showLoading()
                    }

                    override fun onNext(t: ProgressSection) {
                        super.onNext(t)
                        t?.let {
                            showDetail(it)
                        } ?: showError()
                    }

                    // Any network or mapping failure lands here and switches the layout to its
                    // error state, from which retry can refetch.
                    override fun onError(cause: Throwable) {
                        super.onError(cause)
                        showError()
                    }
                })

        addSubscription(session)
    }

    private fun showLoading() {
        loadingLayout.showLoading()
    }

    private fun showError() {
        loadingLayout.showLoadError()
    }

    private fun showDetail(它: ProgressSection) {
        titleTv.text = HtmlUtils.fromHtml(它.title)
        progressbar.setPercent(它.currentProgress)
        // Rounds the fraction up to a whole percent. For example, 0.423 times 100 is 42.3, ceil
        // gives 43, and the prefix becomes "43% " with a trailing space.
        val prefix = Math.ceil((它.currentProgress * 100).toDouble()).toFloat().toInt().toString() + "% "
        val percentText = String.format(progressTv.context.getString(Resources2.StringRes2.knowledge_point_grasp_percent), prefix)
        val span = SpannableStringBuilder(percentText)
        // Styles only the prefix inside the formatted sentence; the range covers the first place
        // the prefix appears in that text.
        span.setSpan(TextAppearanceSpan(progressTv.context,
                Resources2.StyleRes2.Fs_Body2_Medium_Sub), percentText.indexOf(prefix), percentText.indexOf(prefix) + prefix.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        progressTv.text = span

        // Success is shown only after the header and rows are filled, so the content appears
        // complete at once.
        grammarDetailAdapter.addData(它.detailInfo)
        loadingLayout.showSuccess()
    }
}
