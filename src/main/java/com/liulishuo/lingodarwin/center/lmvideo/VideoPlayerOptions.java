/*
 * Implements a playback controller that lives in its own PopupWindow laid over an anchor view,
 * rather than in the layout of the MediaController it extends. Instances come only from
 * VideoPlayerBuilder, which sets display flags before build(). setAnchorView then inflates the
 * layout, wires the play, seek, back and rotate controls and sizes the popup to the anchor, and
 * setMediaPlayer supplies the player. A weakly referencing MessageHandler runs the timing: show()
 * starts a progress refresh about once a second and schedules a fade-out after a timeout, and
 * hide() dismisses the popup. When full screen is supported it also toggles the system bars and
 * the activity's orientation.
 */
package com.liulishuo.lingodarwin.center.lmvideo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.ResourceIds;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * Media controller popup window
 *
 * @see VideoPlayerOptions.VideoPlayerBuilder
 */
public class VideoPlayerOptions extends MediaController {

    /**
     * Auto-hide delay in milliseconds, used by show() and after each touch, key or seek
     * interaction.
     */
    private static final int sDefaultTimeout = 3000;

    /**
     * When false, show(0) is ignored, so touch-down, pausing or completion cannot pin the
     * controller on screen.
     */
    private boolean zeroTimeoutAllowed = true;
    /**
     * When true, completion restarts playback through togglePlayPause instead of showing the
     * replay icon.
     */
    private boolean autoReplay = false;

    /**
     * Set by setMediaPlayer. Many paths, such as the key handling, play click, seeking and
     * updatePlayButton, use it without a null check, so it must be set before the controls are
     * used.
     */
    private MediaPlayerControl player;
    private Context context;
    /**
     * Created once in the constructor and reused; its content is replaced on every setAnchorView.
     */
    private PopupWindow popupWindow;
    private View anchorView;

    private View controlView;
    private ImageButton playButton;
    private SeekBar progressBar;
    private TextView totalTimeView;
    private TextView curTimeView;
    private VideoListener callback;

    private TextView titleView;
    private TextView subTitleView;
    private View backButton;
    private BaseActivity activity;

    private boolean showTime;
    private boolean showPlayButton;
    private boolean showBackButton;
    private boolean showThumb;
    private boolean supportFullScreen;
    /**
     * Tracks whether this controller has shown its popup; only show() sets it and only hide()
     * clears it.
     */
    private boolean showing;
    /**
     * True while the user drags the seek bar; it stops updateProgress and the progress loop from
     * moving the bar under the finger.
     */
    private boolean dragging;
    /**
     * Navigation bar colour captured at construction and restored whenever portrait or
     * non-full-screen mode returns.
     */
    private int navBarColor = 0;

