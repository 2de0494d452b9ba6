/*
 * Shows the items inside a Product passed in the launching intent as a vertical list, above a
 * description built from two day counts. loadData2 fills the product and day fields from intent
 * extras, and setUpContent later reads them, so it relies on loadData2 having run first. Tapping
 * an item logs its id and hands it to the OrderApi service to open an order screen. The skip
 * button logs, closes the screen and records the click.
 */
package com.liulishuo.overlord.corecourse.activity

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.rebound.ui.Util
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.adapter.goal.CCProductV2Adapter
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity
import com.liulishuo.overlord.corecourse.model.goal.Product
import com.liulishuo.overlord.corecourse.view.BottomSpaceDecoration
import com.liulishuo.lingodarwin.order.api.OrderApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ChooseProductV2Activity : BaseLMFragmentActivity() {

    private lateinit var product: Product
    private var remainDay: Int = 0
    private var studyDayTotal: Int = 0

    private lateinit var skipRenewBtn: LinearLayout
    private lateinit var productRv: RecyclerView
    private lateinit var descTv: TextView

    override fun getLayoutId(): Int {
        return CourseResources.LayoutRes2.activity_choose_product_v2
    }

    override fun loadData2(bundle: Bundle?) {
        super.loadData2(bundle)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The launcher must put a serializable Product under "product"; if the extra is missing,
        // casting null to the non-null type throws.
        product = intent.getSerializableExtra("product") as Product
        remainDay = intent.getIntExtra("remain_day", 0)
        studyDayTotal = intent.getIntExtra("study_day_total", 0)
    }

    override fun initView() {
        super.initView()
        initUmsContext("cc", "study_video_guide_v2")
        findViews()
        setUpContent()
    }

    private fun findViews() {
        descTv = findViewById(CourseResources.IdRes2.desc_tv)
        productRv = findViewById(CourseResources.IdRes2.product_rv)
        skipRenewBtn = findViewById(CourseResources.IdRes2.skip_renew_btn)
    }

    private fun setUpContent() {
        // The format gets the total and the days already used; for example a total of 30 with 12
        // remaining fills in 30 and 18.
        descTv.text = getString(CourseResources.StringRes2.choose_product_v2_desc_format, studyDayTotal, studyDayTotal - remainDay)
        productRv.layoutManager = LinearLayoutManager(this)
        // The nested items are copied into a new list typed as Any to fit the adapter's
        // constructor.
        val adapter = CCProductV2Adapter(product.products.toMutableList<Any>())
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val product =
                (quickAdapter.getItem(position) as Product.SingleProduct)
            doUmsAction("choose_product", "product_id" to product.id.toString())
            ServiceLocator.get(OrderApi::class.java)
                .startOrderActivity(this, product.id, 10086)
        }
        // Converts 15 dp to pixels for the current screen density, so the bottom gap under each
        // row has the same physical size on every device.
        val spaceSize = Util.dpToPx(15f, resources)
        productRv.addItemDecoration(BottomSpaceDecoration(spaceSize))
        productRv.adapter = adapter

        skipRenewBtn.setOnClickListener { view ->
            doUmsAction("skip_choose_product")
            // The screen is finished before the click is tracked, so the view is still passed to
            // the tracker after finish is requested.
            finish()
            BehaviorTracker.trackClick(view)
        }
    }

}
