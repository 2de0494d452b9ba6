/*
 * Fills the milestone report share card from a MilestoneReportTemplate. The card shows a title and
 * a date range, the user's name and avatar, and three learning counts. The template's assets
 * supply the banner, the QR code and an edge colour. Inflation in onCreateView comes before
 * onViewCreated, which reads every widget through requireView. The card root serves as both
 * cardRootView and cardView for Renderer's scaling animations.
 */
package com.liulishuo.lingodarwin.share.card

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.share.R
import com.liulishuo.lingodarwin.share.activity.ShareCardActivity
import com.liulishuo.lingodarwin.share.template.MilestoneReportTemplate
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.RoundImageView
import kotlin.math.ceil

@SuppressLint("ValidFragment")
class MilestoneRenderer(template: MilestoneReportTemplate? = null) :
    Renderer<MilestoneReportTemplate?>(template) {

    override val shareType: String
        get() = "milestone_report_share"

    override val cardRootView: View
        get() = requireView().findViewById<CardView>(R.id.cardRoot)

    override val cardView: View
        get() = requireView().findViewById<CardView>(R.id.cardRoot)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.fragment_share_milestone_report, container, false)
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.getMicroSecondTime(),
                thanos_random_page_id_fragment_sakurajiang,
                layout
            )
        } else {
            layout
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Returns before anything is set when there is no template, including the navigation
        // title.
        val template = template ?: return
        (activity as? ShareCardActivity)?.let {
            it.setNavigationStyle(
                ShareCardActivity.NavigationStyle.DARK,
                titleRes = R.string.share_milestone
            )
        }

        val shareModel = template.shareModel
        // The share model's title is slotted into a formatted string resource rather than shown
        // raw.
        requireView().findViewById<TextView>(R.id.title_text).text =
            getString(R.string.share_milestone_title, shareModel.title)
        // Start and end are stored in seconds. Multiplying by 1000L gives the milliseconds that
        // DateUtils.formatTime takes, and the Long literal keeps the product in Long range. The
        // "MM.dd" pattern shows month and day only.
        val startDateString = DateUtils.formatTime("MM.dd", shareModel.startAtSec * 1000L)
        val endDataString = DateUtils.formatTime("MM.dd", shareModel.endAtSec * 1000L)
        requireView().findViewById<TextView>(R.id.intro_text).text =
            getString(R.string.share_milestone_intro, startDateString, endDataString)

        val service = ServiceLocator.safeGet(LoginAndRegisterApi::class.java)
        // Without a signed-in user, the name and avatar keep their layout defaults.
        service.user?.let {
            requireView().findViewById<TextView>(R.id.usr_name).text = it.nick
            requireView().findViewById<RoundImageView>(
                    R.id.avatar
                ).loadImgFromNetWork(it.avatar)
        }

        requireView().findViewById<TextView>(R.id.speaking_count).text =
            shareModel.speakingSentencesNum.toString()
        // Listening seconds are rounded up to whole minutes: 61 seconds gives 2, 60 gives 1 and 0
        // gives 0.
        requireView().findViewById<TextView>(R.id.immerse_time).text =
            ceil(shareModel.listeningTimeInSec / 60.0).toInt().toString()
        requireView().findViewById<TextView>(R.id.vocabulary_count).text =
            shareModel.vocabularyCount.toString()

        val assets = template.assets
        // The banner and QR code drawables are taken as they are from the template's assets.
        requireView().findViewById<ImageView>(R.id.banner).setImageDrawable(assets.bannerDrawable)
        requireView().findViewById<ImageView>(R.id.qr_code).setImageDrawable(assets.qrCodeDrawable)
        // The edge colour from the assets fills the solid colour strip as its background.
        requireView().findViewById<View>(R.id.solid_color_view).setBackgroundColor(assets.edgeColor)
    }
}
