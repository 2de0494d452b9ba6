/*
 * Runs a live classroom screen for one session. It reads a session id from the launching intent,
 * builds a LiveStreamingViewModel for it, observes that model's LiveData streams and redraws the
 * video area, chat lists, teacher and student badges, status overlay and course-ware pages from
 * them. User actions such as sending chat, toggling the microphone, reloading course ware and
 * logging in after a permission check go back to the view model as plain calls.
 * onConfigurationChanged switches between a portrait layout, with a chat list and input box, and
 * an immersive landscape layout whose controls and chat overlay hide themselves on RxJava timers.
 * Each timer's Disposable is kept in a field, so scheduling again cancels the earlier timer
 * instead of stacking a second one.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import com.liulishuo.lingodarwin.b2blive.AppResourceIds
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ColorIds.transparent
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.DrawableIds.b2blive_stream_status_bad
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.DrawableIds.b2blive_stream_status_good
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.DrawableIds.b2blive_stream_status_offline
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.LayoutIds.b2blive_activity_live_room
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_connectivity_cellular_continue
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_connectivity_cellular_dialog_description
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_connectivity_cellular_dialog_title
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_connectivity_cellular_exit
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_leave_room_cancel
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_leave_room_confirm
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_leave_room_confirm_dialog_description
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_leave_room_confirm_dialog_title
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_mute_recording
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_not_mute_recording
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_permission_denied_message
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_permission_denied_title
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_permission_setting
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_stream_status_coming_soon
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_stream_status_course_ware_load_failed
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_stream_status_disconnected
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_stream_status_end
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_stream_status_room_init_failed
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.b2blive_stream_status_temp_broken
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringIds.cancel
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.avatarView
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.courseWareDocView
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.landscapeFullscreenButton
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.landscapeMessageRecyclerView
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.landscapeMessageTouchView
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.landscapeMuteRecordingButton
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.landscapeOperationLayout
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.landscapeStudentAvatarStatusLayout
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.landscapeTeacherAvatarStatusLayout
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.messageEditText
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.muteRecordingButton
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.navigationBar
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.newMessageTipView
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.portraitFullscreenButton
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.portraitMessagesRecyclerView
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.portraitOperationLayout
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.recordVolumeView
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.root
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.sendButton
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.streamLoadingView
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.streamStatusDescView
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.streamStatusDotView
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.streamStatusLayout
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.studentAvatarStatusLayout
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.studentNameView
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.teacherAvatarStatusLayout
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.teacherNameView
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ViewIds.videoLayout
import com.liulishuo.lingodarwin.b2blive.log.B2BCourseLogger
import com.liulishuo.lingodarwin.b2blive.streaming.data.Role
import com.liulishuo.lingodarwin.b2blive.streaming.data.UserStatus
import com.liulishuo.lingodarwin.b2blive.streaming.data.ui.ChatMessage
import com.liulishuo.lingodarwin.b2blive.streaming.data.ui.Connectivity
import com.liulishuo.lingodarwin.b2blive.streaming.data.ui.DocStatus
import com.liulishuo.lingodarwin.b2blive.streaming.data.ui.Room as UiRoom
import com.liulishuo.lingodarwin.b2blive.streaming.factory.StreamingFactory
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.dsl.SoFileDownloadActivity
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkScaled
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.KeyboardUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.CircleRippleView
import com.liulishuo.ui.widget.NavigationBar
import com.liulishuo.ui.widget.RoundImageView
import com.liulishuo.zego.CourseWare
import com.liulishuo.zego.CourseWareView
import com.liulishuo.zego.DocViewController
import com.liulishuo.zego.Quality
import com.liulishuo.zego.StreamingStatus
import im.zego.zegodocs.ZegoDocsView
import io.reactivex.Completable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Screen state lives in this instance's fields. The orientation field changes only in
 * onConfigurationChanged, and both hide timers are replaced on every reschedule.
 */
class LiveStreamingActivity : BaseActivity() {
    /**
     * Assigned in onCreate only after a session id is found. Listeners built earlier in initView
     * read it only when they fire.
     */
    private lateinit var viewModel: LiveStreamingViewModel
    /**
     * Wraps the document view from the layout. It is created in initView before
     * changeToPortraitLayout runs, and that order is required because the layout switch calls
     * reload on it.
     */
    private lateinit var courseWareView: CourseWareView
    /**
     * Pending 2-second timer that hides the landscape controls. It is disposed and replaced on
     * each schedule, and disposed when switching to portrait.
     */
    private var hideSystemUiDisposable: Disposable? = null
    /**
     * Pending 5-second timer that hides the landscape chat overlay. Each new schedule cancels the
     * previous one, so the delay always counts from the latest trigger.
     */
    private var hideMessageDisposable: Disposable? = null
    /**
     * Last orientation reported to onConfigurationChanged; isLandscape reads this field rather
     * than querying resources. It starts as portrait to match the portrait layout applied in
     * initView.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * Views are wired before the session id is checked, so the portrait layout is already in place
     * even when the activity finishes at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(b2blive_activity_live_room)
        initView()
        // launch stores the id under EXTRA_SESSION_ID. Without it no view model can be built, so
        // the activity closes and returns before any observer is attached.
        val sessionId = intent.getStringExtra(EXTRA_SESSION_ID)
        if (sessionId == null) {
            finish()
            return
        }
        // A custom factory is needed because the view model takes constructor arguments: this
        // activity, the session id and a streamer from StreamingFactory. If this owner already has
        // an instance, ViewModelProviders returns it and create is not called.
        this.viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return LiveStreamingViewModel(
                    this@LiveStreamingActivity,
                    sessionId,
                    StreamingFactory.createStreamer()
                ) as T
            }
        }).get(LiveStreamingViewModel::class.java)
        // Observers are attached before loadData starts, so every result the view model publishes
        // has a receiver once the activity is started.
        observeViewModel()
        viewModel.loadData()
        // Adds the session id and a fixed source label to this screen's tracking context; the key
        // strings are passed through exactly as written.
        initUmsContext(
            "darwin", "darwin_corona_classroom",
            "sessionID" to sessionId,
            "source" to "B2BLive"
        )
    }

    /**
     * Shows the landscape control bar and the navigation bar together. Callers pair it with
     * scheduleHideSystemUi so that both disappear again when the timer fires.
     */
    private fun showLandscapeOperationLayout() {
        B2BCourseLogger.logError(TAG, "visibleLandscapeOperationLayout")
        findViewById<ConstraintLayout>(landscapeOperationLayout).visibility = View.VISIBLE
        findViewById<NavigationBar>(navigationBar).visibility = View.VISIBLE
    }

