/*
 * Binds milestone session entities into a RecyclerView with two row types. A simple entity becomes
 * one row holding a nested horizontal list of all its sessions, and a multi entity becomes one
 * detailed row built from its first session. Both paths share bindSession for progress, mastery
 * text, lock state, cover and module label, and each bind reports its row type through showData.
 * The detail link hands the whole entity list to SessionListener; closing a mastery tip persists
 * that choice, reports the tip height and item count, then redraws all rows.
 */
package com.liulishuo.lingodarwin.roadmap.milestoneoutline

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore
import com.liulishuo.lingodarwin.ui.util.SpacingItemDecoration
import com.liulishuo.lingodarwin.ui.widget.FixedMagicProgressBar
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.DrawableTextView

/**
 * fix decides whether simple rows show the unlock_test view; showData is invoked on every bind,
 * with true for a simple row and false for a multi row.
 */
class SessionAdapter(val listener: SessionListener,
                     val sessionData: List<SessionEntity>,
                     var fix: Boolean, var showData: (Boolean) -> Unit) :
    BaseMultiItemQuickAdapter<SessionEntity, BaseViewHolder>(sessionData) {

    companion object {
        const val SIMPLE_ITEM_TYPE = 0
        const val MULTI_ITEM_TYPE = 1
    }

    /**
     * Maps each item type constant to its layout, so an entity's getItemType picks the row layout.
     */
    init {
        addItemType(SIMPLE_ITEM_TYPE, R.layout.roadmap_milestone_outline_simple)
        addItemType(MULTI_ITEM_TYPE, R.layout.roadmap_milestone_outline_item)
    }

    override fun convert(holder: BaseViewHolder, entity: SessionEntity) {
        convertItem(holder, entity)
    }

    /**
     * Sets every flag in both branches, so a recycled view keeps nothing from its previous
     * session.
     */
    private fun bindSession(holder: BaseViewHolder, session: Session) {
        // The progress flag is true only for an unlocked, not yet mastered session that is neither
        // a milestone assessment nor DHOMEWORK; only that branch sets a percent, taken straight
        // from mastery.
        if (session.module != SessionModule.MILESTONE_ASSESSMENT.value && session.unlock && session.module != SessionModule.DHOMEWORK.value) {
            if (session.getit) {
                holder.setGone(R.id.progressBar, false)
            } else {
                holder.setGone(R.id.progressBar, true)
                holder.getView<FixedMagicProgressBar>(R.id.progressBar).setPercent(session.mastery)
            }
        } else {
            holder.setGone(R.id.progressBar, false)
        }

        if (session.getit) {
            holder.setGone(R.id.tvMastery, true)
        } else {
            holder.setGone(R.id.tvMastery, false)
        }

        // A locked session dims the whole row to 0.3 alpha and sets the lock view flag.
        if (session.unlock) {
            holder.itemView.alpha = 1.0f
            holder.setGone(R.id.lockView, false)
        } else {
            holder.itemView.alpha = 0.3f
            holder.setGone(R.id.lockView, true)
        }

        holder.getView<ImageView>(R.id.coverImageView).loadImgFromNetWork(session.iconUrl)
        holder.setText(R.id.typeView, session.moduleLabel)
    }

    protected fun convertItem(holder: BaseViewHolder, entity: SessionEntity) {
        when (entity.itemType) {
            SIMPLE_ITEM_TYPE -> {
                if (entity is SessionSimpleDataEntity) {
                    // The nested list is set up again on every bind; the decoration count check
                    // keeps a recycled row from stacking a second spacing decoration.
                    holder.getView<RecyclerView>(R.id.rv).setHasFixedSize(true)
                    if (holder.getView<RecyclerView>(R.id.rv).context != null) {
                        if (holder.getView<RecyclerView>(R.id.rv).itemDecorationCount == 0) {
                            holder.getView<RecyclerView>(R.id.rv).addItemDecoration(
                                    SpacingItemDecoration(4, 0))
                        }
                        holder.getView<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(
                                holder.getView<RecyclerView>(R.id.rv).context).apply { setOrientation(LinearLayoutManager.HORIZONTAL) }
                    }
                    // Each bind creates a fresh inner adapter over this entity's sessions, reusing
                    // bindSession and adding the premium badge toggle.
                    holder.getView<RecyclerView>(R.id.rv).adapter =
                            object : BaseQuickAdapter<Session, BaseViewHolder>(
                                    R.layout.roadmap_milestone_outline_item_simple,
                                    entity.session) {
                                override fun convert(helper: BaseViewHolder, session: Session) {
                                    bindSession(helper, session)
                                    if (session.hasPremiumIcon) {
                                        helper.getView<ImageView>(R.id.iv_premium).visibility =
                                                View.VISIBLE
                                    } else {
                                        helper.getView<ImageView>(R.id.iv_premium).visibility =
                                                View.GONE
                                    }
                                }
                            }
                    holder.getView<TextView>(R.id.click_detail).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Passes the adapter's full entity list, not just this row's sessions.
                            listener.onSessionsClick(sessionData)
                            BehaviorTracker.trackClick(v as View)
                        }
                    })

                    // unlock_test follows fix as read at bind time, so a change to fix only shows
                    // after a rebind.
                    val unlockedView = holder.getView<View>(R.id.unlock_test)

                    if (fix)
                        unlockedView.visibility = View.VISIBLE
                    else
                        unlockedView.visibility = View.GONE

                    showData(true)
                }
            }
            MULTI_ITEM_TYPE -> {
                if (entity is SessionMultiDataEntity) {

                    // Only the first session of a multi entity is shown; an empty list throws
                    // here.
                    val session = entity.session[0]

                    bindSession(holder, session)

                    holder.setText(R.id.titleView, session.title)

                    // showMasteryDes governs the tip; when it is shown, the text is masteryDesc,
                    // which may be null.
                    if (!session.showMasteryDes) {
                        holder.setGone(R.id.descriptionView, false)
                    } else {
                        holder.setGone(R.id.descriptionView, true)
                        holder.setText(R.id.descriptionView, session.masteryDesc)

                    }

                    // Tapping the right drawable closes the tip for this session and stores the
                    // close flag in RoadmapStore.
                    holder.getView<DrawableTextView>(R.id.descriptionView).setDrawableListener(
                            object : DrawableTextView.DrawableListener {
                                override fun onRightClicked(view: View, right: Drawable) {
                                    session.showMasteryDes = false
                                    RoadmapStore.getInstance().putBoolean(
                                            "key.cc.close.session_tips", true)
                                    val descriptionView =
                                            holder.getView<View>(R.id.descriptionView)
                                    // The height is read before notifyDataSetChanged rebinds the
                                    // row, so it is the height of the still-visible tip; data.size
                                    // is the entity count.
                                    listener.onTipMeasured(descriptionView.height, data.size)
                                    notifyDataSetChanged()

                                }
                            })

                    // Zero resource ids clear a premium icon left over from a recycled row.
                    if (session.hasPremiumIcon) {
                        holder.getView<TextView>(R.id.typeView)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.darwin_ic_premium_dark, 0, 0, 0)
                    } else {
                        holder.getView<TextView>(R.id.typeView)
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                    showData(false)

                }
            }
        }
    }

    /**
     * Host callbacks: onTipMeasured after a tip is closed, onSessionsClick from the detail link.
     */
    interface SessionListener {
        fun onTipMeasured(height: Int, itemCount: Int)

        fun onSessionsClick(sessions: List<SessionEntity>)
    }
}
