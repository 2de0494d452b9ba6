/*
 * Runs one exercise screen for a collected session on top of BaseExerciseActivity, and acts as the
 * view for a presenter built from the launch intent. onCreate inflates the extra bars and buttons
 * and binds the rejoinder views. It then calls fetchData, and from then on the presenter drives
 * the screen through the view callbacks: download progress, favorite binding, fragment dispatch,
 * agent chain hookup, the note and rejoinder buttons, and finally the result screen. Each note
 * dialog pauses the presenter when shown and resumes it on dismiss unless the activity is paused.
 * The backEnabled flag, set by startTipAskActivity and reset in onStop, decides whether leaving
 * suspends the exercise.
 */
package com.liulishuo.lingodarwin.session.collection

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.liulishuo.lingodarwin.center.base.bindView
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.dispatch.BaseExerciseActivity
import com.liulishuo.lingodarwin.dispatch.ProgressLoadingDialog
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.RejoinderItem
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.ExerciseViewFactory
import com.liulishuo.lingodarwin.exercise.present.PresentFragment
import com.liulishuo.lingodarwin.exercise.present.PresentMetadata
import com.liulishuo.lingodarwin.exercise.present.PresentVideoFragment
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.activity.SessionData
import com.liulishuo.lingodarwin.session.activity.TipAskActivity
import com.liulishuo.lingodarwin.session.cache.MemoryTranslationCache
import com.liulishuo.lingodarwin.session.callback.NoteDialog
import com.liulishuo.lingodarwin.session.fragment.NoteDialogFragment
import com.liulishuo.lingodarwin.session.fragment.ShowNoteGrammarFragment
import com.liulishuo.lingodarwin.session.model.SessionActivityData
import com.liulishuo.lingodarwin.session.util.ActivityCollectHelper
import com.liulishuo.lingodarwin.session.widget.RejoinderFloatButton
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class CollectionExerciseActivity : BaseExerciseActivity(), SessionCollectionContract.CollectionView {

    /**
     * Overrides the base class's source property with a fixed value for this screen.
     */
    override val source: String = "favorite"

    /**
     * The intent is read on first use, which is the fetchData call in onCreate. The activity fills
     * three constructor roles. A missing session id becomes an empty string and a missing "after"
     * value becomes 0.
     */
    private val presenter: SessionCollectionContract.CollectionController by lazy {
        CollectionExercisePresenter(
                this,
                this,
                this,
                agentManager,
                intent.getStringExtra("extra_session_id") ?: "",
                intent.getLongExtra("extra_after", 0)
        )
    }
    /**
     * Assigned in bindRejoinderViews during onCreate; a rejoinder callback arriving before that
     * would throw because the property is not yet initialized.
     */
    private lateinit var rejoinderFloatButton: RejoinderFloatButton
    private lateinit var rejoinderButtonContainer: ViewGroup
    /**
     * Holds the note dialog currently shown. Both showing paths reset it to null in their dismiss
     * listener, and showScore's click handler checks it so a second dialog is not stacked.
     */
    private var activityNoteDialog: NoteDialogFragment? = null
    /**
     * Created only when the presenter first reports progress, failure or timeout; the same
     * instance is reused afterwards.
     */
    private val progressLoadingDialog: ProgressLoadingDialog by lazy {
        ProgressLoadingDialog(this)
    }
    /**
     * The fragment most recently placed in content_layout by dispatchAgentActivity. playActivity
     * and startChain act on it and do nothing while it is null.
     */
    private var currentExercise: BaseCCFragment<*>? = null

    /**
     * Handed to ActivityCollectHelper.bindCollectView in loadActivity.
     */
    private val favoriteIcon: ImageView by bindView(R.id.favorite_icon)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.pause_icon_view).setImageResource(R.drawable.icon_action_pause_gray_32)
        addFavoriteBar()
        addActivityNoteButton()
        addNoteButton()
        bindRejoinderViews()
        // Runs last because presenter callbacks touch note_button, activity_note_button and the
        // rejoinder views, which must be inflated and bound first.
        presenter.fetchData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The note dialog is dropped only while backEnabled is true. While a tip screen opened
        // with backEnabled false is in front, the dialog stays. dismissAllowingStateLoss is needed
        // because state has already been saved at this point.
        if (backEnabled) {
            activityNoteDialog?.dismissAllowingStateLoss()
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_collect_exercise

    private fun addFavoriteBar() {
        // When favoriteLayout is null, no favorite bar is added.
        favoriteLayout?.let {
            layoutInflater.inflate(
                    R.layout.view_bar_favorite,
                    it, true)
        }
    }

    private fun addActivityNoteButton() {
        layoutInflater.inflate(
                R.layout.view_activity_note_button, iconGroupView, true)
        // Inflated hidden into the icon group; dismissDialog keeps it GONE.
        findViewById<View>(R.id.activity_note_button).visibility = View.GONE
    }

    private fun addNoteButton() {
        layoutInflater.inflate(
                R.layout.view_note_button, iconGroupView, true)
        // Starts GONE; showScore and the video state listener in playActivity change its
        // visibility later.
        findViewById<View>(R.id.note_button).visibility = View.GONE
    }

    private fun bindRejoinderViews() {
        rejoinderFloatButton = findViewById(R.id.rejoinder_float_button)
        rejoinderButtonContainer = findViewById(R.id.rejoinder_button_container)
    }

    override fun createPauseDialog(): Dialog {
        return NoteDialog(this, this).also {
            // Anchors the pause dialog to the top-start corner of its window.
            it.window?.setGravity(Gravity.START or Gravity.TOP)
        }
    }

    override fun finishActivity() {
        // Removes any open note dialog before the base class finishes the activity.
        activityNoteDialog?.dismissAllowingStateLoss()
        super.finishActivity()
    }

    override fun dialogClickQuit() {
        // Confirming runs the base quit. The cancel button and a back or outside cancel both call
        // resumeExercise, so the exercise is not left paused. Only the button path dismisses
        // explicitly.
        AlertDialog.Builder(this).setMessage(R.string.collection_quit_tip)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    super.dialogClickQuit()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    resumeExercise()
                    dialog.dismiss()
                }
                .setOnCancelListener {
                    resumeExercise()
                }
                .show()
    }

    override fun onTimeUpdate(sessionId: String, time: Long) {
        // Opens the result screen with the reported time, then finishes so that back does not
        // return to the exercise.
        CollectionResultActivity.start(this, sessionId, time)
        finish()
    }

    override fun setAlpha(alpha: Float) {
        // Every update calls show again and sets the dialog's bar to the given alpha value.
        progressLoadingDialog.show()
        progressLoadingDialog.showDownloadProgress(alpha)
    }

    override fun runOnReady(onReady: () -> Unit) {
        progressLoadingDialog.show()
        // Shows the failed state and hands onReady to the dialog to run.
        progressLoadingDialog.showDownloadFailed(onReady)
    }

    override fun onActivityTimeout() {
        // The dialog fills its bar and dismisses itself, which gives the screen back to the user.
        progressLoadingDialog.showDownloadComplete()
    }

    override fun playActivity(activityData: ActivityData) {
        // Only PRESENT_VIDEO data registers the listener. It toggles note_button between VISIBLE
        // and INVISIBLE, so the button keeps its layout space. If currentExercise is not a
        // PresentVideoFragment, the safe cast yields null and nothing is registered.
        if (activityData.activityDataType == ActivityData.ActivityDataType.PRESENT_VIDEO) {
            (currentExercise as? PresentVideoFragment)?.setStateListener { visible ->
                findViewById<View>(R.id.note_button).visibility = if (visible) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    override fun startChain(activityData: ActivityData, hook: ChainStage) {
        // Hands the chain stage to the current fragment; it is ignored when none has been
        // dispatched yet.
        currentExercise?.agentChain = hook
    }

    override fun showScore(activityData: SessionActivityData, sessionId: String, score: Int,
                           total: Int) {
        val noteButton = findViewById<TextView>(R.id.note_button)
        // Only PRESENT_DIALOGUE, TEXT_TEACHING and PRESENT_PIC show the button. For example,
        // PRESENT_VIDEO gets GONE here, though the listener from playActivity can show it later.
        noteButton?.visibility =
                if (activityData.activityDataType == ActivityData.ActivityDataType.PRESENT_DIALOGUE ||
                        activityData.activityDataType == ActivityData.ActivityDataType.TEXT_TEACHING ||
                        activityData.activityDataType == ActivityData.ActivityDataType.PRESENT_PIC)
                    View.VISIBLE else View.GONE
        // Each call replaces the listener, so a click uses the latest activity data, score and
        // total.
        noteButton?.setOnClickListener {
            val fragment = supportFragmentManager.findFragmentByTag("current_fragment_tag")

            // A new dialog is built only when none is showing; the click is tracked either way.
            if (activityNoteDialog?.dialog?.isShowing != true) {
                activityNoteDialog =
                        if (fragment is PresentMetadata) {
                            NoteDialogFragment.newInstance(activityData.index,
                                    activityData.activityId, sessionId, score, total,
                                    fragment.titleText, fragment.subtitleText,
                                    activityData.activityNotes,
                                    fragment.hintText?.let {
                                        ShowNoteGrammarFragment.TranslationQueryParameter(
                                                4L,
                                                "activity_collection",
                                                it,
                                                getCurrentActivityId(),
                                                (fragment is PresentVideoFragment),
                                                sessionId
                                        )
                                    }
                            )
                        } else null
                // When the dialog closes, the presenter is resumed unless the activity is paused.
                // The reference is then cleared so the next click can build a new dialog.
                activityNoteDialog?.setOnDismissListener {
                    if (!isPaused) {
                        presenter.resume()
                    }
                    activityNoteDialog = null
                }
                activityNoteDialog?.setOnShowListener {
                    presenter.pause()
                }
                activityNoteDialog?.show(supportFragmentManager, "tag_show_note_dialog")
            }
            BehaviorTracker.trackClick(it)
        }

        PrefsUtil.getInstance().getBoolean("key.note.guide_shown", false)
    }

    private var backEnabled = true

    /**
     * Stores the flag read by onSuspend and onSaveInstanceState. With an index the tip screen is
     * started for a result; without one it is simply started. onActivityResult resumes the
     * presenter only for request code 4112.
     */
    override fun startTipAskActivity(imagePath: String, backEnabled: Boolean, index: Int?) {
        this.backEnabled = backEnabled
        if (index != null) {
            TipAskActivity.startForResult(
                    this, getCurrentActivityId(), 0, imagePath, index
            )
        } else {
            TipAskActivity.start(
                    this, getCurrentActivityId(), 0, imagePath
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Resets whatever startTipAskActivity last stored, so a later suspend is decided by the
        // base class again.
        backEnabled = true
    }

    override fun onSuspend(): Boolean {
        // While backEnabled is false (a tip screen is up), leaving does not suspend the exercise.
        // onStop sets the flag back to true, so this lasts only until the activity next stops.
        if (!backEnabled) return true
        return super.onSuspend()
    }

    /**
     * Builds the note dialog with a fixed score of 1 and no title, subtitle, notes or translation
     * query. It passes the rejoinder list, which is null for prompts, and whether it was opened
     * from the rejoinder button. Unlike showScore, it replaces activityNoteDialog without checking
     * for one already showing.
     */
    override fun showCompDialog(activityData: SessionActivityData, sessionId: String,
                                rejoinder: List<RejoinderItem>?, total: Int,
                                byRejoinderBtn: Boolean) {
        SessionLogger.logDebug("CollectionExerciseActivity", "show activityNote button")
        activityNoteDialog =
                NoteDialogFragment.newInstance(activityData.index,
                        activityData.activityId, sessionId,
                        1, total, null, null, null, null,
                        rejoinder, byRejoinderBtn)
        // Same pause and resume pairing as in showScore.
        activityNoteDialog?.setOnShowListener {
            presenter.pause()
        }
        activityNoteDialog?.setOnDismissListener {
            if (!isPaused) {
                presenter.resume()
            }
            activityNoteDialog = null
        }
        activityNoteDialog?.show(supportFragmentManager, "tag_show_note_dialog")
    }

    override fun dismissDialog() {
        SessionLogger.logDebug("CollectionExerciseActivity", "hide activityNote button")
        // Only hides activity_note_button; the note dialog itself is left as it is.
        findViewById<View>(R.id.activity_note_button).visibility = View.GONE
    }

    override fun loadActivity(sessionData: SessionData, activityData: ActivityData,
                              callback: ActivityCollectHelper.CollectCallback) {
        // Binds the favorite icon against the session user's collected activity ids and passes the
        // callback through.
        ActivityCollectHelper.bindCollectView(favoriteIcon, activityData.activityId,
                sessionData.sessionUserData.collectedActivityIds, this, this, callback)
    }

    override fun dispatchAgentActivity(agentCenter: AgentCenter, sessionId: String,
                                       activityData: SessionActivityData) {
        val fragment = ExerciseViewFactory.create(activityData, activityData.config)
        // The fragment is configured before the transaction. A PresentFragment is disabled.
        fragment.also { flashCardFragment ->
            flashCardFragment.sessionId = sessionId
            flashCardFragment.activityId = activityData.activityId
            flashCardFragment.activityType = activityData.activityType
            if (flashCardFragment is PresentFragment) {
                flashCardFragment.enabled = false
            }
        }
        // There is no enter animation, and the exit uses cc_fragment_exit. The tag
        // "current_fragment_tag" is what showScore's click looks up. commitAllowingStateLoss lets
        // the swap happen after state is saved. currentExercise is updated immediately, although
        // the commit runs asynchronously.
        supportFragmentManager.beginTransaction().also {
            it.setCustomAnimations(0, R.anim.cc_fragment_exit)
            it.replace(R.id.content_layout, fragment, "current_fragment_tag")
            it.commitAllowingStateLoss()
        }
        currentExercise = fragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Resumes the presenter for this request code whatever the resultCode is.
        if (requestCode == 4112) {
            presenter.resume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs every time this activity is destroyed, so cached translations do not outlive the
        // screen.
        MemoryTranslationCache.clear()
    }

    override fun showRejoinder(activityData: SessionActivityData, sessionId: String,
                               rejoinderList: List<RejoinderItem>, total: Int) {
        SessionLogger.logDebug("CollectionExerciseActivity", "showRejoinder1Btn rejoinder1List:" + rejoinderList)
        // showRejoinder, showCorrection and showPrompt share showRejoinderButton and differ in
        // icon, label and arguments. This one passes the list with byRejoinderBtn true,
        // showCorrection passes the list with false, and showPrompt passes null with false.
        showRejoinderButton(R.drawable.icon_lightblub_salmon_28, R.string.show_rejoinder1)
        rejoinderFloatButton.setOnClickListener {
            showCompDialog(activityData, sessionId, rejoinderList, total, true)
            BehaviorTracker.trackClick(it)
        }
    }

    private fun showRejoinderButton(@DrawableRes icon: Int, @StringRes text: Int) {
        // ChangeBounds animates the constraint switch. The button moves from having its start at
        // the container's end, just past that edge, to having its end aligned with the container's
        // end. If the layout params are not ConstraintLayout's, only show() takes effect.
        TransitionManager.beginDelayedTransition(rejoinderButtonContainer, ChangeBounds())
        rejoinderFloatButton.show(icon, text)
        val layoutParams = rejoinderFloatButton.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.apply {
            startToEnd = ConstraintLayout.LayoutParams.UNSET
            endToEnd = R.id.rejoinder_button_container
            rejoinderFloatButton.layoutParams = this
        }
    }

    override fun showLoading() {
        SessionLogger.logDebug("CollectionExerciseActivity", "dismissRejoinder")
        // Reverses showRejoinderButton's constraints, animating the button back past the
        // container's end edge. The button's own shown or hidden state is not touched.
        TransitionManager.beginDelayedTransition(rejoinderButtonContainer, ChangeBounds())
        val layoutParams = rejoinderFloatButton.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.apply {
            startToEnd = R.id.rejoinder_button_container
            endToEnd = ConstraintLayout.LayoutParams.UNSET
            rejoinderFloatButton.layoutParams = this
        }
    }

    override fun showCorrection(activityData: SessionActivityData, sessionId: String,
                                rejoinder: List<RejoinderItem>, total: Int) {
        SessionLogger.logDebug("CollectionExerciseActivity", "show activityNote button")
        showRejoinderButton(R.drawable.darwin_ic_explanation_white_28, R.string.show_rejoinder2)
        rejoinderFloatButton.setOnClickListener {
            showCompDialog(activityData, sessionId, rejoinder, total, false)
            BehaviorTracker.trackClick(it)
        }

    }

    override fun showPrompt(activityData: SessionActivityData, sessionId: String, total: Int) {
        SessionLogger.logDebug("CollectionExerciseActivity", "show activityNote button")
        showRejoinderButton(R.drawable.darwin_ic_help_white_28, R.string.show_ask)
        rejoinderFloatButton.setOnClickListener {
            showCompDialog(activityData, sessionId, null, total, false)
            BehaviorTracker.trackClick(it)
        }
    }

    override fun hideLoading() {
        SessionLogger.logDebug("CollectionExerciseActivity", "retractRejoinderBtn")
        // Hides the button through its own hide(); the constraints are left unchanged.
        rejoinderFloatButton.hide()
    }

    companion object {
        /**
         * The two extra keys must match the ones the presenter's lazy initializer reads from the
         * intent.
         */
        fun launch(from: Activity, sessionId: String, after: Long) {
            val intent = Intent(from, CollectionExerciseActivity::class.java)
            intent.putExtra("extra_session_id", sessionId)
            intent.putExtra("extra_after", after)
            from.startActivity(intent)
        }
    }

}