    /**
     * Restarts the 2-second auto-hide for the landscape controls. The previous timer is disposed
     * first, so repeated taps keep pushing the hide back instead of stacking timers. The timer
     * runs on the main scheduler because its callback changes view visibility.
     */
    private fun scheduleHideSystemUi() {
        B2BCourseLogger.logDebug(TAG, "visibleLandscapeOperationLayout")
        hideSystemUiDisposable?.dispose()
        hideSystemUiDisposable = Completable.timer(
            2000, TimeUnit.MILLISECONDS,
            SchedulerProvider.mainScheduler()
        ).subscribe {
            B2BCourseLogger.logDebug(TAG, "hideSystem UI from schedule")
            hideLandscapeOperationLayout()
        }
        // The disposable is also registered with the activity's composite disposable through
        // addToCompositeDisposable, in addition to the field reference used for cancelling.
        hideSystemUiDisposable?.addToCompositeDisposable(this)
    }

    /**
     * Only toggles visibility. Callers decide whether to follow it with
     * scheduleHideLandscapeMessageView.
     */
    private fun showLandscapeMessageView() {
        findViewById<RecyclerView>(landscapeMessageRecyclerView).visibility = View.VISIBLE
    }

    private fun hideLandscapeMessageView() {
        findViewById<RecyclerView>(landscapeMessageRecyclerView).visibility = View.GONE
    }

    /**
     * Uses the same cancel-then-restart pattern as scheduleHideSystemUi, with a 5-second delay.
     * For example, an overlay shown at t=0 would hide at t=5s, but a new trigger at t=3s moves the
     * hide to t=8s.
     */
    private fun scheduleHideLandscapeMessageView() {
        hideMessageDisposable?.dispose()
        hideMessageDisposable = Completable.timer(
            5000, TimeUnit.MILLISECONDS,
            SchedulerProvider.mainScheduler()
        ).subscribe {
            B2BCourseLogger.logDebug(TAG, "hide landscape message view from schedule")
            // Sets GONE directly instead of calling hideLandscapeMessageView; the effect is the
            // same.
            findViewById<RecyclerView>(landscapeMessageRecyclerView).visibility = View.GONE
        }
        hideMessageDisposable?.addToCompositeDisposable(this)
    }

    /**
     * The control bar's visibility is the only record of its shown or hidden state. The tap toggle
     * on the video layout reads it.
     */
    private fun isLandscapeOperationVisible(): Boolean {
        return findViewById<ConstraintLayout>(landscapeOperationLayout).visibility ==
                View.VISIBLE
    }

    /**
     * Mirrors showLandscapeOperationLayout by hiding both views. It leaves any pending timer
     * running, and that timer later sets GONE again with no further effect.
     */
    private fun hideLandscapeOperationLayout() {
        findViewById<ConstraintLayout>(landscapeOperationLayout).visibility = View.GONE
        findViewById<NavigationBar>(navigationBar).visibility = View.GONE
    }

    /**
     * Cancels the controls timer and clears the immersive flags before reshaping the video area.
     * initView also runs this method, so it must not touch the view model.
     */
    private fun changeToPortraitLayout() {
        B2BCourseLogger.logDebug(TAG, "changeToPortraitLayout")
        hideSystemUiDisposable?.dispose()
        exitFullscreenMode()
        (findViewById<FrameLayout>(videoLayout).layoutParams as? ConstraintLayout.LayoutParams)?.also { params ->
            params.width = 0
            // A width and height of 0 mean match-constraints in ConstraintLayout, so the view's
            // size comes from the constraints and the ratio set below.
            params.height = 0
            params.topToTop = findViewById<ConstraintLayout>(root).id
            // -1 clears the bottom constraint, so the view is anchored only at the top and the
            // ratio decides how tall it is.
            params.bottomToBottom = -1
            params.startToStart = findViewById<ConstraintLayout>(root).id
            params.endToEnd = findViewById<ConstraintLayout>(root).id
            // This ratio string uses ConstraintLayout's side-prefixed form. With both sizes at 0,
            // it is what fixes the video area's proportions in portrait.
            params.dimensionRatio = "W,9:16"
            // Reassigning layoutParams triggers a new layout pass that uses the edited
            // constraints.
            findViewById<FrameLayout>(videoLayout).layoutParams = params
        }
        findViewById<NavigationBar>(navigationBar).visibility = View.VISIBLE
        // Removes the landscape tap-to-toggle listener, so taps on the video do nothing in
        // portrait.
        findViewById<FrameLayout>(videoLayout).setOnClickListener(null)
        findViewById<ImageView>(portraitFullscreenButton).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(landscapeOperationLayout).visibility = View.GONE
        hideLandscapeMessageView()
        findViewById<RecyclerView>(portraitMessagesRecyclerView).visibility = View.VISIBLE
        // The document view is reloaded after the container is reshaped, just as
        // changeToLandscapeLayout does.
        courseWareView.reload()
    }

