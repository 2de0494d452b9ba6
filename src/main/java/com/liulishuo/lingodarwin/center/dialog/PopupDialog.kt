/*
 * A dialog base class that defers showing through a PageTimer queue chosen by getQueueKey, with
 * one pending task per priority. show enqueues a task; when the task runs, it shows the dialog
 * only if canShow and the manager's state still allow it, and otherwise removes its entry.
 */
package com.liulishuo.lingodarwin.center.dialog

import androidx.annotation.NonNull
import androidx.fragment.app.FragmentManager
import com.liulishuo.lingodarwin.center.base.BaseDialogFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.util.PageTimer

abstract class PopupDialog : BaseDialogFragment() {

    /**
     * 外层 Priority
     */
    protected abstract fun getPriority(): Int

    /**
     * 外层 包裹 Key
     */
    @NonNull
    protected abstract fun getQueueKey(): String

    /**
     * 是否可以展示
     */
    protected abstract fun canShow(): Boolean

    override fun showNow(manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved) return
        super.show(manager, tag)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val queue = PageTimer.getInstance(getQueueKey())
        // If a task is already queued at this priority, further show calls do nothing.
        if (queue.getRunnableOf(getPriority()) != null) {
            return
        }
        val pageTask = Runnable {
            // 防止状态已经被 保存，用以避免 Can not perform this action after onSaveInstanceState
            // 由于执行 pageTask 时状态可能已变化
            if (canShow() && !manager.isStateSaved && !manager.isDestroyed) {
                showNow(manager, tag)
            } else {
                // Dropping the entry lets a later show at this priority queue again.
                queue.remove(getPriority())
            }
        }
        queue.add(getPriority(), pageTask)
    }

    override fun onResume() {
        super.onResume()
        // canShow is checked again on every resume, and the dialog closes once it returns false.
        if (!canShow()) {
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees this priority's slot when the fragment is destroyed.
        PageTimer.getInstance(getQueueKey()).remove(getPriority())
    }

    override fun dismiss() {
        // Dismisses while allowing state loss, so it still works after onSaveInstanceState.
        super.dismissAllowingStateLoss()
    }

    protected fun sendUmsAction(action: String, params: HashMap<String, String>) {
        val context = context
        if (context is UmsActionHost) {
            context.doUmsAction(action, *params.map { Pair(it.key, it.value) }.toTypedArray())
        }
    }
}
