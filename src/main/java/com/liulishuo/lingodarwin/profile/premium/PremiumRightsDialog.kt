/*
 * Shows a dialog with the user's premium status and a two-column grid of the rights in their
 * package, loaded from a config file on the static server. On creation the dialog reads the
 * current package, wires the teacher-info link and starts the fetch. The fetch runs on the network
 * scheduler, and before it starts it hides the header and shows the loading state. On success
 * ConfigSubscriber refills the shared item list, shows the header, builds the grid and caps the
 * container height; on failure it shows a retry that fetches again. The package must be read
 * before the fetch, because both the header and the adapter use it.
 */
package com.liulishuo.lingodarwin.profile.premium

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.appconfig.core.AppConfig as ConfigCenter
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.center.util.UserSession
import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.ProfileResources
import com.liulishuo.lingodarwin.profile.premium.model.PremiumConfigModel
import com.liulishuo.lingodarwin.profile.premium.model.PremiumItem
import com.liulishuo.lingodarwin.profile.profile.api.ProfileService
import com.liulishuo.lingodarwin.profile.sku.SkuPackageManager
import com.liulishuo.lingodarwin.ui.dialog.SpringDialog
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.widget.GridSpacingDecoration
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NCCPackage
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.util.ArrayList

/**
 * Dialog that shows the premium rights offered in the user's package.
 */