    /**
     * Stretches the video area to all four edges of the root and enters immersive mode. It then
     * shows both the controls and the chat overlay and starts both hide timers, so a fresh
     * rotation briefly shows everything: controls for 2 seconds, chat for 5.
     */
    private fun changeToLandscapeLayout() {
        B2BCourseLogger.logDebug(TAG, "changeToLandscapeLayout")
        (findViewById<FrameLayout>(videoLayout).layoutParams as? ConstraintLayout.LayoutParams)?.also { params ->
            params.width = 0
            params.height = 0
            params.topToTop = findViewById<ConstraintLayout>(root).id
            params.bottomToBottom = findViewById<ConstraintLayout>(root).id
            params.startToStart = findViewById<ConstraintLayout>(root).id
            params.endToEnd = findViewById<ConstraintLayout>(root).id
            // Null removes the portrait ratio, so the four edge constraints alone set the size.
            params.dimensionRatio = null
            findViewById<FrameLayout>(videoLayout).layoutParams = params
        }
        findViewById<ImageView>(portraitFullscreenButton).visibility = View.GONE
        findViewById<RecyclerView>(portraitMessagesRecyclerView).visibility = View.GONE
        // A tap toggles the control bar, and showing it restarts the 2-second hide. The
        // isLandscape check makes the toggle do nothing if the listener fires while the
        // orientation field says portrait.
        findViewById<FrameLayout>(videoLayout).setOnClickListener {
            B2BCourseLogger.logDebug(TAG, "video layout on click")
            if (isLandscape()) {
                if (isLandscapeOperationVisible()) {
                    hideLandscapeOperationLayout()
                } else {
                    showLandscapeOperationLayout()
                    scheduleHideSystemUi()
                }
            }
            BehaviorTracker.reportClick(it)
        }
        courseWareView.reload()
        enterFullscreenMode()
        showLandscapeOperationLayout()
        scheduleHideSystemUi()
        showLandscapeMessageView()
        scheduleHideLandscapeMessageView()
    }

    /**
     * ORs the layout, hide and immersive-sticky flags into the current decor flags, so bits that
     * are already set are kept. These systemUiVisibility flags are deprecated on newer APIs, which
     * is why the warning is suppressed.
     */
    @Suppress("DEPRECATION")
    private fun enterFullscreenMode() {
        window?.also {
            it.decorView.systemUiVisibility = it.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * Clears exactly the six bits that enterFullscreenMode sets, by AND-ing with their inverses,
     * and leaves every other flag as it was.
     */
    @Suppress("DEPRECATION")
    private fun exitFullscreenMode() {
        window?.also {
            B2BCourseLogger.logError(TAG, "exitFullscreenMode")
            it.decorView.systemUiVisibility = it.decorView.systemUiVisibility and
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv() and
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv() and View.SYSTEM_UI_FLAG_FULLSCREEN.inv() and
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION.inv() and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv() and
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY.inv()
        }
    }

    private fun isLandscape(): Boolean {
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Acts only on portrait and landscape; any other value, such as undefined, leaves the field
     * and the layout unchanged. The field is updated before the layout switch, so isLandscape
     * checks made during the switch see the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        B2BCourseLogger.logError(TAG, "onConfigurationChanged: ${newConfig.orientation}")
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                orientation = newConfig.orientation
                changeToLandscapeLayout()
                // The soft keyboard is dismissed on entering landscape. The send button is used
                // only as the view handed to KeyboardUtil.
                KeyboardUtil.hideKeyboard(findViewById<TextView>(sendButton))
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                orientation = newConfig.orientation
                changeToPortraitLayout()
            }
            else -> {
            }
        }
    }

    /**
     * Wires the navigation, chat and course-ware views that do not need the view model. It then
     * applies the portrait layout, which matches the orientation field's starting value.
     */
    private fun initView() {
        findViewById<NavigationBar>(navigationBar).setStartMainIconClickListener {
            onBackClick()
            BehaviorTracker.reportClick(it)
        }
        initLandscapeMessageView()
        initPortraitMessageView()

        // Must be created before changeToPortraitLayout on the next line, because that method
        // calls courseWareView.reload.
        courseWareView = DocViewController(findViewById<ZegoDocsView>(courseWareDocView))
        changeToPortraitLayout()
    }

