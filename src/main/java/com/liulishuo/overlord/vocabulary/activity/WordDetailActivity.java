/*
 * Shows a dictionary entry for one word and lets the user save it to a wordbook, play its
 * pronunciations and look up words inside its short definitions. Launch extras give the word, an
 * optional word list with a position, an optional list of source labels and a numeric source code.
 * loadWord zips a detail fetch, which also caches US pronunciation audio to disk, with an A/B
 * request into a WordDetailResult. showResult stores that result, checkWordExist asks the wordbook
 * about the current entry, and showWordDetail then rebuilds the header, briefs, phonetic buttons,
 * part-of-speech strip and a one- or two-page pager. Fields such as result, index, viewPager and
 * player are shared by these callbacks, and the child fragments reach back through the public
 * getters and setListener.
 */
package com.liulishuo.overlord.vocabulary.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.liulishuo.brick.util.DisplayUtil;
import com.liulishuo.cc.word.api.WordApi;
import com.liulishuo.lingodarwin.center.app.DWApkConfig;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.app.SchedulerProvider;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.config.DWConfig;
import com.liulishuo.lingodarwin.center.constant.AppConstants;
import com.liulishuo.lingodarwin.center.task.TaskManager;
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper;
import com.liulishuo.lingodarwin.center.model.word.WordExistListModel;
import com.liulishuo.lingodarwin.center.model.word.WordExistModel;
import com.liulishuo.lingodarwin.center.model.word.WordTypeMapper;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.center.util.SelectedWord;
import com.liulishuo.lingodarwin.center.util.TextClickBinder;
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi;
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser;
import com.liulishuo.lingodarwin.ui.util.ScreenHelper;
import com.liulishuo.lingodarwin.ui.util.ValueHolder;
import com.liulishuo.lingodarwin.ui.util.ViewPagerTabAdapter;
import com.liulishuo.lingoplayer.LingoAudioPlayer;
import com.liulishuo.lingoplayer.LingoPlayer;
import com.liulishuo.lingoplayer.PlaybackEventListener;
import com.liulishuo.overlord.vocabulary.R;
import com.liulishuo.overlord.vocabulary.VocabularyLogger;
import com.liulishuo.overlord.vocabulary.api.VocabularyService;
import com.liulishuo.overlord.vocabulary.fragment.WordDetailFragment;
import com.liulishuo.overlord.vocabulary.fragment.WordPracticeFragment;
import com.liulishuo.overlord.vocabulary.provider.ServiceProvider;
import com.liulishuo.overlord.vocabulary.provider.WordCollectedEvent;
import com.liulishuo.overlord.vocabulary.utils.FileUtilsKtKt;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.CommonHeadView;
import com.liulishuo.ui.widget.ViewPagerIntercept;
import com.liulishuo.vocabulary.api.AudioUrls;
import com.liulishuo.vocabulary.api.model.ABResponseModel;
import com.liulishuo.vocabulary.api.model.BriefModel;
import com.liulishuo.vocabulary.api.model.PosTypeMapper;
import com.liulishuo.vocabulary.api.model.PronCourseEntryInWordModel;
import com.liulishuo.vocabulary.api.model.WordCollectRequest;
import com.liulishuo.vocabulary.api.model.WordDetailModel;
import com.liulishuo.vocabulary.api.model.WordDetailPayloadModel;
import com.liulishuo.vocabulary.api.model.WordPhoneticsModel;
import com.liulishuo.vocabulary.api.model.WordsModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import okhttp3.ResponseBody;

/**
 * Screen state lives in instance fields that each network callback reads and rewrites.
 * showWordDetail can therefore run many times on one instance, once per entry switch, and must
 * clear what the previous run built.
 */
public class WordDetailActivity extends BaseActivity {

    /**
     * Pixel sizes are computed once, when the class loads, from the application context. They are
     * not recomputed for a later density change.
     */
    private static final int SMALL_PADDING = DensityUtil.dip2px(AppContext.getApp(), 6);
    private static final int MEDIUM_PADDING = DensityUtil.dip2px(AppContext.getApp(), 12);
    private static final int LARGE_PADDING = DensityUtil.dip2px(AppContext.getApp(), 16);

    /**
     * Reported by getAnchorHeight while the tab indicator group is visible.
     */
    private static final int ANCHOR_HEIGHT = DensityUtil.dip2px(AppContext.getApp(), 40);

    /**
     * Receives the id of the tapped part-of-speech radio button. addPosTabs sets that id to the
     * button's index in the payload list, so the value is a payload position: 0 for the first part
     * of speech, 1 for the second, and so on.
     */
    public interface OnPosSelectedListener {
        public void onPosSelected(int pos);
    }

    /**
     * Set to this in onCreate before initView runs, so the anonymous listeners and the player
     * constructor get the Activity rather than the anonymous class instance.
     */
    private BaseActivity context;
    private ViewPagerIntercept viewPager;
    private View indicatorGroup;
    private LinearLayout phoneticLayout;
    /**
     * Both fields are cleared and refilled on each showWordDetail call. They hold the first "us"
     * and the first "gb" phonetic of the entry on screen and are read by callers through the
     * getters.
     */
    private WordPhoneticsModel usPhonetic;
    private WordPhoneticsModel gbPhonetic;
    private String word;
    /**
     * wordList and wordIndex drive the previous/next arrows. A wordIndex of -1, the default read
     * in initView, means the word was opened on its own.
     */
    private ArrayList<String> wordList;
    private ArrayList<String> wordSourceList;
    /**
     * Holds only the subscription from the most recent loadWord call; a retry replaces the
     * reference. The wordbook calls go through addDisposable instead.
     */
    private Disposable disposable;
    private List<ValueHolder<String>> tabs;
    private LingoPlayer player;
    private int source;
    private int wordIndex;

