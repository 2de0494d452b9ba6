package com.liulishuo.overlord.corecourse

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.order.OrderPlugin
import com.liulishuo.lingodarwin.order.activity.LLSPayActivity
import com.liulishuo.lingodarwin.order.api.OrderApi
import com.liulishuo.overlord.corecourse.activity.ChooseProductV2Activity
import com.liulishuo.overlord.corecourse.activity.CCVideoStudyGuideActivity
import com.liulishuo.overlord.corecourse.api.CCCourseHost
import com.liulishuo.overlord.corecourse.migrate.MineGoalResponse
import com.liulishuo.overlord.corecourse.model.goal.Product
import com.liulishuo.plugin.ServiceLocator
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A learner with no study goal yet enters the course through the video study guide. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class CoreCourseGuideTest : CoreCourseRig() {

    @Test
    fun withoutAGoalTheTabOpensTheVideoGuideWhoseUnreachableResourcesOfferTheRefresh() {
        // the server knows no goal of this learner
        OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port()}/cc/learning_goals/mine")
            .post(RequestBody.create(MediaType.parse("application/json"),
                """{"learningReminder": false, "reminderTime": 1200, "weeklyReport": false, "currentLevel": 2}""")).build()).execute().close()
        val home = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // The navigator is a fragment; commitNow adds it at once, so `requireView` works on the
        // next line.
        val tab = ServiceLocator.get(CCCourseHost::class.java).navigator
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        runUntil { "Core English" in texts(tab.requireView()) }
        tab.requireView().findViewById<View>(R.id.tv_enter_cc).performClick()
        val guide = next(home, CCVideoStudyGuideActivity::class.java)
        // The goal reaches the guide as a serializable intent extra, here checked for the posted
        // level.
        assertEquals(2, (guide.intent.getSerializableExtra("goal") as MineGoalResponse).currentLevel)
        // the guide's videos are on the maker's CDN, which is not reachable here: the download fails and the refresh shows
        val refresh = guide.findViewById<View>(R.id.refresh_layout)
        runUntil { refresh.isShown }
        // The refresh must be shown while the downloading view is not, which tells a failed
        // download apart from one still running.
        assertTrue(refresh.isShown && !guide.findViewById<View>(R.id.downloading_layout).isShown)
    }

    @Test
    fun aProductChosenAfterThePlanOpensItsOrder() {
        val app = RuntimeEnvironment.getApplication()
        // Registered here only, since only the order step needs OrderApi.
        ServiceLocator.registerClasses(mapOf(OrderApi::class.java to OrderPlugin::class.java))
        ServiceLocator.register(app, OrderApi::class.java)
        // as on a device, an intent that no activity takes fails
        shadowOf(app).checkActivities(true)
        // One product with id 7, so row 0 is that product and its id becomes the order's package
        // id.
        val product = Product().apply { products = listOf(Product.SingleProduct().apply { id = 7; title = "A year" }) }
        val choose = Robolectric.buildActivity(ChooseProductV2Activity::class.java, Intent(app, ChooseProductV2Activity::class.java)
            .putExtra("product", product).putExtra("remain_day", 10).putExtra("study_day_total", 30)).setup().get()
        val products = choose.findViewById<RecyclerView>(R.id.product_rv)
        // Waits until row 0 has been laid out before clicking it.
        runUntil { products.findViewHolderForAdapterPosition(0) != null }
        products.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val order = shadowOf(choose).nextStartedActivity
        assertEquals(LLSPayActivity::class.java.name, order.component!!.className)
        // Default 0 makes a missing package id fail rather than match.
        assertEquals(7, order.getIntExtra("extra_package_id", 0))
    }
}
