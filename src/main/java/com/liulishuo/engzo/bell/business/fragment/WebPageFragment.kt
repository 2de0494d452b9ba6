/*
 * Shows a web page through a view that the WebNavigator service creates and fills. The url and
 * name come from the arguments: the url is attached in onCreateView, and the name only labels the
 * active and inactive log lines. currentUrl stops the same url from being attached twice and is
 * cleared when the view is removed, so a recreated view loads the page again.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.engzo.bell.business.logging.BellWebViewTag
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class WebPageFragment : BaseFragment() {

    companion object {
        fun newInstance(url: String, name: String) = WebPageFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
                putString("name", name)
            }
        }
    }

    private val webService = ServiceLocator.get(WebNavigator::class.java)

    private var webView: View? = null
    private var currentUrl: String? = null
    /**
     * This default is kept when the arguments carry no name.
     */
    private var name = "unknown"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new view is created on each onCreateView, and it must exist before load runs because
        // load attaches the url to it.
        webView = webService.createView(requireContext())
        arguments?.apply {
            name = getString("name") ?: name
            getString("url")?.let { load(it) }
        }
        val view = webView
        return if (
            ThanosSwitch.isEnabled(this)
        ) {
            (ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.currentTime(),thanos_random_page_id_fragment_sakurajiang ,
                view
            ))
        } else {
            view
        }
    }

    private fun load(url: String) {
        // A repeated url is skipped. Because onDestroyView resets currentUrl, the same url is
        // attached again to a newly created view.
        if (url != currentUrl) {
            webService.attachView(webView, url)
            currentUrl = url
        }
    }

    override fun onResume() {
        super.onResume()
        BellWebViewTag.instance.debug("$name active")
    }

    override fun onStop() {
        super.onStop()
        // Inactive is logged on stop rather than on pause, so it is not a mirror image of the
        // resume log.
        BellWebViewTag.instance.debug("$name inactive")
    }

    override fun onDestroyView() {
        // The view is released here, but webView keeps its old value until
        // onCreateView runs again.
        webService.removeView(webView)
        currentUrl = null
        super.onDestroyView()
    }
}
