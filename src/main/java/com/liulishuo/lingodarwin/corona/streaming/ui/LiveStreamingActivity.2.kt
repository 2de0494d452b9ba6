/*
 * Runs the live classroom screen for one session. It reads the session id from the launching
 * intent, builds a LiveStreamingViewModel for it, and renders each LiveData stream that model
 * exposes: messages, streaming status, teacher and student status, room title, document page,
 * course ware, whiteboard actions and toasts. User actions go back to the view model, such as
 * sending a message, toggling the microphone or reloading course ware. The orientation field
 * decides which of two layouts is active, and two disposable timers auto-hide the landscape
 * controls and messages. The companion object starts the screen, optionally after downloading
 * native libraries first.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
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
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.single.BasePermissionListener
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.dsl.SoFileDownloadActivity
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.KeyboardUtil
import com.liulishuo.lingodarwin.corona.CoronaResources
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.streaming.di.StreamingInjector
import com.liulishuo.lingodarwin.corona.streaming.data.Quality
import com.liulishuo.lingodarwin.corona.streaming.data.ui.Connectivity
import com.liulishuo.lingodarwin.corona.streaming.data.StreamingStatus
import com.liulishuo.lingodarwin.corona.streaming.data.UserStatus
import com.liulishuo.lingodarwin.corona.streaming.data.UserInfo2
import com.liulishuo.lingodarwin.corona.streaming.data.ui.CourseWare
import com.liulishuo.lingodarwin.corona.streaming.data.ui.ListItem
import com.liulishuo.lingodarwin.corona.streaming.data.ui.LongValueState
import com.liulishuo.lingodarwin.corona.streaming.data.ui.PageState
import com.liulishuo.lingodarwin.corona.streaming.data.ui.Payload
import com.liulishuo.lingodarwin.corona.streaming.data.ui.PagePayload
import com.liulishuo.lingodarwin.corona.streaming.data.ui.Room
import com.liulishuo.lingodarwin.corona.streaming.data.ui.WhiteboardListPayload
import com.liulishuo.lingodarwin.corona.streaming.data.ui.WhiteboardPayload
import com.liulishuo.lingodarwin.corona.streaming.ui.zego.ZegoCourseWareView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.CircleRippleView
import com.liulishuo.ui.widget.NavigationBar
import com.liulishuo.ui.widget.RoundImageView
import im.zego.zegodocs.ZegoDocsView
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Views are looked up through findViewById on every use rather than cached in fields. Each helper
 * therefore reads and writes the live layout state directly, and the portrait and landscape copies
 * of a widget are always touched as a pair.
 */
class LiveStreamingActivity : BaseActivity() {

    /**
     * Assigned in onCreate only once a session id is present. The factory there passes this
     * activity, that id and the injector's data source to the constructor.
     */
    private lateinit var viewModel: LiveStreamingViewModel
    /**
     * Created in initView, which onCreate calls before it checks the session id. It is therefore
     * already set when onDestroy calls release, even if the activity finishes at once for lack of
     * an id.
     */
    private lateinit var courseWareView: StreamingView
    /**
     * Pending 2000 ms timer that hides the landscape controls. Each schedule disposes and replaces
     * it, so only the latest timer can fire, and changeToPortraitLayout disposes it too.
     */
    private var hideControlsTask: Disposable? = null
    /**
     * Pending 5000 ms timer that hides the landscape message list. Each reschedule disposes the
     * previous timer, so every new trigger restarts the full five seconds.
     */
    private var hideMessageTask: Disposable? = null
    /**
     * Starts as portrait to match initView, which lays out portrait. Only onConfigurationChanged
     * updates it, and isLandscape reads this field instead of querying the resources.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * Views are wired first, then the view model is built, then observers attach, and only then
     * does loadData start loading. A missing session id finishes the activity right after the
     * views are wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(CoronaResources.Layout2.corona_activity_live_room)
        // Wires listeners and lays out portrait. The listeners only reach viewModel when they are
        // clicked, which happens after it is assigned below.
        initView()
        val sessionId = intent.getStringExtra(EXTRA_SESSION_ID)
        if (sessionId == null) {
            finish()
            return
        }
        // The factory ignores modelClass and always builds a LiveStreamingViewModel. The unchecked
        // cast holds because get asks for that same class. ViewModelProviders keeps the instance
        // in this activity's store, so the factory only runs when the store holds no instance yet.
        viewModel = ViewModelProviders.of(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    return LiveStreamingViewModel(
                        this@LiveStreamingActivity,
                        sessionId,
                        StreamingInjector.INSTANCE.provideStreamingDataSource()
                    ) as T
                }
            }).get(LiveStreamingViewModel::class.java)
        // Observers are attached before loadData, so the view reacts to whatever loading
        // publishes.
        observeViewModel()
        viewModel.loadData()
        lifecycle.addObserver(ScreenOrientationHelper(this))
        initUmsContext("darwin", "darwin_corona_classroom", Pair("sessionID", sessionId))
    }

    override fun onResume() {
        super.onResume()
        // The screen is kept on only while the activity is resumed. onPause clears the flag, so it
        // never outlives the visible screen.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Shows the landscape controls and the navigation bar together. hideLandscapeOperationLayout
     * reverses both, so in landscape the bar is only ever visible along with the controls.
     */
    private fun showLandscapeOperationLayout() {
        CoronaLogger.error(
            TAG,
            "visibleLandscapeOperationLayout"
        )
        findViewById<ConstraintLayout>(CoronaResources.Id.landscapeOperationLayout)
            .visibility = View.VISIBLE
        findViewById<NavigationBar>(CoronaResources.Id.navigationBar).visibility =
            View.VISIBLE
    }

    /**
     * After 2000 ms on the main scheduler, hides the landscape controls and navigation bar through
     * hideLandscapeOperationLayout. The system bars stay as setImmersiveSystemUi left them.
     */
    private fun scheduleHideSystemUi() {
        CoronaLogger.debug(
            TAG,
            "visibleLandscapeOperationLayout"
        )
        // Disposing first means repeated taps restart the delay instead of stacking timers. The
        // controls therefore hide 2 s after the most recent show.
        hideControlsTask?.dispose()
        hideControlsTask = Completable.timer(
            2000L,
            TimeUnit.MILLISECONDS,
            SchedulerProvider.mainScheduler()
        )
            .subscribe(object : Action {
                override fun run() {
                    CoronaLogger.debug(
                        TAG,
                        "hideSystem UI from schedule"
                    )
                    hideLandscapeOperationLayout()
                }
            })
        // Besides being kept in the field for the explicit dispose above, the timer is handed to
        // addToCompositeDisposable with this activity.
        hideControlsTask?.addToCompositeDisposable(this)
    }

