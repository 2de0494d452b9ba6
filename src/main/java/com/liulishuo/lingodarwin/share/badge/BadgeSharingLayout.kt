/*
 * Renders a badge-sharing card from a fetched sharing model and reports when it is ready to
 * capture. The three-argument constructor, which the other two reach, inflates the card layout
 * into this view. renderModel then returns one Completable that merges three network image loads
 * with one step that fills text, colour and visibility. Nothing runs until the caller subscribes.
 * Each image load completes even when it fails, so only the text step (for example a background
 * colour string that Color.parseColor rejects) can make the merged result fail.
 */
package com.liulishuo.lingodarwin.share.badge

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.share.R
import com.liulishuo.ui.widget.RoundImageView
import rx.Completable

class BadgeSharingLayout : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        View.inflate(context, R.layout.view_badge_sharing, this)
    }

    fun renderModel(sharingModel: BadgeSharingData.SharingModel): Completable {
        // The slots start as already-complete placeholders and each is overwritten below. merge
        // completes only after all four have finished, and it errors if any one of them errors.
        val imageLoads = Array<Completable>(4, { _ -> Completable.complete() })
        imageLoads[0] = loadImage(sharingModel.achievement.medalURL, findViewById(R.id.badge_image))
        imageLoads[1] = loadImage(sharingModel.avatar, findViewById(R.id.user_avatar))
        imageLoads[2] = loadImage(sharingModel.qrcode, findViewById(R.id.qr_code))
        imageLoads[3] = Completable.fromAction {
            findViewById<RoundImageView>(R.id.user_avatar).isOval = true
            findViewById<ConstraintLayout>(R.id.cardRoot).setBackgroundColor(Color.parseColor(sharingModel.achievement.backgroundColor))
            findViewById<TextView>(R.id.badge_name).text = sharingModel.achievement.name
            findViewById<TextView>(R.id.badge_rule_des).text = sharingModel.achievement.ruleDesc
            findViewById<TextView>(R.id.desc).visibility = if (sharingModel.achievement.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.desc).text = sharingModel.achievement.desc
            findViewById<TextView>(R.id.user_name).text = sharingModel.nickname
            // createdAt is multiplied by 1000 before formatting, so 1500000000 becomes
            // 1500000000000, which is then formatted with the yyyy-MM-dd pattern.
            findViewById<TextView>(R.id.badge_achieved_time).text = context.getString(R.string.sharing_badge_achieved_time, DateUtils.formatTime("yyyy-MM-dd", sharingModel.achievement.createdAt * 1000))
        }
        return Completable.merge(*imageLoads)
    }

    private fun loadImage(url: String, target: ImageView): Completable {
        return Completable.fromEmitter(ImageLoadAction(target, url))
    }
}
