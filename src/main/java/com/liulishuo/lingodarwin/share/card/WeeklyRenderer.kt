/*
 * Fills the weekly report share card from a WeeklyReportTemplate. The card shows a date-range
 * title, the user's name and avatar, a study time line, four statistic lines and the QR code from
 * the template's assets. onViewCreated builds each line from a format string resource and, for all
 * but the title and study time, turns it into styled text through formatHighlight. Inflation
 * happens first in onCreateView, and the card root serves as both views that Renderer scales.
 */
package com.liulishuo.lingodarwin.share.card

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.share.R
import com.liulishuo.lingodarwin.share.activity.ShareCardActivity
import com.liulishuo.lingodarwin.share.template.WeeklyReportTemplate
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.RoundImageView
import java.math.BigDecimal
import java.math.RoundingMode

@SuppressLint("ValidFragment")
class WeeklyRenderer(template: WeeklyReportTemplate? = null) : Renderer<WeeklyReportTemplate?>(template) {

    override val shareType: String
        get() = "weekly_report_share"

    override val cardRootView: View
        get() = requireView().findViewById<CardView>(R.id.cardRoot)

    override val cardView: View
        get() = requireView().findViewById<CardView>(R.id.cardRoot)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.fragment_share_weekly_report, container, false)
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
        // With no template nothing below runs, including the navigation title.
        val template = template ?: return

        (activity as? ShareCardActivity)?.let {
            it.setNavigationStyle(
                ShareCardActivity.NavigationStyle.DARK,
                titleRes = R.string.share_weekly_report
            )
        }


        val service = ServiceLocator.safeGet(LoginAndRegisterApi::class.java)
        // With no signed-in user, the name and avatar stay as the layout has them.
        service.user?.let {
            requireView().findViewById<TextView>(R.id.usr_name).text = it.nick
            requireView().findViewById<RoundImageView>(
                    R.id.avatar
                ).loadImgFromNetWork(it.avatar)
        }

        val shareModel = template.shareModel

        // Seconds become milliseconds for DateUtils.formatTime, which renders month and day only.
        val startDateString = DateUtils.formatTime("MM.dd", shareModel.startAtSec * 1000L)
        val endDataString = DateUtils.formatTime("MM.dd", shareModel.endAtSec * 1000L)
        requireView().findViewById<TextView>(R.id.weekly_title).text =
            getString(R.string.share_weekly_title, startDateString, endDataString)

        // Study time is plain text; unlike the lines after it, it skips formatHighlight.
        requireView().findViewById<TextView>(R.id.study_time).text =
            getString(R.string.share_weekly_study_time, shareModel.weeklyStudyTime)

        requireView().findViewById<TextView>(R.id.practice).text =
            getString(R.string.share_weekly_practice, shareModel.practiceActivities)
                .formatHighlight()

        requireView().findViewById<TextView>(R.id.vocabulary).text =
            getString(R.string.share_weekly_vocabulary, shareModel.vocabularyCount)
                .formatHighlight()

        // Going through the string keeps the shortest decimal, so a stored 0.07 becomes 7 instead
        // of being pushed to 8 by binary residue. movePointRight(2) turns a fraction into a
        // percentage, and CEILING rounds up, so 0.8731 shows 88.
        val formatAccuracy =
            BigDecimal(shareModel.accuracy.toString()).movePointRight(2)
                .setScale(0, RoundingMode.CEILING).toInt().toString()
        requireView().findViewById<TextView>(R.id.accuracy).text =
            getString(R.string.share_weekly_accuracy, formatAccuracy)
                .formatHighlight()

        requireView().findViewById<TextView>(R.id.knowledge_point).text =
            getString(R.string.share_weekly_knowledge, shareModel.knowledgePointCount)
                .formatHighlight()

        val assets = template.assets
        // Only the QR code comes from the assets here; this card sets no banner or edge colour.
        requireView().findViewById<ImageView>(R.id.qr_code).setImageDrawable(assets.qrCodeDrawable)
    }

    /**
     * Parses the formatted resource string as HTML through HtmlUtils.fromHtmlWithUnderline,
     * passing the yellow_light colour and 2dp and 3dp converted to pixels. It needs an attached
     * context, so call it only while the fragment is attached.
     */
    private fun String.formatHighlight(): Spanned {
        return HtmlUtils.fromHtmlWithUnderline(
            requireContext(),
            this,
            ResourcesCompat.getColor(resources, R.color.yellow_light, null),
            DensityUtil.dip2px(requireContext(), 2.0f),
            DensityUtil.dip2px(requireContext(), 3.0f)
        )
    }
}
