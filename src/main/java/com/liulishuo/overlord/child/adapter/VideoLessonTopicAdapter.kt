/*
 * Binds topic beans into rows by loading each cover with a placeholder drawable and setting the
 * topic title. convert casts every item to VideoTopicBean, so any other type placed in the
 * Any-typed list throws ClassCastException when its row is bound.
 */
package com.liulishuo.overlord.child.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.overlord.child.R
import com.liulishuo.overlord.child.bean.VideoTopicBean

class VideoLessonTopicAdapter(layoutResId: Int, data: List<Any>) :
        BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    public override fun convert(helper: BaseViewHolder, item: Any) {
        bindTopic(helper, item as VideoTopicBean)
    }

    protected fun bindTopic(helper: BaseViewHolder, item: VideoTopicBean) {
        val view = helper.getView<ImageView>(R.id.ivCover)
        view.loadImgFromNetWorkWithRes(item.coverUrl, R.drawable.bg_video_topic_cover_placeholder)
        helper.setText(R.id.tvTopic, item.title)
    }

}
