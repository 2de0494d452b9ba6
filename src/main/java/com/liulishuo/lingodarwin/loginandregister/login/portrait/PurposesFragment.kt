/*
 * Shows purpose tags as selectable chips and stores the chosen ones in payload.purposes of the
 * activity-scoped SharedViewModel. The view model is looked up in onViewCreated and kept in a
 * nullable field, so every later access goes through safe calls. Emissions of stepPurposes feed
 * renderTags, which rebuilds the FlexboxLayout and restores each chip's selection. Chip clicks
 * toggle membership and reset the next button, which hands off to a PortraitGuideListener host.
 */
package com.liulishuo.lingodarwin.loginandregister.login.portrait

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.loginandregister.LoginR
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

public class PurposesFragment : BaseFragment() {
    private var sharedViewModel: SharedViewModel? = null
    private val titleResId: Int = LoginR.StringIds.collect_portrait_purposes_title
    private val initialIndex: Int = -1

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(LoginR.LayoutIds.fragment_collect_portrait_purposes, container, false)
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, inflate)
        } else {
            inflate
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned here, not lazily; requireActivity throws if the fragment is not attached.
        sharedViewModel = ViewModelProviders.of(requireActivity()).get(SharedViewModel::class.java)
        sharedViewModel?.stepPurposes?.observe(viewLifecycleOwner, Observer { list ->
            if (list != null) renderTags(list)
        })
        this.view!!.findViewById<Button>(LoginR.ViewIds.nextBtn).setOnClickListener {
            (context as? PortraitGuideListener)?.showPortraitGuide()
            BehaviorTracker.report(it)
        }
    }

    private fun renderTags(tags: List<String>) {
        val inflater = LayoutInflater.from(context)
        // This is a third of the width left after two identify gaps and two tag gaps. For example,
        // 720 px with gaps of 24 and 16 gives (720 - 48 - 32) / 3 = 213 px after truncation.
        val surplusSpace = (
            DensityUtil.getScreenWidth() -
                resources.getDimensionPixelSize(LoginR.DimenIds.collect_portrait_identify_gap) * 2 -
                resources.getDimensionPixelSize(LoginR.DimenIds.collect_portrait_tag_gap) * 2
            ) / 3

        // Clearing first makes each emission replace the chips instead of adding to them.
        view!!.findViewById<FlexboxLayout>(LoginR.ViewIds.flexBoxLayout).removeAllViews()

        tags.forEach { tag ->
            val flexBox = view!!.findViewById<FlexboxLayout>(LoginR.ViewIds.flexBoxLayout)

            val textView = inflater.inflate(LoginR.LayoutIds.view_portrait_tag, flexBox, false)
            textView.layoutParams.width = surplusSpace
            view!!.findViewById<FlexboxLayout>(LoginR.ViewIds.flexBoxLayout).addView(textView)

            textView as TextView
            textView.text = tag
            // With no view model this comparison yields false, so the chip starts unselected.
            textView.isSelected = sharedViewModel?.payload?.purposes?.contains(tag) == true
            textView.setOnClickListener {
                // isSelected is read before it is flipped below, keeping payload.purposes and the
                // chip in agreement.
                if (it.isSelected) sharedViewModel?.payload?.purposes?.remove(tag)
                else sharedViewModel?.payload?.purposes?.add(tag)
                it.isSelected = !it.isSelected

                // With no view model the elvis leaves the button enabled; otherwise it is enabled
                // only while some purpose is selected.
                view!!.findViewById<Button>(LoginR.ViewIds.nextBtn).isEnabled =
                    sharedViewModel?.payload?.purposes?.isNotEmpty() ?: true
                BehaviorTracker.report(it)
            }
        }
    }
}