    private fun showLandscapeMessageView() {
        findViewById<RecyclerView>(CoronaResources.Id.landscapeMessageRecyclerView).visibility =
            View.VISIBLE
    }

    private fun hideLandscapeMessageView() {
        findViewById<RecyclerView>(CoronaResources.Id.landscapeMessageRecyclerView).visibility =
            View.GONE
    }

    /**
     * Restarts a 5000 ms countdown that sets the landscape message list to GONE on the main
     * scheduler. It is called when the layout turns landscape, when messages arrive in landscape,
     * when the touch strip is tapped in landscape, and after a drag on the list. The list
     * therefore stays up for 5 s after the latest of these events.
     */
    private fun scheduleHideLandscapeMessage() {
        hideMessageTask?.dispose()
        hideMessageTask = Completable.timer(
            5000L,
            TimeUnit.MILLISECONDS,
            SchedulerProvider.mainScheduler()
        )
            .subscribe(object : Action {
                override fun run() {
                    CoronaLogger.debug(
                        TAG,
                        "hide landscape message view from schedule"
                    )
                    // Sets the visibility directly rather than through hideLandscapeMessageView;
                    // the effect is the same.
                    findViewById<RecyclerView>(CoronaResources.Id.landscapeMessageRecyclerView).visibility =
                        View.GONE
                }
            })
        hideMessageTask?.addToCompositeDisposable(this)
    }

    /**
     * Checks only the controls layout. The navigation bar changes together with it in both show
     * and hide, so one view is enough to decide the toggle.
     */
    private fun isLandscapeOperationVisible(): Boolean {
        return findViewById<ConstraintLayout>(CoronaResources.Id.landscapeOperationLayout)
            .visibility == View.VISIBLE
    }

    /**
     * Called both by the 2 s timer and directly by a tap on the video while the controls are
     * visible.
     */
    private fun hideLandscapeOperationLayout() {
        findViewById<ConstraintLayout>(CoronaResources.Id.landscapeOperationLayout)
            .visibility = View.GONE
        findViewById<NavigationBar>(CoronaResources.Id.navigationBar).visibility =
            View.GONE
    }

    /**
     * Restores the portrait arrangement. It brings the system bars back, pins the video area to
     * the top with a fixed ratio, and shows the portrait message list and fullscreen button. It
     * also hides the landscape controls and messages and removes tap-to-toggle from the video.
     * initView also calls it, so it defines the starting layout.
     */
    private fun changeToPortraitLayout() {
        CoronaLogger.debug(
            TAG,
            "changeToPortraitLayout"
        )
        // Cancels a pending auto-hide from landscape. Otherwise that timer could fire within 2 s
        // and hide the navigation bar that this method shows again below.
        hideControlsTask?.dispose()
        exitFullscreenMode()
        // The safe cast skips the constraint changes when videoLayout's params are not
        // ConstraintLayout params.
        val params =
            findViewById<FrameLayout>(CoronaResources.Id.videoLayout).layoutParams as? ConstraintLayout.LayoutParams
        params?.let {
            // A size of 0 means match-constraint in ConstraintLayout, so the constraints and the
            // ratio string decide the size.
            params.width = 0
            params.height = 0
            params.topToTop =
                findViewById<ConstraintLayout>(CoronaResources.Id.root).id
            // -1 is ConstraintLayout's UNSET value. It drops the bottom constraint that landscape
            // sets, so the video is no longer stretched to the bottom of the root, and the ratio
            // below sizes it instead.
            params.bottomToBottom = -1
            params.startToStart =
                findViewById<ConstraintLayout>(CoronaResources.Id.root).id
            params.endToEnd =
                findViewById<ConstraintLayout>(CoronaResources.Id.root).id
            params.dimensionRatio = "W,9:16"
            // Reassigning the params makes the view request a new layout with the edited
            // constraints. Editing the object alone would not.
            findViewById<FrameLayout>(CoronaResources.Id.videoLayout).layoutParams = params
        }
        findViewById<NavigationBar>(CoronaResources.Id.navigationBar).visibility =
            View.VISIBLE
        // Removes the tap-to-toggle that landscape installs, since portrait has no overlay
        // controls to toggle.
        findViewById<FrameLayout>(CoronaResources.Id.videoLayout).setOnClickListener(null)
        findViewById<ImageView>(CoronaResources.Id.portraitFullscreenButton).visibility =
            View.VISIBLE
        findViewById<ConstraintLayout>(CoronaResources.Id.landscapeOperationLayout).visibility =
            View.GONE
        hideLandscapeMessageView()
        findViewById<RecyclerView>(CoronaResources.Id.portraitMessagesRecyclerView).visibility =
            View.VISIBLE
        courseWareView.finishLoading()
    }

    /**
     * Stretches the video area over the whole root and hides the portrait-only views. It installs
     * tap-to-toggle for the overlay controls and enters immersive mode. It then shows the controls
     * for 2 s and the message list for 5 s.
     */
    private fun changeToLandscapeLayout() {
        CoronaLogger.debug(
            TAG,
            "changeToLandscapeLayout"
        )
        val params =
            findViewById<FrameLayout>(CoronaResources.Id.videoLayout).layoutParams as? ConstraintLayout.LayoutParams
        // Unlike portrait, all four sides are pinned to the root and the ratio is cleared, so the
        // video fills the screen.
        params?.let {
            params.width = 0
            params.height = 0
            params.topToTop =
                findViewById<ConstraintLayout>(CoronaResources.Id.root).id
            params.bottomToBottom =
                findViewById<ConstraintLayout>(CoronaResources.Id.root).id
            params.startToStart =
                findViewById<ConstraintLayout>(CoronaResources.Id.root).id
            params.endToEnd =
                findViewById<ConstraintLayout>(CoronaResources.Id.root).id
            params.dimensionRatio = null
            findViewById<FrameLayout>(CoronaResources.Id.videoLayout).layoutParams = params
        }
        findViewById<ImageView>(CoronaResources.Id.portraitFullscreenButton).visibility =
            View.GONE
        findViewById<RecyclerView>(CoronaResources.Id.portraitMessagesRecyclerView).visibility =
            View.GONE
        // A tap hides visible controls at once, or shows hidden ones and starts the 2 s auto-hide.
        // The isLandscape check makes a tap leave the overlay alone whenever the recorded
        // orientation is not landscape.
        findViewById<FrameLayout>(CoronaResources.Id.videoLayout)
            .setOnClickListener {
                CoronaLogger.debug(
                    TAG,
                    "video layout on click"
                )
                if (isLandscape()) {
                    if (isLandscapeOperationVisible()) {
                        hideLandscapeOperationLayout()
                    } else {
                        showLandscapeOperationLayout()
                        scheduleHideSystemUi()
                    }
                }
                // The click is reported whether or not the overlay changed.
                BehaviorTracker.reportClick(it)
            }
        courseWareView.finishLoading()
        setImmersiveSystemUi()
        // Entering landscape shows the controls and the messages straight away and starts both
        // countdowns, so the user sees them briefly without tapping.
        showLandscapeOperationLayout()
        scheduleHideSystemUi()
        showLandscapeMessageView()
        scheduleHideLandscapeMessage()
    }

