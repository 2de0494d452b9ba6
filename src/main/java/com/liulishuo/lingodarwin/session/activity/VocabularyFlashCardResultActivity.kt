/*
 * Shows the vocabulary flash card result by handing this activity, as the view, to a new
 * VocabularyFlashCardPresenter. The loading layout covers the screen while loading and in its
 * error state, and its retry callback sends a new request. When performance arrives, a welcome
 * fragment is shown while a sound plays. After the sound ends or fails, a list fragment replaces
 * the welcome fragment and shares its image and text views. exitWithResult reports to RoadMapApi
 * and then finishes.
 */
package com.liulishuo.lingodarwin.session.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.AutoTransition
import android.view.View
import androidx.core.view.ViewCompat
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.media.DWSoundPoolPlayer
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.roadmap.api.ResultType
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.fragment.VocabularyFlashCardListFragment
import com.liulishuo.lingodarwin.session.fragment.VocabularyFlashCardWelcomeFragment
import com.liulishuo.lingodarwin.session.model.VocabularyFlashCardPerformance
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.plugin.ServiceLocator

class VocabularyFlashCardResultActivity : LightStatusBarActivity(), VocabularyFlashCardView {

    private lateinit var loadingLayout: LoadingLayout
    /**
     * Created on first use and given this activity's lifecycle when it is constructed.
     */
    private val player by lazy { DWSoundPoolPlayer(this, lifecycle) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vocabulary_flash_card_result)
        initUmsContext("darwin", "vocabulary_flash_card_result")
        initViews()

        requestResult()
    }

    private fun initViews() {
        loadingLayout = findViewById(R.id.loading_layout)
        // Each retry calls requestResult, which builds a new presenter.
        loadingLayout.setRetryCallback {
            requestResult()
        }
    }

    private fun showResultFragment(performance: VocabularyFlashCardPerformance) {
        val fragment = VocabularyFlashCardWelcomeFragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.root_layout, fragment)
                .commitAllowingStateLoss()

        // The list fragment replaces the welcome fragment only after playback completes, and
        // onErrorComplete turns a playback error into completion so that the switch still happens.
        player.play(UriUtil.buildAssetUri("bgm_excellent.aac"))
                .observeOn(Schedulers2.main())
                .onErrorComplete()
                .subscribe {
                    val nextFragment = VocabularyFlashCardListFragment.newInstance(performance)
                    // Shared-element transitions need API 21, so older devices get a plain
                    // replace.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        nextFragment.sharedElementEnterTransition = AutoTransition()
                    }
                    supportFragmentManager.beginTransaction().apply {
                        // A view without a transition name is skipped, because addSharedElement
                        // needs that name to match the view in the new fragment.
                        ViewCompat.getTransitionName(fragment.imageView)?.let {
                            addSharedElement(fragment.imageView, it)
                        }
                        ViewCompat.getTransitionName(fragment.textView)?.let {
                            addSharedElement(fragment.textView, it)
                        }
                        replace(R.id.root_layout, nextFragment).commitAllowingStateLoss()
                    }
                }.let(this::addSubscription)
    }

    private fun requestResult() {
        VocabularyFlashCardPresenter(this, this).observePerformance()
    }

    override fun showLoading() {
        loadingLayout.visibility = View.VISIBLE
        loadingLayout.showLoading()
    }

    /**
     * The layout stays visible in its error state, and its retry callback from initViews calls
     * requestResult.
     */
    override fun runWhenReady(retry: () -> Unit) {
        loadingLayout.visibility = View.VISIBLE
        loadingLayout.showLoadError()
    }

    override fun showError() {
        loadingLayout.visibility = View.GONE
        loadingLayout.showSuccess()
    }

    override fun showPerformance(performance: VocabularyFlashCardPerformance) {
        loadingLayout.visibility = View.GONE
        loadingLayout.showSuccess()
        showResultFragment(performance)
    }

    override fun hideLoading() {
        // Finishes without reporting to RoadMapApi, unlike exitWithResult.
        finish()
    }

    // Back only leaves the screen while the loading layout is shown
    override fun onBackPressed() {
        // super is never called, so the default finish does not run on back.
        if (loadingLayout.visibility == View.VISIBLE) {
            exitWithResult()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WordApi service each time this activity is destroyed, including recreation.
        ServiceLocator.get(WordApi::class.java).release()
    }

    fun exitWithResult() {
        // Reports false for the vocabulary flash card result type before closing.
        ServiceLocator
                .get(RoadMapApi::class.java)
                .notifyResult(false, ResultType.VOCABULARY_FLASH_CARD)
        finish()
    }

    companion object {
        fun start(from: Activity) {
            val intent = Intent(from, VocabularyFlashCardResultActivity::class.java)
            from.startActivity(intent)
        }
    }
}
