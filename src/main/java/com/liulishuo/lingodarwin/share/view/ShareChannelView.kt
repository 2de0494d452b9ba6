/*
 * A panel of four share options, each mapped to a ShareChannel and passed to channelClickListener.
 * The two WeChat options dispatch only when ShareHelper.checkWechatAvailable passes, while QQ and
 * Weibo always dispatch. Every tap is reported to BehaviorTracker whether or not a channel was
 * dispatched. wechatSquareViewLeft exposes the moments option's position so BottomShareView can
 * place its award tip.
 */
package com.liulishuo.lingodarwin.share.view

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.liulishuo.lingodarwin.share.R
import com.liulishuo.lingodarwin.share.api.ShareApi.ShareChannel
import com.liulishuo.lingodarwin.share.api.ShareApi.ShareChannel.QQ_FRIEND
import com.liulishuo.lingodarwin.share.api.ShareApi.ShareChannel.WECHAT_CIRCLE
import com.liulishuo.lingodarwin.share.api.ShareApi.ShareChannel.WECHAT_FRIEND
import com.liulishuo.lingodarwin.share.api.ShareApi.ShareChannel.WEIBO
import com.liulishuo.lingodarwin.share.helper.ShareHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker

import kotlinx.android.synthetic.main.view_share_options.view.*

class ShareChannelView : ConstraintLayout {

    // When null, taps are still reported to BehaviorTracker but nothing is dispatched.
    var channelClickListener: ((ShareChannel) -> Unit)? = null

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : super(
            context, attrs
    ) {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.view_share_options, this)

        // If WeChat is unavailable, the tap is tracked but no channel is dispatched.
        option_wechat_square.setOnClickListener { v ->
            if (ShareHelper.checkWechatAvailable(context)) {
                channelClickListener?.invoke(WECHAT_CIRCLE)
            }

            BehaviorTracker.reportClick(v)
        }

        option_wechat_friend.setOnClickListener { v ->
            if (ShareHelper.checkWechatAvailable(context)) {
                channelClickListener?.invoke(WECHAT_FRIEND)
            }

            BehaviorTracker.reportClick(v)
        }

        option_qq.setOnClickListener { v ->
            channelClickListener?.invoke(QQ_FRIEND)

            BehaviorTracker.reportClick(v)
        }

        option_weibo.setOnClickListener { v ->
            channelClickListener?.invoke(WEIBO)

            BehaviorTracker.reportClick(v)
        }
    }

    // Measured in this layout's coordinates, so it is 0 before the first layout.
    val wechatSquareViewLeft: Int
        get() = option_wechat_square.left
}