    /**
     * ORs the six flags into the current value, which keeps any other bits already set on the
     * decor view. IMMERSIVE_STICKY lets a swipe reveal the bars briefly before they hide again.
     * The LAYOUT_ flags lay content out as if the bars were absent, so the video does not shift
     * when they appear.
     */
    private fun setImmersiveSystemUi() {
        window?.apply {
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * Clears exactly the six flags that setImmersiveSystemUi sets, by ANDing with each flag's
     * inverse, and leaves any other bits alone. The two methods must keep the same flag set to
     * stay symmetric.
     */
    private fun exitFullscreenMode() {
        window?.apply {
            CoronaLogger.error(
                TAG,
                "exitFullscreenMode"
            )
            decorView.systemUiVisibility =
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv() and View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION.inv() and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv() and View.SYSTEM_UI_FLAG_FULLSCREEN.inv() and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY.inv() and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv()
        }
    }

    private fun isLandscape(): Boolean {
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Only portrait and landscape are handled; any other orientation value leaves both the field
     * and the layout unchanged. The field is written before the layout switch, so every
     * isLandscape check from then on sees the new value.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        CoronaLogger.error(
            TAG,
            "onConfigurationChanged: ${newConfig.orientation}"
        )
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                orientation = newConfig.orientation
                changeToPortraitLayout()
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                orientation = newConfig.orientation
                changeToLandscapeLayout()
                // Hides the soft keyboard when turning landscape. The send button is simply the
                // view handed to KeyboardUtil for that.
                KeyboardUtil.hideKeyboard(findViewById<TextView>(CoronaResources.Id.sendButton))
            }
        }
    }

    /**
     * The navigation bar's back icon and the system back key share onBackClick, so both leave
     * landscape before offering to exit.
     */
    private fun initView() {
        findViewById<NavigationBar>(CoronaResources.Id.navigationBar)
            .setStartMainIconClickListener(View.OnClickListener {
                onBackClick()
                BehaviorTracker.reportClick(it)
            })
        setupLandscapeMessages()
        setupPortraitMessages()
        val docView = findViewById<ZegoDocsView>(CoronaResources.Id.courseWareDocView)
        val whiteboardContainer =
            findViewById<ZegoWhiteboardViewContainer>(CoronaResources.Id.whiteboardContainer)
        // courseWareView must exist before changeToPortraitLayout, which calls
        // courseWareView.finishLoading. Reading the lateinit property earlier would throw
        // UninitializedPropertyAccessException.
        courseWareView = ZegoCourseWareView(docView, whiteboardContainer)
        changeToPortraitLayout()
    }

