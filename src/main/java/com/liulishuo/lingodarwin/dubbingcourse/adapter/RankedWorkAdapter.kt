/*
 * Binds ranked user dubbing works into the rows of a header/footer list, where each row shows a
 * rank badge, avatar, nickname and like count, plus a shimmering privilege icon when the user
 * holds an active privilege. bindItemViewHolder drives each row. At position 0, when the work
 * belongs to the logged-in user, it takes a separate badge path; otherwise it calls bindRankBadge.
 * It then calls bindUserPrivilege, which loads the icon asynchronously with Glide. The holder's
 * privilegeTarget keeps the pending load between binds, so a recycled row can clear the old
 * request before a new one starts.
 */
package com.liulishuo.lingodarwin.dubbingcourse.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.shimmer.ShimmerFrameLayout
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkScaled
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.center.util.HeaderFooterAdapter
import com.liulishuo.lingodarwin.center.util.toRouter
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.models.RankedUserWorkModel
import com.liulishuo.lingodarwin.dubbingcourse.utils.formatCompactCount
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.RoundImageView

/**
 * 排行榜用户作品 item adapter
 */
class RankedWorkAdapter(private val context: Context) :
        HeaderFooterAdapter<RankedUserWorkModel, RankedWorkAdapter.RankedWorkViewHolder>(context) {

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RankedWorkViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_dubbing_course_rank_work, parent,
                false)
        return RankedWorkViewHolder(v)
    }

    /**
     * Every holder access uses safe calls, so a null holder still looks up the item and the user
     * but changes no views.
     */
    override fun bindItemViewHolder(holder: RankedWorkViewHolder?, position: Int) {
        val rankedWork = getItem(position)
        val loginService = ServiceLocator.safeGet(LoginAndRegisterApi::class.java)
        val user = loginService.user
        // 第一个位置若是当前用户自己的作品，单独展示
        if (position == 0) {
            // The user's own work at the top gets the highlighted background. If it was created
            // under 24 hours ago it shows the "new" icon. Otherwise a rank above 1000 shows the
            // not-ranked icon and any other rank shows as plain text, so an own rank of 1 shows
            // "1", not the medal. Example: rank 1500, created two days ago, gives the not-ranked
            // icon.
            if (user.id == rankedWork.userId) {
                holder?.rootLayout?.setBackgroundResource(R.drawable.bg_dubbing_course_ranked_new)

                if (isOlderThanADay(rankedWork.createdAt)) {
                    if (rankedWork.rank > 1000) {
                        holder?.rankText?.visibility = View.GONE
                        holder?.rankImage?.visibility = View.VISIBLE
                        holder?.rankImage?.setImageResource(R.drawable.ic_dubbing_not_rank)
                    } else {
                        holder?.rankImage?.visibility = View.GONE
                        holder?.rankText?.visibility = View.VISIBLE
                        holder?.rankText?.text = rankedWork.rank.toString()
                    }
                } else {
                    holder?.rankText?.visibility = View.GONE
                    holder?.rankImage?.visibility = View.VISIBLE
                    holder?.rankImage?.setImageResource(R.drawable.ic_user_work_new)
                }
            } else {
                // bindRankBadge resets the default background, so a recycled view does not keep
                // the highlight.
                bindRankBadge(holder, rankedWork.rank)
            }
        } else {
            bindRankBadge(holder, rankedWork.rank)
        }

        bindUserPrivilege(rankedWork, holder)

        holder?.avatarImage?.loadImgFromNetWorkScaled(rankedWork.avatar, R.drawable.avatar_default)

        // The listener captures this row's rankedWork and is shared by the avatar and the
        // nickname. If resolveUrl returns null, nothing opens, but the click is still reported.
        val avatarClickListener = View.OnClickListener { view ->
            val userId = rankedWork?.userId
            if (userId != null) {
                val params = mutableMapOf<String, String>()
                params["dubbingUserId"] = userId
                val profileUrl = AppConfig.getSnapshot().resolveUrl("overlord.dubbingUserProfile", params)
                if (profileUrl != null) {
                    ServiceLocator.safeGet(WebNavigator::class.java).openApp(mContext,
                            profileUrl + "&source=3")
                }
            }
            BehaviorTracker.reportClick(view)
        }
        holder?.avatarImage?.setOnClickListener(avatarClickListener)
        holder?.usernameText?.setOnClickListener(avatarClickListener)

        holder?.usernameText?.text = rankedWork.nick

        holder?.avatarImage?.loadImgFromNetWorkScaled(rankedWork.avatar, R.drawable.avatar_default)

        // Shows the like count in the compact form produced by formatCompactCount.
        holder?.likesNumText?.text = formatCompactCount(rankedWork.likesNum)
    }

    /**
     * Clears the holder's previous Glide target first, so a bitmap arriving late for an earlier
     * item is not applied to this reused row. With no icon, or a status other than 2, it hides the
     * shimmer and caps the nickname at the screen width minus 175dp minus the label width.
     * Example: 1080px at density 3 with a 120px label gives 1080 - 525 - 120 = 435.
     */
    private fun bindUserPrivilege(rankedWork: RankedUserWorkModel, holder: RankedWorkViewHolder?) {
        DubbingLogger.info(TAG, "${holder?.layoutPosition} user privilege ${rankedWork.userLessonId}")

        val icon = rankedWork.userPrivilege?.privilegeUrl
        holder?.privilegeTarget?.let { Glide.with(mContext).clear(it) }
        holder?.privilegeTarget = null

        val detailText = mContext.getString(R.string.dubbing_work_ranked_check)
        // Width of the detail label in pixels, used to reserve room beside the nickname; it falls
        // back to 0 when the holder or view is absent.
        val measureText = holder?.detailText?.paint?.measureText(detailText)?.toInt() ?: 0
        if (icon.isNullOrEmpty() || rankedWork.userPrivilege.status != 2) {
            holder?.usernameText?.maxWidth = DensityUtil.getScreenWidth() - DensityUtils.toPxInt(175) - measureText
            holder?.vipShimmer?.makeGone()
            return
        }

        // The callback runs after the bitmap loads. It shows the shimmer, sets the image and
        // widens the icon to keep the bitmap's aspect ratio at the current layout height.
        holder?.privilegeTarget = Glide.with(mContext).asBitmap().load(icon).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                try {
                    DubbingLogger.info(TAG, "load user privilege success")
                    holder?.vipShimmer?.makeVisible()
                    holder?.vipImage?.setImageBitmap(bitmap)
                    holder?.vipImage?.let {
                        it.layoutParams = it.layoutParams?.apply {
                            // Example: a 60x20 bitmap at a layout height of 48px gives 60 / 20 *
                            // 48 = 144px.
                            width = (bitmap.width.toFloat() / bitmap.height.toFloat() * height).toInt()
                        }
                    }

                    // Reserves 185dp, the label and the icon's scaled width. On a 1080px screen at
                    // density 3, with a 120px label and a 144px icon: 1080 - 555 - 120 - 144 =
                    // 261.
                    holder?.usernameText?.maxWidth = DensityUtil.getScreenWidth() - DensityUtils.toPxInt(185) - measureText - (holder?.vipImage?.layoutParams?.width ?: bitmap.width)
                    // Reports a "click_diamond" action when the context is a UmsActionHost, then
                    // routes to the privilege's target URL built with "34".
                    holder?.vipShimmer?.setOnClickListener { view ->
                        (mContext as? UmsActionHost)?.doUmsAction("click_diamond",
                                "icon_user_id" to rankedWork.userId,
                                "uri" to rankedWork.userPrivilege.getTargetUrl(34.toString()))

                        rankedWork.userPrivilege.getTargetUrl(34.toString()).toRouter(mContext)

                        BehaviorTracker.reportClick(view)
                    }
                    holder?.vipShimmer?.startShimmer()
                } catch (ext: Throwable) {
                    DubbingLogger.debug(TAG, "load user privilege failed")
                }
            }
        })
    }

    /**
     * Always sets the default background first. Ranks 1 to 3 get medal images; every other rank,
     * including 0 or a negative value, is shown as text.
     */
    private fun bindRankBadge(holder: RankedWorkViewHolder?, rank: Int) {
        holder?.rootLayout?.setBackgroundResource(R.drawable.bg_dubbing_course_ranked)
        when (rank) {
            1 -> {
                holder?.rankText?.visibility = View.GONE
                holder?.rankImage?.visibility = View.VISIBLE
                holder?.rankImage?.setImageResource(R.drawable.ic_dubbing_rank1)
            }
            2 -> {
                holder?.rankText?.visibility = View.GONE
                holder?.rankImage?.visibility = View.VISIBLE
                holder?.rankImage?.setImageResource(R.drawable.ic_dubbing_rank2)
            }
            3 -> {
                holder?.rankText?.visibility = View.GONE
                holder?.rankImage?.visibility = View.VISIBLE
                holder?.rankImage?.setImageResource(R.drawable.ic_dubbing_rank3)
            }
            else -> {
                holder?.rankImage?.visibility = View.GONE
                holder?.rankText?.visibility = View.VISIBLE
                holder?.rankText?.text = rank.toString()
            }
        }
    }

    // createdAt 以秒为单位
    private fun isOlderThanADay(createdAt: Long): Boolean {
        // createdAt is compared in seconds, so the current time is converted from milliseconds.
        val current = System.currentTimeMillis() / 1000
        // Integer division truncates: 86399 seconds gives 23 hours (false), while 86400 seconds
        // gives 24 (true). A createdAt in the future gives a negative value and false.
        val hours = (current - createdAt) / 3600
        if (hours >= 24) {
            return true
        }
        return false
    }

    /**
     * Looks up each row view once at creation; privilegeTarget is the only mutable field.
     */
    class RankedWorkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.rank_work_root)
        val rankText: TextView = itemView.findViewById(R.id.rank_text)
        val rankImage: ImageView = itemView.findViewById(R.id.rank_image)
        val avatarImage: RoundImageView = itemView.findViewById(R.id.avatar_image)
        val usernameText: TextView = itemView.findViewById(R.id.username_text)
        val likesNumText: TextView = itemView.findViewById(R.id.likes_num_text)
        val detailText: TextView = itemView.findViewById(R.id.tv_go_work_detail)
        val vipImage: ImageView = itemView.findViewById(R.id.ivVip)
        val vipShimmer: ShimmerFrameLayout = itemView.findViewById(R.id.vipShimmer)
        /**
         * The pending privilege icon load for this row, cleared on the next bind.
         */
        var privilegeTarget: SimpleTarget<Bitmap>? = null
    }

    companion object {
        private const val TAG = "DubbingCourseRankedWorkAdapter"
    }
}
