/*
 * Shows the user's collected words as a list. Each resume refreshes it by fetching up to 2000
 * wordbook items in one request and wrapping them as a single page for the base list. A flag in
 * the adapter picks one of two request modes and also serves as the edit mode state. Tapping an
 * item opens the word detail screen with the whole list, and a long press asks for confirmation,
 * removes the row locally and sends a delete request on the io scheduler. The fragment also
 * reports the notification permission state once after the permission guide.
 */
package com.liulishuo.overlord.vocabulary.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseListFragment
import com.liulishuo.lingodarwin.center.base.ItemListeners
import com.liulishuo.lingodarwin.center.model.api.TmodelPage
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.task.TaskManager
import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.lingodarwin.ui.dialog.AlertDialogBuilder
import com.liulishuo.lingodarwin.ui.util.ColorDividerItemDecoration
import com.liulishuo.overlord.vocabulary.R
import com.liulishuo.overlord.vocabulary.VocabularyLogger
import com.liulishuo.overlord.vocabulary.activity.EditModeCallback
import com.liulishuo.overlord.vocabulary.activity.WordDetailActivity
import com.liulishuo.overlord.vocabulary.adapter.WordbookAdapter
import com.liulishuo.overlord.vocabulary.api.VocabularyService
import com.liulishuo.overlord.vocabulary.provider.ServiceProvider
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.vocabulary.api.model.WordbookModel
import com.liulishuo.vocabulary.api.model.WordbookPageModel
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import okhttp3.ResponseBody

class WordCollectFragment : BaseListFragment<WordbookModel, WordbookAdapter>(), PriorityCallbackTask.TaskCallback, EditModeCallback {

    /**
     * Set in onCreate from ServiceProvider and stays null until then.
     */
    private var eventCenter: TaskManager? = null

