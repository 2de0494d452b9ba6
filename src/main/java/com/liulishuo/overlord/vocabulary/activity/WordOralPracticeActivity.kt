/*
 * Shows one word's oral pronunciation practice as a full-screen translucent overlay and reports a
 * boolean outcome back to the launching screen. Callers go through startForResult, which packs the
 * word, detail, phonetics, phone info, score and source into intent extras and listens for the
 * result on the main scheduler. onCreate reads those extras back, makes the window edge to edge,
 * and then either hosts WordPronStrategyFragment or, if any of its three models is missing, shows
 * an empty view with the word. The fragment's callback finishes with RESULT_OK and the boolean,
 * while a tap outside the content finishes with RESULT_CANCELED.
 */
package com.liulishuo.overlord.vocabulary.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.ex.dpToPx
import com.liulishuo.lingodarwin.center.util.StatusBarHelper
import com.liulishuo.overlord.vocabulary.R
import com.liulishuo.overlord.vocabulary.fragment.WordOralArgs
import com.liulishuo.overlord.vocabulary.fragment.WordPronStrategyFragment
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.vocabulary.api.model.PhoneInfo
import com.liulishuo.vocabulary.api.model.WordDetailModel
import com.liulishuo.vocabulary.api.model.WordPhoneticsModel
import hu.akarnokd.rxjava.interop.RxJavaInterop
import kotlinx.android.synthetic.main.vocabulary_activity_word_practice.*

class WordOralPracticeActivity : BaseActivity() {

    // Kept in a field so that onDestroy can cancel a slide-in that is still running.
    private var animator: Animator? = null

    // 单词
    private var word: String? = null

    // 单词详情
    private var wordDetailModel: WordDetailModel? = null
    // 单词音标
    private var usPhoneticsModel: WordPhoneticsModel? = null
    // 口语评测试题内容
    private var phoneInfo: PhoneInfo? = null
    private var source = 0

    // Null until configureWindow stores the original color, and in that case the restore at the
    // end of the animation is skipped.
    private var savedNavBarColor: Int? = null
    // Falls back to 0 when the extra is absent, and is passed to the fragment unchanged, like
    // source.
    private var score = 0

    // Assigned first thing in onCreate; animateContentIn reads it for the status bar height and
    // would throw if it ran before onCreate.
    private lateinit var context: BaseActivity