    private boolean showRotateButton;
    private ImageView rotateButton;
    /**
     * Timeout that togglePlayPause passes to show() when it starts playback. The play button
     * resets it to the default, and auto-replay on completion sets it to 0 so the controller stays
     * up.
     */
    private int showTimeout = sDefaultTimeout;
    /**
     * Last known duration in milliseconds, taken from updateProgress or completion; the seek
     * listener uses it to turn bar progress into a position.
     */
    private int duration;
    /**
     * Reused by formatTime, which clears the builder on each call because the Formatter appends to
     * it.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private String title;
    private String subTitle;
    private AudioManager audioManager;
    private int playImageRes;

    private MessageHandler handler;
    private VideoPlayerFullScreenListener orientationListener;

    /**
     * Refits the popup each time the anchor lays out again, for example after a rotation or a size
     * change.
     */
    private OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {
            updatePopupLayout();
        }
    };

    /**
     * Private, so only VideoPlayerBuilder creates instances. The context must be a BaseActivity,
     * or the cast below throws ClassCastException. initAudioManager always returns true, so the
     * popup is always created, and it must run first because createPopup reads the stored context.
     */
    private VideoPlayerOptions(Context context) {
        super(context, null);
        if (initAudioManager(context)) {
            createPopup();
        }

        handler = new MessageHandler(this);

        activity = ((BaseActivity) getContext());
        navBarColor = activity.getWindow().getNavigationBarColor();
    }

    private boolean isFullScreenSupported() {
        return supportFullScreen;
    }

    /**
     * Called once from build(). It acts only when full screen is supported: it hides the system
     * bars, lets the decor view fit system windows and makes the status bar translucent.
     */
    private void applyWindowFlags() {
        if (isFullScreenSupported()) {
            hideSystemUi();
            activity.getWindow().getDecorView().setFitsSystemWindows(true);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Uses immersive full-screen flags. The navigation bar is also hidden only when the rotate
     * button is enabled and the activity has requested landscape.
     */
    private void hideSystemUi() {
        if (isFullScreenSupported()) {
            int flags = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            if (showRotateButton) {
                if (((BaseActivity) getContext()).getRequestedOrientation()
                        == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                }
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Brings the status bar back while keeping the full-screen layout. In landscape with the
     * rotate button, the layout still extends under a transparent navigation bar; in every other
     * case the original bar colour is restored.
     */
    private void showSystemUi() {
        if (isFullScreenSupported()) {
            int flags = View.SYSTEM_UI_FLAG_VISIBLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            if (showRotateButton) {
                if (((BaseActivity) getContext()).getRequestedOrientation()
                        == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setNavigationBarColor(navBarColor);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setNavigationBarColor(navBarColor);
                }
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Rotates back to portrait only when landscape was requested; the result tells the caller
     * whether anything was done.
     */
    public boolean exitFullScreenIfLandscape() {
        if (((BaseActivity) getContext()).getRequestedOrientation()
                == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            toggleOrientation();
            return true;
        }
        return false;
    }

    /**
     * Sizes the popup to the anchor. Width loses the navigation bar height in landscape when a bar
     * exists, and height loses the status bar height in full-screen mode. The popup then moves to
     * the anchor's screen position, shifted down by the status bar. Example: a 1080x608 anchor at
     * (0,0), full screen, with a 72px status bar gives a 1080x536 popup at y=72.
     */
    public void updatePopupLayout() {
        if (anchorView == null) {
            return;
        }
        int newWidth = anchorView.getWidth();
        if (((BaseActivity) getContext()).getRequestedOrientation()
                == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && DensityUtil.hasNavigationBar(getContext())) {
            newWidth -= DensityUtil.getNavigationBarHeight(getResources());
        }
        int newHeight = anchorView.getHeight() - (isFullScreenSupported() ? DensityUtil.getStatusBarHeight(
                getResources()) : 0);
        popupWindow.setWidth(newWidth);
        popupWindow.setHeight(newHeight);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(),
                location[1] + anchorView.getHeight());
        int statusBarHeight = 0;

        if (isFullScreenSupported()) {
            //create space for status bar, otherwise the popupWindow is over it.
            statusBarHeight = +DensityUtil.getStatusBarHeight(getResources());
        }

        // Any exception from the update is logged at verbose level and swallowed, so a layout pass
        // never crashes the host.
        try {
            AppLogger.info("LMMediaController", "popupWindow location x = %d y = %d",
                    anchorRect.left,
                    anchorRect.top + statusBarHeight);
            popupWindow.update(anchorRect.left, anchorRect.top + statusBarHeight, newWidth,
                    newHeight, true);
        } catch (Exception e) {
            AppLogger.verbose("LMMediaController", "popupWindow.update(newWidth, newHeight);", e);
        }
    }

    /**
     * Changes full-screen support at runtime. Enabling it shows the bars in full-screen layout;
     * disabling it undoes every window change made by applyWindowFlags and restores the bar
     * colour. Unlike the builder's setSupportFullScreen2, this applies the change at once.
     */
    public void setSupportFullScreen(boolean supportFullScreen) {
        this.supportFullScreen = supportFullScreen;
        if (supportFullScreen) {
            showSystemUi();
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().getDecorView().setFitsSystemWindows(false);
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setNavigationBarColor(navBarColor);
            }
        }
    }

    public View getAnchorView() {
        return anchorView;
    }

    /**
     * Set the view that acts as the anchor for the control view. This can for example be a
     * VideoView, or your Activity's main view.
     *
     * @param view The view to which to anchor the controller when it is visible.
     */
    @Override
    public void setAnchorView(View view) {
        // Detaches the listener from the previous anchor so that a replaced view no longer moves
        // the popup.
        if (this.anchorView != null) {
            anchorView.removeOnLayoutChangeListener(layoutChangeListener);
        }

        anchorView = view;
        if (anchorView != null) {
            anchorView.addOnLayoutChangeListener(layoutChangeListener);
        }

        // Inflating with this view as the root attaches the layout here and returns this view, so
        // any earlier copy is removed first to keep children from piling up on repeated calls.
        removeAllViews();
        controlView = inflateControllerView();
        controlView.setVisibility(VISIBLE);
        initControls(controlView);

        // The popup's content is this controller itself. The touch listener set below hides the
        // controller when its area is touched while showing, and it consumes that touch.
        popupWindow.setContentView(controlView);

        updatePopupLayout();

        //want to block event for bottom view
        controlView.setOnTouchListener(mTouchListener);
    }

    /**
     * Create the view that holds the widgets that control playback. Derived classes can override
     * this to create their own.
     *
     * @return The controller view.
     */
    protected View inflateControllerView() {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflate.inflate(ResourceIds.LayoutIds.media_controller, this);
    }

    /**
     * Looks up the controls by id. Every view except the play button and the seek bar is used
     * without a null check, so the layout must contain them. Each view's visibility follows the
     * builder flags.
     */
    private void initControls(View view) {
        playButton = (ImageButton) view.findViewById(ResourceIds.ViewIds.video_playback);
        if (playImageRes > 0) {
            playButton.setImageResource(playImageRes);
        }
        if (playButton != null) {
            playButton.requestFocus();
            playButton.setOnClickListener(playClickListener);
        }

        progressBar = (SeekBar) view.findViewById(ResourceIds.ViewIds.video_progress);
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(seekListener);
            // While the thumb is hidden, every touch on the bar is consumed, so the user cannot
            // drag it.
            progressBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return !showThumb;
                }
            });
            progressBar.setThumbOffset(1);
            // progress is kept in thousandths of the duration.
            progressBar.setMax(1000);
        }

        totalTimeView = (TextView) view.findViewById(ResourceIds.ViewIds.video_total_time);
        curTimeView = (TextView) view.findViewById(ResourceIds.ViewIds.video_cur_time);
        totalTimeView.setVisibility(showTime ? VISIBLE : GONE);
        curTimeView.setVisibility(showTime ? VISIBLE : GONE);

        titleView = (TextView) view.findViewById(ResourceIds.ViewIds.title_view);
        subTitleView = (TextView) view.findViewById(ResourceIds.ViewIds.sub_title_view);

        backButton = view.findViewById(ResourceIds.ViewIds.back_btn);
        backButton.setVisibility(showBackButton ? VISIBLE : GONE);
        // On back, the callback hears of it before the activity's onBackPressed runs, and the
        // click is then reported to the behaviour tracker.
        if (showBackButton) {
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onBackClick();
                    }

                    ((Activity) getContext()).onBackPressed();
                    BehaviorTracker.INSTANCE.reportClick(v);
                }
            });
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        playButton.setVisibility(showPlayButton ? VISIBLE : GONE);
        // A hidden thumb is drawn with a transparent drawable rather than removed, so the bar
        // keeps its layout.
        progressBar.setThumb(showThumb ? getResources().getDrawable(ResourceIds.DrawableIds.video_thumb)
                : getResources().getDrawable(ResourceIds.ColorIds.transparent));

        rotateButton = (ImageView) view.findViewById(ResourceIds.ViewIds.rotate_btn);
        rotateButton.setVisibility(showRotateButton ? VISIBLE : GONE);
        // The icon follows the requested orientation: portrait shows the enter-full-screen icon
        // and any other orientation shows the exit icon.
        if (rotateButton.getVisibility() == View.VISIBLE) {
            if (((BaseActivity) getContext()).getRequestedOrientation()
                    == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                rotateButton.setImageResource(ResourceIds.DrawableIds.ic_video_full);
            } else {
                rotateButton.setImageResource(ResourceIds.DrawableIds.ic_video_full_exit);
            }
        }
        // The listener is attached even when the button is hidden; a hidden view gets no clicks
        // anyway.
        rotateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOrientation();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }


    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Show the controller on screen. It will go away automatically after 'timeout' milliseconds of
     * inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show the controller until hide() is
     *                called.
     */
    @Override
    public void show(int timeout) {
        // Requests to pin the controller are dropped when zero timeouts are disallowed.
        if (timeout == 0 && !zeroTimeoutAllowed) {
            return;
        }
        if (!showing) {
            // The popup opens only once the anchor is attached to a window, meaning it has a
            // token. Until then showing stays false and only the player-related steps below run.
            if (anchorView != null && anchorView.getWindowToken() != null) {
                if (playButton != null) {
                    playButton.requestFocus();
                }
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                Rect anchorRect = new Rect(location[0], location[1],
                        location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
                int statusBarHeight = 0;

                if (isFullScreenSupported()) {
                    //create space for status bar, otherwise the popupWindow is over it.
                    statusBarHeight = DensityUtil.getStatusBarHeight(getResources());
                }
                popupWindow.setAnimationStyle(0);
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorRect.left,
                        anchorRect.top + statusBarHeight);
                showing = true;
            }
        }
        if (showing) {
            showSystemUi();
        }
        if (player != null) {
            // The progress loop and auto-hide run only for a MediaPlayerAdapter; with any other
            // player only the popup and system bars change.
            if (!(player instanceof MediaPlayerAdapter)) {
                return;
            }
            updatePlayButton();
            // An immediate MSG_SHOW_PROGRESS refresh starts the once-a-second loop in
            // MessageHandler.
            handler.sendEmptyMessage(2);
            // Any pending MSG_FADE_OUT is replaced by one for the new timeout. A timeout of 0 only
            // cancels it, so the controller stays until hide().
            if (timeout != 0) {
                handler.removeMessages(1);
                handler.sendMessageDelayed(handler.obtainMessage(1), timeout);
            } else {
                handler.removeMessages(1);
            }
        }
    }

    /**
     * A press pins the controller, releasing it restarts the default timeout, and a cancel hides
     * it; every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                show(0); // show until hide is called
                break;
            case MotionEvent.ACTION_UP:
                show(sDefaultTimeout); // start timeout
                break;
            case MotionEvent.ACTION_CANCEL:
                hide();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(sDefaultTimeout);
        return false;
    }

    /**
     * Only the first key-down of headset hook, play-pause or space toggles playback. Repeats and
     * key-ups of those keys fall through to the last branch, which only extends the timeout.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE)) {
            togglePlayPause();
            show(sDefaultTimeout);
            if (playButton != null) {
                playButton.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (player.isPlaying()) {
                player.pause();
                updatePlayButton();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            hide();
            return true;
        } else {
            show(sDefaultTimeout); // start timeout
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Check if the controller is currently showing.
     *
     * @return True if controller is showing, false otherwise.
     */
    @Override
    public boolean isShowing() {
        return showing;
    }

    /**
     * Hide the controller from the screen.
     */
    @Override
    public void hide() {
        if (anchorView == null) {
            return;
        }
        if (showing) {
            try {
                handler.removeMessages(2);
                popupWindow.dismiss();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            showing = false;
            hideSystemUi();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (playButton != null) {
            playButton.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    /**
     * Refreshes the play icon at once so it matches the new player's state.
     */
    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        updatePlayButton();
    }

    /**
     * Lets a tap on the visible controller dismiss it; when hidden, the touch passes through.
     */
    private OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (showing) {
                hide();
                return true;
            }
            return false;
        }
    };

    /**
     * The callback is told which action is about to happen, based on the state before toggling.
     * The timeout is reset so that playback started from the button auto-hides even after
     * auto-replay set it to 0.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                if (player.isPlaying()) {
                    callback.onPause();
                } else {
                    callback.onPlay();
                }
            }
            showTimeout = sDefaultTimeout;
            togglePlayPause();
            BehaviorTracker.INSTANCE.reportClick(v);
        }
    };

    /**
     * Keeps the position at touch start so that onSeekEnd can report both the start and the end of
     * a drag.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        private int startPosition;

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            dragging = true;
            // An hour-long timeout keeps the controller visible for the whole drag, and the
            // progress loop is stopped so it cannot move the bar.
            show(3600000);

            startPosition = player.getCurrentPosition();

            handler.removeMessages(2);
            if (callback != null) {
                callback.onSeekStart();
            }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // Turns thousandths into milliseconds using long arithmetic to avoid overflow.
            // Example: duration 90000 and progress 250 give 22500, shown as 00:22. Only the label
            // changes; the player seeks on release.
            long newPosition = ((long) duration * progress / 1000);
            String time = formatTime((int) newPosition);

            if (curTimeView != null) {
                curTimeView.setText(time);
            }

        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            show(sDefaultTimeout);

            // Ensure that progress is properly cleared
            handler.removeMessages(2);

            // Explicitly unmutes the music stream when the drag ends.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

            dragging = false;
            // The progress loop resumes one second later, after dragging is cleared, so the seek
            // can settle first.
            handler.sendEmptyMessageDelayed(2, 1000);

            // Uses the same mapping as onProgressChanged; the final bar value is the seek target
            // handed to the player.
            int endPosition = (int) ((long) duration * bar.getProgress() / 1000);
            player.seekTo(endPosition);

            if (callback != null) {
                callback.onSeekEnd(startPosition, endPosition);
            }
            AppLogger.info(
                    "LMMediaController",
                    "drag seekBar startPosition = %d endPosition = %d",
                    startPosition,
                    endPosition
            );
        }
    };

    /**
     * Portrait switches to landscape and records 0; any other requested orientation switches to
     * portrait and records 1. The icon then shows exit for landscape and enter for portrait.
     * onEnterLandscape fires only when entering landscape, while the orientation listener hears
     * both directions. showSystemUi runs last so it reads the newly requested orientation.
     */
    private void toggleOrientation() {
        int orientationChange;
        if (((BaseActivity) getContext()).getRequestedOrientation()
                == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientationChange = 0;
            ((BaseActivity) getContext())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            orientationChange = 1;
            ((BaseActivity) getContext())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (rotateButton != null) {
            rotateButton.setImageResource(
                    (orientationChange != 0) ? ResourceIds.DrawableIds.ic_video_full
                            : ResourceIds.DrawableIds.ic_video_full_exit);
        }

        if (orientationChange == 0) {
            if (callback != null) {
                callback.onEnterLandscape();
            }
            if (orientationListener != null) {
                orientationListener.onEnterFullScreen();
            }
        } else {
            if (orientationListener != null) {
                orientationListener.onExitFullScreen();
            }
        }

        showSystemUi();
    }

    /**
     * With auto-replay, togglePlayPause calls start() because an ended player reports not playing,
     * and the zero timeout pins the controller.
     */
    public void onPlaybackCompleted() {
        if (autoReplay) {
            showTimeout = 0;
            togglePlayPause();
        } else {
            // Without auto-replay, the controller is pinned and shows the replay icon. All handler
            // messages are cleared, including the progress refresh that show(0) just queued, so
            // updatePlayButton cannot overwrite the icon and no fade-out hides it.
            show(0);
            // set play button drawable to replay.
            playButton.setImageResource(ResourceIds.DrawableIds.ic_video_replay);

            handler.removeCallbacksAndMessages(null);
            if (player == null) {
                return;
            }
            if (progressBar != null) {
                // The bar is filled and both labels show the total duration.
                progressBar.setProgress(1000);
            }

            duration = player.getDuration();
            if (totalTimeView != null) {
                String time = formatTime(duration);
                totalTimeView.setText(time);
            }
            if (curTimeView != null) {
                String time = formatTime(duration);
                curTimeView.setText(time);
            }
        }
    }

    /**
     * Returns 0 with no player or during a drag, and otherwise the position it displayed. Progress
     * is in thousandths: position 30000 of 120000 gives 250. Buffering is a percentage, so it is
     * multiplied by 10 to share that scale: 50% gives 500. A zero duration leaves the main
     * progress untouched.
     */
    private long updateProgress() {
        if (player == null || dragging) {
            return 0;
        }

        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                progressBar.setProgress((int) (1000L * position / duration));
            }
            int percent = player.getBufferPercentage();
            progressBar.setSecondaryProgress(percent * 10);
        }
        this.duration = duration;
        if (totalTimeView != null) {
            totalTimeView.setText(formatTime(duration));
        }
        if (curTimeView != null) {
            curTimeView.setText(formatTime(position));
        }

        return position;
    }

    /**
     * Stores the context for later inflation and popup creation; it always returns true.
     */
    private boolean initAudioManager(Context context) {

        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    /**
     * The popup takes no focus, has no background, ignores outside touches and is not clipped, so
     * it can be placed over the status bar area. The time formatter is set up here as well.
     */
    private void createPopup() {
        popupWindow = new PopupWindow(context);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setClippingEnabled(false);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    /**
     * Does nothing before setAnchorView has created the views; otherwise the icon follows
     * player.isPlaying().
     */
    public void updatePlayButton() {
        if (controlView == null || playButton == null) {
            return;
        }
        if (player.isPlaying()) {
            playButton.setImageResource(ResourceIds.DrawableIds.ic_video_pause);
        } else {
            playButton.setImageResource(ResourceIds.DrawableIds.ic_video_play);
        }
    }

    /**
     * Pausing pins the controller with show(0); starting shows it with the current showTimeout.
     */
    private void togglePlayPause() {
        if (player.isPlaying()) {
            player.pause();
            show(0);
        } else {
            player.start();
            show(showTimeout);
        }
        updatePlayButton();
    }

    /**
     * Hours appear only when non-zero. Example: 3725000 ms is 3725 s and gives 1:02:05, while
     * 65000 ms gives 01:05.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Dismisses the popup only if it is showing.
     */
    public void release() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Holds the controller weakly, so queued messages do not keep it alive; messages arriving
     * after it is collected are dropped.
     */
    private static class MessageHandler extends Handler {

        private final static int MSG_FADE_OUT = 1;
        private final static int MSG_SHOW_PROGRESS = 2;

        private final WeakReference<VideoPlayerOptions> optionsRef;

        MessageHandler(VideoPlayerOptions options) {
            optionsRef = new WeakReference<>(options);
        }

        @Override
        public void handleMessage(Message msg) {
            long pos;
            VideoPlayerOptions options = optionsRef.get();
            if (options == null) {
                return;
            }
            switch (msg.what) {
                case MSG_FADE_OUT:
                    options.hide();
                    break;
                case MSG_SHOW_PROGRESS:
                    pos = options.updateProgress();
                    // The loop continues only while the controller is showing and not being
                    // dragged, and it reschedules only while playing. The next tick lands on the
                    // next whole second: at pos 2300 the delay is 700 ms. When paused the loop
                    // stops, but the play icon is still refreshed.
                    if (!options.dragging && options.showing) {
                        Message message = obtainMessage(MSG_SHOW_PROGRESS);
                        if (options.player != null && options.player.isPlaying()) {
                            sendMessageDelayed(message, 1000 - (pos % 1000));
                        }
                        options.updatePlayButton();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Interface to detect what orientation changed for video player
     */
    public interface VideoPlayerFullScreenListener {

        /**
         * Called from toggleOrientation after landscape has been requested.
         */
        void onEnterFullScreen();

        /**
         * Called from toggleOrientation after portrait has been requested.
         */
        void onExitFullScreen();
    }

    /**
     * Callback for {@link VideoPlayerOptions}
     */
    public static class VideoListener {

        /**
         * Each hook has an empty default, so a caller overrides only the ones it needs. This one
         * runs just before the activity's onBackPressed.
         */
        public void onBackClick() {
        }

        /**
         * Fired from the play button when playback is about to start.
         */
        public void onPlay() {
        }

        public void onPause() {
        }

        public void onSeekStart() {
        }

        public void onEnterLandscape() {
        }

        /**
         * Both positions are in milliseconds: the player position at touch start and the seek
         * target derived from the bar.
         */
        public void onSeekEnd(int startPosition, int endPosition) {
        }
    }

    /**
     * Used to build {@link VideoPlayerOptions}.
     */
    public static class VideoPlayerBuilder {

        /**
         * One controller is created in the constructor, and each setter writes its field directly.
         * build() returns that same instance, so settings must be made before setAnchorView
         * inflates the controls.
         */
        VideoPlayerOptions options;

        public VideoPlayerBuilder(Context context) {
            options = new VideoPlayerOptions(context);
        }

        public VideoPlayerBuilder setShowTime(boolean showTime) {
            options.showTime = showTime;
            return this;
        }

        public VideoPlayerBuilder setShowBackButton(boolean showBackButton) {
            options.showBackButton = showBackButton;
            return this;
        }

        public VideoPlayerBuilder setShowPlayButton(boolean showPlayButton) {
            options.showPlayButton = showPlayButton;
            return this;
        }

        public VideoPlayerBuilder setShowThumb(boolean showThumb) {
            options.showThumb = showThumb;
            return this;
        }

        public VideoPlayerBuilder setOrientationListener(
                VideoPlayerFullScreenListener listener) {
            options.orientationListener = listener;
            return this;
        }

        /**
         * Passing false makes show(0) a no-op, which also affects pausing and completion without
         * auto-replay.
         */
        public VideoPlayerBuilder setZeroTimeoutAllowed(boolean zeroTimeout) {
            options.zeroTimeoutAllowed = zeroTimeout;
            return this;
        }

        public VideoPlayerBuilder setAutoReplay(boolean autoReplay) {
            options.autoReplay = autoReplay;
            return this;
        }

        public VideoPlayerBuilder setCallback(VideoListener callback) {
            options.callback = callback;
            return this;
        }

        /**
         * Sets only the flag; the window changes come from build(), unlike the controller's
         * setSupportFullScreen, which applies them at once.
         */
        public VideoPlayerBuilder setSupportFullScreen2(boolean supportFullScreen) {
            options.supportFullScreen = supportFullScreen;
            return this;
        }

        public VideoPlayerBuilder setShowRotateButton(boolean show) {
            options.showRotateButton = show;
            return this;
        }

        /**
         * Applies the full-screen window flags once before the controller is handed out.
         */
        public VideoPlayerOptions build() {
            options.applyWindowFlags();
            return options;
        }
    }

}
