/*
 * Shows the saved word list in a RecyclerView backed by a database cursor, sorted either by
 * creation time (newest first) or by prefix with a side index bar. On view creation it loads from
 * the database straight away if the list was fetched before, otherwise it first pulls pages
 * through WordbookSync. Removing a word deletes the local row, records a dirty removed entry, then
 * re-queries. The sortByDate flag is shared by the sort dialog and refreshList, and
 * "event.wordbook" tasks from the bus trigger a refresh when they report a sync. Every time the
 * view is destroyed, WordbookSync.syncAll is called.
 */
package com.liulishuo.lingodarwin.word.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.app.Schedulers2;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.lingodarwin.center.base.BaseSubscriber;
import com.liulishuo.lingodarwin.center.base.ItemListeners;
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber;
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.ui.dialog.AlertDialogBuilder;
import com.liulishuo.lingodarwin.word.R;
import com.liulishuo.lingodarwin.word.WordPrefs;
import com.liulishuo.lingodarwin.word.activity.GlossaryActivity;
import com.liulishuo.lingodarwin.word.activity.WordDetailActivity;
import com.liulishuo.lingodarwin.word.adapter.GlossaryAdapter;
import com.liulishuo.lingodarwin.word.event.WordbookEvent;
import com.liulishuo.lingodarwin.word.event.WordbookEvents;
import com.liulishuo.lingodarwin.word.db.DirtyWordbookRepository;
import com.liulishuo.lingodarwin.word.db.WordBookRepository;
import com.liulishuo.lingodarwin.word.db.entity.WordbookModel;
import com.liulishuo.lingodarwin.word.filter.WordbookSync;
import com.liulishuo.lingodarwin.word.widget.IndexBar;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements TaskCallback so the wordbook event bus can hand tasks to callback.
 */
public class WordbookFragment extends BaseFragment implements PriorityCallbackTask.TaskCallback {

    private View emptyView;
    private View footerView;
    private IndexBar indexBar;
    private BaseActivity activity;
    private RecyclerView mRecyclerView;
    private GlossaryAdapter adapter;
    /**
     * Chooses which cursor refreshList and the sort dialog use. True means date order and a hidden
     * index bar.
     */
    private boolean sortByDate = true;
    public PriorityCallbackTask eventListener;