class PremiumRightsDialog(
    val activity: BaseActivity,
    val ums: UmsActionHost?
) : SpringDialog(activity) {

    /**
     * Each view is found with findViewById on first access and then cached, so these should only
     * be read once the layout from createContentView is in place.
     */
    private val containerView: View by lazy { findViewById<View>(ProfileResources.IdResources.view_container) }
    private val loadingView: LoadingLayout by lazy { findViewById<LoadingLayout>(ProfileResources.IdResources.rightsLoadingLayout) }
    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(ProfileResources.IdResources.rightsRecyclerView) }
    private val tvDesc: TextView by lazy { findViewById<TextView>(ProfileResources.IdResources.tvDesc) }
    private val tvExpiryDate: TextView by lazy { findViewById<TextView>(ProfileResources.IdResources.tvExpiryDate) }
    private val tvDeadline: TextView by lazy { findViewById<TextView>(ProfileResources.IdResources.tvDeadline) }
    private val ivPremium: ImageView by lazy { findViewById<ImageView>(ProfileResources.IdResources.ivPremium) }
    private val tvTitle: TextView by lazy { findViewById<TextView>(ProfileResources.IdResources.tvTitle) }
    private val tvTeacherInfo: TextView by lazy { findViewById<TextView>(ProfileResources.IdResources.tv_teacher_info) }
    /**
     * The same list instance is handed to the adapter, and it is cleared and refilled on each
     * successful load.
     */
    private var premiumItems = arrayListOf<PremiumItem>()
    /**
     * The container is capped at this fraction of the screen height.
     */
    private val scale = 0.7f
    /**
     * This stays null when SkuPackageManager has no package; every reader falls back to empty or
     * hidden output.
     */
    private var premiumPackage: NCCPackage? = null

    companion object {
        // Read at each fetch: the static server's address is a setting.
        private val prodBaseUrl get() = ApiHost.getStaticUrl() + "app/production/"
        private val devBaseUrl get() = ApiHost.getStaticUrl() + "app/development/"
    }

    override fun createContentView(parent: ViewGroup): View {
        val view = LayoutInflater.from(context)
            .inflate(ProfileResources.LayoutResources.activity_supreme_rights, parent, false)
        return view
    }

    override fun onContainerReady(view: View) {
        // The dialog takes 85% of the screen width, for example 1080 px gives 918 px.
        view.layoutParams.width = (DensityUtil.getScreenWidth() * 0.85).toInt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData must run before fetchPremiumConfig, because showContent and the adapter both
        // read premiumPackage.
        initData()
        fetchPremiumConfig()
    }

    private fun initData() {
        premiumPackage = SkuPackageManager.darwinPackage
        bindTeacherInfoClick()
    }

    private fun bindTeacherInfoClick() {
        tvTeacherInfo.setOnClickListener { v ->
            ConfigCenter.getSnapshot().getString("overlord.darwinTeacherList", null)?.let {
                ums?.doUmsAction("click_teacher_info")
                ServiceLocator[WebNavigator::class.java].open(
                    context,
                    it,
                    false
                )
            }
            BehaviorTracker.reportClick(v)
        }
    }

    /**
     * This hides the header while loading or after an error; showContent makes it visible again on
     * success.
     */
    private fun hideViews() {
        ivPremium.visibility = View.GONE
        tvTitle.visibility = View.GONE
        tvDesc.visibility = View.GONE
        tvDeadline.visibility = View.GONE
        tvExpiryDate.visibility = View.GONE
    }

    /**
     * The container only shrinks, never grows. For example, on a 2400 px screen the cap is 1680
     * px, so a 2000 px container is set to 1680 and a 1500 px one is left alone.
     */
    private fun adjustContainerHeight() {
        containerView.layoutParams.also {
            val maxHeight = (DensityUtil.getScreenHeight(context) * scale).toInt()
            if (containerView.height > maxHeight) {
                it.height = maxHeight
            }
        }
    }

    private fun showContent() {
        ivPremium.visibility = View.VISIBLE
        tvTitle.visibility = View.VISIBLE
        // The description uses the user's nickname, or the login when there is no nickname.
        val user = UserSession.instance.user
        tvDesc.text = activity.getString(
            ProfileResources.ProfileR.premium_rights_desc,
            user.nick ?: UserSession.instance.login
        )
        tvDesc.visibility = View.VISIBLE

        val daysToExpire = PremiumHelper.getDaysUntilExpiry(premiumPackage)
        // The countdown shows only from 1 to 7 days inclusive. For example, 3 days shows it, while
        // 0 or 8 days hides it.
        if (1 <= daysToExpire && 7 >= daysToExpire) {
            tvDeadline.visibility = View.VISIBLE
            tvDeadline.text =
                activity.getString(ProfileResources.ProfileR.premium_rights_deadline, daysToExpire)
        } else {
            tvDeadline.visibility = View.GONE
        }
        val expiryDateMillis =
            (premiumPackage?.premiumIcon?.expiredAtSec ?: 0L) * 1000
        val currentMillis = System.currentTimeMillis()
        if (expiryDateMillis > currentMillis) {
            tvExpiryDate.visibility = View.VISIBLE
            tvExpiryDate.text = activity.getString(
                ProfileResources.ProfileR.profile_expired_remain,
                DateUtils.formatTime("yyyy年MM月dd日", expiryDateMillis)
            )
        } else {
            tvExpiryDate.visibility = View.GONE
        }
    }

    /**
     * This subscriber receives a single config fetch on the main scheduler and fills the dialog's
     * views from it.
     */
    inner class ConfigSubscriber : BaseSubscriber<PremiumConfigModel>() {
        override fun onNext(t: PremiumConfigModel) {
            showConfig(t)
        }

        fun showConfig(configModel: PremiumConfigModel) {
            // The list is cleared first so that a success after a retry does not append a second
            // copy of the items.
            premiumItems.clear()
            containerView.setBackgroundResource(ProfileResources.DrawableRes2.image_supreme_bg)
            loadingView.showSuccess()
            showContent()
            PremiumHelper.applyProductNames(configModel)
            premiumItems.addAll(PremiumHelper.getSubscribedItems(configModel, premiumPackage))
            recyclerView?.let {
                // The grid has two columns, with 24 units of spacing converted to pixels by
                // DensityUtils.toPxInt.
                it.addItemDecoration(GridSpacingDecoration(2, DensityUtils.toPxInt(24), DensityUtils.toPxInt(24)))
                val layoutManager = GridLayoutManager(activity, 2)
                layoutManager.spanSizeLookup = LastItemSpanSizeLookup(it)
                it.layoutManager = layoutManager
                it.adapter = SupremeRightsAdapter(
                    activity,
                    premiumItems,
                    premiumPackage
                )
            }
            adjustContainerHeight()
        }

        override fun onError(e: Throwable) {
            ProfileLog.verbose("PremiumRightsDialog", "onError:${e?.message}")
            super.onError(e)
            loadingView.apply {
                // The retry calls fetchPremiumConfig again, which creates a new ConfigSubscriber
                // and shows the loading state once more.
                setRetryCallback { fetchPremiumConfig() }
                showLoadErrorDefault()
            }
        }

        // A last item alone in its row spans both columns.
        inner class LastItemSpanSizeLookup(private val view: RecyclerView) :
            GridLayoutManager.SpanSizeLookup() {
            /**
             * For example, with 5 items position 4 is even and last, so it spans 2 columns. With 4
             * items the last position, 3, is odd, so it takes 1 column.
             */
            override fun getSpanSize(position: Int): Int {
                // Without an adapter, max is 1, so position 0 would span both columns.
                val max = view.adapter?.itemCount ?: 1
                return if (position % 2 == 0 && position == max - 1) 2 else 1
            }
        }
    }

    private fun fetchPremiumConfig() {
        ProfileLog.verbose("PremiumRightsDialog", "fetchPremiumConfig")
        val baseUrl =
            if (AppConfig.isMockEnabled()) {
                devBaseUrl
            } else {
                prodBaseUrl
            }
        val subscribe = DWApi.getInstance().createService(
            ProfileService::class.java,
            baseUrl
        ).getPremiumConfig()
            .subscribeOn(Schedulers2.getNetworkScheduler())
            .observeOn(Schedulers2.getMainScheduler())
            .doOnSubscribe {
                // The view is reset to its loading state when the request is subscribed, so a
                // retry starts from a blank header and a white background.
                hideViews()
                loadingView.showLoading()
                containerView.setBackgroundResource(ProfileResources.ColorRes2.white)
            }
            .subscribe(
                ConfigSubscriber()
            )
        // The request is registered through addSubscription, the dialog's own method, rather than
        // being left unreferenced.
        addSubscription(subscribe)
    }

    /**
     * This binds each PremiumItem to item_rights. The package is passed in so each item's
     * subscription amount can be looked up.
     */
    class SupremeRightsAdapter(
        private val context: Context,
        private var items: ArrayList<PremiumItem>,
        private val premiumPackage: NCCPackage?
    ) : BaseQuickAdapter<PremiumItem, BaseViewHolder>(
        ProfileResources.LayoutResources.item_rights,
        items
    ) {

        override fun convert(helper: BaseViewHolder, item: PremiumItem) {
            bindItem(helper, item)
        }

        private fun bindItem(helper: BaseViewHolder, item: PremiumItem) {
            val coverImageView = helper.getView<ImageView>(ProfileResources.IdResources.coverImageView)
            coverImageView.loadImgFromNetWork(
                item.icon,
                ProfileResources.ColorRes2.gray_light
            )
            val tvTitle = helper.getView<TextView>(ProfileResources.IdResources.tvTitle)
            tvTitle.text = item.title
            val tvDesc = helper.getView<TextView>(ProfileResources.IdResources.tvDesc)
            tvDesc.text = item.description
            val subscriptionInfo = PremiumHelper.getSubscriptionInfo(item, premiumPackage)
            // When there is no subscription info for an item, its amount counts as 0.
            val amount = subscriptionInfo?.amount ?: 0
            // Only EMI items show a remaining-courses line: the count when the amount is above 0,
            // otherwise the empty text. Other items hide that view explicitly, since a recycled
            // holder may still have it visible.
            if (PremiumHelper.isEmi(item)) {
                val tvCourseRemains = helper.getView<TextView>(ProfileResources.IdResources.tvCourseRemains)
                tvCourseRemains.visibility = View.VISIBLE
                val tvCourseRemains2 = helper.getView<TextView>(ProfileResources.IdResources.tvCourseRemains)
                tvCourseRemains2.text = if (amount > 0) {
                    context.getString(ProfileResources.ProfileR.courses_remains, amount)
                } else {
                    context.getString(ProfileResources.ProfileR.courses_remains_empty)
                }
            } else {
                val tvCourseRemains = helper.getView<TextView>(ProfileResources.IdResources.tvCourseRemains)
                tvCourseRemains.visibility = View.GONE
            }
        }
    }

    /**
     * The dialog can be dismissed by the user.
     */
    override fun isDismissible() = true
}