    /**
     * Sets up the overlay message list: its adapter and spacing, touch handling that extends or
     * ends the auto-hide, a touch strip that reveals the list, and a button that returns to
     * portrait.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun setupLandscapeMessages() {
        findViewById<RecyclerView>(CoronaResources.Id.landscapeMessageRecyclerView).adapter =
            LandscapeMessageAdapter()
        // The divider is transparent, so it only adds 8 dp of space between messages. dip2px
        // converts the 8 dp to pixels for the screen density.
        findViewById<RecyclerView>(CoronaResources.Id.landscapeMessageRecyclerView)
            .addItemDecoration(
                com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this@LiveStreamingActivity)
                    .size(DensityUtil.dip2px(this@LiveStreamingActivity, 8f))
                    .colorResId(CoronaResources.Color2.transparent)
                    .build()
            )
        findViewById<RecyclerView>(CoronaResources.Id.landscapeMessageRecyclerView)
            .setOnTouchListener(object : View.OnTouchListener {

                // The system's minimum distance for a drag. Movement up to this distance on both
                // axes still counts as a tap.
                private val touchSlop = ViewConfiguration.get(this@LiveStreamingActivity).scaledTouchSlop
                // Per-gesture state, reset on each ACTION_DOWN.
                private var moved = false
                private var downX: Float = 0f
                private var downY: Float = 0f

                // A drag keeps the messages visible a while longer; a plain tap hides them
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            moved = false
                            downX = event.x
                            downY = event.y
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // Either axis passing the slop marks the gesture as a drag. For
                            // example, with a slop of 8 px, moving 10 px sideways and 2 px down
                            // sets moved. Once set, moved stays true until the next ACTION_DOWN,
                            // even if the finger returns near the start.
                            val dX: Float = Math.abs(event.x - downX)
                            val dY: Float = Math.abs(event.y - downY)
                            if (dX > touchSlop) {
                                moved = true
                            }
                            if (dY > touchSlop) {
                                moved = true
                            }
                        }
                        MotionEvent.ACTION_UP -> {
                            if (moved) {
                                CoronaLogger.error(
                                    TAG,
                                    "landscape message view moved"
                                )
                                scheduleHideLandscapeMessage()
                            } else {
                                CoronaLogger.error(
                                    TAG,
                                    "landscape message view not moved"
                                )
                                hideLandscapeMessageView()
                            }
                        }
                    }
                    // Returning false leaves the event unconsumed, so the RecyclerView still
                    // scrolls with the same gesture.
                    return false
                }
            })
        // In landscape, tapping the strip shows the list again and restarts its 5 s countdown. In
        // portrait the tap is only reported.
        findViewById<FrameLayout>(CoronaResources.Id.landscapeMessageTouchView).setOnClickListener {
            CoronaLogger.error(
                TAG,
                "landscapeMessageTouchView onclick"
            )
            if (isLandscape()) {
                scheduleHideLandscapeMessage()
                showLandscapeMessageView()
            }
            BehaviorTracker.reportClick(it)
        }
        findViewById<ImageView>(CoronaResources.Id.landscapeFullscreenButton)
            .setOnClickListener {
                CoronaLogger.error(
                    TAG,
                    "landscape fullscreen onclick"
                )
                // Requests portrait; the layout switch itself is left to onConfigurationChanged.
                // Unlike onBackClick, nothing here hands orientation back to the sensor
                // afterwards.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                BehaviorTracker.reportClick(it)
            }
    }

    /**
     * Wires the portrait chat. This covers the list and its new-message tip, and a 200-character
     * input whose send button is enabled only for non-blank text. It also covers sending through
     * the view model and the button that switches to landscape.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun setupPortraitMessages() {
        findViewById<RecyclerView>(CoronaResources.Id.portraitMessagesRecyclerView).adapter =
            PortraitMessageAdapter(this@LiveStreamingActivity)
        findViewById<RecyclerView>(CoronaResources.Id.portraitMessagesRecyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Hides the new-message tip once the last item is visible. For example, with 20
                // items the tip goes when position 19 is the last one visible. A layout manager
                // that is not linear, or an adapter that is not a PortraitMessageAdapter, yields
                // null and skips the check.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager =
                        findViewById<RecyclerView>(CoronaResources.Id.portraitMessagesRecyclerView).layoutManager as? LinearLayoutManager
                    // With an empty list the position is -1 (NO_POSITION) and itemCount - 1 is
                    // also -1, so the comparison below holds and the tip is hidden.
                    val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition()
                        ?.takeIf {
                            findViewById<RecyclerView>(
                                CoronaResources.Id.portraitMessagesRecyclerView
                            ).adapter is PortraitMessageAdapter
                        }
                    lastVisibleItemPosition?.let { lastVisibleItemPos ->
                        if (lastVisibleItemPos >= recyclerView.adapter!!.itemCount - 1) {
                            findViewById<LinearLayout>(CoronaResources.Id.newMessageTipView).visibility =
                                View.GONE
                        }
                    }
                }
            })
        // Tapping the tip scrolls to the newest message. The scroll listener above then hides the
        // tip once the last item comes into view.
        findViewById<LinearLayout>(CoronaResources.Id.newMessageTipView).setOnClickListener {
            scrollToLatest(findViewById(CoronaResources.Id.portraitMessagesRecyclerView))
            BehaviorTracker.reportClick(it)
        }
        // Focusing the input jumps to the newest message, so the latest chat is on screen while
        // typing.
        findViewById<EditText>(CoronaResources.Id.messageEditText)
            .setOnFocusChangeListener(View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    scrollToLatest(
                        findViewById(
                            CoronaResources.Id.portraitMessagesRecyclerView
                        )
                    )
                }
            })
        // setFilters replaces any filters set in the layout with a single 200-character limit.
        // Longer input, pasted text included, is cut to 200 characters.
        findViewById<EditText>(CoronaResources.Id.messageEditText)
            .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(200)))
        findViewById<EditText>(CoronaResources.Id.messageEditText).addTextChangedListener(object :
            TextWatcher {
            // Send is enabled only when the text has a non-whitespace character, so text made only
            // of spaces keeps it disabled. The send click clears the field, which runs this again
            // and disables the button.
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(CoronaResources.Id.sendButton).isEnabled =
                    !s.isNullOrBlank()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // Sends the text as typed, without trimming, and clears the field right after
        // sendTalkMessage returns.
        findViewById<TextView>(CoronaResources.Id.sendButton).setOnClickListener {
            val message = findViewById<EditText>(CoronaResources.Id.messageEditText)
                .text.toString()
            viewModel.sendTalkMessage(message)
            findViewById<EditText>(CoronaResources.Id.messageEditText).setText(null)
            BehaviorTracker.reportClick(it)
        }
        findViewById<ImageView>(CoronaResources.Id.portraitFullscreenButton)
            .setOnClickListener {
                CoronaLogger.error(
                    TAG,
                    "landscape fullscreen onclick"
                )
                // Requests landscape; the layout switch itself is left to onConfigurationChanged.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                BehaviorTracker.reportClick(it)
            }
    }

    /**
     * Smooth-scrolls to the last position. The takeIf skips a list with no adapter or no items,
     * because position -1 is not valid. For example, 5 items scroll to position 4, and 0 items do
     * nothing.
     */
    private fun scrollToLatest(view: RecyclerView) {
        view.adapter?.takeIf { it.itemCount - 1 >= 0 }?.let { adapter ->
            view.smoothScrollToPosition(adapter.itemCount - 1)
        }
    }

    /**
     * super is not called, so the back key never finishes the activity by itself. Leaving happens
     * only through the confirm button of the leave dialog or of the cellular dialog.
     */
    override fun onBackPressed() {
        onBackClick()
    }

    // In landscape, back first returns to portrait, then hands orientation back to the sensor
    @SuppressLint("SourceLockedOrientationActivity")
    private fun onBackClick() {
        if (isLandscape()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // Portrait is locked first, then released to SENSOR 2000 ms later through a post on
            // the navigation bar's message queue. This gives the rotation time to happen before
            // the sensor decides the orientation again.
            findViewById<NavigationBar>(CoronaResources.Id.navigationBar).postDelayed({
                requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }, 2000L)
        } else {
            showLeaveRoomDialog()
        }
    }

