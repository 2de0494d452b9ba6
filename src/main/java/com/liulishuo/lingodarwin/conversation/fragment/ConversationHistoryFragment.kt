/*
 * Shows the user's conversation history as a list, enriching each entry with its peer's birth year
 * and follow state before display. onCreateView binds the views, builds the RecyclerView and
 * adapter, then calls loadData, which shows a loading state and calls refresh if the network is
 * available, or shows the error state if not. refresh requests the first history page, then the
 * profiles of all peers in it, merges them with HistoryProfileMerger off the main thread, and
 * passes the result to showList on the main thread. Clicking an item sets needsReload, so the next
 * onResume reloads everything.
 */
package com.liulishuo.lingodarwin.conversation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ItemListeners
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.liulishuo.lingodarwin.conversation.R
import com.liulishuo.lingodarwin.conversation.history.ConversationHistoryAdapter
import com.liulishuo.lingodarwin.conversation.model.ConversationHistoryModel
import com.liulishuo.lingodarwin.conversation.model.ConversationHistoryResp
import com.liulishuo.lingodarwin.conversation.model.ConversationUserProfileModel
import com.liulishuo.lingodarwin.conversation.navigation.ConversationApi
import com.liulishuo.lingodarwin.conversation.widget.LineItemDecoration
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import io.reactivex.functions.Function
import io.reactivex.Single

class ConversationHistoryFragment : BaseFragment() {

    companion object

    private lateinit var adapter: ConversationHistoryAdapter

    private lateinit var tipLayout: LinearLayout

    private lateinit var loadingLayout: LoadingView

    private lateinit var emptyLayout: TextView

    /**
     * Set by an item click and consumed in onResume; it makes returning to this screen trigger one
     * fresh load.
     */
    private var needsReload: Boolean = false

