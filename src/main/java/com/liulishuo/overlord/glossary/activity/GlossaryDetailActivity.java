/*
 * Shows the detail screen for one glossary word. It reads an ordered list of word ids and a
 * starting id from the launching intent, fetches that word's detail from the glossary service and
 * decodes its protobuf payload. The unlocked definitions appear as ViewPager pages, along with a
 * pronunciation speaker. The arrows step through the id list, and each step stops audio and
 * reloads. The bottom button toggles the word's collected state on the server. Each asynchronous
 * load captures the id it was made for and drops its result if glossaryId has moved on by the time
 * it returns.
 */
package com.liulishuo.overlord.glossary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.liulishuo.lingodarwin.center.app.Schedulers2;
import com.liulishuo.lingodarwin.center.media.CouchPlayer;
import com.liulishuo.lingodarwin.center.media.MediaPlayer2;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber;
import com.liulishuo.lingodarwin.ui.widget.AutoResizeTextView;
import com.liulishuo.overlord.corecourse.CourseResources.DrawableRes2;
import com.liulishuo.overlord.corecourse.CourseResources.IdRes2;
import com.liulishuo.overlord.corecourse.CourseResources.LayoutRes2;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.PBAudio;
import com.liulishuo.overlord.glossary.adapter.GlossaryPagerAdapter;
import com.liulishuo.overlord.glossary.model.GlossaryDetail;
import com.liulishuo.overlord.glossary.model.proto.PBGlossary;
import com.liulishuo.overlord.glossary.service.GlossaryDefinitionApi;
import com.liulishuo.overlord.glossary.view.OnlineAudioPlayerView;
import com.liulishuo.overlord.glossary.view.PagerSlidingTabStrip;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class GlossaryDetailActivity extends BaseLMFragmentActivity {
    /**
     * When true, every unlocked definition is shown whatever its variation; otherwise only
     * definitions whose variation_id equals variationId are kept.
     */
    private boolean isFromCollected;
    private PBGlossary glossary;
    /**
     * Ordered ids the arrows walk through; currentIndex points into this list.
     */
    private ArrayList<String> glossaryIds;
    /**
     * Id of the word currently wanted on screen; each load compares its captured id against this
     * to detect a stale response.
     */
    private String glossaryId;
    private String variationId;
    /**
     * Taken from the latest decoded detail; a definition whose resource_id is absent here is never
     * shown.
     */
    private List<String> unlockedDefinitionIds;
    /**
     * Server-side collected state of the current word, set from the detail and again after each
     * successful toggle; it decides whether the bottom button collects or uncollects.
     */
    private boolean collected;
    /**
     * Becomes true after any successful collect or uncollect during this visit; onBackPressed
     * turns it into RESULT_OK.
     */
    private boolean resultChanged = false;

    /**
     * Fixed at readIntent as the size of glossaryIds; updateArrowState uses it to find the last
     * index.
     */
    private int glossaryCount;
    private int currentIndex;

    private MediaPlayer2 player;

    private List<PBGlossary.Definition> definitions;
    private List<PBGlossary.Phonetic> phonetics;
    /**
     * Maps part of speech to phonetic, built only when the word has several phonetics and several
     * shown definitions, and null otherwise; it goes to the pager adapter, and while non-null,
     * page scrolling stops the player.
     */
    private HashMap<String, PBGlossary.Phonetic> phoneticMap;

    private RelativeLayout headLayout;
    private ImageView backBtn;
    private AutoResizeTextView titleTv;
    private OnlineAudioPlayerView speakerView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private FrameLayout bottomCenterLayout;
    private TextView bottomCenterTv;
    private ImageView bottomCenterIv;

    private GlossaryPagerAdapter pagerAdapter;

    /**
     * Created when the activity object is constructed, before any lifecycle callback runs.
     */
    private GlossaryDefinitionApi glossaryService =
            DWApi.getInstance().createService(GlossaryDefinitionApi.class);

    @Override
    protected int getLayoutId() {
        return LayoutRes2.activity_glossary_detail;
    }

    /**
     * Returns the single player created in loadData2, the same instance handed to speakerView.
     */
    public MediaPlayer2 getPlayer() {
        return player;
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        readIntent();
        // bindViews passes this player to speakerView, so it must exist before initView runs;
        // adding it as a lifecycle observer lets it react to the activity's lifecycle events.
        player = new CouchPlayer(this, "glossary detail");
        getLifecycle().addObserver(player);
    }

    private void readIntent() {
        Intent intent = getIntent();
        variationId = intent.getStringExtra("variation_id");
        isFromCollected = intent.getBooleanExtra("is_from_collected", false);
        glossaryIds = intent.getStringArrayListExtra("glossary_ids");
        glossaryId = intent.getStringExtra("glossary_id");
        // Example: ids [a, b, c] with glossary_id b give glossaryCount 3 and currentIndex 1.
        glossaryCount = glossaryIds.size();
        currentIndex = glossaryIds.indexOf(glossaryId);
    }

    @Override
    protected void initView() {
        super.initView();
        bindViews();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_vocab_last");
                // updateArrowState disables this arrow at index 0, which keeps the decrement
                // inside the list.
                currentIndex--;
                // Playback and any pending audio download of the old word are stopped before the
                // next word loads, so its sound does not carry over.
                player.stop();
                speakerView.stopDownload();
                updateArrowState();
                showGlossaryAtIndex();

                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_vocab_next");
                currentIndex++;
                player.stop();
                speakerView.stopDownload();
                updateArrowState();
                showGlossaryAtIndex();

                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        bottomCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported value is the state the tap asks for, the opposite of the current
                // collected flag.
                doUmsAction("click_collect_word", new Pair("is_collected", Boolean.toString(!collected)));
                // collected only flips in the success callback, so a second tap before the
                // response arrives repeats the same request.
                if (collected) {
                    uncollect(glossaryId);
                } else {
                    collect(glossaryId);
                }

                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Swiping stops the shared player only in the several-phonetics,
                // several-definitions layout, the only case where phoneticMap is built.
                if (phoneticMap != null) {
                    player.stop();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Logs the resource id of the definition on the newly selected page.
                doUmsAction("click_vocab_def", new Pair("def_id", pagerAdapter.getResourceId(position)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Arrow states are set before the first load, so the edge arrows are already disabled
        // while the word is loading.
        updateArrowState();
        loadGlossary();
    }

    @Override
    public void onBackPressed() {
        // The caller learns whether any collected state changed; RESULT_CANCELED means nothing was
        // toggled.
        if (resultChanged) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    /**
     * Results are handled on the main thread; only a 2xx response changes state, and any other
     * code leaves the flag and icon untouched; errors go to ModalSubscriber's own handling.
     */
    private void collect(String glossaryId) {
        glossaryService.collectDefinition(glossaryId, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModalSubscriber<Response<ResponseBody>>(this) {
                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        super.onNext(responseBodyResponse);
                        // For example, 204 counts as success, while 304 or 400 change nothing.
                        if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                            resultChanged = true;
                            collected = true;
                            bottomCenterIv.setImageResource(DrawableRes2.ic_collect_high_m);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Mirror of collect: a 2xx response clears collected, marks the result as changed and shows
     * the normal icon.
     */
    private void uncollect(String glossaryId) {
        glossaryService.uncollectDefinition(glossaryId, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModalSubscriber<Response<ResponseBody>>(this) {
                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        super.onNext(responseBodyResponse);
                        if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                            resultChanged = true;
                            collected = false;
                            bottomCenterIv.setImageResource(DrawableRes2.ic_collect_normal_m);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Expects currentIndex to have been moved already; the new id becomes the one that later
     * responses must match.
     */
    private void showGlossaryAtIndex() {
        glossaryId = glossaryIds.get(currentIndex);
        loadGlossary();
    }

    private void bindViews() {
        headLayout = (RelativeLayout) findViewById(IdRes2.head_layout);
        backBtn = (ImageView) findViewById(IdRes2.back_btn);
        titleTv = (AutoResizeTextView) findViewById(IdRes2.glossary_title_tv);
        speakerView = (OnlineAudioPlayerView) findViewById(IdRes2.glossary_speaker_iv);
        // Relies on player having been created in loadData2 before this runs.
        speakerView.setPlayer(player);
        tabStrip = (PagerSlidingTabStrip) findViewById(IdRes2.tabs);
        viewPager = (ViewPager) findViewById(IdRes2.view_pager);
        leftArrow = (ImageView) findViewById(IdRes2.left_arrow_iv);
        rightArrow = (ImageView) findViewById(IdRes2.right_arrow_iv);
        bottomCenterLayout = (FrameLayout) findViewById(IdRes2.bottom_center_layout);
        bottomCenterTv = (TextView) findViewById(IdRes2.bottom_center_tv);
        bottomCenterIv = (ImageView) findViewById(IdRes2.bottom_center_iv);
    }

    /**
     * The request runs off the main thread; the response is decoded in flatMap, and the result
     * reaches showGlossary on the main thread.
     */
    private void loadGlossary() {
                // Example: tapping next twice quickly requests b then c; when b's response
                // arrives, glossaryId is already c, so b's result is discarded.
                final String requestedId = glossaryId;
                addSubscription(glossaryService.getGlossaryDetail(glossaryId)
                .subscribeOn(Schedulers2.computation())
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return decodeGlossary((GlossaryDetail)o);
                    }

                    // The glossary itself arrives as a Base64-encoded protobuf
                    public Observable<PBGlossary> decodeGlossary(GlossaryDetail glossaryDetail) {
                        // Checked before the shared fields are written, so a stale response cannot
                        // overwrite the newer word's unlocked ids or collected flag; empty
                        // completes without emitting anything.
                        if (!TextUtils.equals(requestedId, glossaryId)) {
                            return Observable.empty();
                        }
                        unlockedDefinitionIds = glossaryDetail.unlockedDefinitions;
                        collected = glossaryDetail.collected;
                        PBGlossary glossary = null;
                        try {
                            // If decoding fails, the error is logged and passed downstream.
                            glossary = PBGlossary.ADAPTER.decode(Base64.decode(glossaryDetail.pbString, Base64.DEFAULT));

                            CoreCourseLogger.logWarn(GlossaryDetail.class, "dz[word:%s]", glossary.word);
                        } catch (IOException e) {
                            e.printStackTrace();
                            CoreCourseLogger.logMessage(GlossaryDetail.class, "dz[decode pbGlossary error:%s]", e.getMessage());
                            // The error ends the stream and reaches the subscriber's onError.
                            return Observable.error(e);
                        }
                        return Observable.just(glossary)
                                .subscribeOn(Schedulers2.computation())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModalSubscriber(this) {
                               @Override
                               public void onNext(Object o) {
                                   showGlossary((PBGlossary)o);
                               }

                               public void showGlossary(PBGlossary gl) {
                                   // The base subscriber receives the value even when the response
                                   // turns out to be stale.
                                   super.onNext(gl);
                                   // Checked again because glossaryId can change between decoding
                                   // and delivery on the main thread.
                                   if (!TextUtils.equals(requestedId, glossaryId)) {
                                       return;
                                   }
                                   glossary = gl;
                                   loadData();
                               }

                               @Override
                               public void onError(Throwable e) {
                                   super.onError(e);
                               }
                           }
                ));
    }

    private void loadData() {
        // The analytics context is re-initialised for every loaded word, carrying that word's
        // text.
        initUmsContext("cc", "cc_vocabulary_detail", new Pair<>("vocab_content", glossary.word));
        onRoute("cc_vocabulary_detail", "cc");

        titleTv.restoreOriginalSize();
        titleTv.setText(glossary.word);

        // Rebuilt on every load; if there are no definitions, or none pass the filter, the method
        // returns, and the pager, speaker and collect icon keep their previous state.
        definitions = new ArrayList<>();
        int defSize = glossary.definitions.size();
        if (defSize == 0) {
            return;
        }
        for (int i = 0; i < defSize; i++) {
            PBGlossary.Definition definition = glossary.definitions.get(i);
            // Example: with unlocked ids [d1] and definitions d1 and d2, only d1 can appear; then
            // either isFromCollected or a matching variation_id keeps it.
            if (!unlockedDefinitionIds.contains(definition.resource_id)) {
                continue;
            }
            if (isFromCollected) {
                definitions.add(definition);
                continue;
            }
            if (definition.variation_id.equals(variationId)) {
                definitions.add(definition);
                continue;
            }
        }

        if (definitions.size() == 0) {
            return;
        }

        // Reset before choosing a layout, so a map from the previous word is never passed to the
        // new adapter.
        phoneticMap = null;
        phonetics = glossary.phonetics;
        if (phonetics == null || phonetics.size() == 0) {
            CoreCourseLogger.logWarn(this, "mPhoneticList is empty");
            speakerView.setVisibility(View.INVISIBLE);
        } else {
            int phoneticSize = phonetics.size();
            // With exactly one phonetic, the header speaker plays it no matter how many
            // definitions are shown.
            if (phoneticSize == 1) {
                speakerView.setVisibility(View.VISIBLE);
                speakerView.setUrl(phonetics.get(0).audio.url);
                speakerView.setAudioId(phonetics.get(0).audio.resource_id);
                speakerView.setUmsAction(this, "click_vocab_audio");
                phoneticMap = null;
            } else if (definitions.size() == 1) {
                speakerView.setVisibility(View.VISIBLE);
                PBAudio audio = null;
                String singlePartOfSpeech = definitions.get(0).part_of_speech;
                for (int i = 0; i < phoneticSize; i++) {
                    PBGlossary.Phonetic phonetic = phonetics.get(i);
                    // A definition with no part of speech matches nothing, so audio stays null and
                    // the speaker is hidden.
                    if (singlePartOfSpeech == null) {
                        continue;
                    }
                    if (singlePartOfSpeech.equals(phonetic.part_of_speech)) {
                        audio = phonetic.audio;
                        break;
                    }
                }
                if (audio != null) {
                    speakerView.setUrl(audio.url);
                    speakerView.setAudioId(audio.resource_id);
                    speakerView.setUmsAction(this, "click_vocab_audio");
                    phoneticMap = null;
                } else {
                    speakerView.setVisibility(View.INVISIBLE);
                }
            } else {
                // Several phonetics and several definitions: the header speaker is hidden and the
                // map goes to the adapter; if two phonetics share a part of speech, the later one
                // wins.
                speakerView.setVisibility(View.INVISIBLE);
                phoneticMap = new HashMap<>(phoneticSize);
                for (int i = 0; i < phoneticSize; i++) {
                    PBGlossary.Phonetic phonetic = phonetics.get(i);
                    phoneticMap.put(phonetic.part_of_speech, phonetic);
                }
            }
        }

        // A new adapter is built on each load, so switching words replaces every page.
        pagerAdapter = new GlossaryPagerAdapter(getSupportFragmentManager(),
                glossaryId, definitions, phoneticMap, variationId, glossary.word);
        viewPager.setAdapter(pagerAdapter);
        // Tabs are shown only when there is more than one page to switch between.
        if (definitions.size() == 1) {
            tabStrip.setVisibility(View.GONE);
        } else {
            tabStrip.setVisibility(View.VISIBLE);
            tabStrip.setViewPager(viewPager);
        }
        // The icon is set from the collected flag stored during decoding, so it matches the word
        // just shown.
        if (collected) {
            bottomCenterIv.setImageResource(DrawableRes2.ic_collect_high_m);
        } else {
            bottomCenterIv.setImageResource(DrawableRes2.ic_collect_normal_m);
        }
    }

    /**
     * Both arrows are first enabled, then the edges are disabled. Example: with 3 ids, index 0
     * disables left, index 2 disables right and index 1 keeps both; a single id disables both.
     */
    private void updateArrowState() {
        rightArrow.setEnabled(true);
        leftArrow.setEnabled(true);
        if (glossaryCount == 1) {
            rightArrow.setEnabled(false);
            leftArrow.setEnabled(false);
        } else {
            if (currentIndex == 0) {
                leftArrow.setEnabled(false);
            } else if (currentIndex == glossaryCount - 1) {
                rightArrow.setEnabled(false);
            }
        }
    }
}