    /**
     * Sets up the landscape chat overlay: 8dp transparent gaps between items, a touch listener
     * that tells drags from taps, a touch area that reopens the overlay, and a button that forces
     * portrait.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun initLandscapeMessageView() {
        findViewById<RecyclerView>(landscapeMessageRecyclerView).adapter = LandscapeMessageAdapter()
        // A transparent divider sized from 8dp to pixels acts only as spacing between messages.
        findViewById<RecyclerView>(landscapeMessageRecyclerView).addItemDecoration(
            com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .size(DensityUtil.dip2px(this, 8f))
                .colorResId(transparent)
                .build()
        )
        // Tells a scroll from a tap. A drag keeps the overlay open and restarts its 5-second
        // timer, while a release with no movement hides it at once. The listener returns false, so
        // the RecyclerView still receives the events and scrolls normally.
        findViewById<RecyclerView>(landscapeMessageRecyclerView)
            .setOnTouchListener(object : View.OnTouchListener {
                var downX = 0f
                var downY = 0f
                var moved = false
                // The system touch slop in pixels. Movement up to this distance on each axis still
                // counts as a tap.
                val touchSlop =
                    ViewConfiguration.get(this@LiveStreamingActivity).scaledTouchSlop

                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Each gesture starts fresh: the down position is recorded and the
                            // moved flag is reset.
                            moved = false
                            downX = event.x
                            downY = event.y
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // Movement beyond the slop on either axis marks a drag. For example,
                            // with an 8px slop, moving 5px sideways and 10px down counts as moved.
                            if (abs(event.x - downX) > touchSlop) {
                                moved = true
                            }
                            if (abs(event.y - downY) > touchSlop) {
                                moved = true
                            }
                        }
                        MotionEvent.ACTION_UP -> {
                            if (moved) {
                                B2BCourseLogger.logError(
                                    TAG,
                                    "landscape message view moved"
                                )
                                scheduleHideLandscapeMessageView()
                            } else {
                                B2BCourseLogger.logError(
                                    TAG,
                                    "landscape message view not moved"
                                )
                                hideLandscapeMessageView()
                            }
                        }
                        else -> {
                        }
                    }
                    return false
                }
            })
        // In landscape, tapping the touch area shows the overlay and restarts its 5-second hide.
        // In portrait the tap is only reported to BehaviorTracker.
        findViewById<FrameLayout>(landscapeMessageTouchView).setOnClickListener {
            B2BCourseLogger.logError(TAG, "landscapeMessageTouchView onclick")
            if (isLandscape()) {
                scheduleHideLandscapeMessageView()
                showLandscapeMessageView()
            }
            BehaviorTracker.reportClick(it)
        }
        findViewById<ImageView>(landscapeFullscreenButton).setOnClickListener {
            B2BCourseLogger.logError(TAG, "landscape fullscreen onclick")
            // Only requests portrait; the layout itself changes when onConfigurationChanged
            // receives the new orientation. requestedOrientation then stays portrait until
            // something requests another value.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            BehaviorTracker.reportClick(it)
        }
    }

    /**
     * Sets up the portrait chat list, the new-message tip, the 200-character input with its send
     * button, and the button that switches to landscape.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun initPortraitMessageView() {
        findViewById<RecyclerView>(portraitMessagesRecyclerView).adapter =
            PortraitMessageAdapter(this)
        findViewById<RecyclerView>(portraitMessagesRecyclerView).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Hides the new-message tip once the last item is visible. For example, with 10
                // items, reaching position 9 hides it.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    (findViewById<RecyclerView>(portraitMessagesRecyclerView)
                        .layoutManager as? LinearLayoutManager)?.also {
                        val lastVisibleItem = it.findLastVisibleItemPosition()
                        val adapter = findViewById<RecyclerView>(portraitMessagesRecyclerView).adapter
                        // Returns early unless the list uses the portrait adapter. When the check
                        // passes, the adapter read with !! below is non-null.
                        if (adapter !is PortraitMessageAdapter) {
                            return@also
                        }
                        if (lastVisibleItem >= recyclerView.adapter!!.itemCount - 1) {
                            findViewById<LinearLayout>(newMessageTipView).visibility = View.GONE
                        }
                    }
                }
            }
        )
        // Tapping the tip jumps to the newest message. The tip itself is hidden by onScrolled once
        // the end is reached.
        findViewById<LinearLayout>(newMessageTipView).setOnClickListener {
            scrollToBottom(
                findViewById<RecyclerView>(portraitMessagesRecyclerView)
            )
            BehaviorTracker.reportClick(it)
        }
        // Focusing the input scrolls to the newest message, so the latest chat is in view while
        // typing.
        findViewById<EditText>(messageEditText).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    scrollToBottom(
                        findViewById<RecyclerView>(portraitMessagesRecyclerView)
                    )
                }
            }
        // Caps input at 200 characters; LengthFilter truncates any longer paste or typing at that
        // limit.
        findViewById<EditText>(messageEditText).filters = arrayOf(
            InputFilter.LengthFilter(
                200
            )
        )
        findViewById<EditText>(messageEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Send is enabled only when the text has at least one non-whitespace character.
                // For example, "  " disables it and " a" enables it.
                findViewById<TextView>(sendButton).isEnabled = s != null && s.isNotBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        findViewById<TextView>(sendButton).setOnClickListener {
            // Sends the text as typed, without trimming, then clears the field. Clearing fires
            // afterTextChanged, which disables the button again.
            viewModel.sendTalkMessage(findViewById<EditText>(messageEditText).text.toString())
            findViewById<EditText>(messageEditText).setText(null)
            BehaviorTracker.reportClick(it)
        }
        findViewById<ImageView>(portraitFullscreenButton).setOnClickListener {
            B2BCourseLogger.logError(TAG, "landscape fullscreen onclick")
            // Only requests landscape; the layout changes in onConfigurationChanged.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            BehaviorTracker.reportClick(it)
        }
    }

    /**
     * Returns without scrolling when the adapter is missing or empty. Otherwise it smooth-scrolls
     * to index itemCount - 1; for example, 5 items scroll to position 4.
     */
    private fun scrollToBottom(messagesRecyclerView: RecyclerView) {
        val lastIndex = messagesRecyclerView.adapter?.let { if (it.itemCount - 1 < 0) null else it }
            ?.itemCount?.minus(1) ?: return
        messagesRecyclerView.smoothScrollToPosition(lastIndex)
    }

    /**
     * Cancel only dismisses the dialog. Confirm finishes the activity, and onDestroy then releases
     * the course-ware view.
     */
    private fun showLeaveRoomDialog() {
        AlertDialog.Builder(this)
            .setTitle(b2blive_leave_room_confirm_dialog_title)
            .setMessage(b2blive_leave_room_confirm_dialog_description)
            .setNegativeButton(b2blive_leave_room_cancel, null)
            .setPositiveButton(b2blive_leave_room_confirm) { _: DialogInterface, _: Int ->
                finish()
            }
            .show()
    }

