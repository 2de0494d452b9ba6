/*
 * Shows the result of a read-after scoring step: it reads a ScoreReport from the launching Intent,
 * colours a sample sentence and pronunciation remarks from it, then loads the user's profession
 * and a DMP guide config in parallel before building the rest of the page. What the page shows and
 * where the confirm button goes depend on those two values: a child course, a DMP target URL, or
 * the placement test as the fallback. Result views are revealed by a chain of animations in which
 * each step starts the next from its end callback. The report is saved through SavePointHelper and
 * uploaded to the server once the page content is shown.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.dmp.ResourceContent
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.util.toRouter
import com.liulishuo.lingodarwin.loginandregister.LoginLogger
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.login.api.LoginService
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuideBaseActivity
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuidePayload
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuideType
import com.liulishuo.lingodarwin.loginandregister.login.guide.InterestCoursesActivity
import com.liulishuo.lingodarwin.loginandregister.login.guide.OldUserGuideActivity
import com.liulishuo.lingodarwin.loginandregister.login.guide.SavePoint
import com.liulishuo.lingodarwin.loginandregister.login.guide.SavePointHelper
import com.liulishuo.lingodarwin.loginandregister.login.guide.animateThen
import com.liulishuo.lingodarwin.loginandregister.login.model.DmpConfigGuide
import com.liulishuo.lingodarwin.loginandregister.login.model.GuideText
import com.liulishuo.lingodarwin.loginandregister.login.model.InterestProfession
import com.liulishuo.lingodarwin.loginandregister.login.model.ReadAfterScore
import com.liulishuo.lingodarwin.pt.api.PtNavigator
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.login_activity_guide_scoring_display.*

/**
 * cdParams:
 *  score: 测评分数
 *  integrity: 完整度
 *  accuracy: 准确度
 *  fluency: 流畅度
 *  presale_entrance: 是否有预售的入口
 */
class GuideScoringDisplayActivity : GuideBaseActivity(), SavePoint {

    // Set in onCreate from the Intent extra, before any other method reads it; every view and the
    // upload are derived from this one report.
    private lateinit var scoreReport: ScoreReport

