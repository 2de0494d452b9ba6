/*
 * Stacks a Zego docs view and a whiteboard view in one FrameLayout, with the docs view kept at
 * child index 0 and the whiteboard added above it. The two fields track the current children, so
 * each setter removes the previous view before adding the new one. bindDocsView then couples them:
 * drawing is switched off, the whiteboard's visible region is sized to the docs view, whiteboard
 * scrolling drives docs scrolling, and the saved scroll position is reapplied on a later UI pass.
 * The whiteboard must already be set when bindDocsView runs, or nothing is wired. reload and
 * release act on whatever the fields hold at that moment.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import im.zego.zegodocs.IZegoDocsViewLoadListener
import im.zego.zegodocs.ZegoDocsView
import im.zego.zegowhiteboard.ZegoWhiteboardView
import im.zego.zegowhiteboard.callback.IZegoWhiteboardViewScrollListener

class ZegoWhiteboardViewContainer : FrameLayout {

    private var whiteboardView: ZegoWhiteboardView? = null

    private var docView: ZegoDocsView? = null
    val TAG = "ZegoWhiteboardViewContainer"

    constructor(
        context: Context
    ) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    fun setDocView(docsView: ZegoDocsView) {
        // Removing the old docs view first keeps at most one docs child in the container.
        removeViewIfPresent(this.docView)
        docView = docsView
        // Index 0 places the docs view beneath any whiteboard already added, so the whiteboard
        // stays the upper layer whichever setter runs first.
        addView(docView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setWhiteboardView(zegoWhiteboardView: ZegoWhiteboardView) {
        removeViewIfPresent(whiteboardView)

        // Only this path paints the whiteboard white; replaceWhiteboardView keeps the incoming
        // view's own background.
        zegoWhiteboardView.setBackgroundColor(Color.parseColor("#ffffff"))
        whiteboardView = zegoWhiteboardView
        // Without an index, addView appends the whiteboard as the top child.
        addView(
            zegoWhiteboardView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
        )
    }

    fun replaceWhiteboardView(zegoWhiteboardView: ZegoWhiteboardView) {
        removeViewIfPresent(whiteboardView)
        whiteboardView = zegoWhiteboardView
        addView(
            zegoWhiteboardView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
        )
    }

    private fun removeViewIfPresent(view: View?) {
        if (view != null) {
            removeView(view)
        }
    }

    /**
     * Detaches only the given view; the whiteboardView field is left unchanged, so later reload or
     * bindDocsView calls still use it.
     */
    fun removeWhiteboardView(whiteboardView: ZegoWhiteboardView) {
        removeView(whiteboardView)
    }

    fun bindDocsView(docsView: ZegoDocsView?) {
        // The docs view is only recorded here, not added as a child; setDocView is what attaches
        // it.
        docsView?.let {
            docView = it
        }
        whiteboardView?.let { whiteboard ->
            docsView?.let{
                whiteboard.setCanDraw(false)
                // Matching the docs view's visible size makes scroll percentages mean the same
                // area in both views.
                whiteboard.setVisibleRegion(docsView.getVisibleSize())
                whiteboard.setScrollListener(object : IZegoWhiteboardViewScrollListener {
                    override fun onScroll(horizontalScrollPercent: Float, verticalScrollPercent: Float) {
                        // Only the vertical percentage is forwarded, and null is passed as the
                        // second argument, so the docs view follows vertical whiteboard scrolling
                        // only.
                        docsView.scrollTo(verticalScrollPercent, null)
                    }
                })

                val model = whiteboard.whiteboardViewModel
                // The model is read now, but the scroll waits until the posted runnable runs, and
                // it goes through the field, so a whiteboard released in between is skipped.
                post {
                    whiteboardView?.scrollTo(model.horizontalScrollPercent, model.verticalScrollPercent)
                }
            }
        }
    }

    fun release() {
        this.removeAllViews()
        // Children are detached before the file is unloaded, and both fields are cleared so later
        // reload calls do nothing.
        docView?.unloadFile()
        docView = null

        whiteboardView?.removeAllViews()
        whiteboardView = null
    }

    fun reload() {
        CoronaLogger.debug(TAG, "reload called")
        docView?.let {
            it.reloadFile(object : IZegoDocsViewLoadListener {
                override fun onLoadFile(errorCode: Int) {
                    // A 0x0 size means the docs view has no visible area yet, so the whiteboard is
                    // left alone; a size such as 0x400 still passes.
                    if(docView?.getVisibleSize()?.height == 0 && docView?.getVisibleSize()?.width == 0){
                        return
                    }

                    CoronaLogger.debug(TAG, "visibleRegion:${docView?.getVisibleSize()}")
                    whiteboardView?.let { whiteboardView ->
                        whiteboardView.setVisibleRegion(docView!!.getVisibleSize())

                        val model = whiteboardView.whiteboardViewModel
                        // A null model falls back to 0f, 0f, the start of both axes.
                        whiteboardView.scrollTo(
                            model?.horizontalScrollPercent ?: 0f,
                            model?.verticalScrollPercent ?: 0f
                        )
                    }
                }
            })

        } ?: run {
            // With no docs view, only the whiteboard's stored scroll position is reapplied.
            whiteboardView?.let { whiteboardView ->
                val model = whiteboardView.whiteboardViewModel
                whiteboardView.scrollTo(
                    model?.horizontalScrollPercent ?: 0f,
                    model?.verticalScrollPercent ?: 0f
                )
            }
        }
    }
}
