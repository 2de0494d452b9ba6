/*
 * Shows a full-screen introduction to the knowledge system course. It plays a Lottie animation
 * loaded from assets, fills the title with a vertical gradient and renders both texts from HTML
 * string resources. The continue button opens the core course host page through the WebNavigator
 * service and then closes this screen. start is the entry point for other screens and launches
 * this activity with a plain intent.
 */
package com.liulishuo.overlord.corecourse.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.view.WindowManager
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity
import com.liulishuo.overlord.corecourse.migrate.UrlHelper
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 *   @desc: 体系课入口介绍页面
 */
class KnowledgeSystemIntroduceActivity : BaseLMFragmentActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, KnowledgeSystemIntroduceActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return CourseResources.LayoutRes2.activity_knowledge_system_introduce
    }

    /**
     * Does the whole setup here without calling super.initView(): the tracking context,
     * full-screen mode, the click handler, the animation and both texts.
     */
    override fun initView() {
        initUmsContext(
            "cc",
            "knowledge_tree_introduce"
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        bindContinueClick()
        playAnimation()
        setTitleGradient()
        setContentText()
    }

    private fun playAnimation() {
        findViewById<LottieAnimationView>(CourseResources.IdRes2.header_img).apply {
            // The image folder is set before the animation, so image files that the JSON refers to
            // are loaded from "knowledge_system/" in assets.
            setImageAssetsFolder("knowledge_system/")
            setAnimation("knowledge_system/data.json")
            playAnimation()
        }
    }

    private fun setTitleGradient() {
        findViewById<TextView>(CourseResources.IdRes2.title_tv).apply {
            // The gradient runs straight down from y = 0 to 100 dp, and CLAMP keeps the end color
            // for any glyph pixels below 100 dp.
            val lg = LinearGradient(
                0F, 0F, 0F,
                DensityUtil.dpToPx(this@KnowledgeSystemIntroduceActivity, 100F)
                    .toFloat(), Color.parseColor("#323b70"), Color.parseColor("#708aa8"),
                Shader.TileMode.CLAMP
            )
            // A shader on the paint colors the glyphs, so it takes the place of the plain text
            // color for this view.
            paint?.shader = lg
            // The string resource holds HTML markup, which fromHtml turns into styled text.
            text = HtmlUtils.fromHtml(getString(CourseResources.StringRes2.knowledge_system_entrance_title))
        }
    }

    private fun setContentText() {
        findViewById<TextView>(CourseResources.IdRes2.content_tv).apply {
            text = HtmlUtils.fromHtml(getString(CourseResources.StringRes2.knowledge_system_entrance_content))
        }
    }
    private fun bindContinueClick() {
        findViewById<TextView>(CourseResources.IdRes2.continue_tv)
            .setOnClickListener { view ->
                doUmsAction("click_continue")
                var websiteUrl = UrlHelper.Links.Hybrid.CoreCourseUrls.getCoreCourseHostUrl()
                websiteUrl =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        Uri.parse(websiteUrl).buildUpon()
                            .appendQueryParameter("webview", "x5")
                            .build()
                            .toString()
                    } else websiteUrl
                // Opens the page with an empty title string.
                ServiceLocator.get(WebNavigator::class.java).share(activity, websiteUrl, "")
                // Finishes after opening the page, so going back from the web page skips this
                // introduction.
                finish()
                BehaviorTracker.trackClick(view)
            }
    }
}
