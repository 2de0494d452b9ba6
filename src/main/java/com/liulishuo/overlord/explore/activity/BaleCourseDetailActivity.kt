/*
 * Shows one bale plan fetched by the baleId that ARouter injects, and lets the user act on that
 * plan. onCreate calls fetchDetail, whose success stores balePlanModel and calls bindPlanViews to
 * fill the title, the course list (header, first three lessons, foldable footer) and the rotating
 * joined-user banner. Scrolling the list switches between a floating back button and a white title
 * bar. clickPlan branches on planStatus into creating a plan, changing it, or returning a result.
 * Child screens report back through Rx streams, and a positive result from the announce page
 * finishes this activity.
 */
package com.liulishuo.overlord.explore.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.subscribeSingleWithLog
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.toPx
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.adapter.BaleLessonAdapter
import com.liulishuo.overlord.explore.api.OlServiceApi
import com.liulishuo.overlord.explore.dialog.ChangePlanDialog
import com.liulishuo.overlord.explore.model.BaleInnerCourseModel
import com.liulishuo.overlord.explore.model.BalePlanModel
import com.liulishuo.overlord.explore.model.CreateUserBalePlanPayload
import com.liulishuo.overlord.explore.model.JoinedUserModel
import com.liulishuo.overlord.explore.widget.BaleDetailFooterView
import com.liulishuo.overlord.explore.widget.BaleDetailHeaderView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.RoundImageView
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Observable
import io.reactivex.functions.Consumer

@Route(path = "/bale_course/detail")
class BaleCourseDetailActivity : BaseActivity() {
    /**
     * Filled by ARouter.inject in onCreate from the "baleId" extra, which Launcher.launch puts
     * under that same key; it stays empty if the extra is absent.
     */
    @Autowired(name = "baleId")
    @JvmField
    var baleId: String = ""

    /**
     * One service instance serves every request this screen sends: the plan fetch, plan creation
     * and the change-plan metadata.
     */
    private val api: OlServiceApi = DWApi.getService(OlServiceApi::class.java)
    private lateinit var baleAdapter: BaleLessonAdapter
    /**
     * Counts banner rounds; the user shown is joinedUsers[fakeIndex % size], so with 3 users the
     * value 4 selects the user at index 1.
     */
    private var fakeIndex = 0
    /**
     * Assigned only in fetchDetail's success callback, right before bindPlanViews, so anything
     * that reads it must run after a successful fetch.
     */
    private lateinit var balePlanModel: BalePlanModel
    /**
     * Guards the lifecycle hooks, because the first read of animatorSet runs the lazy block, which
     * reads balePlanModel and would fail if no plan has loaded yet.
     */
    private var fakeAnimationStarted = false

