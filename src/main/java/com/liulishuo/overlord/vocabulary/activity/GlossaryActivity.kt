/*
 * Shows two paged word lists under a tab indicator, plus a vocabulary test card filled from a
 * network result. onCreate reads two URLs from AppConfig, builds the tab titles and the page
 * fragments in the same order, binds them to the ViewPager and MagicIndicator, and then calls
 * fetchLexyResult. That result decides whether the card offers a first test, or shows the word
 * count with retest and improve-plan buttons. Opening a test page sets shouldRefresh, so onResume
 * fetches the result again once. The sort dialog switches edit mode on the visible page fragment,
 * and finish stores a timestamp.
 */
package com.liulishuo.overlord.vocabulary.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.overlord.vocabulary.R
import com.liulishuo.overlord.vocabulary.VocabularyLogger
import com.liulishuo.overlord.vocabulary.api.VocabularyService
import com.liulishuo.overlord.vocabulary.fragment.WordCollectFragment
import com.liulishuo.overlord.vocabulary.fragment.WordbookFragment
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.FragmentTabAdapter
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.lingodarwin.ui.util.ValueHolder
import com.liulishuo.lingodarwin.ui.util.ViewPagerTabAdapter
import com.liulishuo.lingodarwin.ui.widget.CommonToolBar
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.vocabulary.api.model.LexyResultModel
import com.liulishuo.plugin.ServiceLocator

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class GlossaryActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GlossaryActivity::class.java))
        }
    }

    /**
     * Set to true only by the test-page click handlers; onResume reads it and clears it, so each
     * return from a test causes one fetch.
     */
    private var shouldRefresh = false
    fun setNeedRefresh(need: Boolean) {
        shouldRefresh = need
    }

    /**
     * Assigned in onCreate; the click handlers and showSortDialog read it, so they must not run
     * before onCreate.
     */
    private lateinit var context: BaseActivity
    private lateinit var tabLayout: MagicIndicator
    private lateinit var collectTab: ValueHolder<String>
    private lateinit var searchTab: ValueHolder<String>
    private lateinit var viewPager: ViewPager
    private lateinit var commonNavigator: CommonNavigator

    /**
     * Page fragments are added in onCreate in tab order, so viewPager.currentItem also indexes
     * this adapter in showSortDialog.
     */
    private val pagerAdapter = FragmentTabAdapter(
        supportFragmentManager, 1
    )
    /**
     * Holds the indicator titles in page order: index 0 is the collect tab and index 1 is the
     * search tab.
     */
    private val tabs: ArrayList<ValueHolder<String>> = ArrayList()
    private var vocabularyTestUrl = ""
    private var presaleUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vocabulary_activity_glossary)
        // A missing config key returns the null default, and orEmpty turns that into an empty
        // string.
        vocabularyTestUrl = AppConfig.getSnapshot().getString("vira.vocabularyTest", null).orEmpty()
        presaleUrl = AppConfig.getSnapshot().getString("vira.presale", null).orEmpty()
        context = this
        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))

        findViewById<CommonToolBar>(R.id.toolbar).run {
            // Going through finish() here also runs the overridden finish below, which stores the
            // timestamp.
            leftIcon.setOnClickListener {
                this@GlossaryActivity.finish()
                BehaviorTracker.reportClick(it)
            }
        }

        findViewById<View>(R.id.sort).setOnClickListener {
            showSortDialog()
            BehaviorTracker.reportClick(it)
        }

        initUmsContext("learning", "user_words")

        collectTab = ValueHolder(getString(R.string.word_collect))
        searchTab = ValueHolder(getString(R.string.word_search))
        tabs.add(collectTab)
        tabs.add(searchTab)

        tabLayout = findViewById<MagicIndicator>(R.id.tabLayout)

        viewPager = findViewById<ViewPager>(R.id.viewPager)

        // The order must match tabs, so that the title at index i labels the page at index i.
        pagerAdapter.addFragment(WordCollectFragment(), collectTab.item)
        pagerAdapter.addFragment(WordbookFragment(), searchTab.item)

        commonNavigator = CommonNavigator(this).apply {
            scrollPivotX = 0.65f
            // Adjust mode makes the tabs share the navigator's width instead of scrolling.
            isAdjustMode = true
            adapter = object : ViewPagerTabAdapter<String>(viewPager, tabs) {
                override fun bindTitleView(view: TextView, item: String) {
                    view.text = item
                }
            }
        }
        tabLayout.navigator = commonNavigator
        viewPager.adapter = pagerAdapter

        // Forwards the pager's scroll and selection events to the indicator, so it follows swipes.
        ViewPagerHelper.bind(tabLayout, viewPager)

        // The first fetch; later fetches happen only through onResume after a test link is opened.
        fetchLexyResult()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, but the flag is false then, so the result is
        // not fetched twice.
        if (shouldRefresh) {
            shouldRefresh = false
            fetchLexyResult()
        }
    }

    /**
     * Results are observed on the main scheduler because both callbacks change views. The
     * subscription is handed to addDisposable. On success the card is shown and filled; on any
     * error the whole card is hidden.
     */
    private fun fetchLexyResult() {
        DWApi.getOLService(VocabularyService::class.java)
            .getLexyResult()
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe(
                {
                    VocabularyLogger.logWarn("GlossaryActivity", "fetchLexyResult successfully %s", it.toString())
                    findViewById<View>(R.id.lexy_result_layout).visibility = View.VISIBLE
                    handleLexyResultLayout(it)
                },
                {
                    findViewById<View>(R.id.lexy_result_layout).visibility = View.GONE
                    VocabularyLogger.logDebug("GlossaryActivity", "fetchLexyResult failed %s", it)
                }
            )
            .let { addDisposable(it) }
    }

    private fun handleLexyResultLayout(it: LexyResultModel) {
        // Any count of zero or more counts as an existing result. For example, 0 gives status 2
        // and shows "0", while -1 gives status 1 and shows the start-test state.
        val lexyReady = it.vocabularyCount >= 0
        // status 2 when a test result exists, otherwise 1
        doUmsAction("show_wordtest", "status" to (if (lexyReady) 2 else 1))
        VocabularyLogger.logWarn("GlossaryActivity", "dz[handleLexyResultLayout]")
        if (lexyReady) {
            // Visibility is switched per Group, so the start-test and after-test sets of views are
            // never shown together.
            findViewById<View>(R.id.lexy_result_layout).findViewById<Group>(R.id.group_start_test).visibility =
                View.GONE
            findViewById<View>(R.id.lexy_result_layout).findViewById<Group>(R.id.group_after_test).visibility =
                View.VISIBLE
            findViewById<View>(R.id.lexy_result_layout).findViewById<TextView>(R.id.tv_vocabulary_count).text =
                it.vocabularyCount.toString()
            // Retest opens the same test URL as a first test and sets the refresh flag, so the
            // count is reloaded when the activity resumes.
            findViewById<View>(R.id.lexy_result_layout).findViewById<TextView>(R.id.tv_test_again)
                .setOnClickListener { view ->
                    doUmsAction("click_retest")
                    ServiceLocator.getService(WebNavigator::class.java).openApp(context, vocabularyTestUrl)
                    setNeedRefresh(true)
                    BehaviorTracker.reportClick(view)
                }
            findViewById<View>(R.id.lexy_result_layout).findViewById<TextView>(R.id.btn_start_test)
                .setText(R.string.vocabulary_join_improve_plan)
            // The same button is reused with new text and a new target. setOnClickListener
            // replaces the earlier listener, so after a refetch the button follows the latest
            // branch. This path sets no refresh flag.
            findViewById<View>(R.id.lexy_result_layout).findViewById<TextView>(R.id.btn_start_test)
                .setOnClickListener { view ->
                    doUmsAction("click_improve_plan")
                    ServiceLocator.getService(WebNavigator::class.java).openApp(context, presaleUrl)
                    BehaviorTracker.reportClick(view)
                }
        } else {
            findViewById<View>(R.id.lexy_result_layout).findViewById<Group>(R.id.group_after_test).visibility =
                View.GONE
            findViewById<View>(R.id.lexy_result_layout).findViewById<Group>(R.id.group_start_test).visibility =
                View.VISIBLE
            // This restores the start-test text in case an earlier fetch switched the button to
            // the improve-plan label.
            findViewById<View>(R.id.lexy_result_layout).findViewById<TextView>(R.id.btn_start_test).setText(
                R.string.vocabulary_start_lexy_test
            )
            findViewById<View>(R.id.lexy_result_layout).findViewById<TextView>(R.id.btn_start_test)
                .setOnClickListener { view ->
                    doUmsAction("click_start_test")
                    ServiceLocator.getService(WebNavigator::class.java).openApp(context, vocabularyTestUrl)
                    setNeedRefresh(true)
                    BehaviorTracker.reportClick(view)
                }
        }
    }

    private fun showSortDialog() {
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.vocabulary_dialog_sort, null)
        val radioGroup: RadioGroup = contentView.findViewById(R.id.radio_group)
        val timeButton: RadioButton = contentView.findViewById(R.id.sort_by_time)
        val prefixButton: RadioButton = contentView.findViewById(R.id.sort_by_prefix)
        // getItem returns the fragment at the visible page index.
        val fragment = pagerAdapter.getItem(viewPager.currentItem)
        // Every page fragment must implement EditModeCallback, or this cast throws ClassCastException.
        val editCallback = fragment as EditModeCallback
        // Edit mode is shown as sort-by-time. Outside edit mode, sort-by-prefix is checked.
        if (editCallback.isEditMode()) {
            timeButton.isChecked = true
            prefixButton.isChecked = false
        } else {
            timeButton.isChecked = false
            prefixButton.isChecked = true
        }
        // The dialog is cancelable, so closing it without a choice leaves the mode unchanged.
        val dialog = AlertDialog.Builder(context).setView(contentView).setCancelable(true)
            .create()
        dialog.show()
        // The listener is attached after the buttons are preset, so those setChecked calls do not
        // fire it. Tapping the button that is already checked causes no change, so the dialog
        // stays open.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == timeButton.id) {
                doUmsAction("sort_words", "type" to "by_date")
                editCallback.enterEditMode()
            } else {
                doUmsAction("sort_words", "type" to "by_alphabet")
                editCallback.exitEditMode()
            }
            dialog.dismiss()
        }
    }

    override fun finish() {
        super.finish()
        // Runs on every finish path, including the toolbar icon and the default back handling. It
        // stores the current time in milliseconds under this key.
        KeyValueStorage.putLong(
            "key.last.enter.collect.word.time",
            DateTimeHelper.getTimestampMillis()
        )
    }
}
