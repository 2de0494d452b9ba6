/*
 * Hosts content in a ViewPagerBottomSheetDialog that opens at a fixed peek height, can't be hidden
 * by dragging, and re-targets its scrolling child after each page change. The peek height is
 * computed once in onCreate, applied to the dialog in onCreateDialog and again to its behavior in
 * onStart, where the page listener is also attached. Show and dismiss listeners are only stored
 * here and forwarded from onStart and onDismiss, so they take effect only if set before those run.
 */
package com.liulishuo.lingodarwin.session.widget.bottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.liulishuo.lingodarwin.center.base.BaseDialogFragment
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.session.R

abstract class ViewPagerBottomSheetFragment : BaseDialogFragment() {

    private var peekHeight = 0
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var showListener: DialogInterface.OnShowListener? = null

    // 用于监听pager页面切换
    abstract fun getViewPager(): ViewPager?

    /**
     * 设置BottomSheetDialog dismiss callback
     */
    fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    /**
     * 设置BottomSheetDialog show callback
     */
    fun setOnShowListener(showListener: DialogInterface.OnShowListener?) {
        this.showListener = showListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ten percent of the screen height, truncated to an int: a 2340 px screen gives a 234 px
        // peek.
        peekHeight = (DensityUtil.getScreenHeight(requireContext()) * 0.1f).toInt()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            ViewPagerBottomSheetDialog(
                requireContext(),
                R.style.Theme_AppCompat_Light_Dialog_TranslucentStatus
            )
        dialog.peekHeight = peekHeight
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Hard cast, which holds because onCreateDialog is what creates this fragment's dialog.
        val dialog = dialog as ViewPagerBottomSheetDialog
        // Half the screen height, for example 1170 px on a 2340 px screen.
        dialog.behavior.setCollapsedHeight(
            (DensityUtil.getScreenHeight(requireContext()) * 0.5f).toInt()
        )
        dialog.behavior.peekHeight = peekHeight
        //不允许拖动down
        dialog.behavior.setHideable(false)
        // 3 dp converted to pixels for the current screen density.
        dialog.behavior.dragThreshold =
            DensityUtil.dip2px(requireContext(), 3f)
        getViewPager()?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                refreshBehavior()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Fires when the fragment starts, after the behavior is configured, not on the dialog's
        // own show event.
        showListener?.onShow(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    // 页面切换后刷新behavior的滚动子视图
    fun refreshBehavior() {
        // Safe cast, so a call before the dialog exists, or after it is gone, does nothing.
        val dialog = dialog as? ViewPagerBottomSheetDialog
        dialog?.behavior?.updateScrollingChild()
    }

}
