/*
 * Shows a share card whose whole face is one ready-made bitmap taken from a Base64ImageTemplate.
 * onCreateView inflates the layout, possibly passing it through ThanosFragmentDispatcher, and
 * onViewCreated then fills it; the fit methods inherited from Renderer scale the CardView that
 * cardRootView returns.
 */
package com.liulishuo.lingodarwin.share.card

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.liulishuo.lingodarwin.share.R
import com.liulishuo.lingodarwin.share.activity.ShareCardActivity
import com.liulishuo.lingodarwin.share.template.Base64ImageTemplate
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

@SuppressLint("ValidFragment")
class Base64ImageShareRequest(template: Base64ImageTemplate? = null) : Renderer<Base64ImageTemplate?>(template){
    /**
     * Taken from the template's page name, so it differs from card to card; with no template it is
     * the empty string.
     */
    override val shareType: String
        get() = template?.shareModel?.pageName ?: ""
    override val cardRootView: View
        get() = requireView().findViewById<CardView>(R.id.cardRoot)

    /**
     * Unlike the other renderers, cardView here is the inner image rather than the card root.
     */
    override val cardView: View
        get() = requireView().findViewById<ImageView>(R.id.cardImage)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.fragment_share_image, container, false)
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
        // Without a template nothing is set, so the image stays as the layout leaves it.
        val template = template ?: return
        (activity as? ShareCardActivity)?.apply {
            setNavigationStyleWithTitle(ShareCardActivity.NavigationStyle.DARK, template.shareModel.title)
        }
        requireView().findViewById<ImageView>(R.id.cardImage)
            .setImageBitmap(template.assets.base64ImageBitmap)
    }
}
