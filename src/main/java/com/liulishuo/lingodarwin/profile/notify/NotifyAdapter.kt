/*
 * Binds each NotifyData into an item_notify row: its image is loaded from the network, its title
 * and createdAt fill the two text views, a dot shows when it is unread, and an arrow shows when
 * its url resolved as a deep link.
 */
package com.liulishuo.lingodarwin.profile.notify

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.profile.ProfileResources
import com.liulishuo.lingodarwin.profile.notify.model.NotifyData

class NotifyAdapter :
    BaseQuickAdapter<NotifyData, BaseViewHolder>(ProfileResources.LayoutResources.item_notify, null) {

    /**
     * Hands every row to bindItem, so subclasses can reuse the same binding.
     */
    override fun convert(holder: BaseViewHolder, o: NotifyData) {
        bindItem(holder, o)
    }

    protected fun bindItem(helper: BaseViewHolder, item: NotifyData) {
        val img = helper.getView<ImageView>(ProfileResources.IdResources.image)
        img.loadImgFromNetWork(item.image)

        val txtTitle = helper.getView<TextView>(ProfileResources.IdResources.title)
        txtTitle.text = item.title

        val txtSubTitle = helper.getView<TextView>(ProfileResources.IdResources.subTitle)
        txtSubTitle.text = item.createdAt

        val dotView = helper.getView<View>(ProfileResources.IdResources.dot)
        // GONE removes the dot from layout entirely when the item has been read.
        dotView.visibility = if (item.unread) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val arrowView = helper.getView<View>(ProfileResources.IdResources.arrow)
        // INVISIBLE, unlike GONE for the dot, keeps the arrow's space so rows line up whether or
        // not their url resolved.
        arrowView.visibility = if (item.isUrlResolved) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }
}
