/*
 * Shows the paged list of words the user has looked up, reloading it on every resume. The
 * adapter's isShowDate flag is the only edit-mode state: isEditMode reads it, enterEditMode and
 * exitEditMode flip it and refresh, and getRefreshObservable turns it into the page type sent to
 * the history query. A priority callback registered under "event.newmessage" redraws the list when
 * that event arrives, and tapping a row opens the word detail screen.
 */
package com.liulishuo.overlord.vocabulary.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.ItemListeners
import com.liulishuo.lingodarwin.center.model.api.TmodelPage
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.task.TaskManager
import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.lingodarwin.ui.util.ColorDividerItemDecoration
import com.liulishuo.overlord.vocabulary.R
import com.liulishuo.overlord.vocabulary.activity.EditModeCallback
import com.liulishuo.overlord.vocabulary.activity.WordDetailActivity
import com.liulishuo.overlord.vocabulary.adapter.WordbookAdapter
import com.liulishuo.overlord.vocabulary.api.VocabularyService
import com.liulishuo.overlord.vocabulary.provider.ServiceProvider
import com.liulishuo.lingodarwin.center.base.BaseListFragment
import com.liulishuo.vocabulary.api.model.WordbookModel
import io.reactivex.Observable

class WordbookFragment : BaseListFragment<WordbookModel, WordbookAdapter>(),
    PriorityCallbackTask.TaskCallback,
    EditModeCallback {

    /**
     * Shadows the fragment's own context and is set in onAttach. The host must be a BaseActivity
     * or the cast throws, and onCreate depends on it already being assigned.
     */
    private lateinit var context: BaseActivity
    /**
     * Stays null if ServiceProvider yields no implementation, in which case every registration
     * below is skipped.
     */
    private var eventBus: TaskManager? = null

    private val newMessageListener =
        PriorityCallbackTask(4, this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUmsContext("learning", "search_words")
        context.setResult(700601)
        eventBus = ServiceProvider.getImpl()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        eventBus?.addTaskFirst("event.newmessage", newMessageListener)
    }

    /**
     * Only "event.newmessage" is handled: it rebinds all visible rows and returns true. Any other
     * id returns false.
     */
    override fun callback(event: Task): Boolean {
        when (event.id) {
            "event.newmessage" -> {
                adapter?.notifyDataSetChanged()
                return true
            }
        }
        return false
    }

    override fun createAdapter(): WordbookAdapter {
        return WordbookAdapter(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = super.onCreateView(inflater, container, savedInstanceState)

        placeHolderAdapter.showHintText(R.string.word_empty_search_notice)

        adapter?.setOnItemClickListener(object : ItemListeners.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Sends the clicked word (an empty string if getItem gives null), its position,
                // and every word currently loaded in the adapter, in list order.
                val word = adapter?.getItem(position)
                val words = ArrayList<String>()
                adapter?.items?.forEach {
                    words.add(it.word)
                }
                WordDetailActivity.start(
                    context,
                    word?.word ?: "",
                    1,
                    position,
                    words,
                    3
                )
                doUmsAction("click_word_in_wordbook")
            }
        })

        eventBus?.addTask("event.newmessage", newMessageListener)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reloading here means the list is fetched again each time the user returns, for example
        // from the detail screen.
        refresh()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        val color = ContextCompat.getColor(AppContext.getApp(), R.color.lls_gray_2)
        return ColorDividerItemDecoration(
            color,
            1,
            1,
            15.toPxInt(),
            0
        )
    }

    override fun getRefreshObservable(page: Int): Observable<TmodelPage<WordbookModel>> {
        // Edit mode picks the page type. With isShowDate true the request is
        // getQueriedHistories(1, page, 20), and otherwise type 2, so each page asks for 20 words.
        val pageType = if (adapter?.isShowDate == true) {
            1
        } else {
            2
        }
        return DWApi.getOLService(VocabularyService::class.java)
            .getQueriedHistories(pageType, page, 20)
            .map {
                // Copies total, words and currentPage from the response into the generic page
                // model that BaseListFragment pages with.
                val modelPage = TmodelPage<WordbookModel>()
                modelPage.total = it.total
                modelPage.items = it.words
                modelPage.currentPage = it.currentPage
                modelPage
            }
    }

    override fun isEditMode(): Boolean {
        return adapter?.isShowDate ?: false
    }

    override fun enterEditMode() {
        // Set the flag before refresh, because getRefreshObservable reads it to choose the page
        // type for the new request.
        adapter?.isShowDate = true
        refresh()
    }

    override fun exitEditMode() {
        adapter?.isShowDate = false
        refresh()
    }
}