    public static WordbookFragment newInstance() {
        Bundle args = new Bundle();
        WordbookFragment fragment = new WordbookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wraps this fragment as the bus callback and registers it under "event.wordbook", the
        // same id callback filters on.
        eventListener = new PriorityCallbackTask(this);
        WordbookEvents.bus.addTask("event.wordbook", eventListener);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        this.activity = (BaseActivity) getActivity();
        initUmsContext("darwin", "glossary");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View thanosResult =  inflater.inflate(R.layout.fragment_glossary, container, false);
        // When tracking is switched on for this fragment, the inflated view passes through the
        // dispatcher with a microsecond timestamp and page id, and its result is returned;
        // otherwise the view is returned as is.
        return ThanosSwitch.INSTANCE.isFragment(this) ?
                ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(),
                        thanos_random_page_id_fragment_sakurajiang, thanosResult) : thanosResult;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecyclerView = view.findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter field outlives a destroyed view, so the old adapter's cursor is closed
        // before a new adapter replaces it.
        if (adapter != null && adapter.getCursor() != null) adapter.getCursor().close();
        // Starts with no cursor; refreshList supplies one through changeCursor.
        adapter = new GlossaryAdapter(activity, null);
        mRecyclerView.setAdapter(adapter);
        // 设置列表项单击事件
        adapter.setOnItemClickListener(new ItemListeners.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                // 将列表转换成arrayList
                // 开启单词详情页面
                final Cursor cursor = adapter.getCursor();
                // No subscribeOn is used, so the cursor walk runs on the subscribing thread, which
                // here is the main thread handling the click.
                Observable.create(new Action1<Emitter<ArrayList<String>>>() {
                    @Override
                    public void call(Emitter<ArrayList<String>> emitter) {
                        try {
                            ArrayList<String> words = new ArrayList<>();
                            // Copies every row's word, in the current sort order, so the detail
                            // page can page through the whole list.
                            if (cursor.moveToFirst()) {
                                do {
                                    String word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
                                    words.add(word);
                                } while (cursor.moveToNext());
                            }
                            // If position is not below the row count (for example position 3 with
                            // 3 rows), get throws, the catch sends onError, and no detail page
                            // opens.
                            activity.doUmsAction("detail", new Pair<>("word", words.get(position)));
                            emitter.onNext(words);
                            emitter.onCompleted();
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                }, Emitter.BackpressureMode.DROP).observeOn(AndroidSchedulers.mainThread()).subscribe(new ModalSubscriber<ArrayList<String>>(activity) {
                    @Override
                    public void onNext(ArrayList<String> arrayList) {
                        super.onNext(arrayList);
                        // get(position) cannot fail here, because the same index was already read
                        // while building the list.
                        WordDetailActivity.Launcher.start(activity, arrayList.get(position), position, arrayList, false, false);
                    }
                });
            }
        });
        // 设置列表项长按事件
        adapter.setOnItemLongClickListener(new ItemListeners.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                Cursor cursor = adapter.getCursor();
                // Positions the shared cursor on the pressed row to read its word before asking
                // for confirmation.
                cursor.moveToPosition(position);
                String word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
                confirmRemoveWord(word);
            }
        });
        // getFooterView needs mRecyclerView as the inflation parent, so this must come after the
        // RecyclerView is looked up.
        adapter.setFooterView(getFooterView());
        indexBar = view.findViewById(R.id.indexBar);
        // The index bar scrolls through the same layout manager as the list. It stays hidden until
        // a prefix sort yields keys.
        indexBar.setLayoutManager(layoutManager).setUseCustomIndex(true);
        indexBar.setVisibility(View.GONE);
        indexBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Logs once per touch, on the first down event. Returning false leaves the event
                // to the bar's own touch handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    activity.doUmsAction("letters_index");
                }
                return false;
            }
        });
        emptyView = view.findViewById(R.id.empty_view);
        // If the list was fetched before, the local table is read directly; otherwise pages are
        // pulled from page 0 and loading waits for the callback.
        if (WordPrefs.isWordListFetched()) {
            loadWordbook();
        } else {
            WordbookSync.pullPages(0, new Runnable() {
                @Override
                public void run() {
                    loadWordbook();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the cursor the adapter still holds when the fragment goes away.
        if (adapter.getCursor() != null) adapter.getCursor().close();
        WordbookEvents.bus.addTaskFirst("event.wordbook", eventListener);
    }

    private void loadWordbook() {
        // Reads all items on the database scheduler and delivers them on the main thread to
        // onWordsLoaded. The subscription is handed to addSubscription.
        addSubscription(Observable.create((new Action1<Emitter<List<WordbookModel>>>() {
            @Override
            public void call(Emitter<List<WordbookModel>> emitter) {
                // This list only decides emptiness and the title count; the rows actually shown
                // come from the cursor refreshList fetches.
                List<WordbookModel> words = WordBookRepository
                    .getItems();
                emitter.onNext(words);

                emitter.onCompleted();
            }
        }), Emitter.BackpressureMode.DROP)
            .subscribeOn(Schedulers2.getDbScheduler())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<WordbookModel>>() {
            @Override
            public void onNext(List<WordbookModel> words) {
                super.onNext(words);
                onWordsLoaded(words);
            }
        }));
    }

    // 显示排序弹窗
    public void showSortDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sort, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        final RadioButton sortByTime = view.findViewById(R.id.sort_by_time);
        final RadioButton sortByPrefix = view.findViewById(R.id.sort_by_prefix);
        // Pre-checks the button that matches the current sort.
        if (sortByDate) {
            sortByTime.setChecked(true);
            sortByPrefix.setChecked(false);
        } else {
            sortByTime.setChecked(false);
            sortByPrefix.setChecked(true);
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(true).create();
        dialog.show();
        // The listener is attached after the pre-check, so setChecked above does not trigger a
        // re-query. Picking the already-checked button fires no change.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Cursor cursor;
                // Any id other than the time button is treated as prefix sort. Each choice swaps
                // the cursor, records the mode and closes the dialog.
                if (checkedId == sortByTime.getId()) {
                    cursor = getDateCursor();
                    adapter.changeCursor(cursor);
                    adapter.setSortByDate(true);
                    sortByDate = true;
                    activity.doUmsAction("sort_by_date");
                } else {
                    cursor = getPrefixCursor();
                    adapter.changeCursor(cursor);
                    adapter.setSortByDate(false);
                    sortByDate = false;
                    activity.doUmsAction("sort_by_letters");
                }
                dialog.dismiss();
            }
        });
    }

    // 按照字母排序
    private Cursor getPrefixCursor() {
        // Collects one prefix per row, keeping duplicates, so rows with prefixes A, A, B give the
        // index bar [A, A, B]. The bar is shown only when at least one key exists, with one header
        // row offset.
        List<String> keyList = new ArrayList<>();
        Cursor cursor = WordBookRepository.getCursorByPrefix();
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String prefix = cursor.getString(cursor.getColumnIndexOrThrow("prefix"));
                keyList.add(prefix);
            }
            if (keyList.isEmpty()) {
                indexBar.setVisibility(View.GONE);
            } else {
                indexBar.setVisibility(View.VISIBLE);
                indexBar.setItems(keyList).setHeaderViewCount(1);
            }
        } else {
            indexBar.setVisibility(View.GONE);
        }
        return cursor;
    }

    private Cursor getDateCursor() {
        // Date order never shows the index bar.
        indexBar.setVisibility(View.GONE);
        return WordBookRepository.getCursorByCreatedAtDesc();
    }


    /**
     * Re-queries using the current sort and swaps the cursor into the adapter. The row count then
     * drives the empty view, index bar and title.
     */
    private void refreshList() {
        // 刷新列表
        if (adapter != null) {
            Cursor cursor;
            int count;
            if (sortByDate) {
                cursor = getDateCursor();
                count = cursor.getCount();
                adapter.changeCursor(cursor);
                adapter.setSortByDate(true);
            } else {
                cursor = getPrefixCursor();
                count = cursor.getCount();
                adapter.changeCursor(cursor);
                adapter.setSortByDate(false);
            }
            // An empty result hides the index bar and shows the empty view. Five rows hide the
            // empty view and set the title count to 5.
            if (count <= 0) {
                indexBar.setVisibility(View.GONE);
                showEmptyView();
            } else {
                hideEmptyView();
            }
            setTitle(count);
        }
    }

    @Override
    public boolean callback(Task task) {
        if (task.getId().equals("event.wordbook")) {
            // Assumes any task with this id is a WordbookEvent; any other type throws
            // ClassCastException. Only synced events cause a refresh, and the method returns false
            // in every case.
            final WordbookEvent e = (WordbookEvent) task;
            if (e.isSynced()) {
                refreshList();
            }
        }
        return false;
    }

    private void confirmRemoveWord(final String word) {
        AlertDialog.Builder dialog = new AlertDialogBuilder(activity);
        // Not cancelable, so only the two buttons close it. The negative button does nothing else.
        dialog.setCancelable(false);
        dialog.setTitle("移除单词");
        dialog.setMessage("确认移除这个单词吗？");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs on the database scheduler. It deletes the local row, then saves a record
                // with the word, deletion time in seconds, and dirty and removed set to true.
                Observable.create(new Action1<Emitter<Object>>() {
                    @Override
                    public void call(Emitter<Object> emitter) {
                        // 从数据库
                        WordBookRepository.deleteByWord(word);
                        // 从服务器，单词同步
                        WordbookModel wordbookModel = new WordbookModel();
                        wordbookModel.setWord(word);
                        wordbookModel.setDeletedAt(System.currentTimeMillis() / 1000);
                        wordbookModel.setDirty(true);
                        wordbookModel.setRemoved(true);
                        DirtyWordbookRepository.saveOrMarkDirty(wordbookModel);
                        // Emits only completion, which re-queries the list on the main thread.
                        emitter.onCompleted();
                    }
                }, Emitter.BackpressureMode.DROP).subscribeOn(Schedulers2.getDbScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        refreshList();
                    }
                });
            }
        });
        dialog.show();
    }

    private void onWordsLoaded(List<WordbookModel> words) {
        // With words present, refreshList fills the list, then the title is set again from this
        // list's size. With an empty or null list the index bar hides, the empty view shows, and
        // the title carries no count.
        if (words != null && words.size() > 0) {
            refreshList();
            hideEmptyView();
        } else {
            indexBar.setVisibility(View.GONE);
            showEmptyView();
        }
        if (words != null) {
            setTitle(words.size());
        } else {
            setTitle(0);
        }
    }

    // 单词的积累数量显示在标题上
    private void setTitle(int size) {
        // Only a GlossaryActivity host gets its title changed. A count of 12 appends "(12)" to the
        // glossary string, while 0 leaves the plain string.
        if (activity instanceof GlossaryActivity) {
            if (size > 0) {
                activity.setTitle(getString(R.string.word_glossary) + "(" + size + ")");
            } else {
                activity.setTitle(getString(R.string.word_glossary));
            }
        }
    }

    private View getFooterView() {
        // Inflated once and cached across view recreation. It stays null if called before
        // mRecyclerView is set, and passing the parent without attaching lets its layout params
        // resolve.
        if (footerView == null) {
            if (mRecyclerView != null) {
                footerView = LayoutInflater.from(activity).inflate(R.layout.footer_no_more, mRecyclerView, false);
            }
        }
        return footerView;
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks WordbookSync to sync everything each time the view is torn down.
        WordbookSync.syncAll();
    }
}
