/*
 * A Dialog whose show, cancel and dismiss listener setters have empty bodies, so any listener
 * passed to them is dropped instead of stored.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

/**
 * 忽略所有显示、取消和关闭监听器的弹窗
 */
class ListenerFreeDialog(context: Context, theme: Int) : Dialog(context, theme) {

    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
    }

    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
    }
}
