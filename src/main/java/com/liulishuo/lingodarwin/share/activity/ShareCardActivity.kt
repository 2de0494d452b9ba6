/*
 * Shows a cached share template as a full-screen card and shares a screenshot of it to a channel
 * the user picks. The Launcher opens the activity, optionally for a result that it turns into a
 * ShareCallback call. After the first layout, a bottom share panel slides in. Picking a channel
 * hides the panel, captures the root view to a bitmap file and hands that file to ShareHelper.
 * Every share outcome finishes the activity, and only success returns RESULT_OK with the channel.
 * The fragment tag "ShareCardActivity" lets initView and toggleSharePanel reach the same renderer,
 * and bottomShareShown records which way the panel last moved.
 */
package com.liulishuo.lingodarwin.share.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.center.ex.toBitmapByDrawCanvas
import com.liulishuo.lingodarwin.share.ShareLog
import com.liulishuo.lingodarwin.share.R
import com.liulishuo.lingodarwin.share.ShareTemplates
import com.liulishuo.lingodarwin.share.card.Renderer
import com.liulishuo.lingodarwin.share.api.ShareApi.ShareCallback
import com.liulishuo.lingodarwin.share.api.ShareApi.ShareChannel
import com.liulishuo.lingodarwin.share.helper.ShareHelper
import com.liulishuo.lingodarwin.share.view.BottomShareView
import com.liulishuo.lingodarwin.ui.util.resizeToWidth
import com.liulishuo.lingodarwin.ui.util.saveTo
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.share.util.ShareListener
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import kotlinx.android.synthetic.main.activity_share_card.*
import rx.Single

class ShareCardActivity : BaseActivity() {

    companion object Launcher {

        /**
         * With a FragmentActivity and a non-null callback, the launch goes through
         * ActivityResultHelper with request code 0, and only the first result is used. That result
         * becomes (resultCode == RESULT_OK, channel extra or null). A failed launch reports
         * (false, null, throwable). In every other case it is a plain startActivity, and cb is
         * never called.
         */
        fun start(context: Activity, enableAwardBubble: Boolean, shareStyle: Int, cb: ShareCallback?) {
            val intent = Intent(context, ShareCardActivity::class.java)
                    .putExtra("extra_enable_award_bubble", enableAwardBubble)
                    .putExtra("extra_share_style", shareStyle)
            if (context is FragmentActivity && cb != null) {
                ActivityResultHelper(context)
                        .startForResult(intent, 0)
                        .doOnError {
                            ShareLog.error(tag = "ShareCardActivity", message = "start activity ShareCardActivity failed", exception = it)
                        }
                        .map { Pair(it.resultCode == Activity.RESULT_OK, it.data?.getSerializableExtra("extra_channel") as? ShareChannel) }
                        .first().toSingle()
                        .subscribe(
                                { cb.onShareResult(it.first, it.second, null) },
                                { cb.onShareResult(false, null, it) })
            } else {
                context.startActivity(intent)
            }
            // The slide-in transition is applied in both branches; finish applies the matching
            // slide-out.
            context.overridePendingTransition(R.anim.activity_bottom_in, R.anim.none)
        }
    }

    /**
     * Opening and closing animations are set here through overridePendingTransition in start and
     * finish.
     */
    override fun unifiedTransition(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // a restored instance is closed right away
        if (null != savedInstanceState) {
            finish()
            // Returning before setContentView means initView never runs for a restored instance.
            return
        }

        setContentView(R.layout.activity_share_card)
        DensityUtil.fitStatusBar(navigation_bar)
        initView()
    }

    /**
     * Starts false, and every toggleSharePanel call flips it. The first global layout therefore
     * shows the panel, and each later call reverses the previous move.
     */
    private var bottomShareShown = false