    /**
     * Cancel only dismisses the dialog. Confirm finishes the activity, the one exit that back
     * handling leads to in portrait.
     */
    private fun showLeaveRoomDialog() {
        AlertDialog.Builder(this)
            .setTitle(CoronaResources.CoronaStrings.corona_leave_room_confirm_dialog_title)
            .setMessage(CoronaResources.CoronaStrings.corona_leave_room_confirm_dialog_description)
            .setNegativeButton(
                CoronaResources.CoronaStrings.corona_leave_room_cancel,
                null
            )
            .setPositiveButton(
                CoronaResources.CoronaStrings.corona_leave_room_confirm,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        finish()
                    }
                }
            )
            .show()
    }

    /**
     * Each LiveData is observed with this activity as owner. Updates therefore arrive on the main
     * thread only while the activity is at least started, and observation ends when it is
     * destroyed, so the handlers can touch views directly.
     */
    private fun observeViewModel() {
        viewModel.messageList()
            .observe(this, Observer<List<ListItem>> { items ->
                CoronaLogger.error(
                    TAG,
                    "observe message list $items"
                )
                renderMessages(items)
            })
        viewModel
            .streamingStatus()
            .observe(this, Observer<StreamingStatus> { status ->
                applyStreamingStatus(status)
            })
        viewModel
            .teacherStatus()
            .observe(this, Observer<UserStatus> { userStatus ->
                updateTeacherStatus(userStatus)
            })
        viewModel
            .userStatus()
            .observe(this, Observer<UserStatus> { userStatus ->
                updateStudentStatus(userStatus)
            })
        viewModel.room()
            .observe(this, Observer<Room> { room ->
                updateTitle(room)
            })
        viewModel.docStatus()
            .observe(this, Observer {
                syncDocPage(it)
            })
        viewModel.courseWare()
            .observe(this, Observer { courseWare ->
                loadCourseWare(courseWare)
            })
        viewModel.toast()
            .observe(this, Observer { toast ->
                Toast.makeText(this, toast, Toast.LENGTH_SHORT).let {
                    it.setGravity(
                        Gravity.CENTER,
                        0,
                        0
                    )
                    it.show()
                }
            })
        viewModel.whiteboardAction()
            .observe(this, Observer { whiteboardAction ->
                loadWhiteboard(whiteboardAction)
            })
    }

    /**
     * Each Payload subtype maps to one course-ware call. Any other subtype is ignored.
     */
    private fun loadWhiteboard(whiteboardAction: Payload<*>) {
        CoronaLogger.debug(
            TAG,
            "loadWhiteboard, whiteboardAction:{$whiteboardAction}"
        )
        when (whiteboardAction) {
            is WhiteboardListPayload -> {
                courseWareView.setWhiteboards(
                    whiteboardAction.value,
                    whiteboardAction.whiteboardID,
                    whiteboardAction.pageNumber
                )
            }
            is WhiteboardPayload -> {
                courseWareView.addWhiteboard(whiteboardAction.value)
            }
            is LongValueState -> {
                courseWareView.selectWhiteboard(whiteboardAction.value)
            }
            is PagePayload -> {
                courseWareView.reportEvent(
                    whiteboardAction.value.id,
                    whiteboardAction.value.page
                )
            }
        }
    }

    /**
     * Hands the course ware to courseWareView.sendFeedback and reports the outcome back to the
     * view model: success calls onCourseWareLoadSuccess and an error calls onCourseWareLoadFailed.
     * observeOn moves both callbacks to the main scheduler. Because an error callback is given,
     * failures reach it instead of RxJava's global error handler.
     */
    private fun loadCourseWare(courseWare: CourseWare) {
        courseWareView
            .sendFeedback(courseWare)
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe(
                {
                    viewModel.onCourseWareLoadSuccess()
                },
                {
                    viewModel.onCourseWareLoadFailed()
                }
            )
            .addToCompositeDisposable(this)
    }

    /**
     * Renders the local student's status into both the portrait and the landscape avatar layouts.
     * These share child ids, so each lookup goes through its parent layout first. Only a role of
     * type UserInfo2.ActiveUser is rendered; any other role leaves the views as they were.
     */
    private fun updateStudentStatus(userStatus: UserStatus) {
        if (userStatus.role !is UserInfo2.ActiveUser) {
            return
        }
        // Each listed quality sets the same dot drawable in both layouts, which keeps portrait and
        // landscape in step.
        when (userStatus.quality) {
            Quality.GOOD -> {
                findViewById<View>(CoronaResources.Id.studentAvatarStatusLayout)
                    .findViewById<ImageView>(CoronaResources.Id.streamStatusDotView)
                    .setImageResource(CoronaResources.Drawable2.corona_stream_status_good)
                findViewById<View>(CoronaResources.Id.landscapeStudentAvatarStatusLayout)
                    .findViewById<ImageView>(CoronaResources.Id.streamStatusDotView)
                    .setImageResource(CoronaResources.Drawable2.corona_stream_status_good)
            }
            Quality.BAD -> {
                findViewById<View>(CoronaResources.Id.studentAvatarStatusLayout)
                    .findViewById<ImageView>(CoronaResources.Id.streamStatusDotView)
                    .setImageResource(CoronaResources.Drawable2.corona_stream_status_bad)
                findViewById<View>(CoronaResources.Id.landscapeStudentAvatarStatusLayout)
                    .findViewById<ImageView>(CoronaResources.Id.streamStatusDotView)
                    .setImageResource(CoronaResources.Drawable2.corona_stream_status_bad)
            }
            Quality.OFFLINE -> {
                findViewById<View>(CoronaResources.Id.studentAvatarStatusLayout)
                    .findViewById<ImageView>(CoronaResources.Id.streamStatusDotView)
                    .setImageResource(CoronaResources.Drawable2.corona_stream_status_offline)
                findViewById<View>(CoronaResources.Id.landscapeStudentAvatarStatusLayout)
                    .findViewById<ImageView>(CoronaResources.Id.streamStatusDotView)
                    .setImageResource(CoronaResources.Drawable2.corona_stream_status_offline)
            }
        }
        // A positive volume animates the ripple to that value, and zero or less stops it. For
        // example, 0.4 grows both ripples toward 0.4, and a later 0 stops them.
        if (userStatus.recordingVolume > 0) {
            findViewById<View>(CoronaResources.Id.studentAvatarStatusLayout)
                .findViewById<CircleRippleView>(CoronaResources.Id.recordVolumeView)
                .animateToFraction(userStatus.recordingVolume)
            findViewById<View>(CoronaResources.Id.landscapeStudentAvatarStatusLayout)
                .findViewById<CircleRippleView>(CoronaResources.Id.recordVolumeView)
                .animateToFraction(userStatus.recordingVolume)
        } else {
            findViewById<View>(CoronaResources.Id.studentAvatarStatusLayout)
                .findViewById<CircleRippleView>(CoronaResources.Id.recordVolumeView)
                .stopRipple()
            findViewById<View>(CoronaResources.Id.landscapeStudentAvatarStatusLayout)
                .findViewById<CircleRippleView>(CoronaResources.Id.recordVolumeView)
                .stopRipple()
        }
        // The same avatar URL goes to both layouts, with avatar_default passed as the resource
        // argument.
        findViewById<View>(CoronaResources.Id.studentAvatarStatusLayout).findViewById<RoundImageView>(
                CoronaResources.Id.avatarView
            ).loadImgFromNetWorkWithRes(userStatus.role.avatarUrl, CoronaResources.Drawable2.avatar_default)
        findViewById<View>(CoronaResources.Id.landscapeStudentAvatarStatusLayout)
                .findViewById<RoundImageView>(CoronaResources.Id.avatarView).loadImgFromNetWorkWithRes(userStatus.role.avatarUrl, CoronaResources.Drawable2.avatar_default)
        findViewById<TextView>(CoronaResources.Id.studentNameView).text = userStatus.role.userName
        // The checked state mirrors muteRecording, so checked means muted. Both buttons get the
        // same checked state and label.
        if (userStatus.muteRecording) {
            findViewById<CheckedTextView>(CoronaResources.Id.muteRecordingButton).isChecked =
                true
            findViewById<CheckedTextView>(CoronaResources.Id.landscapeMuteRecordingButton).isChecked =
                true
            findViewById<CheckedTextView>(CoronaResources.Id.muteRecordingButton).setText(
                CoronaResources.CoronaStrings.corona_not_mute_recording
            )
            findViewById<CheckedTextView>(CoronaResources.Id.landscapeMuteRecordingButton).setText(
                CoronaResources.CoronaStrings.corona_not_mute_recording
            )
        } else {
            findViewById<CheckedTextView>(CoronaResources.Id.muteRecordingButton).isChecked =
                false
            findViewById<CheckedTextView>(CoronaResources.Id.landscapeMuteRecordingButton).isChecked =
                false
            findViewById<CheckedTextView>(CoronaResources.Id.muteRecordingButton).setText(
                CoronaResources.CoronaStrings.corona_mute_recording
            )
            findViewById<CheckedTextView>(CoronaResources.Id.landscapeMuteRecordingButton).setText(
                CoronaResources.CoronaStrings.corona_mute_recording
            )
        }
        // Click handler shared by both mute buttons. It reads the portrait button's checked state,
        // which the last status set. When muted, it requests RECORD_AUDIO through Dexter, calls
        // onStartRecordAudio if granted and shows the settings dialog if denied. When not muted,
        // it calls onMuteRecordingAudio. CheckedTextView does not toggle itself on click, so the
        // state changes only when the next status arrives.
        val onCheckedChangeListener = View.OnClickListener {
            if (findViewById<CheckedTextView>(CoronaResources.Id.muteRecordingButton).isChecked) {
                Dexter.withActivity(this@LiveStreamingActivity).withPermission(Manifest.permission.RECORD_AUDIO)
                    .withListener(object : BasePermissionListener() {
                        override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                            viewModel.onStartRecordAudio()
                        }

                        override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                            showPermissionDeniedDialog()
                        }
                    }).check()
            } else {
                viewModel.onMuteRecordingAudio()
            }
            BehaviorTracker.reportClick(it)
        }
        // Listeners are reassigned on every status update. setOnClickListener replaces the
        // previous listener, so each button keeps exactly one.
        findViewById<CheckedTextView>(CoronaResources.Id.muteRecordingButton)
            .setOnClickListener(onCheckedChangeListener)
        findViewById<CheckedTextView>(CoronaResources.Id.landscapeMuteRecordingButton)
            .setOnClickListener(onCheckedChangeListener)
    }

    /**
     * Shown when recording permission is refused after a mute-button click. Confirm opens this
     * app's system settings page, where the permission can be granted; cancel only dismisses.
     */
    private fun showPermissionDeniedDialog() {
        AlertDialog.Builder(this)
            .setTitle(CoronaResources.CoronaStrings.corona_permission_denied_title)
            .setMessage(CoronaResources.CoronaStrings.corona_permission_denied_message)
            .setNegativeButton(CoronaResources.CoronaStrings.cancel, null)
            .setPositiveButton(
                CoronaResources.CoronaStrings.corona_permission_setting,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        openAppSettings()
                    }
                }
            )
            .show()
    }

    /**
     * The package URI names this app, so settings opens on its details page.
     * FLAG_ACTIVITY_NEW_TASK starts that screen in its own task.
     */
    private fun openAppSettings() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse(
                "package:$packageName"
            )
        )
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Same rendering as updateStudentStatus, but into the teacher layouts and only for a role of
     * type UserInfo2.StreamUser. It has no mute buttons to update.
     */
    private fun updateTeacherStatus(userStatus: UserStatus) {
        if (userStatus.role !is UserInfo2.StreamUser) {
            return
        }
        when (userStatus.quality) {
            Quality.GOOD -> {
                findViewById<View>(CoronaResources.Id.teacherAvatarStatusLayout)
                    .findViewById<ImageView>(CoronaResources.Id.streamStatusDotView)
                    .setImageResource(CoronaResources.Drawable2.corona_stream_status_good)
                findViewById<View>(CoronaResources.Id.landscapeTeacherAvatarStatusLayout)
                    .findViewById<ImageView>(CoronaResources.Id.streamStatusDotView)
                    .setImageResource(CoronaResources.Drawable2.corona_stream_status_good)
            }
            Quality.BAD -> {
                findViewById<View>(CoronaResources.Id.teacherAvatarStatusLayout)
                    .findViewById<ImageView>(CoronaResources.Id.streamStatusDotView)
                    .setImageResource(CoronaResources.Drawable2.corona_stream_status_bad)
                findViewById<View>(CoronaResources.Id.landscapeTeacherAvatarStatusLayout)
                    .findViewById<ImageView>(CoronaResources.Id.streamStatusDotView)
                    .setImageResource(CoronaResources.Drawable2.corona_stream_status_bad)
            }
            Quality.OFFLINE -> {
                findViewById<View>(CoronaResources.Id.teacherAvatarStatusLayout)
                    .findViewById<ImageView>(CoronaResources.Id.streamStatusDotView)
                    .setImageResource(CoronaResources.Drawable2.corona_stream_status_offline)
                findViewById<View>(CoronaResources.Id.landscapeTeacherAvatarStatusLayout)
                    .findViewById<ImageView>(CoronaResources.Id.streamStatusDotView)
                    .setImageResource(CoronaResources.Drawable2.corona_stream_status_offline)
            }
        }
        if (userStatus.recordingVolume > 0) {
            findViewById<View>(CoronaResources.Id.teacherAvatarStatusLayout)
                .findViewById<CircleRippleView>(CoronaResources.Id.recordVolumeView)
                .animateToFraction(userStatus.recordingVolume)
            findViewById<View>(CoronaResources.Id.landscapeTeacherAvatarStatusLayout)
                .findViewById<CircleRippleView>(CoronaResources.Id.recordVolumeView)
                .animateToFraction(userStatus.recordingVolume)
        } else {
            findViewById<View>(CoronaResources.Id.teacherAvatarStatusLayout)
                .findViewById<CircleRippleView>(CoronaResources.Id.recordVolumeView)
                .stopRipple()
            findViewById<View>(CoronaResources.Id.landscapeTeacherAvatarStatusLayout)
                .findViewById<CircleRippleView>(CoronaResources.Id.recordVolumeView)
                .stopRipple()
        }
        findViewById<View>(CoronaResources.Id.teacherAvatarStatusLayout).findViewById<RoundImageView>(
                CoronaResources.Id.avatarView
            ).loadImgFromNetWorkWithRes(userStatus.role.avatarUrl, CoronaResources.Drawable2.avatar_default)
        findViewById<View>(CoronaResources.Id.landscapeTeacherAvatarStatusLayout)
                .findViewById<RoundImageView>(CoronaResources.Id.avatarView).loadImgFromNetWorkWithRes(userStatus.role.avatarUrl, CoronaResources.Drawable2.avatar_default)
        findViewById<TextView>(CoronaResources.Id.teacherNameView).text =
            userStatus.role.userName
    }

    /**
     * Maps each status onto a shared overlay made of a status layout, a description text and a
     * spinner. COMING_SOON, END, TEMP_BROKEN, DISCONNECTED and COURSE_WARE_LOAD_FAILED show the
     * overlay with visible text and no spinner. CONNECTING shows only the spinner, and CONNECTED
     * hides the overlay. Every branch that shows the overlay clears the text's click listener
     * except COURSE_WARE_LOAD_FAILED, which makes the text a retry link, so a stale retry handler
     * does not survive a later status.
     */
    private fun applyStreamingStatus(status: StreamingStatus) {
        CoronaLogger.error(
            TAG,
            "update streaming status $status"
        )
        when (status) {
            StreamingStatus.INIT_FAILED -> {
                findViewById<FrameLayout>(CoronaResources.Id.streamStatusLayout).visibility =
                    View.VISIBLE
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).setText(
                    CoronaResources.CoronaStrings.corona_stream_status_room_init_failed
                )
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).setOnClickListener(
                    null
                )
                findViewById<ProgressBar>(CoronaResources.Id.streamLoadingView).visibility =
                    View.GONE
            }
            // The connectivity observer is added here rather than in observeViewModel, so
            // connectivity is only acted on after init succeeds. LiveData delivers its current
            // value when the observer registers, and each later value repeats the choice below.
            StreamingStatus.INIT_SUCCESS -> {
                // On a cellular connection the user must confirm in a dialog before the
                // permission check and login run.
                viewModel.networkConnectivity()
                    .observe(
                        this,
                        Observer<Connectivity> { connectivity ->
                            if (connectivity == Connectivity.CELLULAR) {
                                showCellularDialog { checkRecordPermissionAndLoginRoom() }
                            } else {
                                checkRecordPermissionAndLoginRoom()
                            }
                        }
                    )
                // The operation layout for the current orientation appears as soon as init
                // succeeds, without waiting for CONNECTED.
                if (isLandscape()) {
                    findViewById<ConstraintLayout>(CoronaResources.Id.landscapeOperationLayout).visibility =
                        View.VISIBLE
                } else {
                    findViewById<ConstraintLayout>(CoronaResources.Id.portraitOperationLayout).visibility =
                        View.VISIBLE
                }
            }
            StreamingStatus.COMING_SOON -> {
                findViewById<FrameLayout>(CoronaResources.Id.streamStatusLayout).visibility =
                    View.VISIBLE
                // CONNECTING may have hidden the text, so each message state makes it visible
                // again.
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).visibility = View.VISIBLE
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).setText(
                    CoronaResources.CoronaStrings.corona_stream_status_coming_soon
                )
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).setOnClickListener(
                    null
                )
                findViewById<ProgressBar>(CoronaResources.Id.streamLoadingView).visibility =
                    View.GONE
            }
            StreamingStatus.CONNECTING -> {
                findViewById<FrameLayout>(CoronaResources.Id.streamStatusLayout).visibility =
                    View.VISIBLE
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).visibility = View.GONE
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).setOnClickListener(
                    null
                )
                findViewById<ProgressBar>(CoronaResources.Id.streamLoadingView).visibility = View.VISIBLE
            }
            StreamingStatus.END -> {
                findViewById<FrameLayout>(CoronaResources.Id.streamStatusLayout).visibility =
                    View.VISIBLE
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).visibility = View.VISIBLE
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).setText(
                    CoronaResources.CoronaStrings.corona_stream_status_end
                )
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).setOnClickListener(
                    null
                )
                findViewById<ProgressBar>(CoronaResources.Id.streamLoadingView).visibility =
                    View.GONE
            }
            StreamingStatus.TEMP_BROKEN -> {
                findViewById<FrameLayout>(CoronaResources.Id.streamStatusLayout).visibility =
                    View.VISIBLE
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).visibility = View.VISIBLE
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).setText(
                    CoronaResources.CoronaStrings.corona_stream_status_temp_broken
                )
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).setOnClickListener(
                    null
                )
                findViewById<ProgressBar>(CoronaResources.Id.streamLoadingView).visibility =
                    View.GONE
            }
            // Only the status layout is hidden. The spinner and the text keep whatever the
            // previous status left them as, behind the hidden overlay.
            StreamingStatus.CONNECTED -> {
                findViewById<FrameLayout>(CoronaResources.Id.streamStatusLayout).visibility =
                    View.GONE
                if (isLandscape()) {
                    findViewById<ConstraintLayout>(CoronaResources.Id.landscapeOperationLayout).visibility =
                        View.VISIBLE
                } else {
                    findViewById<ConstraintLayout>(CoronaResources.Id.portraitOperationLayout).visibility =
                        View.VISIBLE
                }
            }
            StreamingStatus.DISCONNECTED -> {
                findViewById<FrameLayout>(CoronaResources.Id.streamStatusLayout).visibility =
                    View.VISIBLE
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).visibility = View.VISIBLE
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).setText(
                    CoronaResources.CoronaStrings.corona_stream_status_disconnected
                )
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).setOnClickListener(
                    null
                )
                findViewById<ProgressBar>(CoronaResources.Id.streamLoadingView).visibility =
                    View.GONE
            }
            StreamingStatus.COURSE_WARE_LOAD_FAILED -> {
                findViewById<FrameLayout>(CoronaResources.Id.streamStatusLayout).visibility =
                    View.VISIBLE
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).visibility = View.VISIBLE
                val content =
                    SpannableString(getString(CoronaResources.CoronaStrings.corona_stream_status_course_ware_load_failed))
                // The underline runs from 0 to the string's length, so the whole message reads as
                // a link. The INCLUSIVE_INCLUSIVE flag only matters if text were later inserted at
                // either end.
                content.setSpan(UnderlineSpan(), 0, content.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).text = content
                // A tap asks the view model to reload. The next status that shows the overlay
                // clears this listener.
                findViewById<TextView>(CoronaResources.Id.streamStatusDescView).setOnClickListener {
                    viewModel.reloadCourseWare()
                    BehaviorTracker.reportClick(it)
                }
                findViewById<ProgressBar>(CoronaResources.Id.streamLoadingView).visibility =
                    View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Logs in either way: loginRoom(true) when RECORD_AUDIO is granted, loginRoom(false) when it
     * is denied, so a refusal still joins the room. onSameThread makes Dexter call the listener on
     * the calling thread, here the main thread. A request error is only logged.
     */
    private fun checkRecordPermissionAndLoginRoom() {
        CoronaLogger.error(
            TAG,
            "checkRecordPermissionAndLoginRoom"
        )
        Dexter.withActivity(this).withPermission(Manifest.permission.RECORD_AUDIO).withListener(
            object : BasePermissionListener() {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    CoronaLogger.debug(
                        TAG,
                        "onPermissionGranted $response"
                    )
                    viewModel.loginRoom(true)
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    CoronaLogger.debug(
                        TAG,
                        "onPermissionDenied $response"
                    )
                    viewModel.loginRoom(false)
                }
            }).withErrorListener(PermissionRequestErrorListener { error ->
                CoronaLogger.error(TAG, "permission request error $error")
            }).onSameThread().check()
    }

    /**
     * The dialog cannot be cancelled, so back or an outside tap cannot dismiss it. The user must
     * either continue, which runs onContinue, or exit, which finishes the activity.
     */
    private fun showCellularDialog(onContinue: () -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(
                CoronaResources.CoronaStrings.corona_connectivity_cellular_dialog_title
            )
            .setMessage(
                CoronaResources.CoronaStrings.corona_connectivity_cellular_dialog_description
            )
            .setCancelable(false)
            .setPositiveButton(
                CoronaResources.CoronaStrings.corona_connectivity_cellular_continue,
                DialogInterface.OnClickListener { _, _ ->
                    onContinue()
                }
            )
            .setNegativeButton(
                CoronaResources.CoronaStrings.corona_connectivity_cellular_exit,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        finish()
                    }
                }
            ).show()
    }

    /**
     * Checks whether the user was reading older messages before the adapter receives the new list.
     * If the list grew and the last visible position is before the old last item, the tip is shown
     * and the scroll is left alone. Otherwise the tip is hidden and the list scrolls to the newest
     * item. For example, with an old count of 10 and a new count of 12, last visible 5 shows the
     * tip, while last visible 9 scrolls to 11.
     */
    private fun renderMessages(list: List<ListItem>) {
        val lastVisibleItemPosition =
            (findViewById<RecyclerView>(CoronaResources.Id.portraitMessagesRecyclerView).layoutManager as? LinearLayoutManager)
                ?.findLastVisibleItemPosition()
                ?.takeIf {
                    findViewById<RecyclerView>(
                        CoronaResources.Id.portraitMessagesRecyclerView
                    ).adapter is PortraitMessageAdapter
                }
        // A null position skips this block, leaving the tip and the scroll as they were. This
        // happens when the layout manager is not linear or the adapter is not a
        // PortraitMessageAdapter.
        lastVisibleItemPosition?.let { lastVisibleItemPos ->
            if (list.size > findViewById<RecyclerView>(
                    CoronaResources.Id.portraitMessagesRecyclerView
                ).adapter!!.itemCount && lastVisibleItemPos < findViewById<RecyclerView>(
                    CoronaResources.Id.portraitMessagesRecyclerView
                ).adapter!!.itemCount - 1
            ) {
                findViewById<LinearLayout>(CoronaResources.Id.newMessageTipView).visibility =
                    View.VISIBLE
            } else {
                findViewById<LinearLayout>(CoronaResources.Id.newMessageTipView).visibility =
                    View.GONE
                // post defers the scroll until after replaceData below has updated the adapter, so
                // it targets the new last item.
                findViewById<RecyclerView>(CoronaResources.Id.portraitMessagesRecyclerView).post {
                    scrollToLatest(findViewById(CoronaResources.Id.portraitMessagesRecyclerView))
                }
            }
        }
        (findViewById<RecyclerView>(CoronaResources.Id.portraitMessagesRecyclerView).adapter as? PortraitMessageAdapter)?.let {
            // The portrait adapter takes every item that is a MultiItemEntity, so it can show
            // several kinds of item. The landscape adapter below keeps only ListItem.MessageItem
            // entries.
            it.replaceData(ArrayList<MultiItemEntity>().apply {
                list.forEach {
                    if (it is MultiItemEntity)
                        add(it)
                }
            })
        }
        (findViewById<RecyclerView>(CoronaResources.Id.landscapeMessageRecyclerView).adapter as? LandscapeMessageAdapter)?.let {
            // In landscape, each update shows the overlay messages again and restarts their 5 s
            // countdown. In portrait only the data changes.
            if (isLandscape()) {
                showLandscapeMessageView()
                scheduleHideLandscapeMessage()
            }
            it.replaceData(ArrayList<ListItem.MessageItem>().apply {
                list.forEach {
                    if (it is ListItem.MessageItem)
                        add(it)
                }
            })
            // The landscape list always jumps to the newest message, with none of the tip logic
            // used in portrait.
            scrollToLatest(findViewById(CoronaResources.Id.landscapeMessageRecyclerView))
        }
    }

    private fun updateTitle(room: Room) {
        findViewById<NavigationBar>(CoronaResources.Id.navigationBar).setTitle(room.title)
    }

    private fun syncDocPage(status: PageState) {
        // Only the page number of the PageState reaches the course-ware view.
        courseWareView.showPage(status.page)
    }

    override fun onDestroy() {
        // The course-ware view is released before the base class's own teardown runs.
        courseWareView.release()
        super.onDestroy()
    }

    companion object {
        /**
         * The intent key that launch writes and onCreate reads; both must use this same constant.
         */
        private const val EXTRA_SESSION_ID = "EXTRA_SESSION_ID"
        private const val TAG = "LiveStreamingActivity"

        /**
         * Puts sessionId under EXTRA_SESSION_ID and starts the activity. onCreate finishes the
         * activity again if that extra is absent.
         */
        fun launch(
            context: Context,
            sessionId: String
        ) {
            context.startActivity(
                Intent(
                    context,
                    LiveStreamingActivity::class.java
                ).apply {
                    putExtra(
                        EXTRA_SESSION_ID,
                        sessionId
                    )
                }
            )
        }

        /**
         * Asks SoFileDownloadActivity.prepare for the named bundle file together with the two
         * listed library names. It maps the result to whether its code is RESULT_OK and launches
         * the room only then; any other result code does nothing.
         */
        fun downloadZegoLibs(
            activity: FragmentActivity,
            sessionId: String
        ) {
            SoFileDownloadActivity.prepare(
                activity,
                0,
                "lib-zego-remote-bundle.so",
                listOf(
                    "zegoliveroom",
                    "ZegoDocsView"
                )
            ).map { it.resultCode == Activity.RESULT_OK }.subscribe { downloaded ->
                if (downloaded) {
                    launch(activity, sessionId)
                }
            }
        }
    }
}
