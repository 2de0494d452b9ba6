/*
 * Adds a full-size placeholder layer to a container and switches it between an error page, a
 * network-error page, a blank page with a hint, or nothing. The adapter builds the layer on
 * construction and passes every call to a StatusViewHolder. That holder owns a FrameLayout root
 * and creates each page from its ViewFactory the first time it is needed. Only one page is
 * attached at a time. Tapping an error page clears the layer and then runs the adapter's retry
 * action.
 */
package com.liulishuo.lingodarwin.center.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.lingodarwin.center.ResourceIds
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class StatusViewAdapter(
    private val container: ViewGroup,
    private var retryAction: Runnable?,
    private var loadingLayout: ViewFactory,
    private var errorLayout: ViewFactory,
    private var netErrorLayout: ViewFactory,
    private var blankLayout: ViewFactory
) : PlaceHolderAdapter {

    /**
     * Set in init, so it is ready before any other method runs.
     */
    lateinit var viewHolder: StatusViewHolder

    init {
        initViewHolder()
    }

    fun getRetryAction(): Runnable? {
        return retryAction
    }

    override fun showHintText(@StringRes stringRes: Int) {
        // The hint only takes effect at the next showBlank, which copies it into the blank page.
        viewHolder.setHintText(AppContext.getString(stringRes))
    }

    private fun initViewHolder() {
        // 移除旧的占位符
        val oldPlaceHolderView = container.findViewById<View>(ResourceIds.Ids.place_hold_root)
        // Removing by the shared id keeps a single placeholder per container, even when adapters
        // are rebuilt on it.
        container.removeView(oldPlaceHolderView)

        // 添加新的占位符
        val context = container.context
        viewHolder = StatusViewHolder(
            context,
            this,
            loadingLayout,
            errorLayout,
            netErrorLayout,
            blankLayout
        ).apply {
            rootView.id = ResourceIds.Ids.place_hold_root
            // Index 0 makes the layer the first child, so the container's other children draw
            // above it.
            container.addView(
                rootView, 0, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    override fun showLoading() {
        viewHolder.showLoading()
    }

    override fun showBlank() {
        viewHolder.showBlank()
    }

    override fun hide() {
        viewHolder.hide()
    }

    @SuppressLint("ValidviewHolder")
    class StatusViewHolder(
        private val context: Context,
        val adapterIMPL: StatusViewAdapter,
        private val loadingLayout: ViewFactory?,
        private val errorLayout: ViewFactory?,
        private val netErrorLayout: ViewFactory?,
        private val blankLayout: ViewFactory?
    ) {
        private var netErrorView: View? = null
        private var errorView: View? = null
        private var blankView: View? = null
        /**
         * Stays at the default blank-page text until setHintText changes it.
         */
        private var hintText: String? = AppContext.getString(ResourceIds.StringIds.common_load_blank)

        /**
         * The minimum size is the screen size in pixels, so the layer covers at least the display
         * even in a wrap-content container.
         */
        val rootView: ViewGroup = FrameLayout(context).apply {
            context.resources.displayMetrics.apply {
                minimumWidth = widthPixels
                minimumHeight = heightPixels
            }
        }

        fun setHintText(text: String?) {
            hintText = text
        }

        private fun resolveView(currentView: View?, layoutFactory: ViewFactory?): View? {
            // A page is built once and then reused. With no cached view and a null factory it
            // returns null, and callers then show nothing.
            return currentView ?: layoutFactory?.createView(rootView.context)
        }

        private fun addView(view: View) {
            // Clearing first keeps at most one page attached. Detaching the view from any old
            // parent avoids the exception addView throws for a child that already has a parent.
            rootView.removeAllViews()
            (view.parent as? ViewGroup)?.removeView(view)
            rootView.addView(
                view, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        private fun setRetryClickListener(view: View) {
            view.setOnClickListener {
                // hide runs before the retry action, so a state the action shows is not cleared
                // right after. The action is read from the adapter at click time.
                hide()
                adapterIMPL.getRetryAction()?.run()
                // 用户埋点
                BehaviorTracker.reportClick(it)
            }
        }

        fun showLoading() {
            // With no network the network-error page is shown; with a network, the general error
            // page.
            val isNetConnected = NetWorkHelper.isNetworkAvailable(rootView.context)
            if (isNetConnected.not()) {
                // Every call sets the click listener again on the cached view, replacing the one
                // before.
                netErrorView = resolveView(netErrorView, netErrorLayout)?.also {
                    setRetryClickListener(it)
                    addView(it)
                }
            } else {
                errorView = resolveView(errorView, errorLayout)?.also {
                    setRetryClickListener(it)
                    addView(it)
                }
            }
        }

        fun showBlank() {
            blankView = resolveView(blankView, blankLayout)
            // The hint is written only if the blank page contains a TextView with this id.
            blankView?.findViewById<TextView>(ResourceIds.Ids.notice)?.apply {
                text = hintText
            }
            blankView?.apply { addView(this) }
        }

        fun hide() {
            // Pages stay cached, so the next show reuses them.
            rootView.removeAllViews()
        }
    }
}
