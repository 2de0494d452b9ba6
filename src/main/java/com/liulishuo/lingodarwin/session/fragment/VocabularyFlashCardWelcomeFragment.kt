/*
 * Inflates the welcome layout and keeps its summary image and text views so they can take part in
 * a shared-element transition. onCreateView captures the views, and onActivityCreated then names
 * them "image" and "text", so the names are set only after the view exists.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class VocabularyFlashCardWelcomeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
            SessionResources.LayoutRes2.fragment_vocabulary_flash_card_welcome, container, false
        )
        // These views must be found here. The lateinit fields throw if they are read before
        // onCreateView has run.
        imageView = view.findViewById<View>(SessionResources.ResourceIds.vocabulary_flash_card_result_summary_image)
        textView = view.findViewById<View>(SessionResources.ResourceIds.vocabulary_flash_card_result_summary_text)
        return if (!ThanosSwitch.shouldTrack(this)) view else ThanosFragmentDispatcher.notifyViewCreated(
            this, ThanosConfig.current(), thanos_random_page_id_fragment_sakurajiang, view
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The names are given through ViewCompat, which sets them only on API levels that support
        // transition names.
        ViewCompat.setTransitionName(imageView, "image")
        ViewCompat.setTransitionName(textView, "text")
    }

    lateinit var imageView: View
    lateinit var textView: View
}
