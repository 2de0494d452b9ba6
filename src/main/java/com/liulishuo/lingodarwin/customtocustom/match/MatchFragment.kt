/*
 * Shows the matching screen of a two-player exercise and keeps it in step with a view model shared
 * with the host activity. The layout is inflated first. Observers on the view model's LiveData
 * then drive each part of the screen: the user's card, the matching state (rotating tips while
 * matching, partner details on success, a closing countdown on failure), asset download progress
 * with a retry button, and an exit event. Every handler finds its views through view!!, and the
 * LiveData observers are tied to viewLifecycleOwner. Rx subscriptions are passed to
 * addToCompositeDisposable with the fragment.
 */
package com.liulishuo.lingodarwin.customtocustom.match

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.Result2
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.customtocustom.ResourceIds
import com.liulishuo.lingodarwin.customtocustom.util.StudyTimeFormatter
import com.liulishuo.lingodarwin.customtocustom.data.model.UserC2CProfile
import com.liulishuo.lingodarwin.customtocustom.exercise.C2CExerciseViewModel
import com.liulishuo.lingodarwin.customtocustom.match.model.MatchingState
import com.liulishuo.lingodarwin.customtocustom.widget.C2CPartnerMatchingView
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.RoundImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class MatchFragment : BaseFragment() {

    companion object {
        fun newInstance() = MatchFragment()
    }

    private lateinit var viewModel: C2CExerciseViewModel
    /**
     * Set when the fragment instance is built, not when matching starts, so the reported waiting
     * time counts from fragment creation.
     */
    private var startTime: Long = System.currentTimeMillis()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(
            ResourceIds.LayoutRes.fragment_c2c_match,
            container,
            false
        )

        // When the Thanos switch covers this fragment, the dispatcher gets the view and the
        // creation time, and whatever it returns becomes the root view; otherwise the inflated
        // view is returned unchanged.
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.currentTime(),
                thanos_random_page_id_fragment_sakurajiang,
                view
            )
        } else {
            view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so every fragment of that activity gets the same
        // C2CExerciseViewModel instance and shares its state.
        viewModel = ViewModelProviders.of(requireActivity())
            .get(C2CExerciseViewModel::class.java)

        // Observers are registered only once the view exists, since every handler reads views
        // through view!!.
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.userProfile().observe(viewLifecycleOwner, Observer {
            bindUserProfile(it)
        })

        // The value is a pair: first is the MatchingState, and second is the partner's PlayerInfo,
        // which is read only in the SUCCESS branch.
        viewModel.matchingInfoState().observe(viewLifecycleOwner, Observer {
            when (it.first) {

                // doOnSubscribe shows a tip at once, so the first one appears immediately instead
                // of after the first 3-second tick.
                MatchingState.MATCHING -> {
                    // Rotate the tip text every 3 seconds while matching
                    Observable.interval(3000, TimeUnit.MILLISECONDS, SchedulerProvider.computation())
                        .observeOn(SchedulerProvider.mainThread())
                        .doOnSubscribe { showRandomMatchTip() }
                        .subscribe { showRandomMatchTip() }.addToCompositeDisposable(this)
                    // Starts the custom view's matching animation; onDestroyView calls
                    // stopMatching on the same view.
                    view!!
                        .findViewById<C2CPartnerMatchingView>(ResourceIds.IdRes.partner_matching_view)
                        .startMatching()
                }

                MatchingState.SUCCESS -> {

                    view!!
                        .findViewById<TextView>(ResourceIds.IdRes.match_status)
                        .text = getString(ResourceIds.StringRes.c2c_match_success)

                    view!!
                        .findViewById<TextView>(ResourceIds.IdRes.matching_tip)
                        .visibility = View.GONE

                    view!!
                        .findViewById<C2CPartnerMatchingView>(ResourceIds.IdRes.partner_matching_view)
                        .hideMatching()

                    // A null partner leaves the partner fields as they are.
                    it.second?.let { bindPartnerInfo(it) }
                }

                MatchingState.FAILED -> {

                    view!!
                        .findViewById<TextView>(ResourceIds.IdRes.match_status)
                        .text = resources.getString(ResourceIds.StringRes.c2c_match_timeout_tip)

                    view!!
                        .findViewById<TextView>(ResourceIds.IdRes.matching_tip)
                        .visibility = View.GONE

                    view!!
                        .findViewById<C2CPartnerMatchingView>(ResourceIds.IdRes.partner_matching_view)
                        .showFailed()

                    // After the timeout text and failed state are shown, the countdown closes the
                    // activity.
                    countDown()
                }
                else -> {
                }
            }
        })

        viewModel.assetInfoState().observe(viewLifecycleOwner, Observer {
            showAssetState(it)
        })

        // Logs only when the exit was user-initiated and the step is still MATCHING. For example,
        // 12,500 ms after startTime sends "12", because integer division drops the remainder.
        viewModel.isInitiativeExitLiveData().observe(viewLifecycleOwner, Observer { isInitiative ->
            if (isInitiative && viewModel.stepState().value == C2CExerciseViewModel.StepState.MATCHING) {
                val leaveTime = System.currentTimeMillis() - startTime
                (requireActivity() as UmsActionHost).doUmsAction(
                    "click_exit_during_matching",
                    "waiting_time_in_secs" to (leaveTime / 1000).toString()
                )
            }
        })
    }

    /**
     * Loading shows the bar and a percentage, Success only swaps the label text, and Error hides
     * the progress and shows the failure text and retry button. Null or any other result changes
     * nothing.
     */
    private fun showAssetState(it: Result2<Unit>?) {
        if (it is Result2.Loading) {
            view!!
                .findViewById<MagicProgressBar>(ResourceIds.IdRes.asset_progress)
                .visibility = View.VISIBLE

            view!!
                .findViewById<MagicProgressBar>(ResourceIds.IdRes.asset_progress)
                .setPercent(it.progress)

            view!!
                .findViewById<TextView>(ResourceIds.IdRes.asset_download_progress)
                .visibility = View.VISIBLE

            // progress is a fraction. For example, 0.427 times 100 is 42.7, which toInt truncates
            // to 42 in the label, while the bar gets the raw fraction.
            view!!
                .findViewById<TextView>(ResourceIds.IdRes.asset_download_progress)
                .text = getString(
                ResourceIds.StringRes.c2c_asset_download_progress,
                (100 * it.progress).toInt()
            )
        } else if (it is Result2.Success) {

            // The bar and label stay visible on success; only the label text changes.
            view!!
                .findViewById<TextView>(ResourceIds.IdRes.asset_download_progress)
                .text = getString(ResourceIds.StringRes.c2c_asset_download_complete)

        } else if (it is Result2.Error) {
            view!!
                .findViewById<MagicProgressBar>(ResourceIds.IdRes.asset_progress)
                .visibility = View.GONE

            view!!
                .findViewById<TextView>(ResourceIds.IdRes.asset_download_progress)
                .visibility = View.GONE

            view!!
                .findViewById<TextView>(ResourceIds.IdRes.asset_download_failed)
                .visibility = View.VISIBLE

            view!!
                .findViewById<TextView>(ResourceIds.IdRes.retry_tv)
                .visibility = View.VISIBLE

            // The listener holds this Error so that a click can run its retry action.
            view!!
                .findViewById<TextView>(ResourceIds.IdRes.retry_tv)
                .setOnClickListener(RetryClickListener(it))
        }
    }

    private fun showRandomMatchTip() {
        // nextInt's upper bound is exclusive, so the index runs from 0 to tips.size minus 1, and
        // each tip is equally likely.
        val tips = resources.getStringArray(ResourceIds.ArrayRes.c2c_tips_contents)
        view!!
            .findViewById<TextView>(ResourceIds.IdRes.matching_tip)
            .text = tips[kotlin.random.Random.nextInt(0, tips.size)]
    }

    /**
     * Fills the current user's card. The level is turned into a string before it is formatted into
     * the shared level template.
     */
    private fun bindUserProfile(profile: UserC2CProfile) {
        view!!
            .findViewById<RoundImageView>(ResourceIds.IdRes.user_avatar)
            .apply { loadImgFromNetWork(profile.avatarUrl) }

        view!!
            .findViewById<TextView>(ResourceIds.IdRes.user_name).text = profile.nickname

        view!!
            .findViewById<TextView>(ResourceIds.IdRes.user_level).text =
            String.format(getString(ResourceIds.StringRes.c2c_user_level_info), profile.level.toString())

        view!!
            .findViewById<TextView>(ResourceIds.IdRes.user_learning_duration).text =
            StudyTimeFormatter.formatStudyTime(requireContext(), profile.studyTimeSec)
    }

    /**
     * Fills the partner card from the matching event. The level view is made visible here before
     * its text is set, and a missing study_time_sec is shown as 0.
     */
    private fun bindPartnerInfo(it: C2CEvent.PlayerInfo) {
        view!!
            .findViewById<RoundImageView>(ResourceIds.IdRes.partner_avatar)
            .apply {
                loadImgFromNetWorkWithRes(
                    it.avatar_url,
                    ResourceIds.DrawableRes.avatar_placeholder
                )
            }

        view!!
            .findViewById<TextView>(ResourceIds.IdRes.partner_name).text = it.nickname

        view!!
            .findViewById<TextView>(ResourceIds.IdRes.partner_level).visibility = View.VISIBLE

        view!!
            .findViewById<TextView>(ResourceIds.IdRes.partner_level).text =
            String.format(getString(ResourceIds.StringRes.c2c_user_level_info), it.level.toString())

        view!!
            .findViewById<TextView>(ResourceIds.IdRes.partner_study_time).text =
            StudyTimeFormatter.formatStudyTime(requireContext(), it.study_time_sec ?: 0)
    }

    // Counts down from 3 to 0 once per second, then closes the activity
    private fun countDown() {
        // interval(0, 1 s) emits 0 at once and then 1, 2, 3 a second apart. take(4) stops after
        // four values, and map turns them into 3, 2, 1, 0, so the activity finishes about three
        // seconds after the failure.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(4).map { (3 - it).toInt() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                view!!
                    .findViewById<TextView>(ResourceIds.IdRes.exit_count_down)
                    .visibility = View.VISIBLE

                view!!
                    .findViewById<TextView>(ResourceIds.IdRes.exit_count_down)
                    .text = String.format(getString(ResourceIds.StringRes.c2c_exit_tip), it.toString())

                // Only the final value 0 finishes the host activity; the safe call skips this if
                // the fragment is no longer attached.
                if (it == 0) {
                    this@MatchFragment.activity?.finish()
                }
            }.addToCompositeDisposable(this)
    }

    override fun onDestroyView() {
        // Stops the animation started in the MATCHING branch before the view is torn down.
        view!!
            .findViewById<C2CPartnerMatchingView>(ResourceIds.IdRes.partner_matching_view)
            .stopMatching()

        super.onDestroyView()
    }
}
