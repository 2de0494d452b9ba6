/*
 * Renders the explore page as one list of mixed rows. init registers a layout for each numeric
 * item type, and bindExploreItem picks a branch by the holder's view type, casts the item's data
 * to that row's model and hands it to the matching custom view. All branches but the footer and
 * type 104 also pass the hosting fragment as a BannerClickListener. Some types share a layout and
 * a binding path (4 and 6, 10 and 100), and the footer's type is Int.MAX_VALUE.
 */
package com.liulishuo.overlord.explore.adapter

import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.util.dp
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.DmpBaleCourseModel
import com.liulishuo.overlord.explore.model.DmpBannerModel
import com.liulishuo.overlord.explore.model.DmpCardAllModel
import com.liulishuo.overlord.explore.model.DmpCategoryAllModel
import com.liulishuo.overlord.explore.model.DmpDubbingCourseModel
import com.liulishuo.overlord.explore.model.DmpExtensionChunkModel
import com.liulishuo.overlord.explore.model.DmpOneDayOneWordModel
import com.liulishuo.overlord.explore.model.DmpRecommendCourse
import com.liulishuo.overlord.explore.model.DmpThemeCourseModel
import com.liulishuo.overlord.explore.model.DubbingCourseTitleModel
import com.liulishuo.overlord.explore.model.DubbingCourseVideoModel
import com.liulishuo.overlord.explore.model.ExploreDailyTip
import com.liulishuo.overlord.explore.model.ExploreItem
import com.liulishuo.overlord.explore.model.ResourceModel
import com.liulishuo.overlord.explore.utils.BannerClickListener
import com.liulishuo.overlord.explore.widget.ExploreBaleCourseView
import com.liulishuo.overlord.explore.widget.ExploreCardView
import com.liulishuo.overlord.explore.widget.ExploreDubbingCourseTitleView
import com.liulishuo.overlord.explore.widget.ExploreDubbingCourseVideoView
import com.liulishuo.overlord.explore.widget.ExploreDubbingCourseView
import com.liulishuo.overlord.explore.widget.ExploreExtensionChunkView
import com.liulishuo.overlord.explore.widget.ExploreGifBannerView
import com.liulishuo.overlord.explore.widget.ExploreOneDayOneWordView
import com.liulishuo.overlord.explore.widget.ExploreRecommendCourseView
import com.liulishuo.overlord.explore.widget.ExploreStaticBannerView
import com.liulishuo.overlord.explore.widget.ExploreTextBannerView
import com.liulishuo.overlord.explore.widget.KingkongView
import com.liulishuo.overlord.explore.widget.ThemeCourseTabView
import com.liulishuo.ui.widget.MottoFooterView

