/*
 * Binds lesson beans into video picker rows and marks the row whose id equals selectedId as now
 * playing. selectedId starts empty, and setSelectedId only stores the new value. Rows already on
 * screen keep their old look until the adapter binds them again, for example after a notify call.
 */
package com.liulishuo.overlord.child.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.overlord.child.R
import com.liulishuo.overlord.child.bean.ChildLessonBean

class ChildSelectVideoListAdapter(layoutResId: Int, data: List<Any>) :
        BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    private var selectedId: String = ""

    public override fun convert(holder: BaseViewHolder, item: Any) {
        bindSelectLesson(holder, item as ChildLessonBean)
    }

    fun setSelectedId(selectedId: String) {
        this.selectedId = selectedId
    }

    protected fun bindSelectLesson(helper: BaseViewHolder, item: ChildLessonBean) {
        val view = helper.getView<ImageView>(R.id.rivCover)
        view.loadImgFromNetWork(item.coverUrl)
        helper.setText(R.id.tvTitle, item.title)
                .setText(R.id.tvSubTitle, item.subtitle)
        // Both branches set the badge visibility and the frame background, because a recycled
        // holder keeps whatever state the previous row left on it.
        if (item.id == selectedId) {
            helper.setVisible(R.id.tvNowPlay, true)
                    .setBackgroundRes(R.id.playingFrame, R.drawable.bg_playing_frame_bold)
        } else {
            helper.setVisible(R.id.tvNowPlay, false)
                    .setBackgroundRes(R.id.playingFrame, R.drawable.bg_no_play_frame)
        }
    }

}