    // Fades the joined user banner in and out, switching to the next user after each round.
    private val animatorSet: AnimatorSet? by lazy {
        // Null when the plan has no joinedUsers list; the list is captured at first access, so a
        // later model change is not seen by the loop.
        this.balePlanModel.joinedUsers?.let { list ->
            AnimatorSet().apply {
                setTarget(findViewById<ConstraintLayout>(R.id.clJoinedUser))
                // Set on the AnimatorSet, this 300 ms applies to every child, so a round is a 300
                // ms fade in, a 2000 ms hold, then a 300 ms fade out.
                duration = 300
                // Both before() calls hang off the played fade-in, so the fade-out and the upward
                // slide to -8 start together after it ends. Single-value ofFloat starts from the
                // current property value, which is why the end listener resets alpha and
                // translationY.
                play(ObjectAnimator.ofFloat(
                    findViewById<ConstraintLayout>(R.id.clJoinedUser),
                    "alpha",
                    1F)
                ).with(ObjectAnimator.ofFloat(
                    findViewById<ConstraintLayout>(R.id.clJoinedUser),
                    "translationY",
                    0f)
                ).before(
                    ObjectAnimator.ofFloat(
                        findViewById<ConstraintLayout>(R.id.clJoinedUser),
                        "alpha",
                        0F).apply {
                        startDelay = 2000
                    }).before(ObjectAnimator.ofFloat(
                        findViewById<ConstraintLayout>(R.id.clJoinedUser),
                        "translationY",
                        (-8).toPx()).apply {
                        startDelay = 2000
                    })
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    // Runs while the banner is hidden: it swaps in the next user, puts the view
                    // back at alpha 0 and 8 below, then restarts this same set, so the loop never
                    // ends on its own.
                    override fun onAnimationEnd(animation: Animator?) {
                        findViewById<TextView>(R.id.tvFake).text =
                            String.format(getString(R.string.explore_bale_fake_text),
                                list[this@BaleCourseDetailActivity.fakeIndex % list.size].nick)
                        findViewById<RoundImageView>(R.id.ivFake).loadImgFromNetWork(
                            list[this@BaleCourseDetailActivity.fakeIndex % list.size].avatar
                        )
                        findViewById<ConstraintLayout>(R.id.clJoinedUser).apply {
                            alpha = 0F
                        }
                        findViewById<ConstraintLayout>(R.id.clJoinedUser).apply {
                            translationY = 8.toPx()
                        }
                        // animation is the set itself; its startDelay of 2000 adds a gap before
                        // each later fade-in.
                        animation?.apply {
                            startDelay = 2000
                        }?.run {
                            start()
                        }
                        // Advanced after the lookup, so with 2 users the rounds show indexes 0, 1,
                        // 0, 1 and so on.
                        this@BaleCourseDetailActivity.fakeIndex++
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })
            }
        }
    }

    override fun onPause() {
        super.onPause()

        if (fakeAnimationStarted) {
            // Pauses the running loop while the screen is not in the foreground; onResume resumes
            // it from the same point.
            animatorSet?.pause()
        }
    }

    override fun onResume() {
        super.onResume()

        if (fakeAnimationStarted) {
            animatorSet?.resume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (fakeAnimationStarted) {
            // Listeners are removed before end(), because end() fires onAnimationEnd, which would
            // otherwise start the set again on a destroyed activity.
            animatorSet?.childAnimations?.forEach {
                it.cancel()
            }
            animatorSet?.apply {
                removeAllListeners()
                end()
                cancel()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads baleId, including the analytics context and the first
        // fetch.
        ARouter.getInstance().inject(this)
        ScreenHelper.immersiveStatusBar(this)
        setContentView(R.layout.explore_activity_bale_course_detail)
        initUmsContext("learning", "bale_page",
            "bale_id" to baleId)
        // The loading view's retry calls the same fetch, which re-binds every view on success.
        findViewById<LoadingView>(R.id.llLoading).setRetryCallback {
            fetchDetail()
        }
        fetchDetail()
    }

    private fun fetchDetail() {
        ExploreLogger.d("BaleCourseDetailActivity", "fetch bale detail $baleId")
        // doOnSubscribe shows the spinner. Success switches to content and binds the plan. Failure
        // shows the error state, which offers the retry above.
        api.getBalePlan(baleId)
            .subscribeOn(DWSchedulers2.io())
            .observeOn(DWSchedulers2.main())
            .doOnSubscribe {
                findViewById<LoadingView>(R.id.llLoading).showLoading()
            }
            .subscribe({
                findViewById<LoadingView>(R.id.llLoading).showContent()
                balePlanModel = it
                bindPlanViews()
            }, { throwable ->
                findViewById<LoadingView>(R.id.llLoading).showError()
                ExploreLogger.logError("BaleCourseDetailActivity", throwable, "error")
            }).addToCompositeDisposable(this)
    }

    private fun bindPlanViews() {
        findViewById<TextView>(R.id.tvPlan).apply {
            makeVisible()
            text = balePlanModel.planActionTitle(this@BaleCourseDetailActivity)
        }
        findViewById<TextView>(R.id.tvTitleInBar).apply {
            text = balePlanModel.title
        }
        // A cache of 50 keeps up to 50 off-screen item views bound, so moving between header,
        // lessons and footer does not rebind them.
        findViewById<RecyclerView>(R.id.rvBales).setItemViewCacheSize(50)
        // The title bar only updates while adapter position 0 (the header) is still visible; past
        // that, the bar keeps the state it was last given.
        findViewById<RecyclerView>(R.id.rvBales).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                ((findViewById<RecyclerView>(R.id.rvBales).layoutManager as? LinearLayoutManager)?.let {
                    if (it.findFirstVisibleItemPosition() == 0) {
                        updateTitleBarVisibility()
                    }
                })
            }
        })
        // The list starts collapsed with at most three lessons, and with an empty list when the
        // plan has no courses.
        val lessons = balePlanModel.baleCourses?.take(3)
            ?: arrayListOf<BaleInnerCourseModel>()
        BaleLessonAdapter(lessons).apply {
            findViewById<RecyclerView>(R.id.rvBales).adapter = this
            onAttachedToRecyclerView(findViewById<RecyclerView>(R.id.rvBales))
        }.run {
            // The header and the footer each bind the same plan model as the list.
            val headerView = BaleDetailHeaderView(this@BaleCourseDetailActivity).apply {
                bindPlan(balePlanModel)
            }
            addHeaderView(headerView)

            val footerView = BaleDetailFooterView(this@BaleCourseDetailActivity).apply {
                bindPlan(balePlanModel)

                val footer = this
                findViewById<ConstraintLayout>(R.id.clFold)?.apply {
                    setOnClickListener {
                        footer.findViewById<TextView>(R.id.tvFold).let {
                            footer.findViewById<ImageView>(R.id.ivFold).let { imageView ->
                                if (baleAdapter.data.size == 3) {
                                    expandCourses()
                                    it?.text = footer.resources.getString(R.string.explore_bale_course_fold)
                                    imageView?.setImageResource(R.drawable.ic_course_fold)
                                } else {
                                    collapseCourses()
                                    it?.text = footer.resources.getString(R.string.explore_bale_course_expand)
                                    imageView?.setImageResource(R.drawable.ic_course_expand)
                                }
                            }
                        }

                        // Every fold or expand click is reported, whichever branch ran.
                        BehaviorTracker.reportClick(it)
                    }
                }
            }
            addFooterView(footerView)

            // Assigned last, after the footer's click listener is built; the listener reads
            // baleAdapter only when clicked, by which time it is set.
            baleAdapter = this
        }

        // An empty list is skipped because showJoinedUser and the animator take the index modulo
        // list.size, which would divide by zero.
        balePlanModel.joinedUsers?.takeIf { it.isNotEmpty() }?.let {
            showJoinedUser(it)
        }
    }

    fun goBack(view: View) {
        finish()
    }

    /**
     * Inserts every course after the third at data index 3; with 7 courses, the 4 remaining
     * courses follow the three shown.
     */
    private fun expandCourses() {
        balePlanModel.baleCourses?.let {
            // subList is a view of the model's list passed straight to addData.
            baleAdapter.addData(3, it.subList(3, it.size))
        }
    }

    private fun collapseCourses() {
        balePlanModel.baleCourses?.let {
            baleAdapter.apply {
                val size = data.size
                // Clearing the subList view removes those items from the adapter's backing list in
                // place.
                data.subList(3, size).clear()
                // Adapter positions count the header too, so with one header and 7 courses this
                // removes 4 rows starting at position 4.
                notifyItemRangeRemoved(
                    headerLayoutCount + 3,
                    it.size - 3)
            }
        }
    }

    private fun updateTitleBarVisibility() {
        val offset = findViewById<RecyclerView>(R.id.rvBales).computeVerticalScrollOffset()
        // Example: a 1100 px wide screen where 24.toPx() is 72 gives 1100 / 1.1 - 72 = 928, so the
        // white title bar appears once the list has scrolled 928 px.
        val threshold = (DensityUtil.getScreenWidth() / (1 + 0.1F) - 24.toPx()).toInt()
        if (offset < threshold) {
            // Each branch first checks the current visibility, so the views and the status bar
            // color are only set when the state actually flips.
            if (findViewById<ImageView>(R.id.ivSingleBack).visibility != View.VISIBLE) {
                findViewById<ImageView>(R.id.ivSingleBack).apply {
                    visibility = View.VISIBLE
                }
            }

            if (findViewById<ConstraintLayout>(R.id.clTitleBar).visibility != View.GONE) {
                // 0 is the color int for fully transparent, so the header shows through the status
                // bar while the title bar is hidden.
                ScreenHelper.setStatusBarColor(this, 0)
                findViewById<ConstraintLayout>(R.id.clTitleBar).apply {
                    visibility = View.GONE
                }
            }
        } else {
            if (findViewById<ImageView>(R.id.ivSingleBack).visibility != View.GONE) {
                findViewById<ImageView>(R.id.ivSingleBack).apply {
                    visibility = View.GONE
                }
            }

            if (findViewById<ConstraintLayout>(R.id.clTitleBar).visibility != View.VISIBLE) {
                findViewById<ConstraintLayout>(R.id.clTitleBar).apply {
                    visibility = View.VISIBLE
                }
                ScreenHelper.setStatusBarColor(this, Color.WHITE)
            }
        }
    }

    /**
     * The first user is drawn immediately from index 0 rather than waiting for a round to end.
     */
    private fun showJoinedUser(list: List<JoinedUserModel>) {
        findViewById<TextView>(R.id.tvFake).text =
            String.format(getString(R.string.explore_bale_fake_text), list[fakeIndex % list.size].nick)
        findViewById<RoundImageView>(R.id.ivFake).loadImgFromNetWork(list[fakeIndex % list.size].avatar)
        findViewById<ConstraintLayout>(R.id.clJoinedUser).apply {
            // Starting 8 below lets the first fade-in slide up into place.
            translationY = 8.toPx()
        }
        // Incremented before the set starts, so the first onAnimationEnd shows the next user
        // rather than this one again.
        fakeIndex++
        animatorSet?.start()
        // Set only after start, so the lifecycle hooks never touch the lazy set before there is a
        // model and a non-empty list.
        fakeAnimationStarted = true
    }

    fun clickPlan(view: View) {
        doUmsAction("click_choose_plan", "status" to balePlanModel.planStatus)
        // Status 2 returns RESULT_OK with show_generating false. Statuses 1 and 3 create a plan.
        // Status 4 fetches metadata for the change-plan dialog. Any other status does nothing.
        when (balePlanModel.planStatus) {
            2 -> {
                setResult(Activity.RESULT_OK, Intent().putExtra("show_generating", false))
                finish()
            }
            1,
            3 -> {
                createUserPlan()
            }
            4 -> {
                // A failed metadata fetch only hides the spinner; no dialog or toast is shown.
                api.getChangePlanMeta()
                    .subscribeOn(DWSchedulers2.io())
                    .observeOn(DWSchedulers2.main())
                    .subscribeSingleWithLog()
                    .doOnSubscribe { findViewById<LoadingView>(R.id.llLoading).showLoading() }
                    .subscribe({
                        findViewById<LoadingView>(R.id.llLoading).showContent()
                        // The first callback opens the change-reason screen; the other two only
                        // record the confirm or cancel event.
                        ChangePlanDialog.showDialog(this,
                            it,
                            {
                                launchChangeReason()
                            }, {
                                umsClickConfirmChangePlan()
                            }, {
                                umsClickCancelChangePlan()
                            })
                    }, {
                        findViewById<LoadingView>(R.id.llLoading).showContent()
                    }).addToCompositeDisposable(this)
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun launchChangeReason() {
        // Only a RESULT_OK under request code 10001 continues to the announce page; other results
        // are ignored.
        ExplorePlanChangeReasonActivity.startForResult(this, baleId)
            .subscribe { activityResultInfo ->
                if (activityResultInfo.requestCode == 10001 && activityResultInfo.resultCode == Activity.RESULT_OK) {
                    jumpToAnnounce()
                }
            }.addToCompositeDisposable(this)
    }

    private fun createUserPlan() {
        // On success it goes straight to the announce page. On failure it restores the content,
        // shows a toast and logs the error.
        api.createUserPlan(CreateUserBalePlanPayload(baleId))
            .subscribeOn(DWSchedulers2.io())
            .observeOn(DWSchedulers2.main())
            .doOnSubscribe {
                findViewById<LoadingView>(R.id.llLoading).showLoading()
            }
            .subscribe({
                jumpToAnnounce()
                findViewById<LoadingView>(R.id.llLoading).showContent()
            }, {
                findViewById<LoadingView>(R.id.llLoading).showContent()
                ToastUtil.showText(this, getString(R.string.explore_plan_create_failed))
                ExploreLogger.e("BaleCourseDetailActivity", "createUserBalePlan failed $it")
            }).addToCompositeDisposable(this)
    }

    private fun jumpToAnnounce() {
        ExploreLogger.d("BaleCourseDetailActivity", "jump to announce page")
        // It passes the loaded balePlanModel along with the id. A RESULT_OK under request code 103
        // finishes this screen with show_generating true, unlike the status-2 path, which sends
        // false.
        ExploreBalePlanAnnounceActivity
            .startPlanAnnounce(this, baleId, balePlanModel)
            .subscribe({
                if (it.requestCode == 103 && it.resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("show_generating", true))
                    finish()
                }
            }, ErrorLogConsumer)
            .addToCompositeDisposable(this)
    }

    private fun umsClickConfirmChangePlan() {
        doUmsAction("click_confirm_change_plan",
            "bale_id" to baleId)
    }

    private fun umsClickCancelChangePlan() {
        doUmsAction("click_cancel_change_plan",
            "bale_id" to baleId)
    }

    /**
     * A single shared instance logs errors from the announce result stream, so those errors are
     * logged instead of left unhandled.
     */
    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ExploreLogger.e("BaleCourseDetailActivity", "Announce activity result error: $t")
        }
    }

    companion object Launcher {
        fun launch(activity: FragmentActivity, baleId: String): Observable<ActivityResultInfo> {
            return RxJavaInterop.toV2Observable(ActivityResultHelper(activity)
                .startForResult(Intent(activity, BaleCourseDetailActivity::class.java)
                    .apply {
                        putExtras(Bundle().apply {
                            putString("baleId", baleId)
                        })
                    }, 101))!!
        }
    }
}
