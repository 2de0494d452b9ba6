/*
 * Runs a short onboarding questionnaire: the user picks a profession, optionally an age range,
 * then up to three interests from a three-column grid, and the answers are submitted before moving
 * to the next screen. onCreate starts loading either at once or when the shared-element transition
 * ends; fetchData then obtains a NewbieConfiguration, cached or remote, and applyConfiguration
 * shows the profession step. The confirm button advances currentSelection from professionSelection
 * to ageSelection or interestSelection. selectedItems holds only the current step's picks, while
 * professionRequest gathers answers across steps. submitProfession zips three requests, and on
 * success displayNext and navigateNext choose the next screen by guide type.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.portrait

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.transition.AutoTransition
import android.transition.Transition
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.toRouter
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.login.api.LoginService
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuideBaseActivity
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuidePayload
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuideRepository
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuideType
import com.liulishuo.lingodarwin.loginandregister.login.guide.InterestCoursesActivity
import com.liulishuo.lingodarwin.loginandregister.login.guide.SavePoint
import com.liulishuo.lingodarwin.loginandregister.login.guide.SavePointHelper
import com.liulishuo.lingodarwin.loginandregister.login.guide.newUserPair
import com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring.GuideReadScoringActivity
import com.liulishuo.lingodarwin.loginandregister.login.guide.startFadeIn
import com.liulishuo.lingodarwin.loginandregister.login.guide.startFadeOut
import com.liulishuo.lingodarwin.loginandregister.login.model.Birthday
import com.liulishuo.lingodarwin.loginandregister.login.model.Distribute
import com.liulishuo.lingodarwin.loginandregister.login.model.InterestProfessionRequest
import com.liulishuo.lingodarwin.loginandregister.login.model.NewbieConfiguration
import com.liulishuo.lingodarwin.loginandregister.login.model.PortraitDMPConfig
import com.liulishuo.lingodarwin.ui.layoutmanager.SpaceItemDecoration
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingodarwin.ui.util.TransitionListenerAdapter2
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Single
import io.reactivex.functions.Function3
import java.util.Calendar
import kotlinx.android.synthetic.main.login_activity_guide_user_portrait.*
import okhttp3.ResponseBody
import org.json.JSONObject

class GuideUserPortraitActivity : GuideBaseActivity(), SavePoint {

    /**
     * Set only by applyConfiguration; populatePurposeOptions reads it, so the interest step
     * depends on a configuration having been applied first.
     */
    private lateinit var newbieConfiguration: NewbieConfiguration
    /**
     * Picks for the current step only; cleared whenever the step changes, so confirm and the
     * enabled state of btnConfirm refer to this step alone.
     */
    private val selectedItems = mutableSetOf<Selection>()

    /**
     * Arguments are maxSelection, spanCount and isMultiSelect: profession and age take exactly one
     * pick, interests up to three.
     */
    private val professionSelection = PortraitSelection(1, 1, false)
    private val ageSelection = PortraitSelection(1, 1, false)
    private val interestSelection = PortraitSelection(3, 1, true)

    /**
     * The step that confirm and item clicks act on; starts at the profession step.
     */
    private var currentSelection: PortraitSelection = professionSelection

    /**
     * Created on first use in setupSelectionList, after applyConfiguration has filled
     * professionSelection.selectionList, so the adapter starts with the profession options; later
     * steps replace the adapter's items in place.
     */
    private val selectionListAdapter by lazy {
        SelectionListAdapter(professionSelection.selectionList)
    }

    /**
     * Collects the chosen profession and interests across steps; its payload is posted in
     * submitProfession.
     */
    private val professionRequest = InterestProfessionRequest(ArrayList(), null)

    private val loadingController by lazy { LoadingController() }

    /**
     * Set by the age step as a year-01-01 string and posted when that step is confirmed; stays
     * empty when the age step is skipped.
     */
    private var birthday: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_guide_user_portrait)

        val window = window
        window.enterTransition = null
        val transition = AutoTransition().apply {
            duration = 400L
            addListener(object : TransitionListenerAdapter2() {
                override fun onTransitionEnd(transition: Transition?) {
                    fetchData()
                    playRobotAnimation()
                }
            })
        }
        window.sharedElementEnterTransition = transition

        initUmsContext("login", "welcome_page_2", newUserPair(guidePayload))
        SavePointHelper.bind(this, lifecycle)

        // When started with a scene transition, fetching and the robot animation wait for the
        // transition-end listener above; otherwise they start here at once.
        if (!intent.getBooleanExtra("login.guide.extra.EXTRA_SCENE_TRANSITION_ANIMATION", false)) {
            fetchData()
            playRobotAnimation()
        }

        // Retry after a failed load repeats the whole fetch.
        loadingView.setRetryCallback { fetchData() }

        btnConfirm.setOnClickListener {
            // Confirm with nothing picked only records the click and keeps the current step.
            if (selectedItems.isEmpty()) {
                BehaviorTracker.reportClick(it)
                return@setOnClickListener
            }

            // The answer is the picked texts joined by commas, e.g. interests A and B give "A,B".
            currentSelection.answer = selectedItems.joinToString(",") { it.text }
            if (currentSelection == professionSelection) {
                // The age step is inserted only when the single profession pick has this fixed
                // label; any other profession goes straight to interests.
                if (selectedItems.firstOrNull()?.text == "小学及学前") {
                    showBirthdaySelect()
                } else {
                    showPurposeSelect()
                }

            } else if (currentSelection == ageSelection) {
                // showPurposeSelect derives birthday from the age pick before clearing
                // selectedItems, so it must run before postBirthDate reads birthday; the post's
                // result and errors are ignored.
                showPurposeSelect()
                addDisposable(DWApi.getService(LoginService::class.java).postBirthDate(Birthday(birthday)).subscribe({}, {}))
            } else {

                doUmsAction("select_hobby_confirm", "hobby_name" to selectedItems.joinToString(",") { it.text })
                // Clearing first keeps a repeated confirm after a failed submit from sending the
                // same interests twice.
                professionRequest.interests.clear()
                professionRequest.interests.addAll(selectedItems)

                submitProfession()

            }

            BehaviorTracker.reportClick(it)
        }
    }

    /**
     * Moves from profession to age: records the profession, shows it as the answer, then swaps the
     * question row to the birthday question and fills the grid with age ranges. The list and
     * button are hidden at once below while the chained fades run, and btnConfirm stays disabled
     * until an age is picked.
     */
    private fun showBirthdaySelect() {
        currentSelection = ageSelection

        // selectedItems still holds the profession pick here and must be read before the clear
        // below.
        professionRequest.profession = selectedItems.first()

        doUmsAction("select_profession_confirm", "profession" to selectedItems.first().text)

        selectedItems.clear()

        layoutProfessionAnswer.findViewById<TextView>(R.id.tvAnswer).text = professionSelection.answer

        //compose profession row animation
        layoutProfessionAnswer.startFadeIn(0, 50) {
            layoutProfessionQuestion.startFadeOut(100)
            layoutProfessionAnswer.startFadeOut(100) {
                layoutProfessionQuestion.run {
                    findViewById<TextView>(R.id.tvQuestion).setText(R.string.login_birthday_requestion)
                    startFadeIn(100, 10) {

                        //compose age row animation
                        populateAgeOptions()
                        rvSelectionList.startFadeIn(100)
                        btnConfirm.startFadeIn(100)
                        btnConfirm.isEnabled = false
                    }
                }
            }
        }
        rvSelectionList.startFadeOut(0)
        btnConfirm.startFadeOut(0)
    }

    /**
     * Moves to the interest step from either profession or age, recording the previous step's pick
     * before clearing it, then animates the question row to the interest question and fills the
     * grid with interests for the chosen profession. The button switches to the multi-select label
     * and stays disabled until an interest is picked.
     */
    private fun showPurposeSelect() {
        val lastCurrentSubject = currentSelection
        currentSelection = interestSelection

        if (lastCurrentSubject == professionSelection) {

            professionRequest.profession = selectedItems.first()

            doUmsAction("select_profession_confirm", "profession" to selectedItems.first().text)

        } else if (lastCurrentSubject == ageSelection) {
            // Age option ids are the lower bound of each range, so with current year Y, picking id
            // "6" gives "(Y-6)-01-01"; only the year is derived.
            val day = "${Calendar.getInstance().get(Calendar.YEAR) -
                    Integer.parseInt(selectedItems.first().id)}-01-01" // 计算出生日期

            birthday = day

            // The reported level is the option's position: 0 for the first range up to 5 for the
            // last.
            val answer = ageSelection.selectionList.indexOf(selectedItems.first())
            doUmsAction("choose_age",
                    "age_level" to answer)
        }

        selectedItems.clear()

        // The answer row shows whichever step was just confirmed.
        if (lastCurrentSubject == professionSelection) {
            layoutProfessionAnswer.findViewById<TextView>(R.id.tvAnswer).text = professionSelection.answer
        } else if (lastCurrentSubject == ageSelection) {
            layoutProfessionAnswer.findViewById<TextView>(R.id.tvAnswer).text = ageSelection.answer
        }

        //compose profession row animation
        layoutProfessionAnswer.startFadeIn(0, 50) {
            layoutProfessionQuestion.startFadeOut(100)
            layoutProfessionAnswer.startFadeOut(100) {
                layoutProfessionQuestion.run {
                    findViewById<TextView>(R.id.tvQuestion).text = interestSelection.question
                    startFadeIn(100, 10) {

                        //compose purpose row animation
                        populatePurposeOptions()
                        rvSelectionList.startFadeIn(100)
                        btnConfirm.run {
                            text = getString(R.string.login_confirm_multi_selection)
                            startFadeIn(100)
                            isEnabled = false
                        }
                    }
                }
            }
        }
        rvSelectionList.startFadeOut(0)
        btnConfirm.startFadeOut(0)
    }

    /**
     * Shows the profession question and, once it has faded in, the grid and confirm button.
     */
    private fun professionQuestionFadeIn() {
        layoutProfessionQuestion.run {
            findViewById<TextView>(R.id.tvQuestion).text = professionSelection.question
            startFadeIn(100, 10) {
                rvSelectionList.startFadeIn(100)
                btnConfirm.startFadeIn(100)
            }
        }
    }

    private fun playRobotAnimation() {
        ivRobot.playCycle()
    }

    /**
     * Replaces the grid's contents with six fixed age ranges whose ids showPurposeSelect turns
     * into a birth year.
     */
    private fun populateAgeOptions() {
        val adapter = (selectionListAdapter)
        val dataSet = adapter.items
        dataSet.clear()

        val selection = ArrayList<Selection>().apply {
            add(Selection("0-2岁", "0"))
            add(Selection("3-5岁", "3"))
            add(Selection("6-8岁", "6"))
            add(Selection("9-10岁", "9"))
            add(Selection("11-14岁", "11"))
            add(Selection("15岁以上", "15"))
        }
        ageSelection.selectionList = selection

        dataSet.addAll(ageSelection.selectionList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Keeps interests whose professionIds include the chosen profession's id, at most nine for the
     * three-column grid; if none match, the grid is empty and confirm cannot be enabled.
     */
    private fun populatePurposeOptions() {
        val adapter = (selectionListAdapter)
        val dataSet = adapter.items
        dataSet.clear()

        val interests = newbieConfiguration.interests.filter {
            it.professionIds.contains(professionRequest.profession?.id)
        }.take(9)
        val selection = interests.map {
            Selection(it.name, it.id)
        }.toMutableList()
        interestSelection.selectionList = selection

        dataSet.addAll(interestSelection.selectionList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Binds the adapter to a three-column grid with spacing and installs the click rules for
     * single- and multi-select steps.
     */
    private fun setupSelectionList() {
        rvSelectionList.adapter = selectionListAdapter
        rvSelectionList.layoutManager = GridLayoutManager(this, 3)
        rvSelectionList.addItemDecoration(SpaceItemDecoration(DimensionUtils.dpToPx(this, 6f)))
        rvSelectionList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // Clicks are ignored while submitProfession is loading.
                if (!loadingController.isClickable) return

                val _adapter = adapter as SelectionListAdapter
                val clicked = _adapter.data[position]
                // Single-select: tapping a new item moves the one pick to it, while tapping the
                // picked item does nothing, so a pick cannot be cleared by tapping.
                if (!currentSelection.isMultiSelect) {
                    if (!clicked.selected) {
                        if (selectedItems.firstOrNull()?.selected == true) {
                            selectedItems.first().selected = false
                            _adapter.notifyItemChanged(_adapter.data.indexOf(selectedItems.first()))
                        }
                        clicked.selected = true
                        _adapter.notifyItemChanged(_adapter.data.indexOf(clicked))
                        selectedItems.clear()
                        selectedItems.add(clicked)
                    }
                } else {
                    if (!clicked.selected) {
                        // Multi-select toggles items up to maxSelection; e.g. with three interests
                        // picked, a fourth tap only shows a toast naming the limit.
                        if (selectedItems.size < currentSelection.maxSelection) {
                            clicked.selected = true
                            selectedItems.add(clicked)
                            _adapter.notifyItemChanged(_adapter.data.indexOf(clicked))
                        } else {
                            ToastUtil.showText(this@GuideUserPortraitActivity, getString(R.string.login_user_portrait_max_selection, currentSelection.maxSelection))
                        }
                    } else {
                        selectedItems.remove(clicked)
                        clicked.selected = false
                        _adapter.notifyItemChanged(_adapter.data.indexOf(clicked))
                    }
                }

                // Confirm is enabled exactly when this step has at least one pick.
                btnConfirm.isEnabled = selectedItems.isNotEmpty()
            }
        })
    }

    /**
     * Uses the configuration cached in GuideRepository when present, skipping the loading view;
     * otherwise requests it, showing loading while it runs and an error view with retry on
     * failure.
     */
    private fun fetchData() {
        GuideRepository.portraitData.getCached()?.let {
            applyConfiguration(it)
            return
        }
        val d = DWApi.getService(LoginService::class.java)
                .fetchNewbieConfigurations()
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribeWith(object : ErrorObserver<NewbieConfiguration>(false) {
                    override fun onSuccess(data: NewbieConfiguration) {
                        loadingView.showContent()
                        applyConfiguration(data)
                    }

                    override fun onStart() {
                        super.onStart()
                        loadingView.showLoading()
                    }

                    override fun onError(error: Throwable) {
                        super.onError(error)
                        loadingView.showError()
                    }
                })
        addDisposable(d)
    }

    /**
     * Stores the configuration, sets both question texts from the guide payload and fills the
     * profession step with at most nine professions before setupSelectionList creates the adapter.
     */
    private fun applyConfiguration(config: NewbieConfiguration) {
        newbieConfiguration = config

        interestSelection.question = guidePayload.guideText.data.portraitQuestions.purpose
        professionSelection.question = guidePayload.guideText.data.portraitQuestions.profession

        professionSelection.selectionList = newbieConfiguration.professions.take(9).map { Selection(it.name, it.id) }.toMutableList()

        setupSelectionList()

        selectionListAdapter.notifyDataSetChanged()

        professionQuestionFadeIn()
    }

    /**
     * Sends the answers through three zipped requests: a DMP request for resource 10119 with
     * profession and interests as name/value pairs, the profession and interest post, and the
     * distribute fetch. The zip succeeds only if all three do; any failure stops loading and shows
     * a parsed error toast unless RetrofitErrorHelper says to ignore it, leaving the user on the
     * interest step to confirm again.
     */
    private fun submitProfession() {
        val d1 = DmpClient
                .newRequest("", listOf(10119), listOf(JSONObject().put("name", "profession").put("value", professionRequest.profession?.text)) + professionRequest.interests.map {
                    JSONObject().put("name", "interest").put("value", it.text)
                })
                .loadResources(PortraitDMPConfig::class.java)
                .map {

                    // A missing entry under the requested key, or one that is not a
                    // PortraitDMPConfig, falls back to a default PortraitDMPConfig instead of
                    // failing the zip.
                    it.get(10119)
                            ?.firstOrNull()
                            ?.let {
                                it as? PortraitDMPConfig?
                            } ?: PortraitDMPConfig()
                }

        val d2 = DWApi.getService(LoginService::class.java)
                .postInterestProfession(professionRequest.toPayload())
        val d3 = DWApi.getService(LoginService::class.java).fetchDistribute()

        val d = Single.zip(d1, d2, d3, Function3 { t1: PortraitDMPConfig, t2: ResponseBody, t3: Distribute -> Triple(t1, t2, t3) })
                .observeOn(SchedulerProvider.getMainScheduler())
                .doOnSubscribe {
                    loadingController.startLoading()
                }.subscribe({
                    displayNext {
                        // Either distribute type leads to navigateNext with the DMP config.
                        when (it.third.distributeType) {
                            Distribute.Type.DARWIN -> {
                                navigateNext(it.first)
                            }
                            else -> {
                                navigateNext(it.first)
                            }
                        }
                    }
                }, {
                    loadingController.stopLoading()
                    if (!RetrofitErrorHelper.shouldIgnore(it)) {
                        RetrofitErrorHelper.parse(it).also {
                            ToastUtil.showText(this@GuideUserPortraitActivity, it.error)
                        }
                    }
                })
        d.addToCompositeDisposable(this)
    }

    /**
     * Shows the interest answer, hides list and button at once, and after the answer fades in runs
     * the navigation and finishes this activity; loading is stopped right away, before the fade
     * ends.
     */
    private fun displayNext(launchSkuAction: () -> Unit) {
        layoutProfessionAnswer.findViewById<TextView>(R.id.tvAnswer).text = interestSelection.answer
        layoutProfessionAnswer.startFadeIn(0, 50) {
            launchSkuAction()
            finish()
        }
        rvSelectionList.startFadeOut(0)
        btnConfirm.startFadeOut(0)

        loadingController.stopLoading()
    }

    /**
     * Picks the next screen from the guide type: interest courses, the DMP target URL through the
     * router, or read scoring for any other type.
     */
    private fun navigateNext(config: PortraitDMPConfig) {
        when (guidePayload.type) {
            GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_NOT_EXPIRED -> {
                InterestCoursesActivity.start(this@GuideUserPortraitActivity, guidePayload)
            }
            GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_EXPIRED, GuideType.NEW_USER -> {
                config.targetUrl.toRouter(this@GuideUserPortraitActivity)
            }
            else -> {
                GuideReadScoringActivity.start(this@GuideUserPortraitActivity, guidePayload)
            }
        }
    }

    /**
     * Switches the confirm button and grid between busy and idle; stopLoading restores the text
     * saved by the matching startLoading.
     */
    private inner class LoadingController {
        private var savedButtonText: CharSequence? = null
        private var clickable = true

        val isClickable: Boolean
            get() = clickable

        fun startLoading() {
            savedButtonText = btnConfirm.text
            // The button text is blanked while progressbar is visible.
            btnConfirm.text = ""

            btnConfirm.isEnabled = false
            progressbar.visibility = View.VISIBLE
            rvSelectionList.alpha = 0.5f
            clickable = false
        }

        fun stopLoading() {
            btnConfirm.text = savedButtonText

            btnConfirm.isEnabled = true
            progressbar.visibility = View.GONE
            rvSelectionList.alpha = 1f
            clickable = true
        }
    }

    companion object {
        /**
         * With a shared-element pair the context must be an Activity for the scene transition, and
         * the extra tells onCreate to wait for the transition; without a pair the activity starts
         * normally and loads at once.
         */
        fun start(context: Context, guidePayload: GuidePayload, pair: androidx.core.util.Pair<View, String>? = null) {
            Intent(context, GuideUserPortraitActivity::class.java).apply {
                putExtra("login.guide.extra.EXTRA_GUILD_PAYLOAD", guidePayload as Parcelable)
                if (pair != null) {
                    putExtra("login.guide.extra.EXTRA_SCENE_TRANSITION_ANIMATION", true)
                    context.startActivity(this, ActivityOptionsCompat.makeSceneTransitionAnimation(context as Activity, pair).toBundle())
                } else {
                    context.startActivity(this)
                }
            }
        }
    }

    /**
     * Per-step state: limits are fixed at construction, while options, question text and the
     * joined answer are filled in as the flow runs.
     */
    class PortraitSelection(val maxSelection: Int,
                            private val spanCount: Int,
                            val isMultiSelect: Boolean,
                            var selectionList: List<Selection> = ArrayList(),
                            var question: String = "",
                            var answer: String = "")
}