    override fun unifiedTransition(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vocabulary_activity_word_practice)
        context = this
        // The intent extras are read on first launch and after recreation alike, so the activity
        // assumes a caller always supplies extras.
        loadArguments(intent.extras!!)
        initView()
    }

    private fun loadArguments(arguments: Bundle) {
        word = arguments.getString(EXTRA_KEY_WORD)
        // The as? cast yields null when an extra is missing or has another type, which routes
        // initView to the empty view instead of the fragment.
        usPhoneticsModel = arguments.getSerializable(EXTRA_KEY_PHONETICS) as? WordPhoneticsModel
        wordDetailModel = arguments.getSerializable(EXTRA_KEY_WORD_DETAIL) as? WordDetailModel
        // 这个必然不会为null
        phoneInfo = arguments.getSerializable(EXTRA_KEY_PHONE) as? PhoneInfo
        source = arguments.getInt(EXTRA_KEY_SOURCE, 0)
        score = arguments.getInt(EXTRA_KEY_SCORE, 0)
    }

    private fun initView() {
        configureWindow()
        // Taps that land on the root outside the content dismiss the overlay as a cancel.
        flRoot.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
            BehaviorTracker.trackClick(it)
        }
        // Passing a null listener still marks the view clickable, so taps on the content are
        // consumed and do not reach flRoot's dismiss handler.
        content.setOnClickListener(null)
        // All three models are required because the fragment arguments below unwrap each of them
        // with !!.
        if (wordDetailModel != null && usPhoneticsModel != null && phoneInfo != null)
            initPronStrategyFragment()
        else
            showEmptyView()
    }

    private fun configureWindow() {
        window.decorView.fitsSystemWindows = false
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        // 浸式
        savedNavBarColor = window.navigationBarColor
        window.navigationBarColor = Color.TRANSPARENT
    }

    private fun initPronStrategyFragment() {
        val wordPronStrategyFragment = WordPronStrategyFragment.newInstance(
                WordOralArgs(
                        wordDetailModel!!, usPhoneticsModel!!, phoneInfo!!, score, source
                )
        ) { result ->
            val intent = Intent()
            intent.putExtra(PRONOUNCE_RESULT, result)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // onCreate runs again after recreation, so a fresh fragment replaces whatever the
        // container already holds.
        supportFragmentManager.beginTransaction()
                .replace(R.id.content, wordPronStrategyFragment)
                .commit()
    }

    private fun showEmptyView() {
        tvEmptyWord?.text = word
        llEmpty?.visibility = View.VISIBLE
    }

    fun animateContentIn(wordToolbarHeight: Int) {
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(context)
        // The paddings leave exactly wordToolbarHeight of space for the content; for example,
        // height 2000, toolbar 200, 15dp as 45px and status bar 75 give a top of 1680 and a bottom
        // of 120, and 2000 − 1680 − 120 = 200.
        flRoot.setPadding(
                0
                , (flRoot.measuredHeight - wordToolbarHeight - dpToPx(15) - statusBarHeight)
                , 0
                , (dpToPx(15) + statusBarHeight)
        )
        // Starts the root shifted down by its whole height, off screen below, and slides it up to
        // its resting place over 500 ms.
        animator = ObjectAnimator.ofFloat(
                flRoot
                , View.TRANSLATION_Y
                , flRoot.height.toFloat()
                , 0F
        )
        animator?.duration = 500L
        // 动画结束之后回复一下navColor
        animator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                savedNavBarColor?.let { window.navigationBarColor = it }
            }
        })
        animator?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
    }

    companion object {

    const val EXTRA_KEY_WORD = "extra_key_word"
    const val EXTRA_KEY_WORD_DETAIL = "extra_key_word_detail"
    const val EXTRA_KEY_PHONETICS = "extra_key_phonetics"
    const val EXTRA_KEY_PHONE = "extra_key_phone"
    const val EXTRA_KEY_SCORE = "extra_key_score"
    const val EXTRA_KEY_SOURCE = "extra_key_source"
    const val PRONOUNCE_RESULT = "extra.key.pronounce_result"

    fun start(
        context: BaseActivity,
        wordDetailModel: WordDetailModel?,
        usPhoneticsModel: WordPhoneticsModel?,
        phoneInfo: PhoneInfo,
        userScore: Int,
        source: Int
    ) {
        // Uses request code 1 and no callback, so the practice result is never delivered to this
        // caller; the word falls back to an empty string when there is no detail.
        startForResult(
            context,
            wordDetailModel?.word ?: "",
            wordDetailModel,
            usPhoneticsModel,
            phoneInfo,
            userScore,
            source,
            1,
            null
        )
    }

    fun startForResult(
        context: BaseActivity,
        word: String,
        wordDetailModel: WordDetailModel?,
        usPhoneticsModel: WordPhoneticsModel?,
        phoneInfo: PhoneInfo,
        userScore: Int,
        source: Int,
        requestCode: Int,
        result: ((Boolean) -> Unit)?
    ) {
        val intent = Intent(context, WordOralPracticeActivity::class.java)
        val bundle = Bundle()
        bundle.putString(EXTRA_KEY_WORD, word)
        bundle.putSerializable(EXTRA_KEY_WORD_DETAIL, wordDetailModel)
        bundle.putSerializable(EXTRA_KEY_PHONETICS, usPhoneticsModel)
        bundle.putSerializable(EXTRA_KEY_PHONE, phoneInfo)
        bundle.putInt(EXTRA_KEY_SOURCE, source)
        bundle.putInt(EXTRA_KEY_SCORE, userScore)
        intent.putExtras(bundle) // 用一个这样的操作，把需要的数据捆绑过去
        // ActivityResultHelper's RxJava 1 observable is converted to RxJava 2, and adding the
        // disposable to the context ties the subscription to that activity's lifecycle.
        val disposable = RxJavaInterop.toV2Observable(
                ActivityResultHelper(context).startForResult(
                        intent,
                        requestCode
                )
            )
            .observeOn(SchedulerProvider.main())
            .subscribe(
                {
                    // Canceled results and other request codes call nothing, and a result without
                    // data or without the extra reports false.
                    if (it.requestCode == requestCode && it.resultCode == Activity.RESULT_OK)
                        result?.invoke(it.data?.getBooleanExtra(PRONOUNCE_RESULT, false) ?: false)
                },
                { AppLogger.e("RxExtensions", it, "Observable2.onError") }
            )
        context.addDisposable(disposable)
    }
}
}
