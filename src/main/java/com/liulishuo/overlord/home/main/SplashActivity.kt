/*
 * Runs the launch flow that leads to home. start fetches the splash config off the main thread,
 * then starts this activity with the config as an extra, or goes straight to HomeActivity if the
 * fetch fails. Inside the activity, onCreate binds the views, passes the config through an
 * observer and sets full-screen window flags. showSplashImage loads the image with a 1.5 s
 * timeout. Once the image is shown, startSkipCountdown runs a per-second countdown. The countdown
 * ending, the skip button, an image tap or any error all lead to openHome, which starts
 * HomeActivity and finishes this page.
 */
package com.liulishuo.overlord.home.main

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.center.helper.SchedulerProvider
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.log.LoggerFacade
import com.liulishuo.overlord.home.R
import com.liulishuo.overlord.home.model.SplashConfigValueModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * Splash page, started via [SplashActivity.start].
 *
 * - The splash configuration is fetched first, then this page is opened with it.
 *
 * - If fetching the configuration fails, HomeActivity is opened directly.
 */
open class SplashActivity : EntranceActivity() {

    companion object {
        fun start(context: Context, autoSwitchRoadmap: Boolean) {
            // The fetch runs on the io scheduler and results arrive on the ui scheduler, so the
            // observer can start activities directly.
            SplashConfigLoader.fetchSplashConfig()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribeWith(SplashLaunchObserver(context, autoSwitchRoadmap, false))
        }

        /** Same as [start]. */
        fun open(context: Context, autoSwitchRoadmap: Boolean) = start(context, autoSwitchRoadmap)

        /**
         * Turns the fetch result into navigation: success opens SplashActivity with the config,
         * and failure opens HomeActivity with the same autoSwitchRoadmap value.
         */
        class SplashLaunchObserver(
            private val context: Context,
            private val autoSwitchRoadmap: Boolean,
            showError: Boolean
        ) : ErrorObserver<SplashConfigValueModel>(showError) {
            override fun onSuccess(splashConfigValueModel: SplashConfigValueModel) {
                // These extra keys must match the ones loadSplashConfig and openHome read back.
                val intent = Intent(context, SplashActivity::class.java)
                    .putExtra("splashConfigValue", splashConfigValueModel as Serializable)
                    .putExtra("autoSwitchRoadmap", autoSwitchRoadmap)
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK,
                // so any context that is not a BaseActivity gets the flag.
                if (context !is BaseActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }

            override fun onError(e: Throwable) {
                // The error goes to ErrorObserver first; start passes false for showError, and the
                // user then lands on home without the splash.
                super.onError(e)
                HomeActivity.launch(context, autoSwitchRoadmap)
            }
        }
    }

    /**
     * Set in initView; each stays null until onCreate has run.
     */
    private var adView: FrameLayout? = null
    private var skipAdView: TextView? = null
    private var splashImageView: ImageView? = null
    private var adLogoView: TextView? = null

    /**
     * Tag used for the error logs written when the image load or the countdown fails.
     */
    private var TAG = "Splash"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the fade-in entrance animation for this page.
        overridePendingTransition(R.anim.effect_fade_in, R.anim.none)

        super.onCreate(savedInstanceState)
        super.useLightStatusBar()
        // Huawei builds use a separate splash layout, and both layouts must supply the four view
        // ids that initView looks up.
        setContentView(
            if (AppConfig.isHuawei()) R.layout.activity_splash_huawei else R.layout.activity_splash
        )
        // Views must be bound before loadSplashConfig, because showSplashImage dereferences
        // splashImageView with !!.
        initView()
        loadSplashConfig()
        setupWindow()
    }

