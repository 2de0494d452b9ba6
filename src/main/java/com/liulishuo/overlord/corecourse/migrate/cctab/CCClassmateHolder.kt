/*
 * Binds one classmate per list row. onCreateView inflates item_cc_classmate, and bindView loads
 * the avatar as a fixed square with a fallback image. It then chooses the medal badge from the row
 * position alone.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.migrate.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView

class CCClassmateHolder(context: Context) : ItemClickAdapter<CCSocialModel.Classmate>(context) {

    /**
     * Converted from 28dp to pixels once per holder, so every bound row reuses the same width and
     * height.
     */
    private val avatarSize = DensityUtil.dp(context, 28f)

    override fun onCreateView(inflater: LayoutInflater, viewType: Int, container: ViewGroup): View {
        // The inflater parameter is ignored and the context's inflater is used instead.
        // attachToRoot is false, so the container is only used for layout params.
        return LayoutInflater.from(context).inflate(R.layout.item_cc_classmate, container, false)
    }

    override fun bindView(item: CCSocialModel.Classmate, position: Int, view: View) {
        super.bindView(item, position, view)

        val imgAvatar = view.findViewById<RoundedImageView>(R.id.img_avatar)
        val imgMedal = view.findViewById<ImageView>(R.id.img_medal)
        ImageLoader.load(imgAvatar, item.avatarUrl)
            .width(avatarSize).height(avatarSize)
            .withFallback()
            .attach()

        // The first three classmates get a gold, silver or copper medal
        when (position) {
            // Every branch sets visibility explicitly, so the badge depends only on position and
            // not on what the view showed before. Rows from position 3 on use INVISIBLE, which
            // still reserves the badge's space.
            0 -> {
                imgMedal.visibility = View.VISIBLE
                imgMedal.setImageResource(R.drawable.ic_gold)
            }
            1 -> {
                imgMedal.visibility = View.VISIBLE
                imgMedal.setImageResource(R.drawable.ic_silver)
            }
            2 -> {
                imgMedal.visibility = View.VISIBLE
                imgMedal.setImageResource(R.drawable.ic_copper)
            }
            else -> imgMedal.visibility = View.INVISIBLE
        }
    }
}