    private fun initView() {
        // check template
        val template = ShareTemplates.takeCachedTemplate() ?: run {
            ShareLog.info(tag = "ShareCardActivity", message = "template cache is null, finish immediately")
            // With no template, the activity closes before any listener is wired, so the panel is
            // never shown.
            finish()
            return
        }
        // show card
        val renderer = template.createRenderer()
        // Throws ClassCastException if the renderer is not a Fragment. The tag is how
        // toggleSharePanel finds this renderer again.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, renderer as Fragment, "ShareCardActivity")
                .commitAllowingStateLoss()
        // show nav
        navigation_bar.setStartMainIconClickListener { view: View ->
            finish()
            BehaviorTracker.trackClick(view)
        }
        // show sharing panel
        bottom_share_view.channelClickListener = { channel ->
            toggleSharePanel(280L) {
                shareScreenshot(findViewById<View>(R.id.root), channel)
            }
        }
        bottom_share_view.showAwardBubble(
                intent.getBooleanExtra("extra_enable_award_bubble", false),
                intent.getIntExtra("extra_share_style", 0)
        )

        val root = findViewById<FrameLayout>(R.id.root)
        // Waiting for the first layout gives the root, the navigation bar and the panel real sizes
        // for the safe-area rect and the slide distance. The listener removes itself, so this runs
        // once.
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<FrameLayout>(R.id.root).viewTreeObserver.removeOnGlobalLayoutListener(this)
                toggleSharePanel()
            }
        })

        // Tapping the backdrop toggles the panel and the navigation bar together.
        root.setOnClickListener {
            toggleSharePanel()
            BehaviorTracker.trackClick(it)
        }

        initUmsContext("darwin", renderer.shareType)
    }

    /**
     * The show branch slides the panel to translationY 0, fits the card between the navigation bar
     * and the panel, fades the bar in and fades the backdrop from black to gray_light. The hide
     * branch reverses each of these. onEnd runs when the panel's animation ends, and each call
     * sets its own listener on the panel's animator.
     */
    internal fun toggleSharePanel(animationDuration: Long = 280, onEnd: (() -> Unit)? = null) {
        bottomShareShown = !bottomShareShown
        val startColor = ResourcesCompat.getColor(resources, R.color.gray_light, null)
        val endColor = ResourcesCompat.getColor(resources, R.color.black, null)
        if (bottomShareShown) {
            // show bottomShareView
            bottom_share_view.visibility = View.VISIBLE
            bottom_share_view.animate().translationY(0f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setDuration(animationDuration)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            onEnd?.invoke()
                        }
                    })
                    .start()
            // update cardFragment
            val fragment = supportFragmentManager
                    .findFragmentByTag("ShareCardActivity") as? Renderer<*>
            // give the card the area between the navigation bar and the share panel
            fragment?.let {
                // Example: a navigation bar ending at 200 and a 1080×1920 root with a 400 px panel
                // give Rect(0, 200, 1080, 1520).
                val top = navigation_bar.bottom
                val root = findViewById<FrameLayout>(R.id.root)
                val safeTop = top
                val safeBottom = root.height - bottom_share_view.height
                val safeWidth = root.width
                fragment.fitCardToSafeArea(Rect(0, safeTop, safeWidth, safeBottom))
            }
            // show navigationBar
            navigation_bar.visibility = View.VISIBLE
            // Resetting alpha to 0 makes the fade always start from invisible, even after a hide
            // left the bar at some alpha.
            navigation_bar.alpha = 0f
            navigation_bar.animate().alpha(1f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setDuration(animationDuration)
                    .start()

            // root background
            animateBackgroundColor(endColor, startColor, animationDuration)
        } else {
            // hide bottomShareView
            bottom_share_view.animate().translationY(bottom_share_view.height.toFloat())
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            onEnd?.invoke()
                        }
                    })
                    .setDuration(animationDuration)
                    .start()
            // update cardFragment
            val fragment = supportFragmentManager
                    .findFragmentByTag("ShareCardActivity") as? Renderer<*>
            // The hide branch leaves the navigation bar VISIBLE at alpha 0 rather than changing
            // its visibility.
            fragment?.fitCardToScreen()
            // hide navigationBar
            navigation_bar.animate().alpha(0f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setDuration(animationDuration)
                    .start()
            // root background
            animateBackgroundColor(startColor, endColor, animationDuration)
        }
    }

    /**
     * Each call builds and starts a new animator, and ArgbEvaluator blends the alpha, red, green
     * and blue channels separately. The root view is looked up again on every frame.
     */
    private fun animateBackgroundColor(startColor: Int, endColor: Int, duration: Long) {
        ValueAnimator().apply {
            setIntValues(startColor, endColor)
            setDuration(duration)
            setEvaluator(ArgbEvaluator())
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { valueAnimator ->
                findViewById<FrameLayout>(R.id.root)
                        .setBackgroundColor(valueAnimator.animatedValue as Int)
            }
            start()
        }
    }

    /**
     * The capture is scaled to 750 px wide and saved under the screenshot directory. The save
     * yields the file path plus a callback, and shareImageFile runs that callback once the share
     * outcome is known. The subscription is registered with addSubscription.
     */
    internal fun shareScreenshot(view: View, channel: ShareChannel) {
        val bmpFileRx = Single.fromCallable { view.toBitmapByDrawCanvas().resizeToWidth(750) }
                .flatMap { it.saveTo(AppConstants.getScreenShotDir(this)) }

        addSubscription(bmpFileRx.subscribe(object : ModalSubscriber<Pair<String, () -> Unit>>(this, false, true) {
            // On a capture or save error, only a toast and a log follow. The activity stays open
            // with the panel hidden.
            override fun onError(e: Throwable?) {
                super.onError(e)
                ShareLog.error(tag = "ShareCardActivity", message = "share failed $channel", exception = e)
                ToastUtil.show(this@ShareCardActivity, R.string.share_failed)
            }

            override fun onNext(result: Pair<String, () -> Unit>) {
                super.onNext(result)
                val (bmpFile, onComplete) = result
                ShareLog.debug(tag = "ShareCardActivity", message = "bmp saved in $bmpFile")
                shareImageFile(bmpFile, channel, onComplete)
            }
        }))
    }

    /**
     * Every outcome runs onComplete and then finish. Only onSuccess sets RESULT_OK with the
     * channel, so the Launcher's callback gets (true, channel). Cancel and error keep Android's
     * default RESULT_CANCELED, which the Launcher maps to (false, null).
     */
    private fun shareImageFile(bmpFile: String, shareChannel: ShareChannel, onComplete: () -> Unit) {
        ShareHelper.sharePicture(this, shareChannel, bmpFile, object : ShareListener {
            override fun onCancel(code: Int) {
                ShareLog.debug("ShareCardActivity", "onShareCancel  $code")
                ToastUtil.show(this@ShareCardActivity, R.string.share_failed)
                onComplete()
                finish()
            }

            override fun onError(code: Int, error: Exception?) {
                ShareLog.debug("ShareCardActivity", "onShareError  $code")
                ToastUtil.show(this@ShareCardActivity, R.string.share_failed)
                onComplete()
                finish()
            }

            override fun onSuccess(code: Int) {
                doUmsAction("share_success")
                ShareLog.debug("ShareCardActivity", "onShareSuccess  $code")
                ToastUtil.show(this@ShareCardActivity, R.string.share_success)
                onComplete()
                setResult(Activity.RESULT_OK, Intent().apply { putExtra("extra_channel", shareChannel) })
                finish()
            }
        })
    }

    /**
     * This override gives every exit the slide-out animation, including the restored-instance and
     * missing-template exits.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.none, R.anim.activity_bottom_out)
    }

    fun setNavigationStyle(style: NavigationStyle, @StringRes titleRes: Int) {
        setNavigationStyleWithTitle(style, getString(titleRes))
    }

    /**
     * LIGHT asks StatusBarUtil for a light status bar and calls supportDiscolourStatusBar only
     * when that succeeds. Any other style gets the transparent status bar. The icon and title
     * colour always come from the enum entry.
     */
    fun setNavigationStyleWithTitle(style: NavigationStyle, title: String) {
        ShareLog.info(tag = "ShareCardActivity", message = "change navigation style: $style")
        if (style == NavigationStyle.LIGHT) {
            if (StatusBarUtil.setLightStatusBar(window)) {
                supportDiscolourStatusBar()
            }
        } else {
            setTransparentStatusBar()
        }
        navigation_bar.setStartMainIcon(ResourcesCompat.getDrawable(resources, style.iconRes, null))
        navigation_bar.setTitleColor(ResourcesCompat.getColor(resources, style.titleColor, null))
        navigation_bar.setTitle(title)
    }

    /**
     * The LAYOUT_STABLE and LAYOUT_FULLSCREEN flags let content draw under the status bar. From M
     * onward, LIGHT_STATUS_BAR is added as well. The bar itself is made transparent from Lollipop
     * onward, or translucent on KitKat; older versions get only the flags.
     */
    private fun setTransparentStatusBar() {
        val visibility: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        window.decorView.systemUiVisibility = visibility
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Each style pairs a close icon with a title colour: LIGHT uses the light icon with a white
     * title, and DARK uses the dark icon with dft.
     */
    enum class NavigationStyle(@DrawableRes val iconRes: Int, @ColorRes val titleColor: Int) {
        LIGHT(R.drawable.ic_navigation_close_light, R.color.white),
        DARK(R.drawable.ic_navigation_close_dark, R.color.dft)
    }
}
