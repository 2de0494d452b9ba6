/*
 * Flattens explore items for a list adapter by replacing each item of type 102 with separate
 * items: a title (type 103), one item per video (type 104) and one course-row item (type 100).
 * Every other item is copied through in order. Each new model gets the strategy, resource and box
 * ids of the module it came from, so exposure reporting can read them per row. The returned count
 * tells callers how far later positions moved.
 */
package com.liulishuo.overlord.explore.utils

import com.liulishuo.overlord.explore.model.DmpDubbingCourseModel
import com.liulishuo.overlord.explore.model.DmpDubbingCourseWithVideoModel
import com.liulishuo.overlord.explore.model.DubbingCourseTitleModel
import com.liulishuo.overlord.explore.model.ExploreItem
import com.liulishuo.overlord.explore.model.ResourceModel

object DubbingItemFlattener {
    // Expands each combined dubbing module into title, video and course items;
    // the second value is the number of items added by the expansion.
    fun flatten(multiItemSets: List<ExploreItem<out ResourceModel>>): Pair<List<ExploreItem<out ResourceModel>>, Int> {
        // Net change in list size: each added item adds one, and the replaced 102 item subtracts
        // one. For example, a module with a title, two videos and courses gives 4 - 1 = 3.
        var offset = 0
        val flatten = mutableListOf<ExploreItem<out ResourceModel>>()
        multiItemSets.forEach {
            if (it.itemType == 102) {
                val levelsWrapItem = it.data as DmpDubbingCourseWithVideoModel
                if (!levelsWrapItem.moduleTitle.isNullOrEmpty()) {
                    val moduleTitle = levelsWrapItem.moduleTitle
                    // The title's "more" button is shown only when the module has courses to open.
                    val isOnline = !levelsWrapItem.courses.isNullOrEmpty()
                    val titleModel =
                            DubbingCourseTitleModel(
                                moduleTitle = moduleTitle,
                                showMoreBtn = isOnline
                            )
                    titleModel.fill(
                        strategyId = levelsWrapItem.strategyId,
                        resourceId = levelsWrapItem.resourceId,
                        boxId = levelsWrapItem.boxId
                    )
                    flatten.add(ExploreItem<ResourceModel>(103, titleModel).also { ++offset })
                }
                if (!levelsWrapItem.videos.isNullOrEmpty()) {
                    levelsWrapItem.videos.forEachIndexed { index, levelModel ->
                        levelModel.fill(
                            strategyId = levelsWrapItem.strategyId,
                            resourceId = levelsWrapItem.resourceId,
                            boxId = levelsWrapItem.boxId
                        )
                        // Position within this module's video list, not the flattened list;
                        // exposure logging reports it as the item position.
                        levelModel.indexInModule = index
                        flatten.add(ExploreItem<ResourceModel>(104, levelModel).also { ++offset })
                    }
                }
                if (!levelsWrapItem.courses.isNullOrEmpty()) {
                    val model =
                            DmpDubbingCourseModel(
                                null,
                                levelsWrapItem.courses
                            )
                    model.fill(
                        strategyId = levelsWrapItem.strategyId,
                        resourceId = levelsWrapItem.resourceId,
                        boxId = levelsWrapItem.boxId
                    )
                    flatten.add(ExploreItem<ResourceModel>(100, model).also { ++offset })
                }
                // A module with no title, videos or courses adds nothing, so offset drops by one
                // because the 102 item is removed.
                --offset
                // Skips the add below so the combined item itself never reaches the output.
                return@forEach
            }
            flatten.add(it)
        }
        return Pair(flatten, offset)
    }
}