    private lateinit var recyclerView: RecyclerView


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        initUmsContext("conversation", "history_conversation")
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_convr_history, group, false) as ViewGroup

        recyclerView = rootView.findViewById(R.id.recyclerView)
        tipLayout = rootView.findViewById(R.id.tip_layout) as LinearLayout
        loadingLayout = rootView.findViewById(R.id.llLoading) as LoadingView
        emptyLayout = rootView.findViewById(R.id.empty_layout) as TextView
        // Retry calls refresh directly, not loadData, so it runs without the network check or the
        // loading state.
        loadingLayout.setRetryCallback { this.refresh() }

        setupRecyclerView()

        // Runs after setupRecyclerView because the request's success path writes to the lateinit
        // adapter assigned there.
        loadData()
        
        // When the switch is on, the view returned by the dispatcher is used, falling back to
        // rootView if that call yields null.
        return if (ThanosSwitch.isEnabled(this)) ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, rootView) ?: rootView else rootView
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)

        val itemDecoration = createItemDecoration()
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration)
        }

        adapter = createAdapter()
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
    }

    private fun loadData() {
        if (NetWorkHelper.isNetworkAvailable(context)) {
            loadingLayout.showLoading()
            refresh()
        } else {
            loadingLayout.showError()
        }
    }

    override fun onResume() {
        super.onResume()

        if (needsReload) {
            // Cleared before loading so that one click causes only one reload.
            needsReload = false
            loadData()
        }
    }

    private fun refresh() {
        // Captured by both the flatMap and the merger: the merger is built empty at assembly time
        // and only sees entries once flatMap has filled this list.
        val historyList = arrayListOf<ConversationHistoryModel>()
        val disposable = fetchHistoryPage(1)
                .flatMap { response ->
                    historyList.addAll(response.data)
                    // Peer ids keep history order and skip null ids, so histories with ids a,
                    // null, b send "a,b".
                    val peerIds = arrayListOf<String>()
                    historyList.forEach { model ->
                        model.peerId?.let { peerIds.add(it); }
                    }
                    fetchUserProfiles(peerIds.joinToString(","))
                }
                .map(HistoryProfileMerger(historyList))
                .subscribeOn(SchedulerProvider.networkScheduler())
                .observeOn(SchedulerProvider.mainScheduler())
                .subscribe({ list ->
                    adapter.clear()
                    // The list handed over is historyList itself, mutated in place by the merger.
                    showList(list)
                }, { showError(it) })

        addDisposable(disposable)
    }

    private fun showList(list: MutableList<ConversationHistoryModel>) {
        // With 30 entries the tip appears, with 29 it does not; nothing in this class hides it
        // again on a later reload.
        if (list.size >= 30) {
            tipLayout.visibility = View.VISIBLE
        }

        loadingLayout.showContent()
        adapter.setItems(list)
        adapter.notifyDataSetChanged()

        // Checked after setItems, so it reflects the adapter's contents rather than the incoming
        // list.
        if (adapter.itemCount == 0) {
            emptyLayout.visibility = View.VISIBLE
        }
    }

    private fun showError(e: Throwable) {
        loadingLayout.showError()
        // A failure in either the history or the profile request ends here.
        ConversationLogger.logDebug("ConversationHistoryFragment", "onError: " + e)
    }

    private fun fetchHistoryPage(page: Int): Single<ConversationHistoryResp> {
        // Only page 1 is ever requested, since refresh passes 1.
        return DWApi.getInstance().create(ConversationApi::class.java).loadMoreConversationHistory(page)
    }

    private fun fetchUserProfiles(peerIds: String): Single<ConversationUserProfileModel> {
        return DWApi.getInstance().create(ConversationApi::class.java).fetchUserProfile(peerIds)
    }

    private fun createAdapter(): ConversationHistoryAdapter {
        // The non-null assertion throws if the fragment is detached; here it runs from
        // onCreateView, while attached.
        return ConversationHistoryAdapter(context!!)
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration? {
        val color = ContextCompat.getColor(AppContext.getApplicationLegacy(), R.color.lls_gray_1)
        // A one-unit line converted to pixels with toPxInt, drawn in lls_gray_1.
        return LineItemDecoration(color, 1.toPxInt())
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        adapter.setOnItemClickListener(object : ItemListeners.OnItemClickListener2 {
            override fun onItemClick(position: Int) {
                // A position with no item returns before the reload flag or the log are touched.
                val model = adapter.getItem(position) ?: return

                // Reload the history when the user comes back from the opened item
                needsReload = true
                // A missing peer id is logged as an empty string.
                doUmsAction("click_item", "peerId" to (model.peerId ?: ""))
            }
        })
    }

    // Copies birth year and follow state from the profile at the same index when the peer ids match
    private class HistoryProfileMerger(private val list: ArrayList<ConversationHistoryModel>) :
            Function<ConversationUserProfileModel, ArrayList<ConversationHistoryModel>> {

        /**
         * Called by the map operator with the profile response; it returns the same list it was
         * built with, changed in place.
         */
        override fun apply(profile: ConversationUserProfileModel) = mergeProfiles(profile)

        private fun mergeProfiles(profile: ConversationUserProfileModel): ArrayList<ConversationHistoryModel> {
            // Matching is by position among histories with a peer id. With three such histories and
            // two profiles, the third keeps its own values, and a profile at another index is ignored
            // even if its peer id matches.
            var profileIndex = 0
            list.forEach { model ->
                if (model.peerId == null) return@forEach
                // The index advances for every history with a peer id, matched or not, so a
                // mismatch also consumes its profile slot.
                val index = profileIndex++
                if (profile.profiles.size > index) {
                    val peer = profile.profiles[index]
                    // On a mismatch the entry keeps the birth year and follow state it came with
                    // from the history response.
                    if (model.peerId == peer.peerId) {
                        model.birthYear = peer.birthYear
                        model.followed = peer.followed
                    }
                }
            }
            return list
        }
    }

}
