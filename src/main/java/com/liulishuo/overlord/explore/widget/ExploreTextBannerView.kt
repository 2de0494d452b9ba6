/*
 * Shows a text banner. After the base binding and a debug-only resource id label, bindBanner
 * copies the model's title and button label into their text views.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.DmpBannerModel
import com.liulishuo.overlord.explore.utils.BannerClickListener
import com.liulishuo.ui.widget.CustomFontTextView

class ExploreTextBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseBannerView(context, attrs, defStyle) {
    init {
        LayoutInflater.from(context).inflate(R.layout.dmp_view_text_banner, this)
    }

    override fun bindBanner(data: DmpBannerModel, callback: BannerClickListener) {
        super.bindBanner(data, callback)

        if (AppConfig.isDebug()) {
            findViewById<TextView>(R.id.tvResourceId)
                .visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvResourceId)
                .text = data.resourceId.toString()
        }

        bindTexts(data)
    }

    /**
     * Copies the values with no null or empty handling, so whatever the model holds replaces the
     * previous text.
     */
    private fun bindTexts(dmpModel: DmpBannerModel) {
        findViewById<CustomFontTextView>(R.id.tvBannerTitle).text = dmpModel.title
        findViewById<TextView>(R.id.tvBannerBtn).text = dmpModel.btnTitle
    }
}
