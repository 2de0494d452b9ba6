/*
 * Shows interest tags as selectable chips and stores the chosen ones in payload.interests of a
 * SharedViewModel scoped to the hosting activity. Each non-null emission of stepInterests goes to
 * renderTags, which rebuilds the FlexboxLayout. Each chip's selected state is restored from
 * payload.interests, and clicks write back to it, so choices survive a re-render. The complete
 * button asks the host, if it is a PortraitGuideListener, to show the portrait guide.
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

public class InterestsFragment : BaseFragment() {
    private val titleResId: Int = LoginR.StringIds.collect_portrait_interests_title
    private val initialIndex: Int = -1
    /**
     * Fetched on first use from the activity's ViewModel store, so it is the same instance that
     * other fragments of that activity receive. activity!! throws if this is read while the
     * fragment is detached.
     */
    private val sharedViewModel: SharedViewModel by lazy {
        ViewModelProviders.of(activity!!).get(SharedViewModel::class.java)
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(LoginR.LayoutIds.fragment_collect_portrait_interests, container, false)
        // When ThanosSwitch reports this fragment, whatever notifyViewCreated returns for the
        // inflated view becomes the fragment's view.
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, inflate)
        } else {
            inflate
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is bound to viewLifecycleOwner, so a recreated view subscribes again and is
        // handed the current list.
        sharedViewModel.stepInterests.observe(viewLifecycleOwner, Observer { list ->
            if (list != null) renderTags(list)
        })
        this.view!!.findViewById<Button>(LoginR.ViewIds.completeBtn).setOnClickListener {
            (context as? PortraitGuideListener)?.showPortraitGuide()
            BehaviorTracker.report(it)
        }
    }

    private fun renderTags(tags: List<String>) {
        val inflater = LayoutInflater.from(context)
        // Each chip gets a third of the width left after two identify gaps and two tag gaps,
        // truncated by integer division. For example, 1080 px with gaps of 40 and 20 gives (1080 -
        // 80 - 40) / 3 = 320 px.
        val surplusSpace = (
            DensityUtil.getScreenWidth() -
                resources.getDimensionPixelSize(LoginR.DimenIds.collect_portrait_identify_gap) * 2 -
                resources.getDimensionPixelSize(LoginR.DimenIds.collect_portrait_tag_gap) * 2
            ) / 3

        // Clearing first makes each emission replace the chips rather than append to them.
        view!!.findViewById<FlexboxLayout>(LoginR.ViewIds.flexBoxLayout).removeAllViews()

        tags.forEach { tag ->
            val flexBox = view!!.findViewById<FlexboxLayout>(LoginR.ViewIds.flexBoxLayout)

            val textView = inflater.inflate(LoginR.LayoutIds.view_portrait_tag, flexBox, false)
            textView.layoutParams.width = surplusSpace
            view!!.findViewById<FlexboxLayout>(LoginR.ViewIds.flexBoxLayout).addView(textView)

            textView as TextView
            textView.text = tag
            textView.isSelected = sharedViewModel.payload.interests.contains(tag)
            textView.setOnClickListener {
                // isSelected is read here before it is flipped below, so the set change and the
                // chip's look stay in step.
                if (it.isSelected) sharedViewModel.payload.interests.remove(tag)
                else sharedViewModel.payload.interests.add(tag)
                it.isSelected = !it.isSelected

                // After every toggle the button is enabled exactly while at least one interest is
                // selected.
                view!!.findViewById<Button>(LoginR.ViewIds.completeBtn).isEnabled =
                    sharedViewModel.payload.interests.isNotEmpty()
                BehaviorTracker.report(it)
            }
        }
    }
}
