/*
 * Runs a matched exercise session for a user, built from a config and profile passed in the
 * launching intent. The view model owns the session and exposes two LiveData streams. The
 * connection-state stream opens or closes a failure dialog. The step-state stream swaps fragments
 * into a single container, adjusts the navigation bar and logs UMS actions. Whether the game is
 * over, as the view model reports it, controls back presses, the feedback menu item, which host
 * logs menu taps, and whether the failure and peer-exit dialogs appear. Every dialog is kept in a
 * field so onDestroy can dismiss it.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.customtocustom.ResourceIds
import com.liulishuo.lingodarwin.customtocustom.base.SoundEffectPlayer
import com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig
import com.liulishuo.lingodarwin.customtocustom.data.model.UserC2CProfile
import com.liulishuo.lingodarwin.customtocustom.data.model.request.FeedbackType
import com.liulishuo.lingodarwin.customtocustom.di.C2CModule
import com.liulishuo.lingodarwin.customtocustom.match.MatchFragment
import com.liulishuo.lingodarwin.customtocustom.read.ChallengeStartFragment
import com.liulishuo.lingodarwin.customtocustom.result.C2CResultFragment
import com.liulishuo.lingodarwin.customtocustom.warmup.WarmUpEnterFragment
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

class C2CExerciseActivity : LightStatusBarActivity() {

    private lateinit var config: C2CConfig
    private lateinit var viewModel: C2CExerciseViewModel
    /**
     * These dialog fields are set when each dialog is shown and are never cleared. onDestroy
     * dismisses whatever they still point to, and connectionFailureDialog is also dismissed when
     * the connection comes back.
     */
    private var connectionFailureDialog: Dialog? = null
    private var exitDialog: Dialog? = null
    private var exitConfirmDialog: Dialog? = null
    private var errorDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUmsContext("darwin", "c2c_game")
        setContentView(ResourceIds.LayoutRes2.activity_c2c_exercise)
        // config must be set before the view model factory runs, because the factory passes it to
        // the view model. The menu handlers also read it later for the report and feedback
        // dialogs.
        config = intent.getParcelableExtra(EXTRA_CONFIG)
        val userProfile = intent.getParcelableExtra<UserC2CProfile>(EXTRA_PROFILE)
        initNavigationBar()
        // ViewModelProviders calls this factory only when no C2CExerciseViewModel is stored for
        // this activity yet. After a configuration change the stored model is reused, together
        // with the config, profile and SoundEffectPlayer it was first built with.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return C2CExerciseViewModel(
                    config,
                    userProfile,
                    C2CModule.createRepository(),
                    SoundEffectPlayer(this@C2CExerciseActivity, this@C2CExerciseActivity.lifecycle)
                ) as T
            }
        }).get(C2CExerciseViewModel::class.java)

        // Connection changes that arrive after the game is over produce no failure dialog.
        // CONNECTED dismisses any failure dialog still on screen, and every other state is
        // ignored.
        viewModel.connectionState().observe(this, Observer { state ->
            when (state) {
                C2CExerciseViewModel.ConnectionState.FAILURE -> {
                    if (!viewModel.isGameOver()) {
                        showConnectionFailureDialog()
                    }
                }
                C2CExerciseViewModel.ConnectionState.CONNECTED -> {
                    connectionFailureDialog?.dismiss()
                }
                else -> {
                }
            }
        })

        // Each step that swaps a fragment uses commitAllowingStateLoss. This keeps a step change
        // that arrives after the state has been saved from throwing, at the cost of possibly
        // losing that transaction on restore.
        viewModel.stepState().observe(this, Observer { state ->
            when (state) {
                C2CExerciseViewModel.StepState.MATCHING -> {
                    doUmsAction("begin_match")
                    supportFragmentManager.beginTransaction()
                        .replace(ResourceIds.IdRes2.fragmentContainer, MatchFragment.newInstance())
                        .commitAllowingStateLoss()
                }
                C2CExerciseViewModel.StepState.WARM_UP -> {
                    // sessionId may still be null at this step, and an empty string is logged in
                    // that case.
                    doUmsAction("begin_warm_up", "c2c_session_id" to (viewModel.sessionId ?: ""))
                    findViewById<NavigationBar>(ResourceIds.IdRes2.navigation_bar).setTitle("")
                    supportFragmentManager.beginTransaction()
                        .replace(ResourceIds.IdRes2.fragmentContainer, WarmUpEnterFragment.createInstance())
                        .commitAllowingStateLoss()
                }
                C2CExerciseViewModel.StepState.READ_TASK -> {
                    doUmsAction("begin_read_task", "c2c_session_id" to (viewModel.sessionId ?: ""))
                    findViewById<NavigationBar>(ResourceIds.IdRes2.navigation_bar).setTitle("")
                    supportFragmentManager.beginTransaction()
                        .replace(ResourceIds.IdRes2.fragmentContainer, ChallengeStartFragment.newInstance())
                        .commitAllowingStateLoss()
                }
                C2CExerciseViewModel.StepState.GAME_ROUND_1 -> {
                    doUmsAction("begin_exercise", "c2c_session_id" to (viewModel.sessionId ?: ""))
                    // The menu icon starts out GONE in initNavigationBar. It is shown from the
                    // first game round on, and no step in this class hides it again.
                    findViewById<NavigationBar>(ResourceIds.IdRes2.navigation_bar).setEndMainIconVisible(View.VISIBLE)
                }
                C2CExerciseViewModel.StepState.GAME_ROUND_2 -> {
                    doUmsAction("challenge_failed_for_first_time", "c2c_session_id" to (viewModel.sessionId ?: ""))
                }
                // A peer exit only prompts for a rematch while the game is still running. Once the
                // game is over this state is ignored.
                C2CExerciseViewModel.StepState.EXIT -> {
                    if (!viewModel.isGameOver()) {
                        showRematchExitDialog()
                    }
                }
                C2CExerciseViewModel.StepState.ERROR -> {
                    showErrorDialog()
                }
                else -> {
                }
            }
        })
    }

    private fun initNavigationBar() {
        findViewById<NavigationBar>(ResourceIds.IdRes2.navigation_bar)
            .setStartMainIcon(ContextCompat.getDrawable(this, ResourceIds.DrawableRes2.ic_navigation_close_dark))
        // The close icon goes through onBackPressed, so it follows the same rules for confirming
        // or finishing.
        findViewById<NavigationBar>(ResourceIds.IdRes2.navigation_bar).setStartMainIconClickListener(View.OnClickListener { view ->
            onBackPressed()
            BehaviorTracker.trackClick(view)
        })
        findViewById<NavigationBar>(ResourceIds.IdRes2.navigation_bar).setTitleTranstionName("scenario_task_transition_name")
        findViewById<NavigationBar>(ResourceIds.IdRes2.navigation_bar)
            .setEndMainIcon(ContextCompat.getDrawable(this, ResourceIds.DrawableRes2.darwin_img_menu_more))
        findViewById<NavigationBar>(ResourceIds.IdRes2.navigation_bar).setEndMainIconVisible(View.GONE)
        findViewById<NavigationBar>(ResourceIds.IdRes2.navigation_bar).setEndMainIconClickListener(View.OnClickListener { view ->
            val popupMenu = PopupMenu(this, view)
            popupMenu.inflate(ResourceIds.MenuRes2.c2c_menu)
            // Feedback is only offered once the game is over
            popupMenu.menu.findItem(ResourceIds.IdRes2.c2c_menu_feedback).isVisible = viewModel.isGameOver()
            popupMenu.setOnMenuItemClickListener { menuItem ->
                // Actions are reported by the result page after the game, otherwise by this activity
                val umsHost: UmsActionHost? = if (!viewModel.isGameOver()) {
                    this
                } else {
                    findResultFragment() as? UmsActionHost
                }
                when (menuItem.itemId) {
                    ResourceIds.IdRes2.c2c_menu_report -> {
                        umsHost?.doUmsAction("tap_report_btn")
                        val feedbackDialog = FeedbackDialog.newInstance(
                            FeedbackType.REPORT,
                            viewModel.gameId.toString(),
                            config.reportConfig
                        )
                        feedbackDialog.setUmsActionHost(umsHost)
                        feedbackDialog.show(supportFragmentManager, "")
                        true
                    }
                    ResourceIds.IdRes2.c2c_menu_feedback -> {
                        umsHost?.doUmsAction("tap_question_btn")
                        val feedbackDialog = FeedbackDialog.newInstance(
                            FeedbackType.QUESTION,
                            viewModel.gameId.toString(),
                            config.feedbackConfig
                        )
                        feedbackDialog.setUmsActionHost(umsHost)
                        feedbackDialog.show(supportFragmentManager, "")
                        true
                    }
                    else -> false
                }
            }
            popupMenu.show()
            BehaviorTracker.trackClick(view)
        })
    }

    /**
     * The dialog cannot be cancelled, so the user must choose one of its buttons. Rematch
     * relaunches this activity with the same intent, so the same config and profile extras go to a
     * fresh activity and view model, and then this one is finished.
     */
    private fun showRematchExitDialog() {
        val dialog = AlertDialog.Builder(this)
            .setTitle(ResourceIds.StringRes2.c2c_peer_user_exit_title)
            .setMessage(ResourceIds.StringRes2.c2c_peer_user_exit_message)
            .setCancelable(false)
            .setPositiveButton(ResourceIds.StringRes2.c2c_peer_user_exit_rematch) { dialogInterface, _ ->
                dialogInterface.dismiss()
                startActivity(intent)
                finish()
            }
            .setNegativeButton(ResourceIds.StringRes2.c2c_peer_user_exit_confirm) { _, _ ->
                finish()
            }
            .create()
        dialog.show()
        exitDialog = dialog
    }

    /**
     * The dialog cannot be cancelled, and its only button closes the activity.
     */
    private fun showConnectionFailureDialog() {
        val dialog = AlertDialog.Builder(this)
            .setMessage(ResourceIds.StringRes2.c2c_connection_failure)
            .setCancelable(false)
            .setPositiveButton(ResourceIds.StringRes2.confirm) { _, _ ->
                finish()
            }
            .create()
        dialog.show()
        connectionFailureDialog = dialog
    }

    private fun showExitConfirmDialog() {
        val message: String
        val positiveText: String
        // The wording depends on whether matching is still in progress. The positive button only
        // dismisses the dialog, so the user stays in the session. The negative button is the one
        // that leaves.
        if (viewModel.stepState().value == C2CExerciseViewModel.StepState.MATCHING) {
            message = getString(ResourceIds.StringRes2.c2c_exit_tip_matching)
            positiveText = getString(ResourceIds.StringRes2.c2c_exit_tip_matching_positive)
        } else {
            message = getString(ResourceIds.StringRes2.c2c_exit_tip_after_matched)
            positiveText = getString(ResourceIds.StringRes2.c2c_exit_tip_after_matched_positive)
        }
        val dialog = AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveText) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .setNegativeButton(ResourceIds.StringRes2.c2c_exit) { dialogInterface, _ ->
                viewModel.initiativeExit()
                // initiativeExit is called before the timer starts, so the view model handles the
                // exit before finish runs 200 ms later on the main thread.
                dialogInterface.dismiss()
                // Give the exit a moment to go out before closing
                Completable.timer(200L, TimeUnit.MILLISECONDS, SchedulerProvider.mainThread())
                    .subscribe { finish() }
                    .addToCompositeDisposable(this)
            }
            .create()
        dialog.show()
        exitConfirmDialog = dialog
    }

    /**
     * This dialog does not call setCancelable(false), so back or an outside tap closes it without
     * finishing the activity. Only the confirm button closes the screen.
     */
    private fun showErrorDialog() {
        errorDialog = AlertDialog.Builder(this)
            .setMessage(ResourceIds.StringRes2.c2c_error_message)
            .setPositiveButton(ResourceIds.StringRes2.confirm) { _, _ ->
                finish()
            }
            .create()
        errorDialog?.show()
    }

    /**
     * Returns null when no fragment has the tag "C2CResultFragment" or when the fragment under
     * that tag is another type.
     */
    private fun findResultFragment(): C2CResultFragment? {
        return supportFragmentManager.findFragmentByTag("C2CResultFragment") as? C2CResultFragment
    }

    /**
     * After the game, back follows the default behaviour. Before that, handleFragmentOnBackPressed
     * gets the first chance, and the exit confirmation appears only when it returns false.
     */
    override fun onBackPressed() {
        if (viewModel.isGameOver()) {
            super.onBackPressed()
        } else if (!handleFragmentOnBackPressed()) {
            showExitConfirmDialog()
        }
    }

    /**
     * Dialogs are dismissed before super.onDestroy so that no dialog window stays attached to a
     * destroyed activity.
     */
    override fun onDestroy() {
        exitDialog?.dismiss()
        connectionFailureDialog?.dismiss()
        exitConfirmDialog?.dismiss()
        errorDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Looks the bar up through findViewById on every access instead of caching it.
     */
    val navigationBar: NavigationBar
        get() = findViewById(ResourceIds.IdRes2.navigation_bar)

    companion object {
        private const val EXTRA_CONFIG = "extra_config"
        private const val EXTRA_PROFILE = "extra_profile"

        // Writes both extras under the keys that onCreate reads, so this is the launch path that
        // gives the activity its config and profile.
        fun start(context: Context, config: C2CConfig, userProfile: UserC2CProfile) {
            val intent = Intent(context, C2CExerciseActivity::class.java)
            intent.putExtra(EXTRA_CONFIG, config)
            intent.putExtra(EXTRA_PROFILE, userProfile)
            context.startActivity(intent)
        }
    }
}
