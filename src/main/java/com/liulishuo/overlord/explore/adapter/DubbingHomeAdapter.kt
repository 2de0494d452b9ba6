/*
 * Renders the dubbing home page as a multi-type list: each ExploreItem's view type selects one of
 * four registered layouts, and bindItem hands the item's ResourceModel to the matching custom
 * view. Items whose data is not the model expected for their view type are skipped, which leaves
 * the holder's previous content in place. The video row also works out its own 1-based position in
 * the list by matching boxId.
 */
package com.liulishuo.overlord.explore.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.overlord.explore.DubbingLogListener.ExploreIds
import com.liulishuo.overlord.explore.DubbingLogListener.LayoutRes2
import com.liulishuo.overlord.explore.model.DmpDubbingBannerModel
import com.liulishuo.overlord.explore.model.DmpDubbingCourseModel
import com.liulishuo.overlord.explore.model.DubbingCourseTitleModel
import com.liulishuo.overlord.explore.model.DubbingCourseVideoModel
import com.liulishuo.overlord.explore.model.ExploreItem
import com.liulishuo.overlord.explore.model.ResourceModel
import com.liulishuo.overlord.explore.widget.DubbingHomeBannerView
import com.liulishuo.overlord.explore.widget.ExploreDubbingCourseTitleView
import com.liulishuo.overlord.explore.widget.ExploreDubbingCourseVideoView
import com.liulishuo.overlord.explore.widget.ExploreDubbingCourseView

/**
 * 配音模块主页的 Adapter
 */
class DubbingHomeAdapter(data: List<ExploreItem<ResourceModel>>) : BaseMultiItemQuickAdapter<ExploreItem<ResourceModel>, BaseViewHolder>(data) {
    /**
     * View types 100, 101, 103 and 104 are registered here; bindItem's when must use the same
     * numbers for a row to be filled.
     */
    init {
        addItemType(100, LayoutRes2.dmp_multi_item_dubbing_course)
        addItemType(101, LayoutRes2.dmp_multi_item_dubbing_banner)
        addItemType(103, LayoutRes2.dmp_multi_item_dubbing_course_with_title)
        addItemType(104, LayoutRes2.dmp_multi_item_dubbing_course_with_video)
    }

    override fun convert(helper: BaseViewHolder, item: ExploreItem<ResourceModel>) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: ExploreItem<ResourceModel>) {
        when (helper.itemViewType) {
            100 -> {
                (item.data as? DmpDubbingCourseModel)?.let { resource ->
                    helper.getView<ExploreDubbingCourseView>(ExploreIds.dubbingCourseView).bind(resource, null, false)
                }
            }
            101 -> {
                (item.data as? DmpDubbingBannerModel)?.let { resource ->
                    helper.getView<DubbingHomeBannerView>(ExploreIds.banner).bindBanner(resource)
                }
            }
            103 -> {
                (item.data as? DubbingCourseTitleModel)?.let { resource ->
                    helper.getView<ExploreDubbingCourseTitleView>(ExploreIds.dubbingCourseTitleView).fill(resource)
                }
            }
            104 -> {
                (item.data as? DubbingCourseVideoModel)?.let { resource ->

                    var realPos = 0
                    // Linear scan for the first item sharing this boxId. realPos is that item's
                    // index plus one, so a match at index 2 gives 3, and it stays 0 when nothing
                    // matches. The scan runs on every bind, so its cost grows with the list
                    // length.
                    for ((i, item1) in data.withIndex()) {
                        if (item1.data.boxId == resource.boxId) {
                            realPos = i + 1
                            break
                        }
                    }
                    // The context is passed as the UmsActionHost only if it implements that
                    // interface; otherwise null is passed.
                    helper.getView<ExploreDubbingCourseVideoView>(ExploreIds.dubbingCourseVideoView).bindView(resource, realPos, false, mContext as? UmsActionHost, false)
                }
            }
        }
    }
}
