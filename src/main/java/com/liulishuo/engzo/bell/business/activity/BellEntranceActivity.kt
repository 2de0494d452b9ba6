/*
 * Hosts a three-page pager with a custom tab bar: a study-plan page and two web pages. It also
 * plays a full-screen treasure-opening overlay on top of them. At start-up the tab named in the
 * intent is selected, which builds the custom tab views and attaches the listener that records tab
 * clicks and the current page name. playTreasureOpening inflates the overlay, hides the system
 * bars and flies the box to the centre; tapping the box runs playOpenAnimation and binds the
 * lesson card, and closing or starting the lesson restores the saved system UI flags and removes
 * the overlay. Back presses are intercepted to show an exit dialog chosen from the study plan's
 * lesson progress and today's share state.
 */
package com.liulishuo.engzo.bell.business.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.liulishuo.cache.routes.Root
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.ai.detect.PhonemePracticeImageUploadWorker
import com.liulishuo.engzo.bell.business.audiosync.QiniuAudioCollector
import com.liulishuo.engzo.bell.business.dialog.ExitAlertDialog
import com.liulishuo.engzo.bell.business.fragment.WebPageFragment
import com.liulishuo.engzo.bell.business.fragment.studyPlan.StudyPlanFragment
import com.liulishuo.engzo.bell.business.logging.BellEntranceTag
import com.liulishuo.engzo.bell.business.model.Treasure
import com.liulishuo.engzo.bell.business.receiver.BellReminderReceiver
import com.liulishuo.engzo.bell.business.util.MedalShareHelper
import com.liulishuo.engzo.bell.business.viewmodel.BellCommViewModel
import com.liulishuo.engzo.bell.business.viewmodel.StudyPlanViewModel
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.toPx
import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.lingodarwin.ui.util.setLeftDrawableRes
import com.liulishuo.ui.widget.RedDotImageView
import com.liulishuo.ui.widget.RoundImageView
import com.liulishuo.ui.widget.SafeLottieAnimationView
import com.liulishuo.ui.widget.ViewPagerIntercept

class BellEntranceActivity : BaseBellActivity() {
    companion object {
        /**
         * Intent extra key read in initData; selectInitialTab understands the values "learning",
         * "performance" and "profile".
         */
        private const val EXTRA_TAB = "bell_tab"
    }

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPagerIntercept

