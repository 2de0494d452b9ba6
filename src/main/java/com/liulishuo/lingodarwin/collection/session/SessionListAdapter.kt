/*
 * Binds the fragment's mixed list of TitleItem and SessionItem2 entries to two row layouts.
 * convert passes each item to convertItem. For a TitleItem it writes a category header. For a
 * SessionItem2 it writes the title, a subtitle chosen by isChecked, a divider, a cover image from
 * the network and a click handler that launches that session. sessionCount is the fragment's total
 * and is used only in the click event.
 */
package com.liulishuo.lingodarwin.collection.session

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.collection.R
import com.liulishuo.lingodarwin.collection.session.data.SessionItem2
import com.liulishuo.lingodarwin.collection.session.data.TitleItem
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class SessionListAdapter(
    private val sessionCount: Int,
    private val activity: Activity
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    init {
        // Layouts are registered under type values 1 and 0, and each item entity's reported type
        // must match one of them.
        addItemType(1, R.layout.item_collection_lesson_category)
        addItemType(0, R.layout.item_collection_lesson_content)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is SessionItem2 -> {
                helper
                    .setText(
                        R.id.titleView,
                        activity.getString(
                            R.string.collection_content_title, item.label, item.name
                        )
                    )

                // Both subtitle strings take item.size; only the resource differs by isChecked.
                if (item.isChecked()) {
                    helper.setText(
                        R.id.subtitleView,
                        activity.getString(R.string.collection_count_and_record_activity, item.size)
                    )
                } else {
                    helper.setText(
                        R.id.subtitleView,
                        activity.getString(
                            R.string.collection_count_and_no_record_activity,
                            item.size
                        )
                    )
                }

                helper.getView<View>(R.id.lineView)
                    .visibility = if (!item.isEnabled()) View.GONE else View.VISIBLE

                val imageView = helper.getView<ImageView>(R.id.coverImageView)
                imageView.loadImgFromNetWork(item.icon)

                // A listener is set on every bind and replaces the one from the row's previous
                // item, so a recycled row launches the item it now shows.
                helper.getView<View>(R.id.itemRoot).setOnClickListener {
                    // The UMS event is sent only when the host activity implements UmsActionHost;
                    // the session launches either way.
                    if (activity is UmsActionHost) {
                        activity.doUmsAction(
                            "start_review", "is_all" to "false",
                            "activity_count" to "${item.size}",
                            "session_count" to "$sessionCount"
                        )
                    }
                    ServiceLocator.get(SessionController::class.java)
                        .launchCollectionSession(activity, item.sessionID, 0L)
                    BehaviorTracker.hit(it)
                }
            }
            is TitleItem -> {
                helper.setText(R.id.category, item.title)
            }
        }
    }
}
