/*
 * Binds live class rows in a multi-type list, where each LiveClass gets a title, a status label, a
 * start time and an arrow, all dimmed and disabled unless the class is playing or ended. A set of
 * visited class hashes is loaded from KeyValueStorage once, at construction. Binding reads it to
 * decide the "new" label for ended classes, and a click adds the class to it and rebinds every
 * row. Clicks before the start time are only tracked; later clicks report a UMS action and open
 * the class room URL through WebNavigator.
 */
package com.liulishuo.lingodarwin.profile.bellminiclassroom

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.profile.ProfileResources
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class LiveClassAdapter(val context: Context, private val isFinished: Boolean, private val actionListener: UmsActionHost?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    /**
     * This is a mutable copy of the stored set: clicks add to it in place and write the same set
     * back, so binding sees new visits without reading storage again.
     */
    private val visitedClassHashes: MutableSet<String> =
            KeyValueStorage.getStringSet("key.user.visited.class")?.toMutableSet() ?: mutableSetOf()

    init {
        // Only items of type 4 get this layout, and bindLiveClass skips any item that is not a
        // LiveClass.
        addItemType(4, ProfileResources.layout.item_live_class)
    }

    companion object {}

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        bindLiveClass(holder, item)
    }

    @Suppress("ComplexMethod")
    protected fun bindLiveClass(helper: BaseViewHolder, item: MultiItemEntity?) {
        if (item is LiveClass) {
            val hash = item.hash
            // 这个状态的 class 不可点击
            val alpha = if (item.status == LiveClassStatus.ENDED.value || item.status == LiveClassStatus.PLAYING.value) 1f else 0.5f

            val liveClassTitle = helper.getView<TextView>(ProfileResources.id.live_class_title)
            liveClassTitle.text = "${item.meta.courseTypeStr}: ${item.title}"
            liveClassTitle.alpha = alpha

            val liveClassStatus = helper.getView<TextView>(ProfileResources.id.live_class_status)
            // The label is made visible first because rows are recycled; a row that hid it for a
            // visited ended class would otherwise stay hidden when bound to another class.
            liveClassStatus.visibility = View.VISIBLE
            // INVALID, or any status not listed, falls to the else branch and leaves the label
            // visible but empty.
            liveClassStatus.text = when (item.status) {
                LiveClassStatus.PENDING.value -> liveClassStatus.context.getString(ProfileResources.string.class_room_pending_class)
                LiveClassStatus.UPCOMING.value -> liveClassStatus.context.getString(ProfileResources.string.class_room_upcoming_class)
                LiveClassStatus.PLAYING.value -> liveClassStatus.context.getString(ProfileResources.string.class_room_playing_class)
                LiveClassStatus.DISCUSSING.value -> liveClassStatus.context.getString(ProfileResources.string.class_room_discussing_class)
                LiveClassStatus.ENDED.value -> {
                    // An ended class whose hash was never clicked shows the new-class label; once
                    // it has been clicked, the label is hidden.
                    if (!visitedClassHashes.contains(hash)) {
                        liveClassStatus.context.getString(ProfileResources.string.class_room_new_class)
                    } else {
                        liveClassStatus.visibility = View.GONE
                        ""
                    }
                }
                else -> ""
            }
            liveClassStatus.alpha = alpha

            val liveClassTime = helper.getView<TextView>(ProfileResources.id.live_class_time)
            // startAtSec is in seconds, so it is multiplied by 1000 to get milliseconds, the same
            // unit the click handler compares with System.currentTimeMillis.
            liveClassTime.text = DateUtils.formatTime("MM月dd日 HH:mm", item.startAtSec * 1000)
            liveClassTime.alpha = if (alpha != 1f) 0.5f else 1f

            // 箭头图标
            val arrowIcon = helper.getView<View>(ProfileResources.id.arrow_icon)
            arrowIcon.visibility = if (alpha == 1f) View.VISIBLE else View.GONE

            helper.itemView.safeClick { v ->
                // 未到开课时间
                if (System.currentTimeMillis() < item.startAtSec * 1000) {
                    BehaviorTracker.trackClick(v)
                    return@safeClick
                }
                // video_status is "1" for a PLAYING class and "2" otherwise, which on an enabled
                // row means ENDED.
                actionListener?.doUmsAction("click_start_class",
                        "page_name" to "video_list",
                        "video_name" to item.title,
                        "video_status" to if (item.status == LiveClassStatus.PLAYING.value) "1" else "2"
                )
                ServiceLocator.get<WebNavigator>(WebNavigator::class.java).openApp(context, item.classRoomUrl)
                // 已点击过的 class 不再显示 item status
                if (!visitedClassHashes.contains(hash)) {
                    // apply adds the hash to the in-memory set and hands that same set to storage;
                    // notifyDataSetChanged then rebinds every row, which hides this class's new
                    // label.
                    KeyValueStorage.putStringSet("key.user.visited.class", visitedClassHashes.apply { add(hash) })
                    notifyDataSetChanged()
                }
                BehaviorTracker.trackClick(v)
            }
            // Dimmed rows are disabled, so the click handler above does not run for pending,
            // upcoming, discussing or invalid classes.
            helper.itemView.isEnabled = alpha == 1f
        }
    }

}
