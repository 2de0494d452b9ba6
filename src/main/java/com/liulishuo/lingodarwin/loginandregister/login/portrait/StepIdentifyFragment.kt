package com.liulishuo.lingodarwin.loginandregister.login.portrait

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.login.model.Identify
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

/**
 * 画像采集：身份选择
 */
class StepIdentifyFragment : BaseFragment() {

    @StringRes
    private val titleResId = R.string.collect_portrait_identify_title
    @StringRes
    private val tipResId = R.string.collect_portrait_tip

    /**
     * Scoped to the host activity, so every fragment of that activity that takes SharedViewModel
     * this way gets the same instance and payload; it is created on first use, and activity!!
     * throws if this runs while the fragment is detached.
     */
    private val sharedViewModel by lazy { ViewModelProviders.of(activity!!).get(SharedViewModel::class.java) }

    inner class Adapter(data: List<Identify>) : BaseQuickAdapter<Identify, BaseViewHolder>(R.layout.view_portrait_identify, data) {
        override fun convert(helper: BaseViewHolder, item: Identify) {
            helper.getView<ImageView>(R.id.avatar).loadImgFromNetWork(item.url)
            helper.getView<TextView>(R.id.name).text = item.name
            // Selection is matched by name, not position, so all rows whose name equals
            // payload.identify are shown as selected.
            helper.itemView.isSelected = item.name == sharedViewModel.payload.identify
        }
    }

    class IdentifyClickListener(private val adapter: Adapter,
                                private val fragment: StepIdentifyFragment) : BaseQuickAdapter.OnItemClickListener {

        /**
         * Records the tapped row's name, or an empty string if getItem returns null, then redraws
         * all rows so the old and new choices both update, and asks the context to show the
         * portrait guide only if it implements PortraitGuideListener.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            fragment.sharedViewModel.payload.identify = this.adapter.getItem(position)?.name ?: ""
            this.adapter.notifyDataSetChanged()
            (fragment.context as? PortraitGuideListener)?.showPortraitGuide()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both branches inflate the same layout; when tracing is on, the view goes through the
        // dispatcher with a microsecond timestamp, and the dispatcher's return value is used.
        if (ThanosSwitch.isTraceEnabled(this)) {
            return ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.getMicroSecondTime(),
                thanos_random_page_id_fragment_sakurajiang,
                inflater.inflate(R.layout.fragment_collect_portrait_identify, container, false)
            )
        } else {
            return inflater.inflate(R.layout.fragment_collect_portrait_identify, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner so the observer stops with the view; each non-null list
        // replaces the adapter.
        sharedViewModel.stepIdentifies.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                bindIdentifyList(it)
            }
        })
    }

    private fun bindIdentifyList(it: List<Identify>) {
        // view!! relies on this running only while the view exists, which the observer's lifecycle
        // owner ensures.
        val recyclerView: RecyclerView = view!!.findViewById(R.id.recyclerView)
        val adapter = Adapter(it)
        adapter.onItemClickListener = IdentifyClickListener(adapter, this)
        recyclerView.adapter = adapter
    }
}
