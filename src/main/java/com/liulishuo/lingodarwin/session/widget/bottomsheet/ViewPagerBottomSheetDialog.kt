/*
 * Gives a BottomSheetDialog a ViewPagerBottomSheetBehavior in place of its stock sheet behavior.
 * Each setContentView overload first lets BottomSheetDialog wrap the content, then hands the one
 * shared behavior to the wrapping sheet. The behavior therefore only takes effect once content is
 * set, while peekHeight reads and writes that same instance.
 */
package com.liulishuo.lingodarwin.session.widget.bottomsheet

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom-sheet dialog whose sheet moves with a [ViewPagerBottomSheetBehavior].
 */
class ViewPagerBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

    private val pagerBehavior = ViewPagerBottomSheetBehavior<FrameLayout>()

    var peekHeight: Int
        get() = pagerBehavior.peekHeight
        set(value) {
            pagerBehavior.peekHeight = value
        }

    /**
     * Callers asking the dialog for its behavior get the instance attached to the sheet.
     */
    override fun getBehavior(): ViewPagerBottomSheetBehavior<FrameLayout> = pagerBehavior

    override fun setContentView(layoutResId: Int) {
        super.setContentView(layoutResId)
        attachBehavior()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        attachBehavior()
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        attachBehavior()
    }

    // The sheet that BottomSheetDialog wraps the content in takes this dialog's behavior.
    private fun attachBehavior() {
        // With no such view, or without CoordinatorLayout params, nothing is attached.
        val sheet = findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        (sheet?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = pagerBehavior
    }
}
