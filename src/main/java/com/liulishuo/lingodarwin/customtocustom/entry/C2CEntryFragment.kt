/*
 * Builds the entry page from a view model scoped to the host activity. Four LiveData streams drive
 * the loading layout, the profile card, the start button's mode and a rotating tip. Every onResume
 * asks the model to reload, and the error state's retry calls the same load. The start button does
 * one of three things, depending on whether the game is open and unlocked: it launches the
 * exercise screen with the current config and profile, shows a toast with the open hours, or does
 * nothing. A debug session id from the arguments is spliced into the socket url before launch.
 */
package com.liulishuo.lingodarwin.customtocustom.entry

import android.graphics.RectF
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.customtocustom.ResourceIds
import com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig
import com.liulishuo.lingodarwin.customtocustom.data.model.UserC2CProfile
import com.liulishuo.lingodarwin.customtocustom.exercise.C2CExerciseActivity
import com.liulishuo.lingodarwin.customtocustom.di.C2CEntryViewModelFactory
import com.liulishuo.lingodarwin.customtocustom.util.StudyTimeFormatter
import com.liulishuo.lingodarwin.ui.dialog.BaseGuideDialog
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.RoundImageView

class C2CEntryFragment : BaseFragment() {
    companion object {
        /**
         * Stores the id under the key that bindOpeningState reads. A null id is stored as null,
         * and then the url is left unchanged on click.
         */
        fun newInstance(debugSessionId: String?): C2CEntryFragment = C2CEntryFragment().apply {
            arguments = Bundle().apply {
                putString("extra_c2c_debug_session_id", debugSessionId)
            }
        }
    }