class ExploreMainAdapter(
    data: List<ExploreItem<out ResourceModel>>,
    private val fragment: Fragment
) : BaseMultiItemQuickAdapter<ExploreItem<out ResourceModel>, BaseViewHolder>(
        data as MutableList<ExploreItem<out ResourceModel>>?
    ) {
    /**
     * Maps each item type to its row layout; the numbers must match the item types the list's
     * ExploreItems report and the branches in bindExploreItem.
     */
    init {
        addItemType(1, R.layout.dmp_multi_item_kingkong)
        addItemType(3, R.layout.dmp_multi_item_banner_gif)
        addItemType(4, R.layout.dmp_multi_item_banner_static)
        addItemType(5, R.layout.dmp_multi_item_banner_text)
        // Type 6 reuses the static banner layout of type 4, and both bind through the same view.
        addItemType(6, R.layout.dmp_multi_item_banner_static)
        addItemType(7, R.layout.dmp_multi_item_card)
        addItemType(8, R.layout.dmp_multi_item_recommend_course)
        addItemType(9, R.layout.dmp_multi_item_theme_course)
        addItemType(10, R.layout.dmp_multi_item_dubbing_course)
        addItemType(11, R.layout.dmp_multi_item_bale_course)
        // The footer row takes Int.MAX_VALUE as its type, well away from the small numbers the
        // content rows use.
        addItemType(Int.MAX_VALUE, R.layout.dmp_multi_item_motto_footer)
        // Type 100 shares the dubbing course layout with type 10 and is bound in the same branch.
        addItemType(100, R.layout.dmp_multi_item_dubbing_course)
        addItemType(103, R.layout.dmp_multi_item_dubbing_course_with_title)
        addItemType(104, R.layout.dmp_multi_item_dubbing_course_with_video)
        addItemType(12, R.layout.dmp_multi_item_extension_chunk)
        addItemType(13, R.layout.dmp_multi_item_one_day_one_word)
    }

    /**
     * The base adapter calls this for every row it binds; the work is done in bindExploreItem.
     */
    override fun convert(helper: BaseViewHolder, item: ExploreItem<out ResourceModel>) {
        bindExploreItem(helper, item)
    }

    protected fun bindExploreItem(
        helper: BaseViewHolder,
        item: ExploreItem<out ResourceModel>
    ) {
        // The hosting fragment must implement BannerClickListener, or this cast throws
        // ClassCastException on the first bind of any row.
        val bannerClickListener = fragment as BannerClickListener
        // The branch follows the holder's view type, not the data's class. If item.data isn't the
        // model a branch expects, the safe cast gives null and the row is left unbound, with no
        // error. A type with no branch here is also left unbound.
        when (helper.itemViewType) {
            1 -> {
                (item.data as? DmpCategoryAllModel)
                    ?.let { res ->
                        helper.getView<KingkongView>(R.id.rvKingkong).bindData(
                            res,
                            bannerClickListener
                        )
                    }
            }
            3 -> {
                (item.data as? DmpBannerModel)
                    ?.let { res ->
                        helper.getView<ExploreGifBannerView>(R.id.bannerView).bindBanner(
                            res,
                            bannerClickListener
                        )
                    }
            }
            // Types 4 and 6 bind the same way; only type 4 writes a debug log line.
            4 -> {
                (item.data as? DmpBannerModel)
                    ?.let { res ->
                        AppLogger.d("ExploreMainAdapter", "ExploreStaticBannerView fill")
                        helper.getView<ExploreStaticBannerView>(R.id.staticBannerView).bindBanner(
                            res,
                            bannerClickListener
                        )
                    }
            }
            6 -> {
                (item.data as? DmpBannerModel)
                    ?.let { res ->
                        helper.getView<ExploreStaticBannerView>(R.id.staticBannerView).bindBanner(
                            res,
                            bannerClickListener
                        )
                    }
            }
            // Type 5 goes to a text banner view, while 3 uses the gif banner and 4 and 6 the
            // static one.
            5 -> {
                (item.data as? DmpBannerModel)
                    ?.let { res ->
                        helper.getView<ExploreTextBannerView>(R.id.textBannerView).bindBanner(
                            res,
                            bannerClickListener
                        )
                    }
            }
            7 -> {
                (item.data as? DmpCardAllModel)
                    ?.let { res ->
                        helper.getView<ExploreCardView>(R.id.dmpCard).bind(
                            res,
                            bannerClickListener
                        )
                    }
            }
            8 -> {
                (item.data as? DmpRecommendCourse)
                    ?.let { res ->
                        helper.getView<ExploreRecommendCourseView>(R.id.recommendCourseView).fill(
                            res,
                            bannerClickListener
                        )
                    }
            }
            9 -> {
                (item.data as? DmpThemeCourseModel)
                    ?.let { res ->
                        helper.getView<ThemeCourseTabView>(R.id.themeTabView).bindData(
                            res,
                            bannerClickListener
                        )
                    }
            }
            // Both types pass true as the third argument to the dubbing course view.
            10, 100 -> {
                (item.data as? DmpDubbingCourseModel)
                    ?.let { res ->
                        helper.getView<ExploreDubbingCourseView>(R.id.dubbingCourseView).bind(
                            res,
                            bannerClickListener, true
                        )
                    }
            }
            11 -> {
                (item.data as? DmpBaleCourseModel)
                    ?.let { res ->
                        helper.getView<ExploreBaleCourseView>(R.id.vBaleCourse).fill(
                            res,
                            bannerClickListener
                        )
                    }
            }
            // The footer takes its quote text from the daily tip, and its padding is set on every
            // bind, so recycled footers always get the same spacing.
            Int.MAX_VALUE -> {
                (item.data as? ExploreDailyTip)
                    ?.let { res ->
                        helper.getView<MottoFooterView>(R.id.mottoFooterView).apply {
                            bindMotto(res.quote.motto, res.quote.mottoTranslated, res.quote.author)
                            // Left and right 20 dp, top 40 dp, bottom 60 dp.
                            setPadding(
                                20.dp,
                                40.dp,
                                20.dp,
                                60.dp
                            )
                        }
                    }
            }
            103 -> {
                (item.data as? DubbingCourseTitleModel)
                    ?.let { res ->
                        helper.getView<ExploreDubbingCourseTitleView>(R.id.dubbingCourseTitleView).fill(
                            res,
                            bannerClickListener
                        )
                    }
            }
            104 -> {
                (item.data as? DubbingCourseVideoModel)
                    ?.let { res ->
                        // 1-based position of the first item that shares this video's box
                        val boxPosition = data.indexOfFirst {
                            // Every item's data is compared by boxId, so any ResourceModel in the
                            // list can match, not just other video rows.
                            it.data.boxId == res.boxId
                        } + 1
                        // The fragment is passed as UmsActionHost only if it implements that
                        // interface; otherwise the view gets null.
                        helper.getView<ExploreDubbingCourseVideoView>(R.id.dubbingCourseVideoView).bindView(
                            res,
                            boxPosition,
                            true,
                            fragment as? UmsActionHost,
                            true
                        )
                    }
            }
            12 -> {
                (item.data as? DmpExtensionChunkModel)
                    ?.let { res ->
                        helper.getView<ExploreExtensionChunkView>(R.id.extensionChunkView).bind(
                            res,
                            bannerClickListener
                        )
                    }
            }
            13 -> {
                (item.data as? DmpOneDayOneWordModel)
                    ?.let { res ->
                        helper.getView<ExploreOneDayOneWordView>(R.id.exploreOneDayOneWordView).bind(
                            res,
                            bannerClickListener
                        )
                    }
            }
        }
    }
}
