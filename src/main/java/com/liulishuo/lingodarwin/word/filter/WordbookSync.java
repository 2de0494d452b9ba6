/*
 * Synchronises the local wordbook with the server in both directions. pullPages fetches the server
 * wordbook page by page, stores each page through WordBookRepository, and requests again with the
 * returned marker until the marker is not positive. syncAll uploads the dirty queue in two
 * separate Rx pipelines, one for added words and one for removed ones. Each pipeline reads
 * DirtyWordbookRepository on the database scheduler, builds a JSON body, sends it on the network
 * scheduler, and, back on the database scheduler, clears the uploaded rows only after a successful
 * HTTP response. The two uploads run independently of each other.
 */
package com.liulishuo.lingodarwin.word.filter;

import com.liulishuo.lingodarwin.center.app.Schedulers2;
import com.liulishuo.lingodarwin.center.base.BaseSubscriber;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.word.WordLogger;
import com.liulishuo.lingodarwin.word.WordPrefs;
import com.liulishuo.lingodarwin.word.api.WordApi2;
import com.liulishuo.lingodarwin.word.db.DirtyWordbookRepository;
import com.liulishuo.lingodarwin.word.db.WordBookRepository;
import com.liulishuo.lingodarwin.word.db.entity.WordbookModel;
import com.liulishuo.lingodarwin.word.model.WordBooksModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class WordbookSync {

    /**
     * Log tag passed to WordLogger for sync failures.
     */
    private static final String TAG = "e";

    /**
     * Adds are started before deletes, but this only subscribes both pipelines; neither waits for
     * the other, and the method returns at once.
     */
    public static void syncAll() {
        uploadAddedItems();
        uploadDeletedItems();
    }

    /**
     * Each page is handled on the database scheduler: non-empty items are added locally, then a
     * positive marker starts a new request for the next page, so pages are stored in order. Word
     * lists are marked fetched and onComplete runs only when the server returns a marker of 0 or
     * less. An error ends the chain without running onComplete.
     */
    public static void pullPages(final long marker, final Runnable onComplete) {
        DWApi.create(WordApi2.class)
                .fetchWordBooks(marker)
                .observeOn(Schedulers2.getDbScheduler())
                .subscribe(new BaseSubscriber<WordBooksModel>() {
                    @Override
                    public void onNext(WordBooksModel wordBooksModel) {
                        super.onNext(wordBooksModel);
                        super.onNext(wordBooksModel);
                        if (wordBooksModel.items != null && wordBooksModel.items.size() > 0) {
                            WordBookRepository.addItems(wordBooksModel.items);
                        }
                        if (wordBooksModel.marker <= 0L) {
                            // 拉取完成，无更多分页数据
                            WordPrefs.markWordListsFetched();
                            if (null != onComplete) {
                                onComplete.run();
                            }
                        } else {
                            pullPages(wordBooksModel.marker, onComplete);
                        }
                    }
                });
    }

    /**
     * Pulls every page starting from the given marker, with no completion callback.
     */
    public static void pullAll(long marker) {
        pullPages(marker, null);
    }

    /**
     * Uploads the queued removals through deleteWords.
     */
    private static void uploadDeletedItems() {
        // Captures the exact list that gets serialised, so the final subscriber clears only those
        // words; rows queued after the read stay for the next sync.
        final List<List<WordbookModel>> fetchedLists = new ArrayList<>();
        Observable.create(new Action1<Emitter<List<WordbookModel>>>() {
            @Override
            public void call(Emitter<List<WordbookModel>> listEmitter) {
                // Runs on the database scheduler because of subscribeOn below.
                List<WordbookModel> items = DirtyWordbookRepository.getRemovedItems();
                fetchedLists.add(items);

                listEmitter.onNext(items);
                listEmitter.onCompleted();
            }
        }, Emitter.BackpressureMode.DROP)
                .subscribeOn(Schedulers2.getDbScheduler())
                .observeOn(Schedulers2.io())
                .map(new Func1<List<WordbookModel>, RequestBody>() {
                    @Override
                    public RequestBody call(List<WordbookModel> wordbookModels) {
                        // 序列化数据
                        return buildSyncBody(wordbookModels);
                    }
                }).observeOn(Schedulers2.getNetworkScheduler())
                .flatMap(new Func1<RequestBody, Observable<Response<ResponseBody>>>() {
                    @Override
                    public Observable<Response<ResponseBody>> call(RequestBody requestBody) {
                        // 发送网络请求
                        if (requestBody != null) {
                            return DWApi.create(WordApi2.class).deleteWords(requestBody);
                        }
                        return null;
                    }
                })
                .observeOn(Schedulers2.getDbScheduler())
                .subscribe(new BaseSubscriber<Response<ResponseBody>>() {
                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        super.onNext(responseBodyResponse);
                        // Rows are cleared only for a 2xx response. On failure they remain in the
                        // queue, and the next syncAll reads and sends them again.
                        if (responseBodyResponse != null && responseBodyResponse.isSuccessful() && !fetchedLists.isEmpty()) {
                            // success
                            DirtyWordbookRepository.deleteSynced(fetchedLists.get(0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failures are only logged; nothing here retries.
                        WordLogger.d(TAG, "delete items sync error");
                    }
                });
    }

    /**
     * The same pipeline as uploadDeletedItems, but it sends the words not flagged removed through
     * addWords.
     */
    private static void uploadAddedItems() {
        final List<List<WordbookModel>> fetchedLists = new ArrayList<>();
        Observable.create(new Action1<Emitter<List<WordbookModel>>>() {
            @Override
            public void call(Emitter<List<WordbookModel>> listEmitter) {
                List<WordbookModel> items = DirtyWordbookRepository.getActiveItems();
                fetchedLists.add(items);

                listEmitter.onNext(items);
                listEmitter.onCompleted();
            }
        }, Emitter.BackpressureMode.DROP)
                .subscribeOn(Schedulers2.getDbScheduler())
                .observeOn(Schedulers2.io())
                .map(new Func1<List<WordbookModel>, RequestBody>() {
                    @Override
                    public RequestBody call(List<WordbookModel> wordbookModels) {
                        // 序列化数据
                        return buildSyncBody(wordbookModels);
                    }
                }).observeOn(Schedulers2.getNetworkScheduler())
                .flatMap(new Func1<RequestBody, Observable<Response<ResponseBody>>>() {
                    @Override
                    public Observable<Response<ResponseBody>> call(RequestBody requestBody) {
                        // 发送网络请求
                        if (requestBody != null) {
                            return DWApi.create(WordApi2.class).addWords(requestBody);
                        }
                        return null;
                    }
                })
                .observeOn(Schedulers2.getDbScheduler())
                .subscribe(new BaseSubscriber<Response<ResponseBody>>() {
                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        super.onNext(responseBodyResponse);
                        // As for deletions, the queue is cleared only for the list read at the
                        // start and only on a 2xx response.
                        if (responseBodyResponse != null && responseBodyResponse.isSuccessful() && !fetchedLists.isEmpty()) {
                            // success
                            DirtyWordbookRepository.deleteSynced(fetchedLists.get(0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        WordLogger.d(TAG, "add items sync error");
                    }
                });
    }

    /**
     * Builds {"words": [...]} from each model's word, in list order, as a UTF-8 JSON body. For
     * example, words "cat" and "dog" give {"words":["cat","dog"]}. A null or empty list, or a JSON
     * failure, returns null.
     */
    public static RequestBody buildSyncBody(List<WordbookModel> dirtyModelList) {
        if (dirtyModelList != null && !dirtyModelList.isEmpty()) {
            JSONObject jsonBody = new JSONObject();
            JSONArray wordArray = new JSONArray();

            for (int i = 0, size = dirtyModelList.size(); i < size; i++) {
                wordArray.put(dirtyModelList.get(i).getWord());
            }

            try {
                jsonBody.put("words", wordArray);
            } catch (JSONException e) {
                WordLogger.d(TAG, "map failed", e);
                return null;
            }

            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        }

        return null;
    }
}