    private lateinit var viewModel: C2CEntryViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the switch is on for this fragment, the dispatcher's return value becomes the
        // fragment's view. Otherwise the inflated view is returned as is.
        return inflater.inflate(
            ResourceIds.LayoutRes2.fragment_c2c_entry,
            container,
            false
        ).let {
            if (ThanosSwitch.isEnabled(this)) {
                ThanosFragmentDispatcher.notifyViewCreated(
                    this,
                    ThanosConfig.current(),
                    ResourceIds.Anchor.thanos_random_page_id_fragment_sakurajiang,
                    it
                )
            } else {
                it
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUmsContext(
            "darwin",
            "c2c_entrance"
        )

        // Scoping to requireActivity() gives this fragment the activity's model instance, so its
        // loaded data outlives a recreated fragment view.
        viewModel = ViewModelProviders.of(requireActivity(), C2CEntryViewModelFactory).get(C2CEntryViewModel::class.java)

        // Each observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // is not registered twice when the view is recreated.
        viewModel.userInfo.observe(
            viewLifecycleOwner,
            Observer {
                bindUserProfile(it)
            }
        )
        viewModel.openingState.observe(
            viewLifecycleOwner,
            Observer {
                bindOpeningState(it.config, it.userGameUnlocked)
            }
        )
        viewModel.tips.observe(
            viewLifecycleOwner,
            Observer {
                showTip(it)
            }
        )
        viewModel.loadingStatus.observe(
            viewLifecycleOwner,
            Observer {
                updateLoadingState(it)
            }
        )
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume refreshes the profile and opening state when the user comes
        // back from the exercise screen. Each successful load also restarts the tip timer.
        viewModel.loadData()
    }

    // 0: loaded, 1: loading, 2: error
    private fun updateLoadingState(loadingState: Int) {
        // Any value other than 0, 1 or 2 leaves the layout as it is.
        when (loadingState) {
            0 -> {
                requireView().findViewById<LoadingLayout>(ResourceIds.IdRes2.loadingLayout).showContent()
            }
            1 -> {
                requireView().findViewById<LoadingLayout>(ResourceIds.IdRes2.loadingLayout).showLoading()
            }
            2 -> {
                requireView().findViewById<LoadingLayout>(ResourceIds.IdRes2.loadingLayout).apply {
                    showError()
                    // The retry callback is set again each time the error state appears. It reruns
                    // the same load, which starts again from state 1.
                    setRetryCallback {
                        viewModel.loadData()
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun showTip(currentIndex: Int) {
        val c2cTipsContent = requireContext().resources.getStringArray(ResourceIds.ArrayRes2.c2c_tips_contents)

        requireView().findViewById<TextSwitcher>(ResourceIds.IdRes2.tipSwitcher).apply {
            // Stops the switcher from animating its first view when it is first shown. Later
            // setText calls still switch between its children.
            this.setAnimateFirstView(false)
        }

        // The tick count grows without limit, so the modulo wraps it onto the array. For example,
        // with 5 tips, tick 7 shows entry 2.
        requireView().findViewById<TextSwitcher>(ResourceIds.IdRes2.tipSwitcher).setText(c2cTipsContent[currentIndex % c2cTipsContent.size])
    }

    private fun bindOpeningState(config: C2CConfig, unlocked: Boolean) {
        requireView().findViewById<TextView>(ResourceIds.IdRes2.timeTextView).text = getString(
            ResourceIds.StringRes2.c2c_open_time,
            config.startAt,
            config.endAt
        )

        // There are three cases. If open and unlocked, matching is enabled. If closed, the open
        // hours are shown whatever the unlock flag is. If open but locked, the locked label is
        // shown with no click action.
        if (config.opening && unlocked) {
            requireView().findViewById<Button>(ResourceIds.IdRes2.startButton).text = getString(ResourceIds.StringRes2.c2c_start_match)
            requireView().findViewById<Button>(ResourceIds.IdRes2.startButton).safeClick {
                doUmsAction("click_match")
                // If no profile has been published yet, the click only logs the action and tracks
                // it, and launches nothing.
                viewModel.userInfo.value?.let {
                    // substringBefore removes any earlier sessionID query, so repeated clicks
                    // replace the id instead of stacking: a url ending in ?sessionID=a gets
                    // ?sessionID=b instead. A url without the marker is kept whole. The new url is
                    // written into the config object itself, so the change stays on it for later
                    // clicks.
                    arguments?.run {
                        // A debug session id is appended to the game socket url
                        getString("extra_c2c_debug_session_id")
                            ?.let { sId ->
                                config.gameWsUrl = config.gameWsUrl.substringBefore("?sessionID=") + "?sessionID=" + sId
                                AppLogger.log("C2CEntryFragment", "config.gameWsUrl is ${config.gameWsUrl}")
                            }
                    }
                    // Passes the profile as it is when the button is clicked, not as it was when
                    // this bind ran.
                    C2CExerciseActivity.start(requireContext(), config, it)
                }
                BehaviorTracker.trackClick(it)
            }
        } else if (!config.opening) {
            requireView().findViewById<Button>(ResourceIds.IdRes2.startButton).text = getString(ResourceIds.StringRes2.c2c_no_opening)
            requireView().findViewById<Button>(ResourceIds.IdRes2.startButton)
                .setBackgroundResource(ResourceIds.DrawableRes2.bg_gray_middle_with_10dp)
            // A plain listener rather than safeClick, so every tap shows the toast with the start
            // and end times.
            requireView().findViewById<Button>(ResourceIds.IdRes2.startButton).setOnClickListener {
                ToastUtil.show(
                    requireContext(),
                    getString(ResourceIds.StringRes2.c2c_toast_no_opening_time, config.startAt, config.endAt)
                )
                BehaviorTracker.trackClick(it)
            }
        } else {
            requireView().findViewById<Button>(ResourceIds.IdRes2.startButton).text = getString(
                ResourceIds.StringRes2.c2c_locked
            )
            requireView().findViewById<Button>(ResourceIds.IdRes2.startButton)
                .setBackgroundResource(ResourceIds.DrawableRes2.bg_gray_middle_with_10dp)
            // Clearing the listener removes whatever an earlier bind attached, because the same
            // button is rebound on each reload.
            requireView().findViewById<Button>(ResourceIds.IdRes2.startButton).setOnClickListener(null)
        }
    }

    private fun bindUserProfile(userProfile: UserC2CProfile) {
        requireView().findViewById<RoundImageView>(ResourceIds.IdRes2.avatarView)
            .loadImgFromNetWork(userProfile.avatarUrl)

        requireView().findViewById<TextView>(ResourceIds.IdRes2.completedCountContent)
            .text =
            userProfile.gameAmount.toString()
        requireView().findViewById<TextView>(ResourceIds.IdRes2.unlockCountContent)
            .text =
            userProfile.unlockedActivityAmount.toString()
        requireView().findViewById<TextView>(ResourceIds.IdRes2.usernameView)
            .text =
            userProfile.nickname
        // The formatter turns raw seconds into display text, which fills the string's second
        // placeholder after the level.
        requireView().findViewById<TextView>(ResourceIds.IdRes2.studyInfoView).text = getString(
            ResourceIds.StringRes2.c2c_user_info,
            userProfile.level, StudyTimeFormatter.formatStudyTime(
            requireContext(),
            userProfile.studyTimeSec
        )
        )

        // Set again on each profile update, which replaces the previous listener instead of adding
        // another.
        requireView().findViewById<ImageView>(ResourceIds.IdRes2.unlockTipView).setOnClickListener {
            showUnlockTipPopup()
            BehaviorTracker.trackClick(it)
        }
    }

    private fun showUnlockTipPopup() {
        // getLocationOnScreen fills the view's top-left screen x and y. Adding width and height
        // gives the rectangle the guide highlights: an icon at (40, 300) of size 24 gives (40,
        // 300, 64, 324).
        val location = IntArray(2)
        requireView().findViewById<ImageView>(ResourceIds.IdRes2.unlockTipView)
            .getLocationOnScreen(location)
        val rect = RectF(
            location[0].toFloat(),
            location[1].toFloat(),
            location[0] + requireView().findViewById<ImageView>(ResourceIds.IdRes2.unlockTipView).width.toFloat(),
            location[1] + requireView().findViewById<ImageView>(ResourceIds.IdRes2.unlockTipView).height.toFloat()

        )

        val contentSpan = SpannableString(getString(ResourceIds.StringRes2.c2c_unlock_tip))
        // The span runs from 0 to the full length, so the whole tip text takes one style inside
        // the guide bubble.
        contentSpan.setSpan(
            TextAppearanceSpan(
                requireContext(),
                ResourceIds.StyleRes2.Fs_Body2_Regular_White
            ),
            0,
            contentSpan.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        BaseGuideDialog.Builder(requireActivity())
            .withPopPaintColor(ContextCompat.getColor(requireContext(), ResourceIds.ColorRes2.dft))
            .withHighlightRect(rect)
            .withText(contentSpan)
            .build()
            .show()
    }
}