    /**
     * Each observer is bound to this activity's lifecycle, so callbacks run on the main thread
     * only while the activity is started, and they are removed when it is destroyed.
     */
    private fun observeViewModel() {
        viewModel.messageList().observe(this, Observer {
            B2BCourseLogger.logError(TAG, "observe message list $it")
            updateMessages(it)
        })
        viewModel.streamingStatus().observe(this, Observer {
            updateStreamingStatus(it)
        })
        viewModel.teacherStatus().observe(this, Observer {
            updateTeacherStatus(it)
        })
        viewModel.userStatus().observe(this, Observer {
            updateStudentStatus(it)
        })
        viewModel.room().observe(this, Observer {
            updateRoomTitle(it)
        })
        viewModel.docStatus().observe(this, Observer {
            updateDocPage(it)
        })
        viewModel.courseWare().observe(this, Observer {
            loadCourseWare(it)
        })
        viewModel.toast().observe(this, Observer {
            // Every toast text from the view model is shown short and centred on screen.
            Toast.makeText(this, it, Toast.LENGTH_SHORT).also { t ->
                t.setGravity(Gravity.CENTER, 0, 0)
                t.show()
            }
        })
    }

    /**
     * Subscribing starts the load. The outcome is switched to the main scheduler and reported back
     * to the view model as success or failure, and the subscription is added to the activity's
     * composite disposable.
     */
    private fun loadCourseWare(courseWare: CourseWare) {
        courseWareView.loadCourseWare(courseWare)
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe({ viewModel.onCourseWareLoadSuccess() }, { viewModel.onCourseWareLoadFailed() })
            .addToCompositeDisposable(this)
    }

    /**
     * Ignores any status whose role is not a student. Each update writes both the portrait and the
     * landscape copies of the badge, so either layout is current after a rotation.
     */
    private fun updateStudentStatus(userStatus: UserStatus) {
        if (userStatus.role !is Role.StudentRole) return
        // Quality picks the dot drawable. Any other value leaves the previous dot unchanged.
        when (userStatus.quality) {
            Quality.GOOD -> {
                findViewById<View>(studentAvatarStatusLayout).findViewById<ImageView>(streamStatusDotView)
                    .setImageResource(b2blive_stream_status_good)
                findViewById<View>(landscapeStudentAvatarStatusLayout).findViewById<ImageView>(streamStatusDotView)
                    .setImageResource(b2blive_stream_status_good)
            }
            Quality.BAD -> {
                findViewById<View>(studentAvatarStatusLayout).findViewById<ImageView>(streamStatusDotView)
                    .setImageResource(b2blive_stream_status_bad)
                findViewById<View>(landscapeStudentAvatarStatusLayout).findViewById<ImageView>(streamStatusDotView)
                    .setImageResource(b2blive_stream_status_bad)
            }
            Quality.OFFLINE -> {
                findViewById<View>(studentAvatarStatusLayout).findViewById<ImageView>(streamStatusDotView)
                    .setImageResource(b2blive_stream_status_offline)
                findViewById<View>(landscapeStudentAvatarStatusLayout).findViewById<ImageView>(streamStatusDotView)
                    .setImageResource(b2blive_stream_status_offline)
            }
            else -> {
            }
        }
        // A positive volume animates the ripple to that fraction; zero or below stops it.
        if (userStatus.recordingVolume > 0) {
            findViewById<View>(studentAvatarStatusLayout).findViewById<CircleRippleView>(recordVolumeView)
                .animateToFraction(userStatus.recordingVolume)
            findViewById<View>(landscapeStudentAvatarStatusLayout).findViewById<CircleRippleView>(recordVolumeView)
                .animateToFraction(userStatus.recordingVolume)
        } else {
            findViewById<View>(studentAvatarStatusLayout).findViewById<CircleRippleView>(recordVolumeView)
                .stopRipple()
            findViewById<View>(landscapeStudentAvatarStatusLayout).findViewById<CircleRippleView>(recordVolumeView)
                .stopRipple()
        }

        // The avatar is loaded again on every status update, with the default avatar drawable id
        // passed alongside the URL.
        findViewById<View>(studentAvatarStatusLayout).findViewById<RoundImageView>(avatarView)
            .loadImgFromNetWorkScaled(
                userStatus.role.avatarUrl,
                AppResourceIds.DrawableIds.avatar_default
            )
        findViewById<View>(landscapeStudentAvatarStatusLayout).findViewById<RoundImageView>(avatarView)
            .loadImgFromNetWorkScaled(
                userStatus.role.avatarUrl,
                AppResourceIds.DrawableIds.avatar_default
            )
        // Only the portrait name view is set here.
        findViewById<TextView>(studentNameView).text = userStatus.role.userName
        // Both the portrait and landscape buttons get the same checked state and label, so they
        // always agree. The checked state equals muteRecording.
        if (userStatus.muteRecording) {
            findViewById<CheckedTextView>(muteRecordingButton).isChecked = true
            findViewById<CheckedTextView>(landscapeMuteRecordingButton).isChecked = true
            findViewById<CheckedTextView>(muteRecordingButton).text = getString(
                b2blive_not_mute_recording
            )
            findViewById<CheckedTextView>(landscapeMuteRecordingButton).text = getString(
                b2blive_not_mute_recording
            )
        } else {
            findViewById<CheckedTextView>(muteRecordingButton).isChecked = false
            findViewById<CheckedTextView>(landscapeMuteRecordingButton).isChecked = false
            findViewById<CheckedTextView>(muteRecordingButton).text = getString(
                b2blive_mute_recording
            )
            findViewById<CheckedTextView>(landscapeMuteRecordingButton).text = getString(
                b2blive_mute_recording
            )
        }
        // One listener serves both buttons and reads only the portrait button's checked state,
        // which works because both were set identically above. When muted (checked), a click
        // requests RECORD_AUDIO, then starts recording if granted or shows the settings dialog if
        // denied; when unmuted, it mutes. The listener is replaced on every status update.
        val listener = View.OnClickListener {
            if (findViewById<CheckedTextView>(muteRecordingButton).isChecked) {
                Dexter.withActivity(this)
                    .withPermission(Manifest.permission.RECORD_AUDIO)
                    .withListener(object : BasePermissionListener() {
                        override fun onPermissionGranted(response: PermissionGrantedResponse) {
                            viewModel.onStartRecordAudio()
                        }

                        override fun onPermissionDenied(response: PermissionDeniedResponse) {
                            showPermissionDeniedDialogInternal()
                        }
                    }).check()
            } else {
                viewModel.onMuteRecordingAudio()
            }
            BehaviorTracker.reportClick(it)
        }
        findViewById<CheckedTextView>(muteRecordingButton).setOnClickListener(listener)
        findViewById<CheckedTextView>(landscapeMuteRecordingButton).setOnClickListener(listener)
    }