    // Profession name from the server; it stays null until fetchData succeeds, so every comparison
    // with the child course name is false before then.
    private var courseType: String? = null
    // Null means there is no usable DMP config, which selects the placement test path for the
    // confirm button and the level texts for the welcome area.
    private var dmpConfig: DmpConfigGuide? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.login_activity_guide_scoring_display)

        // The key must match the one written by start in the companion object.
        scoreReport = intent.getParcelableExtra("login.guide.extra.EXTRA_SCORE_REPORT")

        // These values go into the tracking context for every later doUmsAction call on this
        // screen; presale_entrance is always sent as "1".
        initUmsContext(
            "login", "follow_me_result",
            "score" to scoreReport.overall.toString(),
            "integrity" to scoreReport.integrity.toString(),
            "accuracy" to scoreReport.accuracy.toString(),
            "fluency" to scoreReport.fluency.toString(),
            "presale_entrance" to 1.toString()
        )

        SavePointHelper.register(this, lifecycle)
        // 将新的评分报告保存起来
        SavePointHelper.saveScoreReport(scoreReport)
        SavePointHelper.register(this, lifecycle)

        // Only a report above 60 writes the overall score into this view; at 60 or below the text
        // stays as the layout defines it.
        if (scoreReport.overall > 60) {
            tvOverallScore.text = scoreReport.overall.toInt().toString()
        }
        LoginLogger.log("GuideScoringDisplayActivity", "overall:${scoreReport.overall.toInt()}")
        LoginLogger.log("GuideScoringDisplayActivity", "integrity:${scoreReport.integrity.toInt()}")
        LoginLogger.log("GuideScoringDisplayActivity", "accuracy:${scoreReport.accuracy.toInt()}")
        LoginLogger.log("GuideScoringDisplayActivity", "fluency:${scoreReport.fluency.toInt()}")
        LoginLogger.log("GuideScoringDisplayActivity", "nice pronunciation:${scoreReport.niceSyllable}")
        LoginLogger.log("GuideScoringDisplayActivity", "nice overall:${scoreReport.niceOverall}")
        LoginLogger.log("GuideScoringDisplayActivity", "nice linkable:${scoreReport.niceLinkable}, linked:${scoreReport.niceLinked}")
        LoginLogger.log("GuideScoringDisplayActivity", "to overall:${scoreReport.toOverall}")
        LoginLogger.log("GuideScoringDisplayActivity", "meet pronunciation:${scoreReport.meetSyllable}")
        LoginLogger.log("GuideScoringDisplayActivity", "meet overall:${scoreReport.meetOverall}")
        LoginLogger.log("GuideScoringDisplayActivity", "meet linkable:${scoreReport.meetLinkable}, linked:${scoreReport.meetLinked}")
        LoginLogger.log("GuideScoringDisplayActivity", "you overall:${scoreReport.youOverall}")

        // Both depend only on scoreReport, so they run at once and do not wait for the network
        // data.
        setupSentenceColor()
        setupKnowledgeRemarks()

        // A retry repeats the whole parallel request; a later success calls showScoringDisplay
        // again, which sets the click listeners again and starts another upload.
        loadingView.setRetryCallback {
            fetchData()
        }
        fetchData()
    }

    // Both requests must succeed for zip to emit; if either fails, the error branch shows the
    // retry state and neither courseType nor dmpConfig is updated.
    private fun fetchData() {
        val disposable = Single // 拉取产品类型和DMP配置
            .zip(
                DWApi.create(LoginService::class.java).fetchInterestProfession(),
                DmpClient
                    .newRequest("follow_me_result", listOf(10098))
                    .loadResources(DmpConfigGuide::class.java),
                BiFunction<InterestProfession, SparseArray<List<ResourceContent>>, Pair<InterestProfession, SparseArray<List<ResourceContent>>>>(::Pair)
            )
            .observeOn(SchedulerProvider.ui())
            .doOnSubscribe { loadingView.showLoading() }
            .subscribe({
                LoginLogger.log("GuideScoringDisplayActivity", "fetch data: $it")
                loadingView.showContent()
                // A null profession leaves courseType null, which later takes the non-child
                // branches.
                courseType = it.first.profession?.name
                // 10098: 引导配置所在的 DMP 位
                dmpConfig = it.second[10098].firstOrNull() as? DmpConfigGuide
                // Runs only after both fields are set, because setupResultViews and the click
                // handler read them.
                showScoringDisplay()
            }, {
                loadingView.showError()
            })

        addDisposable(disposable)
    }

    // Called only from the fetch success path, so it can rely on courseType and dmpConfig holding
    // the latest server values.
    private fun showScoringDisplay() {
        setupResultViews(
            headLine = scoreReport.overall.toInt(),
            passed = scoreReport.overall > 60,
            integrityScore = scoreReport.integrity.toInt(),
            accuracyScore = scoreReport.accuracy.toInt(),
            fluencyScore = scoreReport.fluency.toInt()
        )

        // The tracking event names the DMP target when one exists; navigation then follows the
        // same three-way choice as the button text in setupResultViews.
        btnConfirm.safeClickWithCallback {
            if (dmpConfig == null) {
                doUmsAction("click_sku_pt")
            } else {
                doUmsAction("click_follow_me_entrance", "uri" to dmpConfig?.targetUrl)
            }

            // A save point with PT_INTERRUPT is written before any navigation, so it exists even
            // if the next screen is left early.
            SavePointHelper.save(object : SavePoint {
                override fun getPageName(): String {
                    return GuideScoringDisplayActivity::class.java.simpleName
                }

                override fun getPayload(): GuidePayload {
                    return GuidePayload(GuideType.PT_INTERRUPT)
                }
            })

            // For the child course, this screen hands off to InterestCoursesActivity and opens the
            // configured web app, then closes without waiting for a result; childPtUrl is null
            // when the config key is missing.
            if (courseType == "小学及学前") {
                val childPtUrl = AppConfig.getSnapshot().getString("overlord.sproutPT", null)
                InterestCoursesActivity.start(this@GuideScoringDisplayActivity, guidePayload)
                ServiceLocator.get(WebNavigator::class.java).openApp(this@GuideScoringDisplayActivity, childPtUrl)
                finish()
            } else if (dmpConfig == null) {
                // Started for a result with request code 100; when it returns, onActivityResult
                // decides the next screen.
                ServiceLocator.get(PtNavigator::class.java).startPlacementTestForResult(
                    this@GuideScoringDisplayActivity,
                    true,
                    "1",
                    100
                )
            } else {
                // The DMP target is routed with the same request code, so its return also goes
                // through onActivityResult.
                dmpConfig?.targetUrl?.toRouter(this@GuideScoringDisplayActivity, 100)
            }
        }

        // Skipping always leads to InterestCoursesActivity, whatever the course type or DMP
        // config.
        tvSkip.setOnClickListener { view ->
            doUmsAction("click_skip_pt")
            InterestCoursesActivity.start(this, guidePayload)
            finish()
            BehaviorTracker.trackClick(view)
        }

        // Each call to showScoringDisplay sends the report again; uploadScoreReport limits how
        // many are in flight at once.
        uploadScoreReport(scoreReport)
    }

    // Thresholds are half-open: 59.9 gives the incorrect colour, 60 and 79.9 give black, and 80 or
    // more gives the primary colour.
    private fun colorForScore(score: Float) = when {
        score < 60 -> ContextCompat.getColor(this, R.color.ol_ft_incorrect)
        score < 80 -> ContextCompat.getColor(this, R.color.ol_ft_black)
        else -> ContextCompat.getColor(this, R.color.ol_ft_primary)
    }

    // The span offsets are fixed character ranges, so the string resource must keep its four words
    // at exactly these positions; the end index of setSpan is exclusive, so 0..4 covers the first
    // four characters.
    private fun setupSentenceColor() {
        // 句子中的四个单词分别按各自的得分着色
        val spanTextBlock: (TextView) -> Unit = { v ->
            val sentence =
                SpannableString(getString(R.string.login_guide_scoring_sentence))
            sentence.setSpan(
                ForegroundColorSpan(colorForScore(scoreReport.niceOverall)),
                0,
                4,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            sentence.setSpan(
                ForegroundColorSpan(colorForScore(scoreReport.toOverall)),
                5,
                7,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            sentence.setSpan(
                ForegroundColorSpan(colorForScore(scoreReport.meetOverall)),
                8,
                12,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            sentence.setSpan(
                ForegroundColorSpan(colorForScore(scoreReport.youOverall)),
                13,
                16,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            v.text = sentence
        }
        // The same coloured sentence is set on both the passed and the not-passed layouts, because
        // only one of them is made visible later.
        spanTextBlock(tvScoringSentence)
        spanTextBlock(tvScoringSentenceOfIncorrect)
    }

    // Each icon's selected state and its remark text use the same test, so they always agree; for
    // the two syllable scores, 60 counts as poor and 60.1 as good.
    private fun setupKnowledgeRemarks() {
        ivNiceSyllable.isSelected = scoreReport.niceSyllable > 60
        tvNiceSyllableRemark.text =
            if (scoreReport.niceSyllable > 60) {
                getString(R.string.login_scoring_knowledge_nice_syllables_ai_good)
            } else {
                getString(R.string.login_scoring_knowledge_nice_syllables_ai_poor)
            }

        ivMeetSyllable.isSelected = scoreReport.meetSyllable > 60
        tvMeetSyllableRemark.text =
            if (scoreReport.meetSyllable > 60) {
                getString(R.string.login_scoring_knowledge_meet_syllables_ee_good)
            } else {
                getString(R.string.login_scoring_knowledge_meet_syllables_ee_poor)
            }

        // The linked remark counts as good only when both meetLinkable and meetLinked are exactly
        // 1.
        ivLinked.isSelected = scoreReport.meetLinkable == 1 && scoreReport.meetLinked == 1
        tvLinkedRemark.text =
            if (scoreReport.meetLinkable == 1 && scoreReport.meetLinked == 1) {
                getString(R.string.login_scoring_knowledge_meet_you_linked_good)
            } else {
                getString(R.string.login_scoring_knowledge_meet_you_linked_poor)
            }
    }

    // requestCode is not checked, so a return from the placement test and a return from the DMP
    // route are handled the same way.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a cancelled result opens the manual interruption guide, and it keeps the current
        // guide texts; any other result just closes this screen.
        if (resultCode == Activity.RESULT_CANCELED) {
            LoginLogger.log("GuideScoringDisplayActivity", "from PT cancel")
            OldUserGuideActivity.start(
                this,
                GuidePayload(
                    type = GuideType.PT_INTERRUPT_MANUAL,
                    guideText = this.guidePayload.guideText
                )
            )
        }
        // Runs for every result, so the user never comes back to this screen from the next step.
        finish()
    }

    // Bounds are inclusive: 60 maps to level1, 61 and 75 to level2, 76 and 90 to level3, and 91 or
    // more to level4.
    private fun getLevelTexts(score: Int): Pair<String, String> {
        val readAfterScoring = guidePayload.guideText.data.darwin.readAfterScoring
        return with(readAfterScoring) {
            when {
                score <= 60 -> Pair(level1.ptGuideText, level1.comment)
                score <= 75 -> Pair(level2.ptGuideText, level2.comment)
                score <= 90 -> Pair(level3.ptGuideText, level3.comment)
                else -> Pair(level4.ptGuideText, level4.comment)
            }
        }
    }

    // headLine is the truncated overall score while passed compares the raw float, so an overall
    // of 60.5 passes yet gets the level1 texts from getLevelTexts.
    private fun setupResultViews(
        headLine: Int,
        passed: Boolean,
        integrityScore: Int,
        accuracyScore: Int,
        fluencyScore: Int
    ) {
        val levelText = getLevelTexts(headLine)

        // The robot hint shows a fixed child question for the child course; otherwise it shows the
        // level comment.
        layoutRobotHint.apply {
            if (courseType == "小学及学前") {
                findViewById<TextView>(R.id.tvQuestion).setText(R.string.login_child_question)
            } else {
                findViewById<TextView>(R.id.tvQuestion).text = levelText.second
            }
        }

        // Three cases in order: the child course replaces all three tips and images and hides the
        // background, a DMP config shows its image and title, and otherwise the level text is
        // used.
        layoutPtWelcome.apply {
            val isChild = courseType == "小学及学前"
            if (isChild) {
                findViewById<TextView>(R.id.tvPtWelcome).setText(R.string.login_child_tips)
                findViewById<ImageView>(R.id.welcome_image1).setImageResource(R.drawable.login_ic_child_w)
                findViewById<TextView>(R.id.welcome_tip1).setText(R.string.login_child_scoring_ai)
                findViewById<ImageView>(R.id.welcome_image2).setImageResource(R.drawable.login_ic_child_v)
                findViewById<TextView>(R.id.welcome_tip2).setText(R.string.login_child_scoring_teacher)
                findViewById<ImageView>(R.id.welcome_image3).setImageResource(R.drawable.login_ic_child_cross)
                findViewById<TextView>(R.id.welcome_tip3).setText(R.string.login_child_scoring_data)
                findViewById<View>(R.id.imageBg).visibility = View.GONE
            } else if (dmpConfig != null) {
                // The DMP image view is made visible before loading, so the image shows once it
                // arrives.
                findViewById<ImageView>(R.id.ivDmpConfig).makeVisible()
                findViewById<ImageView>(R.id.ivDmpConfig).loadImgFromNetWork(dmpConfig?.imageUrl)
                if (passed) {
                    findViewById<TextView>(R.id.tvPtWelcome).text =
                        getString(R.string.login_score_display_question_clip, dmpConfig?.title)
                } else {
                    findViewById<TextView>(R.id.tvPtWelcome).text =
                        getString(R.string.login_score_display_pt_welcome_clip, dmpConfig?.title)
                }
            } else {
                findViewById<TextView>(R.id.tvPtWelcome).text = levelText.first
            }
        }

        // The button text follows the same priority as the welcome area: child course, then DMP
        // config, then the guide texts.
        if (courseType == "小学及学前") {
            btnConfirm.setText(R.string.login_start_now)
        } else if (dmpConfig != null) {
            btnConfirm.text = dmpConfig?.btnTitle.orEmpty()
        } else {
            // Only this branch sets tvSkip; an empty or null buttonText2 falls back to the default
            // guide text.
            btnConfirm.text = guidePayload.guideText.data.darwin.readAfterScoring.buttonText
            tvSkip.text = guidePayload.guideText.data.darwin.readAfterScoring.buttonText2
                ?.takeIf { it.isNotEmpty() }
                ?: GuideText.DEFAULT.data.darwin.readAfterScoring.buttonText2
        }

        // The pass result picks which of the two containers gets animated; both animation paths
        // end in fadeInView with the matching flag.
        if (passed) {
            playAnimationOfCorrectLayout(integrityScore, accuracyScore, fluencyScore)
        } else {
            playAnimationOfIncorrectLayout()
        }
    }

    // First step of the passed sequence: the labels and progress rows fade in, and the end of that
    // set starts the progress fill.
    private fun playAnimationOfCorrectLayout(
        integrityValue: Int,
        accuracyValue: Int,
        fluencyValue: Int
    ) {
        // Each view is made transparent and visible before its animator is built, so it does not
        // flash at full opacity before the fade starts.
        val fadeInBlock: (List<View>) -> List<Animator> = { vs ->
            val list = ArrayList<Animator>()
            for (v in vs) {
                v.alpha = 0f
                v.visibility = View.VISIBLE

                ObjectAnimator.ofFloat(v, "alpha", 1f).also {
                    list.add(it)
                }
            }
            list.toList()
        }

        // The correct container becomes visible at once; its children then appear through the
        // fades.
        layoutCorrectContainer.visibility = View.VISIBLE

        // The fade set is built and started inside the animateThen block, after the scoring
        // container's own step.
        layoutScoringContainer.animateThen(0) {
            AnimatorSet().apply {
                // An AnimatorSet duration applies to every child animator, so all six fades last
                // 400 ms.
                duration = 400
                val views = listOf<View>(
                    tvIntegrity,
                    tvAccuracy,
                    tvFluency,
                    layoutIntegrityProgress,
                    layoutAccuracyProgress,
                    layoutFluencyProgress
                )
                playTogether(fadeInBlock(views))
                // The progress fill starts only when all fades have ended.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        playUpdateProgressAnimation(integrityValue, accuracyValue, fluencyValue)
                    }
                })
            }.start()
        }
    }

    // Second step: the three progress bars count up from 0 to their scores while the remark icons
    // and texts slide up and fade in, and then the badge appears.
    private fun playUpdateProgressAnimation(
        integrityValue: Int,
        accuracyValue: Int,
        fluencyValue: Int
    ) {
        // Each view gets two animators, slide and fade, both in the same set.
        val remarkFadeIn: (List<View>) -> List<Animator> = { vs ->
            val list = ArrayList<Animator>()
            for (v in vs) {
                v.visibility = View.VISIBLE
                v.alpha = 0f
                // Starting 20 pixels lower makes the view move up to its layout position as it
                // fades in.
                v.translationY = 20f
                list.add(
                    ObjectAnimator.ofFloat(v, "translationY", 0f)
                )
                list.add(
                    ObjectAnimator.ofFloat(v, "alpha", 1f)
                )
            }
            list.toList()
        }

        // The order of this list matters: the index in the update listener picks the progress bar,
        // so 0 is integrity, 1 is accuracy and 2 is fluency.
        val animators = listOf(
            ValueAnimator.ofInt(0, integrityValue),
            ValueAnimator.ofInt(0, accuracyValue),
            ValueAnimator.ofInt(0, fluencyValue)
        )
        // The animated value is read as a string and parsed back to Int before it is set as the
        // bar's progress on each frame.
        animators.forEachIndexed { index, animator: ValueAnimator ->
            animator.addUpdateListener {
                when (index) {
                    0 -> findViewById<ProgressBar>(R.id.pbIntegrity).progress = it.animatedValue.toString().toInt()
                    1 -> findViewById<ProgressBar>(R.id.pbAccuracy).progress = it.animatedValue.toString().toInt()
                    2 -> findViewById<ProgressBar>(R.id.pbFluency).progress = it.animatedValue.toString().toInt()
                }
            }
        }

        // Bars and remarks share one 400 ms eased set, so they finish together.
        AnimatorSet().apply {
            duration = 400
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(
                ArrayList<Animator>().apply {
                    addAll(animators)
                    addAll(
                        remarkFadeIn(
                            listOf(
                                ivNiceSyllable, ivMeetSyllable, ivLinked,
                                tvNiceSyllableRemark, tvMeetSyllableRemark, tvLinkedRemark
                            )
                        )
                    )
                }
            )
            // The badge appears only after the whole set ends; this path always passes true.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    fadeInView(layoutBadge, true)
                }
            })
        }.start()
    }

    // The view is made transparent and visible first, then fades to full opacity over 400 ms after
    // a 100 ms delay; the listener continues the chain when the fade ends.
    private fun fadeInView(targetView: View, passed: Boolean) {
        targetView.apply {
            alpha = 0f
            visibility = View.VISIBLE
        }.animate()
            .setDuration(400)
            .alpha(1f)
            .setStartDelay(100)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(ResultAnimationListener(passed))
    }

    // Last step, shared by both paths: the robot starts cycling and the hint, welcome area and
    // button are revealed in turn, each from the previous step's block.
    inner class ResultAnimationListener(private val passed: Boolean) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            playRobotAnimation()

            // The robot step waits 1500 ms after a pass and 100 ms otherwise, which gives the
            // passed badge more time on screen.
            ivRobot.animateThen(if (passed) 1500L else 100L) {
                layoutRobotHint.animateThen(100) {
                    // Posted so the scroll runs after the newly shown views are laid out;
                    // otherwise the bottom position could be measured too early.
                    svContainer.post {
                        svContainer.fullScroll(View.FOCUS_DOWN)
                    }
                    layoutPtWelcome.animateThen(100) {
                        layoutButton.animateThen(100) {
                            doUmsAction("show_sku_pt_entrance")
                            // The DMP entrance event is sent only when a config exists, in
                            // addition to the event that is always sent above.
                            dmpConfig?.also {
                                doUmsAction("show_follow_me_entrance", "uri" to it.targetUrl)
                            }
                        }
                    }
                }
            }
        }
    }

    // playCycle is used only here, right when the result badge's fade ends.
    private fun playRobotAnimation() {
        ivRobot.playCycle()
    }

    // The not-passed path skips the score bars and remarks: it hides the correct container, shows
    // the incorrect one and fades in its badge with the short robot delay.
    private fun playAnimationOfIncorrectLayout() {
        layoutCorrectContainer.visibility = View.GONE
        layoutIncorrectContainer.visibility = View.VISIBLE
        layoutScoringContainer.animateThen(0) {
            fadeInView(layoutBadgeOfIncorrect, false)
        }
    }

    private fun uploadScoreReport(scoreReport: ScoreReport) {
        // Counts uploads started by every instance of this screen, since the counter lives in the
        // companion object. Once more than 5 are in flight, further uploads are dropped, and the
        // counter is lowered again right away. Otherwise it is lowered when an upload finishes.
        pendingUploads++
        if (pendingUploads > 5) {
            pendingUploads--
            return
        }
        // The result is not observed on the UI thread; both callbacks only send a tracking event
        // and lower the counter.
        DWApi.create(LoginService::class.java)
            .postReadAfterScore(
                ReadAfterScore(
                    scoreInfo = ReadAfterScore.Score(
                        linked = scoreReport.meetLinked,
                        linkable = scoreReport.meetLinkable,
                        fluency = scoreReport.fluency,
                        overall = scoreReport.overall,
                        accuracy = scoreReport.accuracy,
                        integrity = scoreReport.integrity,
                        scoreForE = scoreReport.meetSyllable,
                        scoreForI = scoreReport.niceSyllable,
                        scoreForWords = listOf(
                            scoreReport.niceOverall,
                            scoreReport.toOverall,
                            scoreReport.meetOverall,
                            scoreReport.youOverall
                        )
                    )
                )
            )
            .subscribe({
                // Type "1" marks a successful upload and "0" a failed one, so every upload that
                // got past the limit sends exactly one of them.
                doUmsAction("upload_result", "type" to "1")
                pendingUploads--
            }, {
                pendingUploads--
                doUmsAction("upload_result", "type" to "0")
            })
    }

    companion object {
        /**
         * Shared by all instances and not tied to any activity lifecycle, so in-flight uploads
         * keep counting after their screen is gone.
         */
        private var pendingUploads = 0
        /**
         * With no report given, the last saved report is used, which is the one saved from
         * onCreate on an earlier visit.
         */
        fun start(
            context: Context,
            guidePayload: GuidePayload,
            scoreReport: ScoreReport = SavePointHelper.lastScoreReport()
        ) {
            // The Intent carries the payload and the report as Parcelable extras under fixed keys;
            // onCreate reads the report under the same key.
            context.startActivity(
                Intent(context, GuideScoringDisplayActivity::class.java)
                    .putExtra("login.guide.extra.EXTRA_GUILD_PAYLOAD", guidePayload)
                    .putExtra("login.guide.extra.EXTRA_SCORE_REPORT", (scoreReport))
            )
        }
    }
}
