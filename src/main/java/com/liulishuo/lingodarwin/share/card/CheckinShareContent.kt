/*
 * Fills the daily check-in share card from a CheckinTemplate. The template's share model supplies
 * the texts and counts, its assets supply the banner and QR code drawables, and the signed-in user
 * from LoginAndRegisterApi supplies the name and avatar. onCreateView inflates the layout before
 * onViewCreated populates it, so every lookup through requireView happens after the view exists.
 * cardRootView and cardView return the same CardView, which the inherited fit methods scale.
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
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.share.R
import com.liulishuo.lingodarwin.share.activity.ShareCardActivity
import com.liulishuo.lingodarwin.share.template.CheckinTemplate
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.RoundImageView

@SuppressLint("ValidFragment")
class CheckinShareContent(template: CheckinTemplate? = null) : Renderer<CheckinTemplate?>(template) {

    override val shareType: String
        get() = "study_daily_share"

    override val cardRootView: View
        get() = requireView().findViewById<CardView>(R.id.cardRoot)

    override val cardView: View
        get() = requireView().findViewById<CardView>(R.id.cardRoot)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.fragment_share_checkin, container, false)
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
        super.onViewCreated(view, savedInstanceState)
        // With no template the view is left unfilled, and the navigation title is not set either.
        val template = template ?: return

        (activity as? ShareCardActivity)?.let {
            // The title comes from a string resource, not from the share model.
            it.setNavigationStyle(
                ShareCardActivity.NavigationStyle.DARK,
                titleRes = R.string.share_checkin
            )
        }

        val shareModel = template.shareModel

        // An intro that is null or empty hides its row. Otherwise the text is set and the row is
        // made visible explicitly, so it shows whatever visibility the layout gives it.
        if (shareModel.intro.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.intro_text).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.intro_text).text = shareModel.intro
            requireView().findViewById<TextView>(R.id.intro_text).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.title_text).text = shareModel.title
        requireView().findViewById<TextView>(R.id.description_text).text = shareModel.description

        val service = ServiceLocator.safeGet(LoginAndRegisterApi::class.java)
        // When no user is signed in, the name and avatar keep their layout defaults.
        service.user?.let {
            requireView().findViewById<TextView>(R.id.usr_name).text = it.nick
            requireView().findViewById<RoundImageView>(R.id.avatar).loadImgFromNetWork(it.avatar)
        }

        requireView().findViewById<TextView>(R.id.checkin_days).text = shareModel.accruedDays.toString()
        // Seconds are divided by 60 to give minutes. With integer seconds the remainder is
        // dropped, so 119 seconds shows 1.
        requireView().findViewById<TextView>(R.id.checkin_study_minutes).text = (shareModel.studyInSecs / 60).toString()
        requireView().findViewById<TextView>(R.id.checkin_rank).text = shareModel.rank.toString()

        val assets = template.assets
        // The banner and QR code are set straight from drawables held in the template's assets.
        requireView().findViewById<ImageView>(R.id.banner).setImageDrawable(assets.bannerDrawable)
        requireView().findViewById<ImageView>(R.id.qr_code).setImageDrawable(assets.qrCodeDrawable)
    }
}