    /**
     * onAttach casts the host, so attaching to anything other than a BaseActivity throws
     * ClassCastException.
     */
    private lateinit var context: BaseActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context as BaseActivity
    }

    /**
     * Created at construction with priority 4 and this fragment as its callback.
     */
    private val eventListener = PriorityCallbackTask(4, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUmsContext("learning",
                "user_words")
        // The result is set at creation, so the host returns it whenever it finishes, whatever the
        // user did.
        context.setResult(700601)
        eventCenter = ServiceProvider.getImpl()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is put at the front for the new message event when the view is destroyed;
        // callback then redraws the adapter.
        eventCenter?.addTaskFirst("event.newmessage", eventListener)
    }

    /**
     * Returns true only for the new message event and false for any other id.
     */
    override fun callback(event: Task): Boolean {
        if (event.id == "event.newmessage") {
            (adapter as? WordbookAdapter)?.notifyDataSetChanged()
            return true
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Hint shown by the placeholder while the list is empty.
        placeHolderAdapter.showHintText(R.string.word_empty_collection_notice)

        (adapter as? WordbookAdapter)?.setOnItemClickListener(object : ItemListeners.OnItemClickListener2 {
            override fun onItemClick(position: Int) {
                val model = (adapter as? WordbookAdapter)?.getItem(position)
                // Rebuilt on every tap from the adapter's current items, so index i in words lines
                // up with index i in sources.
                val words = ArrayList<String>()
                val sources = ArrayList<String>()
                (adapter as? WordbookAdapter)?.let { list ->
                    list.items.forEach {
                        words.add(it.word)
                        sources.add(it.source)
                    }
                }
                // A null model falls back to an empty word; the tapped position and both full
                // lists let the detail screen page through the collection.
                WordDetailActivity.start(context, model?.word
                        ?: "", 1, position, words, 3, sources)
                doUmsAction("click_word_in_wordbook")
            }
        })

        // Falls back to the current time when nothing is stored under the key, and the adapter
        // receives this value as its timestamp.
        val lastEnterTime = KeyValueStorage.instance.getLong("key.last.enter.collect.word.time",
                DateTimeHelper.getTimestampMillis())
        (adapter as? WordbookAdapter)?.timestamp = lastEnterTime

        (adapter as? WordbookAdapter)?.setOnItemLongClickListener(object : ItemListeners.OnItemLongClickListener {
            override fun onItemLongClick(position: Int) {
                (adapter as? WordbookAdapter)?.let { list ->
                    val model = list.getItem(position)
                    // Nothing is removed until the user confirms in the dialog.
                    confirmDelete(model, position)
                }

            }

        })
        if (ThanosSwitch.isFragment(this)) return ThanosFragmentDispatcher.notifyViewCreated(this
                , ThanosConfig.getMicroSecondTime(), R.string.thanos_random_page_id_fragment_sakurajiang
                , view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the list from the server.
        refresh()
        // Reports the notification permission state once, after the user returns from the permission guide
        val keyWordNotificationPermissionStateAfterGuide = KeyValueStorage.instance.getBoolean("key.word.notification.permission.state.after.guide", false)
        if (keyWordNotificationPermissionStateAfterGuide) {
            // The flag is cleared before the report is sent, so only one resume reports it.
            KeyValueStorage.instance.putBoolean("key.word.notification.permission.state.after.guide", false)
            val result = NotificationManagerCompat.from(AppContext.getApp()).areNotificationsEnabled()
            // Enabled notifications send state "1" and disabled ones send "0".
            doUmsAction("notification_permission_state_after_guide", "state" to if (result) "1" else "0")
        }
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        val color = ContextCompat.getColor(AppContext.getApp(), R.color.lls_gray_2)
        return ColorDividerItemDecoration(color, 1, 1,
                15.toPxInt(), 0)
    }

    override fun createAdapter(): WordbookAdapter {
        return createWordbookAdapter()
    }

    protected fun createWordbookAdapter(): WordbookAdapter {
        return WordbookAdapter(context)
    }

    /**
     * The adapter's date flag is the edit mode state; it is false when the adapter is not a
     * WordbookAdapter.
     */
    override fun isEditMode() = (adapter as? WordbookAdapter)?.isShowDate ?: false

    override fun enterEditMode() {
        (adapter as? WordbookAdapter)?.isShowDate = true
        // A refresh is needed because getRefreshObservable picks its request from this flag.
        refresh()
    }

    override fun exitEditMode() {
        (adapter as? WordbookAdapter)?.isShowDate = false
        refresh()
    }


    private fun confirmDelete(item: WordbookModel, position: Int) {
        val builder = AlertDialogBuilder(context)
        // With cancel disabled, back presses and outside taps do not close the dialog, so only the
        // two buttons can.
        builder.setCancelable(false)
        builder.setTitle(R.string.word_delete_title)
        builder.setMessage(R.string.word_delete_message)
        // The local list changes first, so the row disappears without waiting for the network.
        builder.setPositiveButton(R.string.confirm) { _, _ ->
            (adapter as? WordbookAdapter)?.remove(item)
            (adapter as? WordbookAdapter)?.notifyItemRemoved(position)
            (adapter as? WordbookAdapter)?.let { list ->
                if (list.itemCount == 0) {
                    // After the last word goes, the placeholder shows a blank view instead of the
                    // hint.
                    placeHolderAdapter.showBlank()
                }
            }

            doUmsAction("delete_word", "word" to item.word)

            val newModel = WordbookModel()
            newModel.word = item.word
            // The millisecond clock becomes seconds: for example, 1234567 ms gives 1234.
            newModel.deletedAt = System.currentTimeMillis() / 1000
            newModel.isDirty = true
            newModel.isRemoved = true
            // With no observeOn, both consumers run on the io thread. A failed request is only
            // logged, and the row removed above stays removed.
            DWApi.getOLService(VocabularyService::class.java)
                    .deleteWordFromWordbook(item.word)
                    .subscribeOn(SchedulerProvider.ioScheduler)
                    .subscribe(DeleteSuccessConsumer, DeleteErrorConsumer)
        }
        // Cancel does nothing beyond the dialog's own dismissal.
        builder.setNegativeButton(R.string.cancel, EmptyDialogClickListener)

        builder.show()
    }

    /**
     * p is ignored; the request always asks for page 1 with size 2000, passing 1 as the last
     * argument in edit mode and 2 otherwise.
     */
    override fun getRefreshObservable(p: Int): Observable<TmodelPage<WordbookModel>> {
        val observable = if ((adapter as? WordbookAdapter)?.isShowDate == true) {
            DWApi.getOLService(VocabularyService::class.java).getWordbookItems(1, 2000, 1)
        } else {
            DWApi.getOLService(VocabularyService::class.java).getWordbookItems(1, 2000, 2)
        }
        // Each response becomes an Observable that emits exactly one page.
        return observable.flatMap(WordPageMapper)
    }

    private object DeleteSuccessConsumer : Consumer<ResponseBody> {
        override fun accept(it: ResponseBody) {

        }
    }

    private object DeleteErrorConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            // Logging is the only reaction to a failed delete.
            VocabularyLogger.logError("WordCollectFragment", it, "error when delete word from collected words list")

        }
    }

    private object EmptyDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }

    private object WordPageMapper : Function<WordbookPageModel, Observable<TmodelPage<WordbookModel>>> {
        override fun apply(it: WordbookPageModel): Observable<TmodelPage<WordbookModel>> {
            return createPageObservable(it)
        }

        private fun createPageObservable(source: WordbookPageModel): Observable<TmodelPage<WordbookModel>> {
            return Observable.create(PageEmitter(source))
        }

        // Emits all words of the wordbook as one single page
        private class PageEmitter(
                private val source: WordbookPageModel?) : ObservableOnSubscribe<TmodelPage<WordbookModel>> {

            override fun subscribe(emitter: ObservableEmitter<TmodelPage<WordbookModel>>) {
                val modelPage = TmodelPage<WordbookModel>()
                // total is the number of words returned; a null source or word list gives total 0
                // and null items.
                modelPage.total = source?.words?.size ?: 0
                modelPage.items = source?.words
                // The page is always 1 because every word arrives in one response.
                modelPage.currentPage = 1

                emitter.onNext(modelPage)
                // Completing after one item ends the inner stream, which lets flatMap finish.
                emitter.onComplete()

            }
        }

    }

    companion object {

    }
}