    /**
     * Offers a shortcut to the system settings page, where the permission can be granted by hand;
     * cancel only dismisses the dialog.
     */
    private fun showPermissionDeniedDialogInternal() {
        AlertDialog.Builder(this)
            .setTitle(b2blive_permission_denied_title)
            .setMessage(b2blive_permission_denied_message)
            .setNegativeButton(cancel, null)
            .setPositiveButton(b2blive_permission_setting) { _, _ ->
                openAppSettingsPage()
            }.show()
    }

    /**
     * Opens this app's details page in system settings through a package: URI.
     * FLAG_ACTIVITY_NEW_TASK starts that page in its own task.
     */
    private fun openAppSettingsPage() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.parse("package:" + this.packageName)
        intent.data = uri
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        this.startActivity(intent)
    }

    /**
     * Applies the same badge logic as updateStudentStatus to teacher roles only, without the mute
     * controls. It sets just the portrait teacher name view.
     */
    private fun updateTeacherStatus(userStatus: UserStatus) {
        if (userStatus.role !is Role.TeacherRole) return
        when (userStatus.quality) {
            Quality.GOOD -> {
                findViewById<View>(teacherAvatarStatusLayout).findViewById<ImageView>(streamStatusDotView)
                    .setImageResource(b2blive_stream_status_good)
                findViewById<View>(landscapeTeacherAvatarStatusLayout).findViewById<ImageView>(streamStatusDotView)
                    .setImageResource(b2blive_stream_status_good)
            }
            Quality.BAD -> {
                findViewById<View>(teacherAvatarStatusLayout).findViewById<ImageView>(streamStatusDotView)
                    .setImageResource(b2blive_stream_status_bad)
                findViewById<View>(landscapeTeacherAvatarStatusLayout).findViewById<ImageView>(streamStatusDotView)
                    .setImageResource(b2blive_stream_status_bad)
            }
            Quality.OFFLINE -> {
                findViewById<View>(teacherAvatarStatusLayout).findViewById<ImageView>(streamStatusDotView)
                    .setImageResource(b2blive_stream_status_offline)
                findViewById<View>(landscapeTeacherAvatarStatusLayout).findViewById<ImageView>(streamStatusDotView)
                    .setImageResource(b2blive_stream_status_offline)
            }
            else -> {
            }
        }
        if (userStatus.recordingVolume > 0) {
            findViewById<View>(teacherAvatarStatusLayout).findViewById<CircleRippleView>(recordVolumeView)
                .animateToFraction(userStatus.recordingVolume)
            findViewById<View>(landscapeTeacherAvatarStatusLayout).findViewById<CircleRippleView>(recordVolumeView)
                .animateToFraction(userStatus.recordingVolume)
        } else {
            findViewById<View>(teacherAvatarStatusLayout).findViewById<CircleRippleView>(recordVolumeView)
                .stopRipple()
            findViewById<View>(landscapeTeacherAvatarStatusLayout).findViewById<CircleRippleView>(recordVolumeView)
                .stopRipple()
        }
        findViewById<View>(teacherAvatarStatusLayout).findViewById<RoundImageView>(avatarView)
            .loadImgFromNetWorkScaled(
                userStatus.role.avatarUrl,
                AppResourceIds.DrawableIds.avatar_default
            )
        findViewById<View>(landscapeTeacherAvatarStatusLayout).findViewById<RoundImageView>(avatarView)
            .loadImgFromNetWorkScaled(
                userStatus.role.avatarUrl,
                AppResourceIds.DrawableIds.avatar_default
            )
        findViewById<TextView>(teacherNameView).text = userStatus.role.userName
    }

    /**
     * Maps each streaming status onto the overlay. streamStatusLayout covers the stage, and inside
     * it streamStatusDescView shows text while streamLoadingView shows a spinner. COMING_SOON,
     * INIT_FAILED, CONNECTING, DISCONNECTED, TEMP_BROKEN and END clear the text's click listener,
     * while COURSE_WARE_LOAD_FAILED installs a reload handler.
     */
    private fun updateStreamingStatus(status: StreamingStatus) {
        B2BCourseLogger.logError(TAG, "update streaming status $status")
        when (status) {
            StreamingStatus.INIT_SUCCESS -> {
                // On INIT_SUCCESS, connectivity decides the next step. On cellular, a warning
                // dialog that cannot be cancelled runs the permission check and login only when
                // the user taps continue; on any other value, that step runs directly.
                viewModel.networkConnectivity()
                    .observe(this, Observer { isCellular ->
                        if (isCellular == Connectivity.CELLULAR) {
                            showCellularDialog { checkRecordPermissionAndLoginRoom() }
                        } else {
                            checkRecordPermissionAndLoginRoom()
                        }
                    })

                // Shows the operation bar that matches the current orientation.
                if (isLandscape()) {
                    findViewById<ConstraintLayout>(landscapeOperationLayout).visibility = View.VISIBLE
                } else {
                    findViewById<ConstraintLayout>(portraitOperationLayout).visibility = View.VISIBLE
                }
            }
            // Shows a text-only overlay with no spinner.
            StreamingStatus.COMING_SOON -> {
                findViewById<FrameLayout>(streamStatusLayout).visibility = View.VISIBLE
                findViewById<TextView>(streamStatusDescView).visibility = View.VISIBLE
                findViewById<TextView>(streamStatusDescView).text = getString(
                    b2blive_stream_status_coming_soon
                )
                findViewById<TextView>(streamStatusDescView).setOnClickListener(null)
                findViewById<ProgressBar>(streamLoadingView).visibility = View.GONE
            }
            StreamingStatus.INIT_FAILED -> {
                findViewById<FrameLayout>(streamStatusLayout).visibility = View.VISIBLE
                findViewById<TextView>(streamStatusDescView).text = getString(
                    b2blive_stream_status_room_init_failed
                )
                findViewById<TextView>(streamStatusDescView).setOnClickListener(null)
                findViewById<ProgressBar>(streamLoadingView).visibility = View.GONE
            }
            // CONNECTING shows only the spinner and hides the text.
            StreamingStatus.CONNECTING -> {
                findViewById<FrameLayout>(streamStatusLayout).visibility = View.VISIBLE
                findViewById<TextView>(streamStatusDescView).visibility = View.GONE
                findViewById<TextView>(streamStatusDescView).setOnClickListener(null)
                findViewById<ProgressBar>(streamLoadingView).visibility = View.VISIBLE
            }
            // CONNECTED removes the overlay entirely and shows the operation bar for the current
            // orientation, as INIT_SUCCESS does.
            StreamingStatus.CONNECTED -> {
                findViewById<FrameLayout>(streamStatusLayout).visibility = View.GONE
                if (isLandscape()) {
                    findViewById<ConstraintLayout>(landscapeOperationLayout).visibility = View.VISIBLE
                } else {
                    findViewById<ConstraintLayout>(portraitOperationLayout).visibility = View.VISIBLE
                }
            }
            StreamingStatus.DISCONNECTED -> {
                findViewById<FrameLayout>(streamStatusLayout).visibility = View.VISIBLE
                findViewById<TextView>(streamStatusDescView).visibility = View.VISIBLE
                findViewById<TextView>(streamStatusDescView).text = getString(
                    b2blive_stream_status_disconnected
                )
                findViewById<TextView>(streamStatusDescView).setOnClickListener(null)
                findViewById<ProgressBar>(streamLoadingView).visibility = View.GONE
            }
            StreamingStatus.TEMP_BROKEN -> {
                findViewById<FrameLayout>(streamStatusLayout).visibility = View.VISIBLE
                findViewById<TextView>(streamStatusDescView).visibility = View.VISIBLE
                findViewById<TextView>(streamStatusDescView).text = getString(
                    b2blive_stream_status_temp_broken
                )
                findViewById<TextView>(streamStatusDescView).setOnClickListener(null)
                findViewById<ProgressBar>(streamLoadingView).visibility = View.GONE
            }
            StreamingStatus.END -> {
                findViewById<FrameLayout>(streamStatusLayout).visibility = View.VISIBLE
                findViewById<TextView>(streamStatusDescView).visibility = View.VISIBLE
                findViewById<TextView>(streamStatusDescView).text = getString(
                    b2blive_stream_status_end
                )
                findViewById<TextView>(streamStatusDescView).setOnClickListener(null)
                findViewById<ProgressBar>(streamLoadingView).visibility = View.GONE
            }
            StreamingStatus.COURSE_WARE_LOAD_FAILED -> {
                findViewById<FrameLayout>(streamStatusLayout).visibility = View.VISIBLE
                findViewById<TextView>(streamStatusDescView).visibility = View.VISIBLE
                // The whole message is underlined with INCLUSIVE_EXCLUSIVE flags to mark it as
                // tappable. Tapping it asks the view model to reload the course ware.
                val str = SpannableString(getString(
                    b2blive_stream_status_course_ware_load_failed
                ))
                str.setSpan(
                    UnderlineSpan(), 0, str.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(streamStatusDescView).text = str
                findViewById<TextView>(streamStatusDescView).setOnClickListener {
                    viewModel.reloadCourseWare()
                    BehaviorTracker.reportClick(it)
                }
                findViewById<ProgressBar>(streamLoadingView).visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Login goes ahead either way: a grant calls loginRoom(true) and a denial calls
     * loginRoom(false), so the flag carries the permission result. Request errors are only logged,
     * and onSameThread delivers the callbacks on the thread that called check.
     */
    private fun checkRecordPermissionAndLoginRoom() {
        B2BCourseLogger.logError(TAG, "checkRecordPermissionAndLoginRoom")
        Dexter.withActivity(this)
            .withPermission(Manifest.permission.RECORD_AUDIO)
            .withListener(object : BasePermissionListener() {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    B2BCourseLogger.logDebug(TAG, "onPermissionGranted $response")
                    viewModel.loginRoom(true)
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    B2BCourseLogger.logDebug(TAG, "onPermissionDenied $response")
                    viewModel.loginRoom(false)
                }
            })
            .withErrorListener { error ->
                B2BCourseLogger.logError(TAG, "onPermissionRequestError $error")
            }
            .onSameThread()
            .check()
    }

    /**
     * Decides on the new-message tip before replacing the data, because it compares the incoming
     * list with the adapter's old count. If the list grew while the last item was not visible, the
     * tip is shown; otherwise the list scrolls to the bottom. For example, with an old count of 10
     * and a new list of 12, a last visible position of 6 shows the tip, while 9 scrolls to
     * position 11.
     */
    private fun updateMessages(list: List<ChatMessage>) {
        (findViewById<RecyclerView>(portraitMessagesRecyclerView)
            .layoutManager as? LinearLayoutManager)?.also {
            val lastVisibleItem = it.findLastVisibleItemPosition()
            val adapter = findViewById<RecyclerView>(portraitMessagesRecyclerView).adapter
            if (adapter !is PortraitMessageAdapter) {
                return@also
            }
            if (list.size > findViewById<RecyclerView>(portraitMessagesRecyclerView)
                    .adapter!!.itemCount && lastVisibleItem <
                findViewById<RecyclerView>(portraitMessagesRecyclerView)
                    .adapter!!.itemCount - 1
            ) {
                findViewById<LinearLayout>(newMessageTipView).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(newMessageTipView).visibility = View.GONE
                // Posted so that the scroll runs after the replaceData calls below have updated
                // the item count.
                findViewById<RecyclerView>(portraitMessagesRecyclerView).post {
                    scrollToBottom(findViewById(portraitMessagesRecyclerView))
                }
            }
        }
        (findViewById<RecyclerView>(portraitMessagesRecyclerView).adapter as?
                PortraitMessageAdapter)?.also { messageAdapter ->
            messageAdapter.replaceData(list.filterIsInstance<MultiItemEntity>())
        }
        (findViewById<RecyclerView>(landscapeMessageRecyclerView).adapter as?
                LandscapeMessageAdapter)?.also { messageAdapter ->
            if (isLandscape()) {
                // In landscape, every message update shows the overlay again and restarts its
                // 5-second hide.
                showLandscapeMessageView()
                scheduleHideLandscapeMessageView()
            }
            // The landscape overlay shows only talk messages, while the portrait list takes every
            // ChatMessage that is a MultiItemEntity.
            messageAdapter.replaceData(list.filterIsInstance<ChatMessage.TalkMessage>())
            // Landscape scrolls right away without post, so scrollToBottom reads the count just
            // after replaceData.
            scrollToBottom(findViewById(landscapeMessageRecyclerView))
        }
    }

    /**
     * The navigation bar title follows the room's title each time the room LiveData changes.
     */
    private fun updateRoomTitle(room: UiRoom) {
        findViewById<NavigationBar>(navigationBar).setTitle(room.title)
    }

    /**
     * The system back button follows the same path as the navigation bar's back icon.
     */
    override fun onBackPressed() {
        onBackClick()
    }

    /**
     * In landscape, back forces portrait, then after 2 seconds switches to
     * SCREEN_ORIENTATION_SENSOR so the device can rotate freely again. In portrait, back asks
     * whether to leave the room. The delayed reset runs through the navigation bar's postDelayed.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun onBackClick() {
        if (isLandscape()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            findViewById<NavigationBar>(navigationBar).postDelayed({
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }, 2000)
        } else {
            showLeaveRoomDialog()
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick continue, which runs onContinue, or
     * exit, which finishes the activity.
     */
    private fun showCellularDialog(onContinue: () -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(b2blive_connectivity_cellular_dialog_title)
            .setMessage(b2blive_connectivity_cellular_dialog_description)
            .setCancelable(false)
            .setPositiveButton(b2blive_connectivity_cellular_continue) { _: DialogInterface, _: Int ->
                onContinue()
            }
            .setNegativeButton(b2blive_connectivity_cellular_exit) { _: DialogInterface, _: Int ->
                finish()
            }
            .show()
    }

    /**
     * Turns the document view to the page reported by the view model.
     */
    private fun updateDocPage(docStatus: DocStatus) {
        courseWareView.flipPage(docStatus.page)
    }

    /**
     * Releases the course-ware controller before the base class tears down.
     */
    override fun onDestroy() {
        courseWareView.release()
        super.onDestroy()
    }

    companion object {
        /**
         * Log tag shared by every B2BCourseLogger call in this class.
         */
        private const val TAG = "LiveStreamingActivity"
        private const val EXTRA_SESSION_ID = "EXTRA_SESSION_ID"

        /**
         * Entry point: puts the session id under the key that onCreate reads, then starts the
         * activity from the given context.
         */
        fun launch(context: Context, sessionId: String) {
            val intent = Intent(context, LiveStreamingActivity::class.java)
            intent.putExtra(EXTRA_SESSION_ID, sessionId)
            context.startActivity(intent)
        }

        /**
         * Asks SoFileDownloadActivity to prepare the downloadable native library bundle, listing
         * the two library names it must provide. Each emitted result is passed, together with the
         * session id, to a PermissionGrantedListener built for the given activity.
         */
        fun preloadZegoLibrary(activity: FragmentActivity, sessionId: String) {
            SoFileDownloadActivity.prepare(
                activity,
                0,
                "lib-zego-remote-bundle.so",
                listOf("zegoliveroom", "ZegoDocsView")
            ).subscribe { info -> PermissionGrantedListener<Any>(activity, sessionId).call(info) }
        }
    }
}
