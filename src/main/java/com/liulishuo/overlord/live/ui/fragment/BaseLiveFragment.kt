package com.liulishuo.overlord.live.ui.fragment

import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.center.base.BaseFragment

/**
 * A page of the live room: the stream it shows and the page name its actions are reported under
 * (with the stream's id), like the list page's "explore" context.
 */
abstract class BaseLiveFragment : BaseFragment() {

    abstract val streamingId: String

    abstract val pageName: String

    /** Extra tracking values the page adds once it knows its stream. */
    open val thanosParams: MutableMap<String, String> = hashMapOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUmsContext("explore", pageName, "streaming_id" to streamingId)
    }
}
