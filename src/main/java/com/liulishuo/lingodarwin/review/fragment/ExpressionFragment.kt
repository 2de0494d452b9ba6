/*
 * Shows a list of expressions, each with its en and cn text, in a RecyclerView under a header that
 * counts them and above a blank footer. newInstance packs the list and a session id into the
 * fragment's arguments. onCreateView inflates the layout into rootView, and onViewCreated then
 * reads the arguments back and builds the adapter, so the list is loaded before initView runs.
 * When ThanosSwitch is enabled for this fragment, the view returned by ThanosFragmentDispatcher
 * goes to the framework instead of the inflated root.
 */
package com.liulishuo.lingodarwin.review.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.model.CoreExpressionModel
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class ExpressionFragment : BaseFragment() {

    /**
     * Starts empty and is replaced by the argument list; the adapter below gets this same list
     * object, and the header count uses its size at the moment initView runs.
     */
    private var coreExpressionModelList = mutableListOf<CoreExpressionModel>()
    /**
     * Assigned in onCreateView and read by initView, which relies on onCreateView having run first
     * in the fragment lifecycle.
     */
    private lateinit var rootView: View
    private var sessionId = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_expression, container, false)
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.current(),
                thanos_random_page_id_fragment_sakurajiang,
                rootView
            )
        } else {
            rootView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        initView()
    }

    private fun loadArguments() {
        // A missing bundle or key leaves the current values in place, so the screen then shows an
        // empty list with a count of zero.
        coreExpressionModelList =
            arguments?.getParcelableArrayList<CoreExpressionModel>(EXPRESSION_DATA)
                ?: coreExpressionModelList
        sessionId = arguments?.getString(SESSION_ID) ?: sessionId
    }

    private fun initView() {

        rootView.findViewById<RecyclerView>(R.id.recycler_View).apply {
            setHasFixedSize(true)
            val expressionAdapter = object :
                BaseQuickAdapter<CoreExpressionModel, BaseViewHolder>(
                    R.layout.item_core_expression,
                    coreExpressionModelList
                ) {

                override fun convert(
                    helper: BaseViewHolder,
                    item: CoreExpressionModel?
                ) {
                    convertExpression(helper, item)
                }

                // The item is nullable here, so a null item sets both texts to null and leaves
                // that row blank.
                protected fun convertExpression(
                    helper: BaseViewHolder,
                    item: CoreExpressionModel?
                ) {
                    helper.getView<TextView>(R.id.en_tv)?.apply {
                        text = item?.en
                    }
                    helper.getView<TextView>(R.id.cn_tv)?.apply {
                        text = item?.cn
                    }
                }
            }

            // Inflated with the RecyclerView as parent but not attached, so it takes that parent's
            // layout params while the adapter decides where it is attached.
            val headerLayout = LayoutInflater.from(this@ExpressionFragment.context)
                .inflate(
                    R.layout.item_titile_with_img,
                    this,
                    false
                )
            headerLayout.findViewById<ImageView>(R.id.title_img)
                .setImageResource(R.drawable.darwin_icon_expression)
            // With five expressions the string resource is formatted with 5; if the fragment has
            // no context, the title text is set to null.
            headerLayout.findViewById<TextView>(R.id.title_tv).text =
                this@ExpressionFragment.context?.getString(R.string.core_expression, coreExpressionModelList.size)
            expressionAdapter.addHeaderView(headerLayout)
            val footerLayout = LayoutInflater.from(this@ExpressionFragment.context)
                .inflate(
                    R.layout.blank_footer_layout,
                    this,
                    false
                )
            expressionAdapter.addFooterView(footerLayout)
            // Attaches the adapter to this RecyclerView, which then lays out the header row, one
            // row per expression, and the footer row.
            expressionAdapter.bindToRecyclerView(this)
        }

    }

    companion object {
        const val EXPRESSION_DATA = "expression_data"
        const val SESSION_ID = "session_id"

        fun newInstance(
            coreExpressionModelList: List<CoreExpressionModel>,
            sessionID: String
        ): ExpressionFragment {
            val expressionFragment = ExpressionFragment()
            val bundle = Bundle()
            // putParcelableArrayList needs an ArrayList, so the given list is copied into one
            // before storing.
            bundle.putParcelableArrayList(EXPRESSION_DATA, ArrayList(coreExpressionModelList))
            bundle.putString(SESSION_ID, sessionID)
            expressionFragment.arguments = bundle
            return expressionFragment
        }
    }
}