    /**
     * Root of the inflated treasure overlay. It and every lateinit view below are assigned only in
     * inflateTreasureViews, so touching them before playTreasureOpening throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var treasureContainer: View
    // 宝箱未打开弹层
    private lateinit var clTreasure: ConstraintLayout
    private lateinit var treasureNotOpenGroup: Group
    private lateinit var ivTreasureBox: ImageView
    private lateinit var ivTreasureLight: ImageView
    private lateinit var tvOpenTreasureGuide: TextView
    private lateinit var slavTreasureBox: SafeLottieAnimationView
    // 宝箱已打开弹层
    private lateinit var clTreasureCard: ConstraintLayout
    private lateinit var tvGettingDubbing: TextView
    private lateinit var slavTreasureBoxOpened: SafeLottieAnimationView
    private lateinit var ivClose: ImageView
    private lateinit var rivCover: RoundImageView
    private lateinit var tvDubbingTitle: TextView
    private lateinit var tvRecentKp: TextView
    private lateinit var flDubbingTags: FlexboxLayout
    private lateinit var tvStartDubbing: TextView

    /**
     * Tab key from the intent, or "learning" when the extra is absent; consumed once by
     * selectInitialTab.
     */
    private var initialTab: String? = null
    override fun getLayoutId(): Int = R.layout.activity_bell_entrance
    /**
     * System UI flags saved by hideSystemUi, so restoreSystemUiVisibility can put back exactly
     * what was set before the overlay appeared.
     */
    private var systemUiVisibility = 0

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // A missing extra falls back to the study tab, so a plain launch opens page 0.
        initialTab = intent.getStringExtra(EXTRA_TAB) ?: "learning"
        PhonemePracticeImageUploadWorker.observeWorkInfo(this)
    }

    override fun initPage(bundle: Bundle?) {
        super.initPage(bundle)
        QiniuAudioCollector.syncAllQiniuAudios()
        viewPager = findViewById(R.id.viewpager)
        tabLayout = findViewById(R.id.tabs)
        // The adapter is lazy and is first created here, on the main thread, which is why it is
        // not synchronized.
        viewPager.adapter = adapter
        // With three pages, a limit of 2 keeps both other pages alive from any position, so no
        // page fragment is destroyed while switching tabs.
        viewPager.offscreenPageLimit = 2
        viewPager.setTouchIntercept(false)
        // This creates the three tabs from the adapter. It must run before selectInitialTab,
        // because setupTabs looks the tabs up with getTabAt and does nothing for a tab that does
        // not exist yet.
        tabLayout.setupWithViewPager(viewPager)
        ScreenHelper.applyStatusBarPadding(this, 0, findViewById<ImageView>(R.id.closeView))

        StatusBarUtil.setStatusBarDarkMode(window)

        selectInitialTab()

        BellReminderReceiver.rescheduleFromSettings()
    }

    /**
     * there are two tasks here: 1. select the right tab. 2. set the right page name for tta.
     *
     * User can specific one of the tabs to be selected
     */
    private fun selectInitialTab() {
        // A known key selects its page index, which must match the adapter order and the
        // pageNames/clickEvents arrays. Any other value only logs, so selectTab is not reached:
        // the close button stays as laid out, no custom tab views or listener are attached and
        // pageName stays empty.
        when (initialTab) {
            "learning" -> selectTab(0)
            "performance" -> selectTab(1)
            "profile" -> selectTab(2)
            else -> {
                BellEntranceTag.instance.e("unknown specific tab: $initialTab")
            }
        }
    }

    /**
     * Called once from selectTab, after the pager already shows the initial page. The listener
     * added here therefore does not fire for that first selection, so no click event is logged for
     * it and an initially selected third tab keeps its red dot.
     */
    private fun setupTabs() {
        val studyTab = createTabView(
                R.string.bell_entrance_study,
                R.drawable.ic_bell_learn,
                tabLayout
        )
        tabLayout.getTabAt(0)?.setCustomView(studyTab)

        val abilityTab = createTabView(
                R.string.bell_entrance_ability,
                R.drawable.ic_bell_ability,
                tabLayout
        )
        tabLayout.getTabAt(1)?.setCustomView(abilityTab)

        tabLayout.getTabAt(2)?.apply {
            setCustomView(createTabView(
                    R.string.bell_entrance_mine,
                    R.drawable.ic_bell_my,
                    tabLayout
            ))

            // The red dot on the third tab stays shown until the user first selects that tab; the
            // preference defaults to true for users who have never opened it.
            setTabRedDotVisible(this, BellPreferences.getBoolean("bell_show_reminder_red_dot", true))
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The event is logged before pageName is updated, so page_name carries the page
                // being left. For example, moving from study to the third tab logs "click_mine"
                // with page_name "homepage_study".
                doUmsAction(clickEvents[tab.position], "category" to "lesson", "page_name" to pageName)
                pageName = pageNames[tab.position]

                // Clearing is persisted, so once the third tab has been opened the dot no longer
                // appears on later launches.
                if (tab.position == 2 && hasTabRedDotInstance(tab)) {
                    BellPreferences.putBoolean("bell_show_reminder_red_dot", false)
                    setTabRedDotVisible(tab, false)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Returns null when the tab has no custom view yet or the view has no tab_icon, and both
     * red-dot helpers then quietly do nothing.
     */
    private fun getTabIconView(tab: TabLayout.Tab): RedDotImageView? =
            tab.customView?.findViewById<RedDotImageView>(R.id.tab_icon)

    /**
     * @return TRUE if the tab icon is set to show its red dot
     */
    private fun hasTabRedDotInstance(tab: TabLayout.Tab): Boolean =
            getTabIconView(tab)?.isNeedShowRedDot() ?: false

    private fun setTabRedDotVisible(tab: TabLayout.Tab, visible: Boolean) {
        getTabIconView(tab)?.setNeedShowRedDot(visible)
    }

    private fun selectTab(index: Int) {
        // The close button simply routes to onBackPressed, so closing goes through the same
        // exit-dialog logic as the system back key.
        findViewById<ImageView>(R.id.closeView).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.closeView).setOnClickListener {
            onBackPressed()
        }
        viewPager.currentItem = index
        // Sets the starting page name directly, because the tab listener is attached only
        // afterwards in setupTabs.
        pageName = pageNames[index]
        setupTabs()
    }

    /**
     * Indexed by tab position, so the order must match the adapter pages and clickEvents.
     */
    private val pageNames = arrayOf(
            "homepage_study",
            "homepage_kpgraph",
            "homepage_mine"
    )

    /**
     * Click event per tab position, sent by the tab listener when that tab becomes selected.
     */
    private val clickEvents = arrayOf(
            "click_study",
            "click_kpgraph",
            "click_mine"
    )

    /**
     * NONE mode skips locking, which is enough because the adapter is only touched from lifecycle
     * callbacks on the main thread.
     */
    private val adapter: PagerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PagerAdapter(supportFragmentManager)
    }

    private fun createTabView(@StringRes titleRes: Int, @DrawableRes iconRes: Int, parent: ViewGroup): View {
        // Inflated with attachToRoot false so the TabLayout, through setCustomView, becomes the
        // parent instead of the passed container.
        return LayoutInflater.from(this)
                .inflate(R.layout.item_bell_tab, parent, false).apply {
                    findViewById<RedDotImageView>(R.id.tab_icon).setImageResource(iconRes)
                    findViewById<TextView>(R.id.tab_text).setText(titleRes)
                }
    }

    /**
     * Name of the page currently shown, set by selectTab and the tab listener and sent as
     * page_name with tab click events.
     */
    private var pageName = ""

    private fun trackUms(eventName: String, vararg properties: Pair<String, String>) {
        // Always reports page_name "homepage_study" whatever tab is shown; the caller's pairs are
        // appended after the fixed ones.
        doUmsAction(eventName, "category" to "lesson", "page_name" to "homepage_study", *properties)
    }

    override fun getStatusBarColorRes(): Int {
        return -1
    }

    // 打开宝箱动画
    fun playTreasureOpening(startX: Float, startY: Float, treasure: Treasure) {
        // Each call inflates and adds a fresh overlay and rebinds every overlay field to the new
        // views.
        inflateTreasureViews()

        // Hiding the system bars saves the current flags first; the overlay's close and start
        // buttons restore them.
        hideSystemUi()

        // 显示打开宝箱动画
        clTreasure.makeVisible()
        treasureNotOpenGroup.makeVisible()
        // prevent click events on the treasure layer
        clTreasure.setOnClickListener(null)
        // Posted so the overlay has been laid out and the box width and height are real sizes
        // rather than 0.
        clTreasure.post {
            val boxWidth = ivTreasureBox.width
            val boxHeight = ivTreasureBox.height
            // The target centres the box horizontally and puts it 30 dp below the vertical centre.
            // For example, on a 1080 x 1920 screen with a 300 px box and 30 dp equal to 90 px, the
            // target is x = 540 - 150 = 390 and y = 960 + 90 - 150 = 900.
            val boxRightX = DensityUtil.getScreenWidth() / 2.0f - boxWidth / 2
            val boxRightY = DensityUtil.getScreenHeight(this) / 2 + 30.toPx() - boxHeight / 2

            val maskColorAnim = ValueAnimator.ofArgb(
                    ContextCompat.getColor(this, R.color.transparent),
                    ContextCompat.getColor(this, R.color.bell_treasure_mask)
            ).apply {
                addUpdateListener { animator ->
                    clTreasure.setBackgroundColor(animator.animatedValue as Int)
                }
            }
            val boxScaleXAnim = ObjectAnimator.ofFloat(ivTreasureBox, View.SCALE_X, 0f, 1f)
            val boxScaleYAnim = ObjectAnimator.ofFloat(ivTreasureBox, View.SCALE_Y, 0f, 1f)
            // The start position puts the box's centre on the caller's point (startX, startY), so
            // the box appears to fly out of the tapped spot.
            val boxXAnim = ObjectAnimator.ofFloat(
                    ivTreasureBox,
                    "x",
                    startX - ivTreasureBox.width / 2,
                    boxRightX
            )
            val boxYAnim = ObjectAnimator.ofFloat(
                    ivTreasureBox,
                    "y",
                    startY - ivTreasureBox.height / 2,
                    boxRightY
            )

            val lightAlphaAnim = ObjectAnimator.ofFloat(ivTreasureLight, View.ALPHA, 0f, 1f)
            val lightScaleXAnim = ObjectAnimator.ofFloat(ivTreasureLight, View.SCALE_X, 0f, 1f)
            val lightScaleYAnim = ObjectAnimator.ofFloat(ivTreasureLight, View.SCALE_Y, 0f, 1f)

            val textAlphaAnim = ObjectAnimator.ofFloat(tvOpenTreasureGuide, View.ALPHA, 0f, 1f)

            val animatorSet = AnimatorSet()
            // The duration set on the AnimatorSet overrides each child's duration, so all nine
            // animators run together for 400 ms.
            animatorSet.duration = 400
            animatorSet.play(maskColorAnim)
                    .with(boxScaleXAnim)
                    .with(boxScaleYAnim)
                    .with(boxXAnim)
                    .with(boxYAnim)
                    .with(lightAlphaAnim)
                    .with(lightScaleXAnim)
                    .with(lightScaleYAnim)
                    .with(textAlphaAnim)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // hide composite iv, need to replace to lottie
                    ivTreasureBox.alpha = 0f
                    ivTreasureLight.alpha = 0f

                    slavTreasureBox.makeVisible()
                    slavTreasureBox.playAnimation()
                    // Tapping the Lottie box stops and hides it, then hands the same treasure to
                    // playOpenAnimation.
                    slavTreasureBox.safeClickWithCallback {
                        trackUms("click_open_bonus")
                        slavTreasureBox.cancelAnimation()
                        slavTreasureBox.makeGone()
                        playOpenAnimation(treasure)
                    }
                }
            })
            animatorSet.start()
        }
    }

    private fun inflateTreasureViews() {
        treasureContainer = layoutInflater.inflate(R.layout.view_opening_treasure, findViewById<CoordinatorLayout>(R.id.clRoot), false)
        findViewById<CoordinatorLayout>(R.id.clRoot).addView(treasureContainer, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ))

        clTreasure = treasureContainer.findViewById(R.id.clTreasure)
        treasureNotOpenGroup = treasureContainer.findViewById(R.id.treasureNotOpenGroup)
        ivTreasureBox = treasureContainer.findViewById(R.id.ivTreasureBox)
        ivTreasureLight = treasureContainer.findViewById(R.id.ivTreasureLight)
        tvOpenTreasureGuide = treasureContainer.findViewById(R.id.tvOpenTreasureGuide)
        slavTreasureBox = treasureContainer.findViewById(R.id.slavTreasureBox)

        clTreasureCard = treasureContainer.findViewById(R.id.clTreasureCard)
        tvGettingDubbing = treasureContainer.findViewById(R.id.tvGettingDubbing)
        slavTreasureBoxOpened = treasureContainer.findViewById(R.id.slavTreasureBoxOpened)
        ivClose = treasureContainer.findViewById(R.id.ivClose)
        rivCover = treasureContainer.findViewById(R.id.rivCover)
        tvDubbingTitle = treasureContainer.findViewById(R.id.tvDubbingTitle)
        tvRecentKp = treasureContainer.findViewById(R.id.tvRecentKp)
        flDubbingTags = treasureContainer.findViewById(R.id.flDubbingTags)
        tvStartDubbing = treasureContainer.findViewById(R.id.tvStartDubbing)
    }

    // 宝箱开启动画
    private fun playOpenAnimation(treasure: Treasure) {
        // Needs the views bound by inflateTreasureViews, so this is only reached through the box
        // tap set up in playTreasureOpening.
        clTreasureCard.makeVisible()
        tvGettingDubbing.makeVisible()
        slavTreasureBoxOpened.makeVisible()
        ivClose.makeVisible()

        bindTreasure(treasure)

        // The first pass plays the opening animation only up to the "star_start" marker.
        slavTreasureBoxOpened.setMaxFrame("star_start")
        // When that first pass ends, the listener switches to looping the star segment. It removes
        // itself first, so the endless loop does not call it again.
        slavTreasureBoxOpened.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // 播放完开箱后的星光动画
                slavTreasureBoxOpened.setMinAndMaxFrame("star_start", "star_end", true)
                slavTreasureBoxOpened.setRepeatCount(ValueAnimator.INFINITE)
                slavTreasureBoxOpened.removeAllAnimatorListeners()
                slavTreasureBoxOpened.playAnimation()
            }
        })
        slavTreasureBoxOpened.playAnimation()
        // The card starts invisible so it does not show during the 1200 ms delay before its
        // animator set begins.
        clTreasureCard.alpha = 0f
        // The "tap to open" guide fades out over 200 ms as soon as the box is opened.
        tvOpenTreasureGuide.animate()
                .alpha(0f)
                .setDuration(200)
                .start()
        tvGettingDubbing.alpha = 0f
        // The caption and close button fade in for 400 ms after a 1400 ms delay, some time after
        // the card animation starts at 1200 ms.
        tvGettingDubbing.animate()
                .alpha(1f)
                .setDuration(400)
                .setStartDelay(1400)
                .start()
        ivClose.alpha = 0f
        ivClose.animate()
                .alpha(1f)
                .setDuration(400)
                .setStartDelay(1400)
                .start()
        
        // Over 150 ms the card rises 45 dp, grows from 0.2 to an overshoot of 1.1 and fades in;
        // the 50 ms animators take its scale from 1.1 back to 1.0.
        val dubbingCardTranslationY = ObjectAnimator.ofFloat(clTreasureCard, View.TRANSLATION_Y, 0f, (-45).toPx()).apply {
            duration = 150
        }
        val dubbingCardScaleX = ObjectAnimator.ofFloat(clTreasureCard, View.SCALE_X, 0.2f, 1.1f).apply {
            duration = 150
        }
        val dubbingCardScaleY = ObjectAnimator.ofFloat(clTreasureCard, View.SCALE_Y, 0.2f, 1.1f).apply {
            duration = 150
        }
        val dubbingCardScaleX2 = ObjectAnimator.ofFloat(clTreasureCard, View.SCALE_X, 1.1f, 1.0f).apply {
            duration = 50
        }
        val dubbingCardScaleY2 = ObjectAnimator.ofFloat(clTreasureCard, View.SCALE_Y, 1.1f, 1.0f).apply {
            duration = 50
        }
        val dubbingCardAlpha = ObjectAnimator.ofFloat(clTreasureCard, View.ALPHA, 0f, 1f).apply {
            duration = 150
        }
        AnimatorSet().apply {
            // The card animation waits 1200 ms, so it starts while the opening Lottie is still
            // playing.
            startDelay = 1200
            play(dubbingCardTranslationY)
                    .with(dubbingCardScaleX)
                    .with(dubbingCardScaleY)
                    .with(dubbingCardAlpha)
                    .before(dubbingCardScaleX2)
                    .with(dubbingCardScaleY2)
        }.start()
    }

    private fun bindTreasure(treasure: Treasure) {
        // Every lessonInfo access is null-safe, so a treasure without lesson info still shows the
        // card, just without cover, title or tags.
        rivCover.loadImgFromNetWork(treasure.lessonInfo?.coverUrl)
        tvDubbingTitle.text = treasure.lessonInfo?.titleZh
        // The "recent knowledge points" label is hidden when the list is null or empty.
        tvRecentKp.visibility = if (treasure.lessonInfo?.relevantKpsCn.isNullOrEmpty()) View.GONE else View.VISIBLE
        // At most three knowledge points become tags. For example, five points give three tags and
        // two give two.
        treasure.lessonInfo?.relevantKpsCn?.take(3)?.forEach { kp ->
            val tagView = TextView(this)
            TextViewCompat.setTextAppearance(tagView, R.style.OL_Fs_SystemMedium_Note)
            tagView.setPadding(12.toPxInt(), 0, 12.toPxInt(), 0)
            tagView.gravity = Gravity.CENTER_VERTICAL
            tagView.setBackgroundResource(R.drawable.bell_bg_dubbing_tag)
            tagView.setLeftDrawableRes(R.drawable.bell_ic_relevant_kp)
            tagView.compoundDrawablePadding = 4.toPxInt()
            tagView.setTextColor(ContextCompat.getColor(this, R.color.ol_font_static_green))
            tagView.text = kp
            // The 30 dp height is fixed, and the right and bottom margins space the tags when
            // FlexboxLayout wraps them.
            val lp = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 30.toPxInt())
            lp.rightMargin = 8.toPxInt()
            lp.bottomMargin = 4.toPxInt()
            tagView.layoutParams
            flDubbingTags.addView(tagView, lp)
        }

        ivClose.setOnClickListener {
            // A missing lesson id is reported as an empty string.
            trackUms("click_close_dubbing", "dubbing_lesson_id" to (treasure.lessonInfo?.lessonId ?: ""))
            // The fragment is looked up in the FragmentManager rather than the adapter's array,
            // because after recreation the attached StudyPlanFragment is the restored one.
            supportFragmentManager.fragments
                    .filterIsInstance(StudyPlanFragment::class.java)
                    .firstOrNull()
                    ?.setDisplayHandled()
            // Restores the flags, stops the endlessly looping star animation and detaches the
            // overlay, leaving the activity as it was before playTreasureOpening.
            restoreSystemUiVisibility()
            slavTreasureBoxOpened.cancelAnimation()
            findViewById<CoordinatorLayout>(R.id.clRoot).removeView(treasureContainer)
        }

        // Unlike the close button, this path does not call setDisplayHandled on the
        // StudyPlanFragment; it opens the dubbing lesson and then tears the overlay down the same
        // way.
        tvStartDubbing.setOnClickListener {
            trackUms("click_start_dubbing", "dubbing_lesson_id" to (treasure.lessonInfo?.lessonId ?: ""))
            AppRouter.toRouter(
                    "overlord://page/dubbingcourse/produce?lessonId=${treasure.lessonInfo?.lessonId}&source=${Source.Dubbing.Bell.value}",
                    this@BellEntranceActivity)
            restoreSystemUiVisibility()
            slavTreasureBoxOpened.cancelAnimation()
            findViewById<CoordinatorLayout>(R.id.clRoot).removeView(treasureContainer)
        }
    }

    private fun hideSystemUi() {
        val decor = window.decorView
        // The current flags are saved before being replaced. A second call without a restore in
        // between would save the immersive flags instead.
        systemUiVisibility = decor.systemUiVisibility
        // Fullscreen, hidden navigation and layout-stable flags let the overlay cover the whole
        // screen, and IMMERSIVE keeps the bars hidden until the user swipes from an edge.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    private fun restoreSystemUiVisibility() {
        // Writes back whatever hideSystemUi last saved.
        window.decorView.systemUiVisibility = systemUiVisibility
    }

    // 接管返回键事件
    override fun onBackPressed() {
        // The dialog path needs the StudyPlanFragment and its loaded lesson list. If either is
        // missing, the press falls through to the default back at the end.
        val studyFragment = supportFragmentManager.fragments
                .filterIsInstance(StudyPlanFragment::class.java)
                .firstOrNull()
        if (studyFragment != null) {
            val lessons = ViewModelProviders.of(studyFragment)
                    .get(StudyPlanViewModel::class.java)
                    .wrappedDataLiveData.value
                    ?.displayData?.lessons
            if (lessons != null) {
                // all returns true for an empty list, so a day with no lessons counts as finished.
                val allFinished = lessons.all { it.hasLearned }
                val shareSuccess = ViewModelProviders.of(studyFragment)
                        .get(BellCommViewModel::class.java)
                        .shareSuccessToday()
                // 0：当天课程未完成且未分享的用户
                // 1：完成当天课程未分享的用户
                // 2：当天已分享的用户
                val userStatus = when {
                    // Sharing is checked first, so a user who shared today is "2" even if lessons
                    // remain. One who finished everything without sharing is "1", and anyone else
                    // is "0".
                    shareSuccess -> "2"
                    allFinished -> "1"
                    else -> "0"
                }
                // "type" is the current page index, 0 to 2.
                trackUms("click_close",
                        "type" to viewPager.currentItem.toString(),
                        "user_status" to userStatus)
                val hitClickQuit = {
                    trackUms("click_popup_quit", "user_status" to userStatus)
                }
                val hitClickContinue = {
                    trackUms("click_popup_continue", "user_status" to userStatus)
                }
                val hitClickClose = {
                    trackUms("click_popup_close", "user_status" to userStatus)
                }
                when {
                    // Users who already shared leave at once with no dialog.
                    shareSuccess -> super.onBackPressed()
                    allFinished -> {
                        ExitAlertDialog(this).apply {
                            setTitle(R.string.bell_exit_title_has_not_shared_today)
                            setMessage(R.string.bell_exit_message_has_not_shared_today)
                                    setPositiveButton(R.string.bell_exit_button_positive_has_not_shared_today) {
                                        hitClickContinue()
                                        // For finished but unshared users, the positive button
                                        // opens the share web view instead of leaving.
                                        MedalShareHelper.openWebView(this@BellEntranceActivity, true, false)
                                    }
                            setNegativeButton(R.string.bell_exit_button_negative) {
                                hitClickQuit()
                                // Quitting calls finish directly rather than super.onBackPressed,
                                // so the activity closes after the quit event is tracked.
                                finish()
                            }
                            setCloseListener {
                                hitClickClose()
                            }
                        }.show()
                    }
                    else -> ExitAlertDialog(this).apply {
                        setTitle(R.string.bell_exit_title_has_not_finished_today_task)
                        setMessage(R.string.bell_exit_message_has_not_finished_today_task)
                            // For unfinished users the positive button only tracks the continue
                            // event, and the activity stays open.
                            setPositiveButton(R.string.bell_exit_button_positive_has_not_finished_today_task) {
                                hitClickContinue()
                            }
                        setNegativeButton(R.string.bell_exit_button_negative) {
                            hitClickQuit()
                            finish()
                        }
                        setCloseListener {
                            hitClickClose()
                        }
                    }.show()
                }
                // Returning here keeps the default back handling from also running after a dialog
                // is shown or super is called.
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and the other
     * kept pages stay started.
     */
    class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Created once per adapter. After a recreation the attached fragments are the restored
         * ones, not these, so callers look fragments up in the FragmentManager.
         */
        private val fragments = arrayOf<BaseFragment>(
                StudyPlanFragment(),
                WebPageFragment.newInstance(Root.Payload.Routes.Bell.getPerformanceV2(), "Performance"),
                WebPageFragment.newInstance(Root.Payload.Routes.Bell.getProfileV2(), "Profile")
        )

        /**
         * Returns the same instance for a position each time, and the order must match pageNames,
         * clickEvents and selectInitialTab.
         */
        override fun getItem(position: Int): Fragment = fragments[position]

        /**
         * Always 3, which is the size the pageNames and clickEvents arrays assume.
         */
        override fun getCount(): Int = fragments.size
    }
}