    private fun setupWindow() {
        // Hide the system bars: API 12..18 gets the legacy flag, other versions immersive mode
        if (Build.VERSION.SDK_INT in 12..18) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        }
        // Replaces the window background with the empty drawable resource once the layout is set.
        window.setBackgroundDrawableResource(R.drawable.empty_drawable)
    }

    private fun initView() {
        adView = findViewById(R.id.splash_ad_view)
        skipAdView = findViewById(R.id.splash_skip_ad)
        adLogoView = findViewById(R.id.splash_ad_logo)
        splashImageView = findViewById(R.id.splash_screen_image)
    }

    override fun unifiedTransition(): Boolean = false

    private fun loadSplashConfig() {
        // Reads the config that start put into the intent; the cast fails if the activity is
        // launched without that extra.
        val splashConfig =
            intent.getSerializableExtra("splashConfigValue") as SplashConfigValueModel

        class SplashConfigObserver(showError: Boolean) : ErrorObserver<SplashConfigValueModel>(showError) {
            override fun onSuccess(splashConfigValueModel: SplashConfigValueModel) {
                showSplashImage(splashConfigValueModel)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                openHome()
            }
        }

        // Wrapping the value in Single.just sends it through SplashConfigObserver: success shows
        // the image and the error path falls back to openHome. The subscription is registered with
        // the activity.
        addDisposable(
            Single.just(splashConfig)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribeWith(SplashConfigObserver(false))
        )
    }

    /**
     * Back presses are ignored, so this page moves on to home through openHome.
     */
    override fun onBackPressed() {
        // block back key
    }

    private fun openHome() {
        // autoSwitchRoadmap defaults to true when the extra is absent.
        HomeActivity.launch(this, intent.getBooleanExtra("autoSwitchRoadmap", true))
        // Finishes this page so it does not stay behind home, then sets the cross-fade for that
        // transition.
        finish()
        overridePendingTransition(R.anim.effect_fade_in, R.anim.effect_fade_out)
    }

    private fun showSplashImage(splashConfig: SplashConfigValueModel) {
        // Kept hidden until the image is ready, so a slow or failed load is never shown.
        splashImageView?.visibility = View.INVISIBLE
        // Wraps the Glide callbacks in an Observable. It subscribes on ui because Glide's with and
        // into must run on the main thread. The 1500 ms timeout sends an error to the error
        // consumer, so a slow image also leads to openHome.
        val imageLoadDisposable = Observable.create(ObservableOnSubscribe<String> { emitter ->
            Glide
                .with(splashImageView!!.context)
                .load(splashConfig.imageUrl)
                .listener(object :
                    RequestListener<Drawable> {
                    // A null exception is replaced so the subscriber still gets an error naming
                    // the URL. Returning false lets Glide carry on with its normal failure
                    // handling.
                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean) =
                        emitter.onError((e
                            ?: Exception("load imageError at ${splashConfig.imageUrl}")))
                            .let { false }

                    // Logs the impression, then emits one value and completes so the success
                    // consumer runs once. Returning false lets Glide still put the drawable into
                    // splashImageView.
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean) =
                        doUmsAction("show_launch_image", "uri" to (splashConfig.targetUrl ?: ""))
                            .let { emitter.onNext("") }
                            .let { emitter.onComplete() }
                            .let { false }
                })
                .into(splashImageView!!)
        })
            .subscribeOn(SchedulerProvider.ui())
            .observeOn(SchedulerProvider.computation())
            .timeout(1500, TimeUnit.MILLISECONDS)
            .observeOn(SchedulerProvider.ui())
            .subscribe(
                Consumer<String> { _ ->
                    splashImageView?.visibility = View.VISIBLE
                    // A missing showAdLogo flag means no ad logo.
                    val showAdLogo = splashConfig.showAdLogo ?: false
                    // A missing or zero duration falls back to 3 seconds: a duration of 5 gives 5,
                    // and null or 0 gives 3.
                    val skipSeconds: Long = splashConfig.duration
                        ?.takeIf { it != 0 }
                        ?.toLong() ?: 3
                    // Starts the countdown only after the image is visible; the countdown's
                    // completion opens home.
                    val disposable = startSkipCountdown(showAdLogo, skipSeconds, splashConfig.targetUrl ?: "")

                    // 设置图片点击
                    splashImageView?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Disposing first stops the countdown from also calling openHome.
                            disposable.dispose()
                            openHome()
                            // HomeActivity is started first, then the target page is opened over
                            // it when a target URL is set.
                            splashConfig.targetUrl?.let {
                                AppRouter.navigate(it,
                                    this@SplashActivity)
                            }
                            doUmsAction("click_launch_image", "uri" to (splashConfig.targetUrl ?: ""))
                            BehaviorTracker.reportClick(v)
                        }
                    })
                },
                Consumer<Throwable> { e ->
                    LoggerFacade.errorWithThrowable(
                        "Home", TAG, e,
                        "load splash image error: $e"
                    )
                    // Any load failure, including the 1.5 s timeout, skips the splash and goes
                    // home.
                    openHome()
                }
            )

        addDisposable(imageLoadDisposable)
    }

    /**
     * Shows the skip label with the full count, ticks once per second and opens home when the
     * count runs out. Returns the disposable so the image tap can cancel it.
     */
    private fun startSkipCountdown(showAdLogo: Boolean, countdownSeconds: Long, targetUrl: String): Disposable {
        skipAdView?.visibility = View.VISIBLE
        skipAdView?.text = getString(R.string.splash_skip_ad, "$countdownSeconds")

        // interval emits 0, 1, 2… and take(n) stops after n ticks, so the label shows n−1−l. With
        // n = 3, the label reads 3, then 2 after one second and 1 after two. The third tick (i =
        // 0) leaves the label unchanged, and completion then calls openHome.
        val disposable = Observable
            .interval(1, TimeUnit.SECONDS)
            .take(countdownSeconds)
            .observeOn(SchedulerProvider.ui())
            .subscribe(
                Consumer<Long> { l ->
                    (countdownSeconds - 1 - l).let { i ->
                        if (i == 0L) return@let
                        // i == 0 is skipped, so the label never shows 0 just before home opens.
                        skipAdView?.text = getString(R.string.splash_skip_ad, "$i")
                    }
                },
                Consumer<Throwable> { t ->
                    LoggerFacade.errorWithThrowable(
                        "Home", TAG, t,
                        "load splash image error: $t"
                    )
                    // A timer error also falls back to home.
                    openHome()
                },
                Action {
                    // Completion after countdownSeconds ticks is the normal way out to home.
                    openHome()
                }
            )
        addDisposable(disposable)

        skipAdView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                doUmsAction("skip_launch_image", "uri" to targetUrl)
                // Disposing stops the timer so its completion does not call openHome a second
                // time.
                disposable.dispose()
                openHome()
                BehaviorTracker.reportClick(view)
            }
        })

        // The ad logo is only ever made visible here, never hidden; its default visibility comes
        // from the layout.
        if (showAdLogo) {
            adLogoView?.visibility = View.VISIBLE
        }

        return disposable
    }
}