    private TextView sourceText;

    private View errorView;
    private View progressView;
    private View mEmptyView;

    private WordDetailActivity.WordDetailResult result;

    private int defaultTabIndex = 0; // 初始tab

    /**
     * Position in result.wordDetails of the entry being shown. It is reset to 0 when a load
     * succeeds and changed by taps on the numbered entry labels.
     */
    private int index = 0;

    private CommonHeadView headView;
    private View previewHead;

    private RadioGroup anchorGroup;
    /**
     * Set from outside through setListener and called only from a user tap in the part-of-speech
     * strip.
     */
    private OnPosSelectedListener listener;

    public int getSource() {
        return source;
    }

    public void setListener(OnPosSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Convenience overload with no source labels, so createIntent stores a null list under
     * "wordSourceList".
     */
    public static void start(BaseActivity context, String word, int defaultTabIndex, int index,
                             ArrayList<String> wordList, int source) {
        start(context, word, defaultTabIndex, index, wordList, source, null);
    }

    public static void start(BaseActivity context, String word, int defaultTabIndex, int index,
                             ArrayList<String> wordList, int source, ArrayList<String> wordSourceList) {
        context.startActivity(
                createIntent(context, word, defaultTabIndex, index, wordList, source, wordSourceList)
        );
    }

    /**
     * The bundle keys here must match the ones initView reads. Note the list is stored under
     * "wordLists", plural, while the position is stored under "wordIndex".
     */
    public static Intent createIntent(Context context, String word, int defaultTabIndex, int index,
                                      ArrayList<String> wordList, int source, ArrayList<String> wordSourceList) {
        Bundle bundle = new Bundle();
        bundle.putString("word", word);
        bundle.putInt("defaultTabIndex", defaultTabIndex);
        bundle.putStringArrayList("wordLists", wordList);
        bundle.putInt("wordIndex", index);
        bundle.putInt("source", source);
        bundle.putStringArrayList("wordSourceList", wordSourceList);

        Intent intent = new Intent(context, WordDetailActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Posts to the main looper, so a caller on any thread can use it. When the layout has no
     * tvHolder view the posted task changes nothing.
     */
    public void requestLayout() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                TextView textView = (TextView) findViewById(R.id.tvHolder);
                if (textView != null) {
                    textView.setText(" ");
                }
            }
        });
    }

    /**
     * initView has to run after setContentView, because it looks up views from that layout, and
     * after context is assigned, because the player is built with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vocabulary_activity_word_detail);
        context = this;
        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white));
        initView();
    }

    protected void initView() {
        // Asks for transient audio focus while playing. The player lives until onDestroy releases
        // it.
        player = new LingoAudioPlayer(context);
        player.setFocusGainHint(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        // Defaults when an extra is missing: source 1, default tab 1, word index -1. The word and
        // both lists come back null.
        source = getIntent().getIntExtra("source", 1);
        defaultTabIndex = getIntent().getIntExtra("defaultTabIndex", 1);
        word = getIntent().getStringExtra("word");
        wordList = getIntent().getStringArrayListExtra("wordLists");
        wordIndex = getIntent().getIntExtra("wordIndex", -1);
        wordSourceList = getIntent().getStringArrayListExtra("wordSourceList");
        // Analytics context for this screen, tagged with the queried word and the source code as a
        // string.
        initUmsContext("learning", "detail_dict", new Pair<>("word", word), new Pair<>("source", String.valueOf(source)));

        headView = (CommonHeadView) findViewById(R.id.chvHead);
        View arrowLeft = findViewById(R.id.flArrowLeft);
        View arrowRight = findViewById(R.id.flArrowRight);
        // Worked example: wordIndex 2 in a list of 5 gives the title "3/5" with both arrows
        // enabled. wordIndex 0 disables the left arrow, and wordIndex 4 disables the right one.
        // This branch relies on wordList being non-null whenever a non-negative index was passed.
        if (wordIndex >= 0) {
            headView.setTitle(String.format("%d/%d", wordIndex + 1, wordList.size()));
            arrowLeft.setVisibility(View.VISIBLE);
            arrowRight.setVisibility(View.VISIBLE);
            arrowLeft.setEnabled(wordIndex > 0);
            arrowRight.setEnabled(wordIndex < wordList.size() - 1);
            arrowLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a new instance for the neighbouring word with default tab 1 and source
                    // 3, carrying the same word and source lists, then finishes this one. Stepping
                    // through the list therefore does not stack detail screens.
                    start(context, wordList.get(wordIndex - 1), 1, wordIndex - 1, wordList, 3, wordSourceList);
                    doUmsAction("previous_word");
                    finish();
                    BehaviorTracker.INSTANCE.trackClick(v);
                }
            });
            arrowRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start(context, wordList.get(wordIndex + 1), 1, wordIndex + 1, wordList, 3, wordSourceList);
                    doUmsAction("next_word");
                    finish();
                    BehaviorTracker.INSTANCE.trackClick(v);
                }
            });
        } else {
            arrowLeft.setVisibility(View.GONE);
            arrowRight.setVisibility(View.GONE);
        }
        previewHead = findViewById(R.id.llPreviewHead);
        headView.setOnListener(new CommonHeadView.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view) {
                finish();
            }
        });
        anchorGroup = (RadioGroup) findViewById(R.id.rgAnchor);
        sourceText = (TextView) findViewById(R.id.tvSource);
        errorView = findViewById(R.id.llError);
        mEmptyView = findViewById(R.id.llEmpty);
        ((TextView) findViewById(R.id.tvEmptyWord)).setText(word);
        progressView = findViewById(R.id.flProgress);
        indicatorGroup = findViewById(R.id.flIndicatorGroup);

        // The retry listener reloads the same word from the Intent. It clears and re-shows views
        // through the observer's onStart.
        loadWord(word);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadWord(word);
                BehaviorTracker.INSTANCE.trackClick(view);
            }
        });
    }

    /**
     * Only the loadWord subscription and the player are released here. Subscriptions added with
     * addDisposable are left to the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
        if (this.player != null) {
            this.player.release();
        }
    }

    /**
     * Two sources are combined. Zip emits once both have emitted one item, and an error from
     * either ends the stream in onError. The A/B source falls back to false on error, so only a
     * failure in the detail fetch reaches onError.
     */
    private void loadWord(final String word) {
        Observable<List<WordDetailModel>> detailObservable = fetchWordDetails(word);
        disposable =
                Observable.zip(detailObservable, checkPronABTest(), new BiFunction<List<WordDetailModel>, Boolean, WordDetailResult>() {
                    @Override
                    public WordDetailResult apply(List<WordDetailModel> wordDetails, Boolean isNewStrategy) {
                        WordDetailResult result = new WordDetailResult();
                        result.wordDetails = wordDetails;
                        // The boolean from the A/B request is not read here; newStrategy is set to
                        // true for every result.
                        result.newStrategy = true;
                        return result;
                    }
                })
                        .observeOn(SchedulerProvider.INSTANCE.getMainScheduler())
                        .subscribeWith(new DisposableObserver<WordDetailResult>() {
                            @Override
                            protected void onStart() {
                                mEmptyView.setVisibility(View.GONE);
                                errorView.setVisibility(View.GONE);
                                progressView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onComplete() {
                                progressView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Throwable e) {
                                headView.setTitle("");
                                progressView.setVisibility(View.GONE);
                                errorView.setVisibility(View.VISIBLE);
                                doUmsAction("result_feedback", new Pair<>("result", "3"));
                                RetrofitErrorHelper.RestErrorModel model = RetrofitErrorHelper.parse(e);
                                if (!TextUtils.isEmpty(model.error)) {
                                    ToastUtil.showText(context, model.error);
                                }
                            }

                            @Override
                            public void onNext(WordDetailResult value) {
                                showResult(value);
                            }

                            // A non-empty list logs result "1" and continues to the wordbook
                            // check, which does the rendering. An empty list logs result "2" and
                            // shows the empty view. Either way the progress view is hidden here,
                            // before onComplete.
                            public void showResult(WordDetailResult result) {
                                WordDetailActivity.this.result = result;
                                index = 0;
                                if (WordDetailActivity.this.result.wordDetails.size() > 0) {
                                    doUmsAction("result_feedback", new Pair<>("result", "1"));
                                    checkWordExist();
                                } else {
                                    headView.setTitle("");
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    doUmsAction("result_feedback", new Pair<>("result", "2"));
                                }
                                progressView.setVisibility(View.GONE);
                            }
                        });
    }

    /**
     * Requests the "word_pron" experiment for the logged-in user and app channel from the A/B
     * endpoint. Group id 1 maps to true and any other id to false. A request error also yields
     * false, so this source never fails the zip.
     */
    private Observable<Boolean> checkPronABTest() {
        //AB测试
        LoginUser user = ServiceLocator.getService(LoginAndRegisterApi.class).getUser();
        return DWApi.getInstance().createService(
                VocabularyService.class, DWConfig.getAbUrl())
                .getCommercialAb(user.getId(), "word_pron", DWApkConfig.getChannel(AppContext.getApp()))
                .map(new Function<ABResponseModel, Boolean>() {
                    @Override
                    public Boolean apply(ABResponseModel abResponseModel) throws Exception {
                        return abResponseModel.getGroupId() == 1;
                    }
                })
                .onErrorReturn(new Function<Throwable, Boolean>() {
                    @Override
                    public Boolean apply(Throwable throwable) throws Exception {
                        return false;
                    }
                });
    }

    /**
     * Fetches entries with the word type that WordTypeMapper gives for 1. It then swaps in an
     * Observable that runs the audio caching on the network scheduler before emitting the same
     * list unchanged. The caching runs synchronously inside subscribe, so the list reaches the
     * screen only after every needed download has finished or failed.
     */
    private Observable<List<WordDetailModel>> fetchWordDetails(final String word) {
        return VocabularyService.Companion.getWords(word, WordTypeMapper.toWordType(1))
                .flatMap(new Function<WordsModel, ObservableSource<List<WordDetailModel>>>() {
                    @Override
                    public ObservableSource<List<WordDetailModel>> apply(WordsModel wordsModel)
                            throws Exception {
                        final List<WordDetailModel> words = wordsModel.getWords();
                        return Observable.create(new ObservableOnSubscribe<List<WordDetailModel>>() {
                            @Override
                            public void subscribe(
                                    ObservableEmitter<List<WordDetailModel>> emitter)
                                    throws Exception {
                                try {
                                    for (int i = 0; i < words.size(); i++) {
                                        //缓存语音
                                        WordDetailModel word = words.get(i);
                                        // The loop guard re-checks getPhonetics() for null on
                                        // every pass, so an entry without phonetics is skipped.
                                        for (int j = 0; word.getPhonetics() != null && j < word.getPhonetics().size(); j++) {
                                            WordPhoneticsModel phonetic = word.getPhonetics().get(j);
                                            // Only the first "us" phonetic with non-empty dictText
                                            // is considered. The break below ends the search after
                                            // it whether or not a download happened, so "gb" audio
                                            // is never cached here.
                                            if ("us".equals(phonetic.getType())
                                                    && phonetic.getDictText() != null && !phonetic.getDictText().isEmpty()) {
                                                String url = AudioUrls.toAudioUrl(phonetic.getFile());
                                                if (!TextUtils.isEmpty(url)) {
                                                    //语音
                                                    String tmpPath = AppConstants.CACHE_DIR + File.separator + System.currentTimeMillis();
                                                    String file = AudioUrls.toLocalAudioPath(word.getEid(), phonetic.getFile());
                                                    if (!new File(file).exists()) { //檢查是否重複
                                                        InputStream inputStream = null;
                                                        FileOutputStream outputStream = null;
                                                        try {
                                                            // A blocking execute call is acceptable because this
                                                            // code runs on the network scheduler. A non-success
                                                            // status closes the response and throws an
                                                            // IOException, which the catch below prints, so one
                                                            // failed download skips that word's audio without
                                                            // failing the whole list.
                                                            okhttp3.Response response = DWApi.getInstance().getOkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
                                                            if (!response.isSuccessful()) {
                                                                response.close();
                                                                throw new IOException("download failed, code = " + response.code());
                                                            }
                                                            inputStream = response.body().byteStream();
                                                            outputStream = new FileOutputStream(tmpPath);
                                                            FileUtilsKtKt.copyStream(inputStream, outputStream);
                                                            FileUtilsKtKt.ensureParentDirs(new File(file));
                                                            FileUtilsKtKt.moveFile(new File(tmpPath), new File(file));
                                                            VocabularyLogger.INSTANCE.logInfo("WordDetailActivity", "download %s success file = %s", url, file);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        } finally {
                                                            try {
                                                                if (inputStream != null) {
                                                                    inputStream.close();
                                                                }
                                                                if (outputStream != null) {
                                                                    outputStream.close();
                                                                }
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    // The emitted list is the one from the server, downloaded or
                                    // not. Any exception other than a caught IOException, such as
                                    // a null body, reaches emitter.onError and so the observer's
                                    // onError.
                                    emitter.onNext(words);
                                    emitter.onComplete();
                                } catch (Exception e) {
                                    emitter.onError(e);
                                }
                            }
                        }).subscribeOn(SchedulerProvider.INSTANCE.getNetworkScheduler());
                    }
                });
    }

    /**
     * Built from DWApi's default service configuration, unlike the A/B service above, which takes
     * an explicit base URL. It serves the wordbook existence check, add and delete calls.
     */
    private VocabularyService wordApi = DWApi.create(VocabularyService.class);
    private Gson gson = new Gson();

    /**
     * The click listener captures the isCollect value drawn now, so each tap toggles away from
     * what is displayed. Analytics sends is_add "1" when the word is not yet saved and "0" when it
     * is. toggleCollect calls this again with the flipped state, which installs fresh listeners.
     */
    private void updateFavIcon(final String word, final boolean isCollect) {
        ImageView ivFav = (ImageView) findViewById(R.id.ivFav);
        TextView tvFav = (TextView) findViewById(R.id.tvFav);
        ivFav.setImageResource(isCollect ? R.drawable.ic_collect_high_m : R.drawable.ic_collect_normal_m);
        tvFav.setText(isCollect ? R.string.word_added_to_vocabulary_book : R.string.word_add_to_vocabulary_book);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("add_to_wordsbook", new Pair<>("is_add", isCollect ? "0" : "1"));
                toggleCollect(isCollect, word);
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        };
        ivFav.setOnClickListener(listener);
        tvFav.setOnClickListener(listener);
    }

    /**
     * A saved word is deleted by name; an unsaved word is added with a word type derived from the
     * source code. Either request runs on the io scheduler and returns to the main thread.
     */
    private void toggleCollect(final boolean isCollect, final String word) {
        final String toast;
        Observable<ResponseBody> observable;
        if (isCollect) {
            toast = getString(R.string.word_unCollect_toast);
            observable = wordApi.deleteWordFromWordbook(word);
        } else {
            toast = getString(R.string.word_collect_toast);
            WordCollectRequest body =
                    new WordCollectRequest(word, WordTypeMapper.toWordType(source));
            observable = wordApi.addWordToWordbook(body);
        }

        addDisposable(observable.subscribeOn(SchedulerProvider.INSTANCE.getIoScheduler())
                .observeOn(SchedulerProvider.INSTANCE.getMainScheduler())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // On success it shows the toast, passes a WordCollectedEvent with the new
                        // saved state to cancelTask when a TaskManager is available, and redraws
                        // the icon flipped. It then sets RESULT_OK with "result_collect_word"
                        // holding the new state, for a caller that started this screen for a
                        // result.
                        ToastUtil.showText(context, toast);

                        TaskManager dispatcher = ServiceProvider.INSTANCE.getImpl();
                        if (dispatcher != null) {
                            dispatcher.cancelTask(new WordCollectedEvent(word, !isCollect));
                        }
                        updateFavIcon(word, !isCollect);
                        Intent data = new Intent();
                        data.putExtra("result_collect_word", !isCollect);
                        setResult(RESULT_OK, data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        VocabularyLogger.INSTANCE
                                .logError("WordDetailActivity", throwable,
                                        "error when update word collecting status");
                    }
                }));
    }

    /**
     * Reads the entry at index, so it needs a non-empty result. showResult checks that, and the
     * entry labels only offer indexes from 0 up to size minus 1. Only the first model in the
     * response is used. An empty response, or a request error that is only logged, leaves the
     * previous screen content in place and skips showWordDetail.
     */
    private void checkWordExist() {
        final WordDetailModel currentWord = result.wordDetails.get(index);

        addDisposable(wordApi
                .checkWordsExist(currentWord.getWord())
                .subscribeOn(SchedulerProvider.INSTANCE.getIoScheduler())
                .observeOn(SchedulerProvider.INSTANCE.getMainScheduler())
                .subscribe(new Consumer<WordExistListModel>() {
                                   @Override
                                   public void accept(WordExistListModel res) {
                                       if (res != null && !res.getWords().isEmpty()) {
                                           WordExistModel model = res.getWords().get(0);
                                           showWordDetail(currentWord, model.getExist());
                                       }
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) {
                                       VocabularyLogger.INSTANCE
                                               .logError("WordDetailActivity",
                                                       throwable,
                                                       "error when check if word exist");
                                   }
                               }
                ));
    }

    /**
     * Rebuilds every part of the entry view. Each container is emptied before it is refilled, so
     * repeated calls after switching entries do not stack old views.
     */
    private void showWordDetail(WordDetailModel wordDetailModel, boolean isCollect) {
        updateFavIcon(wordDetailModel.getWord(), isCollect);

        LinearLayout llIndexGroup = (LinearLayout) findViewById(R.id.llIndexGroup);
        llIndexGroup.removeAllViews();
        // Worked example: 3 entries produce three labels formatted with 1, 2 and 3. The label
        // whose position equals index gets the primary colour and the others dark gray. A single
        // entry gets no labels.
        if (result.wordDetails.size() > 1) {
            for (int i = 0; i < result.wordDetails.size(); i++) {
                TextView textView = new TextView(context);
                textView.setText(
                        String.format(getString(R.string.word_paraphrase_format), i + 1));
                textView.setPadding(0, DensityUtil.dip2px(context, 16), 0, 0);
                textView.setTextAppearance(context,
                        R.style.OL_Fs_SystemRegular_Body2);
                if (index == i) {
                    textView
                            .setTextColor(ContextCompat.getColor(context, R.color.ol_ft_primary));
                } else {
                    textView.setTextColor(
                            ContextCompat.getColor(context, R.color.ol_ft_gray_dark));
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DensityUtil.dip2px(context, 24);
                llIndexGroup.addView(textView, params);

                final int tabIndex = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching entries re-runs the wordbook check for the newly chosen entry,
                        // and the check calls back into this method to redraw.
                        index = tabIndex;
                        checkWordExist();
                        BehaviorTracker.INSTANCE.trackClick(v);
                    }
                });
            }
        }

        viewPager = (ViewPagerIntercept) findViewById(R.id.viewpager);
        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.tabLayout);

        // Titles are added in the same order WordDetailPagerAdapter returns pages: the detail page
        // first when the entry has detail, then the practice page when practice is allowed.
        tabs = new ArrayList<>();
        if (wordDetailModel.hasDetail()) {
            final ValueHolder<String> item = new ValueHolder<>(
                    getString(R.string.word_paraphrase));
            tabs.add(item);
        }
        final boolean canPractice = canPractice(wordDetailModel, source);

        if (canPractice) {
            final ValueHolder<String> item = new ValueHolder<>(
                    getString(R.string.word_pron_practice));
            tabs.add(item);
        }

        // The requested starting tab survives only when both pages exist. Example: launched with
        // defaultTabIndex 1 for an entry that has detail but cannot be practised, there is one
        // page, so the index becomes 0. The field keeps this value for later entry switches.
        if (!(canPractice && wordDetailModel.hasDetail())) {
            defaultTabIndex = 0;
        }

        // Adjust mode spreads the tab titles across the indicator width. The titles come from the
        // same tabs list the pager adapter uses.
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new ViewPagerTabAdapter(viewPager, tabs) {
            @Override
            public void bindTitleView(TextView titleView, Object tab) {
                setTitleText(titleView, (String) tab);
            }

            public void setTitleText(TextView titleView, String title) {
                titleView.setText(title);
            }
        });

        // A new adapter is made for each entry. Its item ids depend on the entry's hashCode, so
        // FragmentPagerAdapter derives new fragment tags and does not reuse fragments built for
        // another entry.
        WordDetailPagerAdapter adapter = new WordDetailPagerAdapter(
                getSupportFragmentManager(),
                wordDetailModel, result, source, tabs);

        indicator.setNavigator(navigator);
        indicator.onPageSelected(defaultTabIndex);
        viewPager.setAdapter(adapter);
        // Removing before adding keeps a single registration of pageChangeListener across repeated
        // calls.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // With at most two pages, a limit of 2 keeps both fragments attached, which lets
        // getFragment find either by tag.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(defaultTabIndex);
        ViewPagerHelper.bind(indicator, viewPager);
        // With one page the indicator group is hidden, and getAnchorHeight then reports 0.
        indicatorGroup.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);

        TextView wordText = (TextView) findViewById(R.id.tvWord);
        wordText.setText(wordDetailModel.getWord());

        LinearLayout contentGroup = (LinearLayout) findViewById(R.id.llContent);
        contentGroup.removeAllViews();
        // Each brief becomes a TextView holding the part-of-speech text followed directly by the
        // content. The span colours only the part-of-speech characters dark gray. Example: pos
        // "n." and content "apple" yield "n.apple" with the first two characters gray. When pos is
        // null, "arrow" or "eq", start equals end and only the content is shown.
        for (int index = 0; index < wordDetailModel.getBriefs().size(); index++) {
            BriefModel briefModel = wordDetailModel.getBriefs().get(index);
            TextView tvContent = new TextView(context);
            tvContent.setTextAppearance(context, R.style.OL_Fs_SystemRegular_Body2);
            tvContent.setLineSpacing(0, 1.2f);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            int start = builder.length();
            if (!"arrow".equals(briefModel.getPos())
                    && !"eq".equals(briefModel.getPos())
                    && briefModel.getPos() != null) {
                builder.append(briefModel.getPos());
            }
            int end = builder.length();
            builder.append(briefModel.getContent());
            builder.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.ol_ft_gray_dark)), start, end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvContent.setText(builder, TextView.BufferType.SPANNABLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.dip2px(context, 12);
            // All brief views share one touch listener, which turns a tap on a word into a lookup.
            tvContent.setOnTouchListener(touchListener);
            contentGroup.addView(tvContent, params);
        }

        // Cleared first so phonetics from the previously shown entry do not linger when this entry
        // lacks one.
        usPhonetic = null;
        gbPhonetic = null;

        // Despite the names, these hold the character length of each phonetic value. Either value
        // longer than 10 characters stacks the buttons vertically. For example, a 12-character US
        // value stacks them even when the GB value is short.
        int linesUs = 0, linesGb = 0;
        for (int i = 0; wordDetailModel.getPhonetics() != null
                && i < wordDetailModel.getPhonetics()
                .size(); i++) {
            WordPhoneticsModel phonetic = wordDetailModel.getPhonetics().get(i);
            if ("us".equals(phonetic.getType())) {
                usPhonetic = phonetic;
                linesUs = phonetic.getValue().length();
                break;
            }
        }

        for (int i = 0; wordDetailModel.getPhonetics() != null
                && i < wordDetailModel.getPhonetics().size(); i++) {
            WordPhoneticsModel phonetic = wordDetailModel.getPhonetics().get(i);
            if ("gb".equals(phonetic.getType())) {
                gbPhonetic = phonetic;
                linesGb = phonetic.getValue().length();
                break;
            }
        }
        phoneticLayout = (LinearLayout) findViewById(R.id.llPhone);
        if (linesUs > 10 || linesGb > 10) {
            phoneticLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            phoneticLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        phoneticLayout.removeAllViews();
        // The view's default tag holds the audio URL that onClickListener plays. The keyed tag
        // holds "us" or "gb" for the analytics event. Only the US button gets an end margin, 20dp,
        // which separates it from the GB button when both sit in a row.
        if (usPhonetic != null) {
            String usUrl = AudioUrls.toAudioUrl(usPhonetic.getFile());
            View playUsView = getLayoutInflater().inflate(R.layout.vocabulary_view_play_audio, phoneticLayout, false);
            ((TextView) playUsView.findViewById(R.id.tvPlay)).setText(
                    String.format(context.getString(R.string.word_us_phonetics_format),
                            usPhonetic.getValue()));
            playUsView.setTag(usUrl);
            playUsView.setTag(R.id.playback_media_ums_action, "us");
            playUsView.setOnClickListener(onClickListener);
            LinearLayout.LayoutParams pUse = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pUse.setMarginEnd(DensityUtil.dip2px(context, 20));
            phoneticLayout.addView(playUsView, pUse);
        }
        if (gbPhonetic != null) {
            String gbUrl = AudioUrls.toAudioUrl(gbPhonetic.getFile());
            View playGbView = getLayoutInflater().inflate(R.layout.vocabulary_view_play_audio, phoneticLayout, false);
            ((TextView) playGbView.findViewById(R.id.tvPlay)).setText(
                    String.format(context.getString(R.string.word_gb_phonetics_format),
                            gbPhonetic.getValue()));
            playGbView.setTag(gbUrl);
            playGbView.setTag(R.id.playback_media_ums_action, "gb");
            playGbView.setOnClickListener(onClickListener);
            phoneticLayout.addView(playGbView);
        }
        // A button is added for any "us" or "gb" phonetic, but the row is shown only when at least
        // one of them has a non-empty value.
        if ((usPhonetic != null && !TextUtils.isEmpty(usPhonetic.getValue()))
                || (gbPhonetic != null && !TextUtils.isEmpty(gbPhonetic.getValue()))) {
            phoneticLayout.setVisibility(View.VISIBLE);
        } else {
            phoneticLayout.setVisibility(View.GONE);
        }

        // Shows the source label for this word's position in the list when such a list was passed
        // and its entry is non-empty. Otherwise sourceText keeps whatever visibility it already
        // had.
        if (wordSourceList != null && wordIndex < wordSourceList.size()) {
            String wordSource = wordSourceList.get(wordIndex);
            if (!TextUtils.isEmpty(wordSource)) {
                sourceText.setVisibility(View.VISIBLE);
                sourceText.setText(getString(R.string.vocabulary_word_source, wordSource));
            }
        }

        addPosTabs(wordDetailModel);
    }

    /**
     * No strip is built when the payload is null or empty, or when its single entry's English part
     * of speech equals PosTypeMapper's name for -1 or for 0. Otherwise there is one radio button
     * per payload entry, with the button id set to the entry index.
     */
    private void addPosTabs(WordDetailModel wordDetailModel) {
        anchorGroup.removeAllViews();
        List<WordDetailPayloadModel> payload = wordDetailModel.getDetails().getPayload();
        if (payload == null || payload.isEmpty() || (payload.size() == 1 && (payload.get(0).getPosEn().equals(PosTypeMapper.getPosName(-1)) || payload.get(0).getPosEn().equals(PosTypeMapper.getPosName(0))))) {
            return;
        }
        for (int i = 0; i < payload.size(); i++) {
            WordDetailPayloadModel model = payload.get(i);

            RadioButton radioButton = new RadioButton(context);
            radioButton.setPadding(LARGE_PADDING, SMALL_PADDING, LARGE_PADDING, SMALL_PADDING);
            radioButton.setTextAppearance(context, R.style.OL_Fs_SystemMedium_Title4);
            radioButton.setButtonDrawable(null);
            radioButton.setBackground(ContextCompat.getDrawable(context, R.drawable.vocabulary_selector_bg_with_16dp));
            radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.vocabulary_btn_archor_select_color));
            radioButton.setId(i);
            radioButton.setText(model.getPosEn());
            radioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only changes caused by a press get through. The programmatic setChecked on
                    // the first button, and other non-press changes, neither stop playback nor
                    // reach the listener.
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    if (isChecked) {
                        player.stop();
                        listener.onPosSelected(buttonView.getId());
                    }
                }
            });
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first button starts checked. Every later button gets a 12dp left gap, and all
            // buttons get MEDIUM_PADDING above and below.
            if (i == 0) {
                radioButton.setChecked(true);
            } else {
                lp.leftMargin = DisplayUtil.dp2px(12);
            }
            lp.topMargin = MEDIUM_PADDING;
            lp.bottomMargin = MEDIUM_PADDING;
            anchorGroup.addView(radioButton, lp);
        }
    }

    /**
     * Keeps the word found on ACTION_DOWN so ACTION_UP can act on it. One instance serves every
     * brief view, and the field is reset on each new down event.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        private SelectedWord selectedWord;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.selectedWord = null;
                TextView pos = (TextView) v;
                try {
                    // findWordRange returns start and end offsets of the word under the touch
                    // point. An IllegalArgumentException from the lookup is logged, and
                    // selectedWord stays null.
                    int[] range =
                            TextClickBinder.INSTANCE.findWordRange(pos, event.getX(), event.getY());
                    String trimmedText = TextClickBinder.getTrimmedText(pos, range[0], range[1]);
                    if (trimmedText != null) {
                        this.selectedWord =
                                new SelectedWord(trimmedText, pos, range[0], range[1]);
                    }
                } catch (IllegalArgumentException e) {
                    VocabularyLogger.INSTANCE
                            .logError("WordDetailActivity", e,
                                    "error when getting selected word, text = " + pos.getText()
                                            .toString());
                }
                // Returning false when no word was hit leaves the gesture unconsumed, so this
                // listener does not receive the matching ACTION_UP.
                return selectedWord != null;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (this.selectedWord != null) {
                    // Source code 2 opens the shared word-search popup anchored to the selected
                    // text range. Every other source opens WordOralDialogActivity with the
                    // selection.
                    if (source == 2) {
                        if (this.selectedWord.getTextView() != null) {
                            ServiceLocator.getService(WordApi.class).searchWord(context, this.selectedWord
                                    .getTextView(), this.selectedWord.getWord(), this.selectedWord
                                    .getStart(), this.selectedWord.getEnd(), WordApi.ScreenWordSource.OTHERS,
                                    null, null, null);
                        }
                    } else {
                        WordOralDialogActivity.Companion.launch(context, source,
                                selectedWord);
                    }
                }

                return true;
            }

            // Moves and other actions are consumed so the gesture stays with this view until it
            // ends.
            return true;
        }
    };

    /**
     * 播放音标语音
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The view's tag is expected to be the audio URL. A LottieAnimationView clicked
            // directly is animated itself and sends no analytics event. Any other view sends the
            // "play_word_phonetic" event and animates its child lavPlay.
            String url = (String) v.getTag();

            // When the visible first page is the practice fragment, its recording is stopped
            // before audio starts.
            if (viewPager.getCurrentItem() == 0 && getFragment(0) instanceof WordPracticeFragment) {
                ((WordPracticeFragment) getFragment(0)).stopRecord();
            }
            if (!TextUtils.isEmpty(url)) {
                final Uri uri = Uri.parse(url);

                final LottieAnimationView lavPlay;
                if (v instanceof LottieAnimationView) {
                    lavPlay = (LottieAnimationView) v;
                } else {
                    doUmsAction("play_word_phonetic", new Pair<>("type", String.valueOf(v.getTag(R.id.playback_media_ums_action))));
                    lavPlay = (LottieAnimationView) v.findViewById(R.id.lavPlay);
                }
                // A new playback listener is added on every click. It resets this button's
                // animation and removes itself on the first state change where the player has
                // moved to another URI, reports state 4, or is not playing. Starting another clip
                // therefore also resets the button of the earlier one.
                player.play(uri);
                player.start();
                player.addListener(new PlaybackEventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        if (uri == player.getUri() && playbackState != 4
                                && player.isPlaying()) {
                            //no op
                        } else {
                            lavPlay.cancelAnimation();
                            lavPlay.setProgress(0);
                            player.getPlayer().removeListener(this);
                        }
                    }
                });
                lavPlay.playAnimation();
            }
            BehaviorTracker.INSTANCE.trackClick(v);
        }
    };

    /**
     * Lets fragments reuse the phonetic playback. A view passed to it must carry the URL as its
     * tag, and lavPlay when it is not itself a LottieAnimationView.
     */
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Carries one load's outcome from the zip in loadWord to the rendering and pager code.
     */
    private static final class WordDetailResult {
        List<WordDetailModel> wordDetails;
        PronCourseEntryInWordModel pronCourseEntry;
        Boolean newStrategy;
    }

    /**
     * Has at most two pages. Position 0 is the detail page when the entry has detail, otherwise
     * the practice page. Position 1 is the practice page when practice is allowed, otherwise the
     * detail page.
     */
    private static class WordDetailPagerAdapter extends FragmentPagerAdapter {

        private final WordDetailModel wordDetail;
        private final WordDetailResult result;
        private final int source;
        private final List<ValueHolder<String>> tabTitles;
        private final boolean isNewStrategy;
        private final boolean canPractice;

        WordDetailPagerAdapter(FragmentManager fm, WordDetailModel wordDetail,
                               WordDetailResult result, int source,
                               List<ValueHolder<String>> tabTitles) {
            super(fm);
            this.wordDetail = wordDetail;
            this.result = result;
            this.source = source;
            this.tabTitles = tabTitles;
            // Copies the strategy flag and the practice check once, so getCount and getItem stay
            // consistent for this adapter's lifetime.
            this.isNewStrategy = result.newStrategy;
            this.canPractice = canPractice(wordDetail, source);
        }

        /**
         * Worked example: detail present and practice allowed gives 2; detail only gives 1;
         * neither gives 0, an empty pager.
         */
        @Override
        public int getCount() {
            int count = 0;

            if (wordDetail.hasDetail()) {
                ++count;
            }
            if (canPractice) {
                ++count;
            }

            return count;
        }

        /**
         * Example: an entry whose hashCode is 1000 gives ids 1000 and 1001. These ids feed the
         * fragment tags that getFragment rebuilds.
         */
        @Override
        public long getItemId(int position) {
            return wordDetail.hashCode() + position;
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment res = null;

            if (pos == 0) {
                if (wordDetail.hasDetail()) {
                    res = WordDetailFragment.newInstance(wordDetail);
                } else if (canPractice) {
                    res = WordPracticeFragment.newInstance(
                            wordDetail, result.pronCourseEntry, source, isNewStrategy);
                }
            } else if (pos == 1)   {
                if (canPractice) {
                    res = WordPracticeFragment.newInstance(
                            wordDetail, result.pronCourseEntry, source, isNewStrategy);
                } else if (wordDetail.hasDetail()) {
                    res = WordDetailFragment.newInstance(wordDetail);
                }
            }

            return res;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on tabTitles being in the same order as the pages from getItem, which
            // showWordDetail ensures.
            return tabTitles.get(position).getItem();
        }
    }

    /**
     * Rebuilds the tag FragmentPagerAdapter gives its fragments, "android:switcher:" plus the
     * pager id and the item id, so it finds only fragments of the current adapter. It returns null
     * when that page has not been created, and it needs the pager to already have an adapter.
     */
    private Fragment getFragment(int pos) {
        return getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + viewPager.getId() +
                        ":" + ((FragmentPagerAdapter) viewPager.getAdapter()).getItemId(pos));
    }

    public WordPhoneticsModel getUsPhonetic() {
        return usPhonetic;
    }

    public WordPhoneticsModel getGbPhonetic() {
        return gbPhonetic;
    }

    /**
     * Returns 40dp as pixels while the tab indicator group is shown, and 0 when it is hidden
     * because there is only one page.
     */
    public int getAnchorHeight() {
        return indicatorGroup.getVisibility() == View.GONE ? 0 : ANCHOR_HEIGHT;
    }

    public View getPreviewHead() {
        return previewHead;
    }

    public View getAnchorGroup() {
        return anchorGroup;
    }

    /**
     * Page 0 shows the part-of-speech strip and restores the detail fragment's translation. Page 1
     * hides the strip and syncs the practice fragment's header. The instanceof checks skip the
     * fragment calls when the page holds the other kind of fragment, but the analytics event is
     * sent either way.
     */
    private ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        anchorGroup.setVisibility(View.VISIBLE);
                        Fragment detailFragment = getFragment(0);
                        if (detailFragment instanceof WordDetailFragment) {
                            ((WordDetailFragment) detailFragment).restoreTranslationY();
                        }
                        doUmsAction("click_word_detail");
                    } else if (position == 1) {
                        anchorGroup.setVisibility(View.GONE);
                        Fragment practiceFragment = getFragment(1);
                        if (practiceFragment instanceof WordPracticeFragment) {
                            ((WordPracticeFragment) practiceFragment).syncHeaderTranslation();
                        }
                        doUmsAction("click_word_practice");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };

    /**
     * Static, so the static adapter class can call it too. Source code 6 rules out practice for
     * every entry; for other sources the entry's own canPractice decides.
     */
    private static boolean canPractice(WordDetailModel wordDetail, int source) {
        return source != 6 && wordDetail.canPractice();
    }
}
