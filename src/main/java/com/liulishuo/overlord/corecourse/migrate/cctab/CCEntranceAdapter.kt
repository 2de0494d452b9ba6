/*
 * Feeds a RecyclerView of entrance cards, kept in ascending priority order, with at most one item
 * per ViewType when items arrive through updateItem. Callers push ViewData through updateItem or
 * removeItemsOfType, and each change re-sorts the list and triggers a full refresh. A type's
 * priority is also its view type and its stable id. createEntranceViewHolder maps that priority to
 * a layout and an EntranceCard, and binding hands the item at that position to the card. Every
 * card shares the presenter passed to the adapter.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.overlord.corecourse.CourseResources.LayoutRes2
import com.liulishuo.overlord.corecourse.api.CCCourseModel
import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.overlord.corecourse.migrate.CCStudyStatusModel
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntrancePresenterContract.CCEntrancePresenter
import com.liulishuo.overlord.corecourse.migrate.cctab.checkin.CCBannerHolder
import com.liulishuo.overlord.corecourse.migrate.cctab.checkin.CheckInViewHolder
import com.liulishuo.overlord.corecourse.migrate.cctab.checkin.EliteBannerHolder
import com.liulishuo.overlord.corecourse.migrate.cctab.checkin.JoinGroupHolder
import com.liulishuo.overlord.corecourse.migrate.cctab.checkin.LiveItemHolder
import com.liulishuo.overlord.corecourse.migrate.cctab.checkin.OperationBannerHolder
import com.liulishuo.overlord.corecourse.migrate.cctab.checkin.RankHolder
import com.liulishuo.overlord.corecourse.migrate.cctab.checkin.ValidityViewHolder

class CCEntranceAdapter(val presenter: CCEntrancePresenter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list whose order is the display order; sorting after every insert restores that
     * order.
     */
    private val items: ArrayList<ViewData> = arrayListOf()

    /**
     * Replaces the item of the same type, or adds it if none exists. An equal item is skipped to
     * avoid a redundant refresh, except LIVE, which is always re-applied. Example: with [BANNER,
     * SOCIAL], adding a LiveItem gives [BANNER, SOCIAL, LIVE], which sorts to [BANNER, LIVE,
     * SOCIAL].
     */
    fun updateItem(item: ViewData) {
        val current = items.find { it.type == item.type }

        if (ViewType.LIVE == item.type || item != current) {
            CoreCourseLogger.logInfo(this, "update item: %s", item.type)

            if (current != null) {
                items.remove(current)
            }
            items.add(item)

            if (items.size > 1) {
                // Appending puts the new item last, so sorting is what moves it to its priority
                // slot.
                items.sortWith(PriorityComparator())
            }

            // A full refresh is used, and with stable ids the RecyclerView can still match rows by
            // type.
            notifyDataSetChanged()
        } else {
            CoreCourseLogger.logInfo(this, "no need to update the same item: %s", item.type)
        }
    }

    /**
     * Drops every item of the given type; when there is none, it returns without refreshing.
     */
    fun removeItemsOfType(type: ViewType) {
        val currentList = items.filter { it.type == type }
        if (currentList.isEmpty()) {
            return
        }
        items.removeAll(currentList)
        notifyDataSetChanged()
    }

    init {
        // getItemId returns the type's priority, so ids stay unique only while each type appears
        // at most once.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindViewHolder(holder as EntranceViewHolder, position)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        createEntranceViewHolder(parent, viewType)

    fun createEntranceViewHolder(parent: ViewGroup, viewType: Int): EntranceViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The lazy block runs once, on the first read of holder.value below, and both reads return
        // the same card.
        val holder = lazy {
            when {
                viewType == ViewType.BANNER.priority -> {
                    val view = layoutInflater.inflate(
                        LayoutRes2.cc_item_banner,
                        parent,
                        false
                    )
                    CCBannerHolder(view, presenter)
                }
                viewType == ViewType.STUDY_PROGRESS.priority -> {
                    val view = layoutInflater.inflate(
                        LayoutRes2.cc_item_study_progress,
                        parent,
                        false
                    )
                    CheckInViewHolder(view, presenter)
                }
                viewType == ViewType.ELITE.priority -> {
                    val view = layoutInflater.inflate(
                        LayoutRes2.cc_item_elite,
                        parent,
                        false
                    )
                    EliteBannerHolder(view, presenter)
                }
                viewType == ViewType.LIVE.priority -> {
                    val view = layoutInflater.inflate(
                        LayoutRes2.cc_item_live,
                        parent,
                        false
                    )
                    LiveItemHolder(view, presenter)
                }
                viewType == ViewType.OPERATION.priority -> {
                    val view = layoutInflater.inflate(
                        LayoutRes2.cc_item_operation,
                        parent,
                        false
                    )
                    OperationBannerHolder(view, presenter)
                }
                viewType == ViewType.SOCIAL.priority -> {
                    val view = layoutInflater.inflate(
                        LayoutRes2.cc_item_social, parent, false
                    )
                    RankHolder(view, presenter)
                }
                viewType == ViewType.VALIDITY.priority -> {
                    val view = layoutInflater.inflate(
                        LayoutRes2.cc_item_validity,
                        parent,
                        false
                    )
                    ValidityViewHolder(view, presenter)
                }
                viewType == ViewType.JOIN_CLASS.priority -> {
                    val view = layoutInflater.inflate(
                        LayoutRes2.cc_item_join_class,
                        parent,
                        false
                    )
                    JoinGroupHolder(view, presenter)
                }
                else -> {
                    // A view type outside the eight ViewType priorities has no layout to map to.
                    throw IllegalArgumentException("unknown view type:$viewType")
                }
            }
        }

        // The card supplies its own inflated view as the ViewHolder's itemView and stays reachable
        // for binding.
        return EntranceViewHolder(holder.value.getView(), holder.value)
    }

    fun bindViewHolder(holder: EntranceViewHolder, position: Int) {
        // The card chosen in createEntranceViewHolder for this position's type receives the item.
        holder.entranceItemHolder.bind(items[position])
    }

    override fun getItemCount() = items.size

    /**
     * The priority is the view type, the value that createEntranceViewHolder switches on.
     */
    override fun getItemViewType(position: Int) = items[position].type.priority

    override fun getItemId(position: Int) = items[position].type.priority.toLong()

    class EntranceViewHolder(
        private val view: View,
        val entranceItemHolder: EntranceCard
    ) : RecyclerView.ViewHolder(view)

    /**
     * Priority sets the display order (lower first), the view type and the stable id, so the
     * values must stay distinct.
     */
    enum class ViewType(val priority: Int) {
        BANNER(0),
        STUDY_PROGRESS(1),
        ELITE(2),
        LIVE(3),
        OPERATION(4),
        JOIN_CLASS(5),
        SOCIAL(6),
        VALIDITY(7)
    }

    /**
     * Each subclass fixes its type, and its equals decides whether updateItem skips a refresh.
     */
    abstract class ViewData(val type: ViewType)

    data class BannerItem(val ccBannerModel: CCBannerModel) : ViewData(ViewType.BANNER)

    data class EliteItem(val ccEliteModel: CCEliteModel) : ViewData(ViewType.ELITE)

    class JoinClassItem : ViewData(ViewType.JOIN_CLASS) {

        /**
         * JoinClassItem has no fields, so any two instances are equal and re-adding one never
         * refreshes.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return this.javaClass == other?.javaClass
        }

        override fun hashCode() = this.javaClass.hashCode()
    }

    data class SocialItem(val social: CCSocialModel.ClassInfo) : ViewData(ViewType.SOCIAL)

    data class OperationItem(val operations: List<CCOperationAdsModel>) :
        ViewData(ViewType.OPERATION)

    interface EntranceCard {
        fun getView(): View

        fun bind(item: ViewData)

        /**
         * Forwards to EntranceCardHelper. The presenter must be a BasePresenter, because the
         * helper casts it and throws ClassCastException otherwise.
         */
        fun trackEvent(presenter: CCEntrancePresenter, action: String, vararg params: Pair<String, String>) =
            EntranceCardHelper.sendUmsAction(this, presenter, action, *params)

        object EntranceCardHelper {
            fun sendUmsAction(
                card: EntranceCard,
                presenter: CCEntrancePresenter,
                action: String,
                vararg params: Pair<String, String>
            ) {
                (presenter as BasePresenter<*>).umsContext.doUmsAction(action, *params)
            }
        }
    }

    /**
     * Data-class equality would make an identical live update skip, but updateItem exempts LIVE
     * from that check.
     */
    data class LiveItem(val live: SessionUpcomingModel) : ViewData(ViewType.LIVE)

    data class StudyProgressItem(
        val studyStatus: CCStudyStatusModel,
        val progress: CCCourseModel
    ) :
        ViewData(ViewType.STUDY_PROGRESS)

    data class ValidityItem(val validity: Long, val courseId: String) :
        ViewData(ViewType.VALIDITY)

    /**
     * Sorts ascending by priority, so BANNER (0) comes before VALIDITY (7).
     */
    class PriorityComparator<T : ViewData> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(o1.type.priority, o2.type.priority)
        }
    }
}
