/*
 * Builds the placeholder adapter that swaps loading, network-error, retry and empty views into a
 * container. Each factory inflates its layout with a null parent, so no parent supplies layout
 * params at inflation. createPlaceHolder hands the container, the optional retry Runnable and all
 * four factories to StatusViewAdapter.
 */
package com.liulishuo.lingodarwin.center.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.center.ResourceIds

object PlaceHolderAdapterProvider {
    private val loadingLayoutFactory = object : ViewFactory {
        override fun createView(context: Context): View {
            return LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.place_hold_loading_layout, null)
        }
    }
    private val networkErrorLayoutFactory = object : ViewFactory {
        override fun createView(context: Context): View {
            return LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.place_hold_network_error_layout, null)

        }
    }

    /**
     * Inflates the same network-error layout as the factory above. The two differ only in the
     * position where they are passed to StatusViewAdapter.
     */
    private val networkErrorRetryLayoutFactory = object : ViewFactory {
        override fun createView(context: Context): View {
            return LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.place_hold_network_error_layout, null)

        }

    }

    private val emptyLayoutFactory = object : ViewFactory {
        override fun createView(context: Context): View {
            return LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.place_hold_empty_layout, null)
        }

    }

    fun createPlaceHolder(view: ViewGroup, runnable: Runnable?): PlaceHolderAdapter {
        return StatusViewAdapter(view, runnable,
                loadingLayoutFactory, networkErrorLayoutFactory,
                networkErrorRetryLayoutFactory, emptyLayoutFactory)
    }
}
