/*
 * Runs a word pronunciation practice screen: the user records a word, a scorer grades it against
 * the word's US dictionary phonetic, and the screen shows feedback text, a playback button for the
 * recording and sometimes a course entry. onCreate reads the arguments, onCreateView builds the
 * scorer, player and views and hooks layout and scroll to the host WordDetailActivity's preview
 * head, and initRecordAndAudio then wires the recorder callbacks. A score reaches showScoreResult
 * and showProncourseEntry from onProcessSuccess, or from a refresh event on the task manager, with
 * lowScoreCount shared between them. The original-audio and user-audio buttons share one
 * ProcessedAudioPlayer, so starting one replaces whatever the other was playing.
 */
package com.liulishuo.overlord.vocabulary.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta;
import com.liulishuo.lingodarwin.center.data_event.helper.PlayAudioInfo;
import com.liulishuo.lingodarwin.center.data_event.helper.PlayAudioInfoFactory;
import com.liulishuo.lingodarwin.center.model.course.KeywordModel;
import com.liulishuo.lingodarwin.center.player.OriginalAudioPlayerButton;
import com.liulishuo.lingodarwin.center.player.ProcessedAudioPlayer;
import com.liulishuo.lingodarwin.center.player.ScoreAudioPlayerButton;
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder;
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener;
import com.liulishuo.lingodarwin.center.recorder.base.RecordControlView;
import com.liulishuo.lingodarwin.center.recorder.scorer.EndException;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult;
import com.liulishuo.lingodarwin.center.recorder.scorer.WordScorerInput;
import com.liulishuo.lingodarwin.center.scorer.tools.KeywordExtractor;
import com.liulishuo.lingodarwin.center.scorer.tools.PhoneUtils;
import com.liulishuo.lingodarwin.center.task.PrioritizedTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.center.task.TaskManager;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.center.util.FileNameEncoder;
import com.liulishuo.lingodarwin.center.util.HtmlUtils;
import com.liulishuo.lingoplayer.PlaybackEventListener;
import com.liulishuo.overlord.vocabulary.R;
import com.liulishuo.overlord.vocabulary.VocabularyLogger;
import com.liulishuo.overlord.vocabulary.activity.WordDetailActivity;
import com.liulishuo.overlord.vocabulary.activity.WordOralPracticeActivity;
import com.liulishuo.overlord.vocabulary.provider.ServiceProvider;
import com.liulishuo.overlord.vocabulary.provider.WordPracticeEvent;
import com.liulishuo.overlord.vocabulary.recorder.WordPracticeInput;
import com.liulishuo.overlord.vocabulary.recorder.WordPracticeRecorder;
import com.liulishuo.overlord.vocabulary.recorder.WordPracticeScorer;
import com.liulishuo.overlord.vocabulary.utils.PhoneInfoParser;
import com.liulishuo.overlord.vocabulary.utils.PhoneticUtils;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.profile.api.NccNavigator;
import com.liulishuo.profile.api.UserConfigs;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;
import com.liulishuo.ui.widget.WaveformView;
import com.liulishuo.vocabulary.api.AudioUrls;
import com.liulishuo.vocabulary.api.model.PhoneInfo;
import com.liulishuo.vocabulary.api.model.PronCourseEntryInWordModel;
import com.liulishuo.vocabulary.api.model.WordDetailModel;
import com.liulishuo.vocabulary.api.model.WordPhoneticsModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

public class WordPracticeFragment extends BaseFragment {
    /**
     * Set in onAttach, so the host must be a BaseActivity; onCreateView also casts this same
     * object to WordDetailActivity.
     */
    private BaseActivity activity;
    private WordPracticeScorer wordScorer;
    private ProcessedAudioPlayer audioPlayer;
    private TaskManager eventBus;
    /**
     * The same host object as activity; it supplies the preview head, anchor group and anchor
     * height used for layout.
     */
    private WordDetailActivity wordDetailActivity;
    private WordDetailModel wordDetail;
    private PronCourseEntryInWordModel pronCourseEntry;
    private TextView commentText;
    private TextView watchStrategyText;
    /**
     * Built from the strategy string in onCreate, given color spans in onCreateView and shown
     * again in old-strategy mode when a score is below 80.
     */
    private SpannableString strategySpan;
    private RecordControlView<WordPracticeInput, ScorerProcessResult> recordControlView;
    private ScoreAudioPlayerButton userAudioButton;
    /**
     * The first phonetic of type "us" with non-empty dict text; while it is null, no scorer input
     * or record listener is set up and the original-audio button plays nothing.
     */
    private WordPhoneticsModel usPhonetic;
    private TextView pronCourseEntryText;
    private RelativeLayout tipsLayout;
    // Number of consecutive scores below 80
    private int lowScoreCount;
    /**
     * Chooses which feedback branch showScoreResult uses and whether the strategy link is visible
     * at all.
     */
    private boolean isNewStrategy;
    private ScrollView scrollView;
    /**
     * Passed unchanged to WordOralPracticeActivity when the user enters coaching.
     */
    private int sourceType = 0;
    /**
     * Kept in a field so onDestroyView can detach it from the activity's preview head, which
     * outlives this view.
     */
    private View.OnLayoutChangeListener previewHeadLayoutListener;

    /**
     * Previous playback state and start position for the original-audio listener; the start is
     * captured at state 3 and the duration is computed later from it.
     */
    private int originPrevState = 1;
    private long originStartTime = 0L;
    /**
     * Same bookkeeping as the origin pair, kept separate so user-audio durations are logged on
     * their own.
     */
    private int userPrevState = 1;
    private long userStartTime = 0L;
    /**
     * Last report seen by getScoreFeedback; the strategy link click sends status "1" when it is
     * non-empty and "0" otherwise.
     */
    private String analysisJson = null;

    /**
     * The bundle keys must match the ones read in onCreate.
     */
    public static WordPracticeFragment newInstance(WordDetailModel wordDetailModel, PronCourseEntryInWordModel pronCourseEntryInWordModel, int source, boolean isNewStrategy) {
        WordPracticeFragment wordPracticeFragment = new WordPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wordDetail", wordDetailModel);
        bundle.putSerializable("pronEntry", pronCourseEntryInWordModel);
        bundle.putBoolean("isNewStrategy", isNewStrategy);
        bundle.putInt("source", source);
        wordPracticeFragment.setArguments(bundle);
        return wordPracticeFragment;
    }

    private void initRecordAndAudio(View view) {
        this.recordControlView = (RecordControlView) view.findViewById(R.id.rcvRecordControl);
        ((OriginalAudioPlayerButton) view.findViewById(R.id.btnSrcAudioPlayer)).setOnClickListener(this.originAudioClickListener);
        this.userAudioButton = (ScoreAudioPlayerButton) view.findViewById(R.id.btnUserAudioPlayer);
        final WaveformView waveformView = (WaveformView) view.findViewById(R.id.lingo_stop);
        final View expandView = view.findViewById(R.id.llExpand);
        // Cleared before the search so a value from an earlier view creation cannot survive when
        // the word has no usable US phonetic.
        this.usPhonetic = null;
        // Picks the first "us" entry with non-empty dict text; for phonetics [uk, us(empty),
        // us("x")] the loop skips the empty one and takes the third.
        if (this.wordDetail.getPhonetics() != null && this.wordDetail.getPhonetics().size() > 0) {
            Iterator<WordPhoneticsModel> it = this.wordDetail.getPhonetics().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                WordPhoneticsModel next = it.next();
                if ("us".equals(next.getType()) && next.getDictText() != null && !next.getDictText().isEmpty()) {
                    this.usPhonetic = next;
                    break;
                }
            }
        }
        // With no US phonetic the recorder is never attached, yet the UI listener below is still
        // set so the tip text keeps working.
        if (this.usPhonetic != null) {
            // The scorer input combines the dict text to score against, the encoded eid used as a
            // file name, and the word itself.
            this.wordScorer.setMeta(new WordPracticeInput(new WordScorerInput(this.usPhonetic.getDictText()), FileNameEncoder.encode(this.wordDetail.getEid()), this.wordDetail.getWord()));
            this.wordScorer.addListener(new WordPracticeRecorder(this.activity, this.activity));
            this.recordControlView.setRecorder(this.wordScorer);
            this.recordControlView.setRecordListener(new ProcessResultListener<WordPracticeInput, ScorerProcessResult>() {
                @Override
                public void onRecordStart(@NonNull WordPracticeInput wordPracticeInput) {
                    // Stops any playback as recording starts so the player does not play over the
                    // microphone.
                    WordPracticeFragment.this.doUmsAction("click_record");
                    super.onRecordStart(wordPracticeInput);
                    WordPracticeFragment.this.audioPlayer.stop();
                }

                @Override
                protected void onProcessSuccess(@NonNull WordPracticeInput wordPracticeInput, @NonNull ScorerProcessResult scorerProcessResult) {
                    super.onProcessSuccess(wordPracticeInput, scorerProcessResult);
                    // A score below 80 extends the run of low scores, while 80 or more resets it;
                    // scores 70 then 60 give a count of 2, and a following 85 gives 0.
                    int score = scorerProcessResult.getReport().getScore();
                    if (score < 80) {
                        WordPracticeFragment.this.lowScoreCount++;
                    } else {
                        WordPracticeFragment.this.lowScoreCount = 0;
                    }
                    // The score text is shown first, then the course entry is checked using the
                    // count that was just updated.
                    WordPracticeFragment.this.showScoreResult(score, scorerProcessResult.getReport().getRawReport(), scorerProcessResult.getPlaybackFilePath());
                    WordPracticeFragment.this.showProncourseEntry(score);
                }

                @Override
                protected void onProcessError(@NonNull WordPracticeInput wordPracticeInput, @NonNull Throwable throwable) {
                    WordPracticeFragment.this.userAudioButton.setTag(path);
                    WordPracticeFragment.this.userAudioButton.setOnClickListener(WordPracticeFragment.this.userAudioClickListener);
                    // A failed score starts at -1; a non-EndException shows tips 3 and keeps -1,
                    // EndException codes 404 and 103 show tips 5 and keep -1, and any other code
                    // shows tips 2 and sets 0.
                    WordPracticeFragment.this.userAudioButton.setScore(-1);
                    if (!(throwable instanceof EndException)) {
                        ToastUtil.showResText(WordPracticeFragment.this.activity, R.string.scorer_error_tips_3);
                        return;
                    }
                    EndException endException = (EndException) throwable;
                    if (endException.getErrorCode() == 404 || endException.getErrorCode() == 103) {
                        ToastUtil.showResText(WordPracticeFragment.this.activity, R.string.scorer_error_tips_5);
                    } else {
                        ToastUtil.showResText(WordPracticeFragment.this.activity, R.string.scorer_error_tips_2);
                        WordPracticeFragment.this.userAudioButton.setScore(0);
                    }
                }

                @Override
                public void onVolume(double volume) {
                    // Recorder volume drives the waveform amplitude while recording.
                    waveformView.setAmplitude(volume);
                }
            });
        }
        // Toggles the expand view and swaps the tip text between the start and stop prompts as
        // recording starts and stops.
        this.recordControlView.setUpdateUiListener(new RecordControlView.UpdateUiListener() {
            @Override
            public void onRecordingStopped() {
                expandView.setVisibility(View.INVISIBLE);
                WordPracticeFragment.this.showRecordTip(WordPracticeFragment.this.getString(R.string.word_click_start_record));
            }

            @Override
            public void onRecordingStarted() {
                expandView.setVisibility(View.VISIBLE);
                WordPracticeFragment.this.showRecordTip(WordPracticeFragment.this.getString(R.string.word_click_stop_record));
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Reads the keys written by newInstance, so the fragment depends on an arguments bundle
        // being set; "source" falls back to 0.
        this.wordDetail = (WordDetailModel) getArguments().getSerializable("wordDetail");
        this.pronCourseEntry = (PronCourseEntryInWordModel) getArguments().getSerializable("pronEntry");
        this.sourceType = getArguments().getInt("source", 0);
        this.isNewStrategy = getArguments().getBoolean("isNewStrategy");
        // The span is created here because onCreateView styles it, and onCreate runs before
        // onCreateView.
        String string = getString(R.string.phonics_strategy);
        this.strategySpan = new SpannableString(string);
        initUmsContext("learning", "detail_dict", new Pair<>("word", this.wordDetail.getWord()));
    }

    /**
     * Fills the comment area and the user-audio button from a score, a raw report and the
     * recording path; it is reached both from a fresh recording and from a refresh event, so it
     * must fully reset the click listeners it owns.
     */
    private void showScoreResult(int score, String report, String filePath) {
        if (this.isNewStrategy) {
            // New-strategy bands: 0 gives tips 5, 1 to 39 tips 1, 40 to 79 a phone-specific hint,
            // 80 to 99 tips 3 and 100 tips 4.
            if (score == 0) {
                this.commentText.setText(R.string.word_record_score_tips5);
            } else if (score < 40) {
                this.commentText.setText(R.string.word_record_score_tips1);
            } else if (score < 80) {
                doUmsAction("show_word_tutoring");
                // For a score of, say, 65, the report is parsed for the phone to point out, and
                // its IPA has both stress marks stripped before it goes into the hint.
                PhoneInfo phoneInfo = PhoneInfoParser.INSTANCE.parsePhoneInfo(report);
                // If no phone can be parsed, the comment text is left as it was, for example still
                // showing the record tip.
                if (phoneInfo != null) {
                    this.commentText.setText(HtmlUtils.fromHtml(AppContext.getString(R.string.word_record_score_tips2, phoneInfo.getPhone().getIpa().replace("\u02c8", "").replace("\u02cc", ""))));
                }
            } else if (score < 100) {
                doUmsAction("show_word_tutoring");
                this.commentText.setText(HtmlUtils.fromHtml(AppContext.getString(R.string.word_record_score_tips3)));
            } else {
                this.commentText.setText(R.string.word_record_score_tips4);
            }
            this.commentText.setTextColor(ContextCompat.getColor(this.activity, R.color.ol_ft_black));
            this.tipsLayout.setBackgroundResource(R.drawable.vocabulary_bg_gray_with_54dp);
            // Coaching is clickable only for scores 40 to 99, the same bands that log
            // show_word_tutoring; otherwise the listener is cleared so an earlier one cannot
            // linger.
            if (score < 100 && score >= 40) {
                this.commentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WordPracticeFragment.this.doUmsAction("click_enter_coaching", new Pair("word", WordPracticeFragment.this.wordDetail.getWord()));
                        // The report is parsed again at click time, and the coaching screen opens
                        // only when a phone is found, though the click is still reported.
                        PhoneInfo clickedPhoneInfo = PhoneInfoParser.INSTANCE.parsePhoneInfo(report);
                        VocabularyLogger.INSTANCE.logInfo("WordPracticeFragment", "word analyze report:" + report);
                        if (clickedPhoneInfo != null) {
                            WordOralPracticeActivity.Companion.start(WordPracticeFragment.this.wordDetailActivity, WordPracticeFragment.this.wordDetail, WordPracticeFragment.this.usPhonetic, clickedPhoneInfo, score, WordPracticeFragment.this.sourceType);
                        }
                        BehaviorTracker.INSTANCE.reportClick(view);
                    }
                });
            } else {
                this.commentText.setOnClickListener(null);
            }
        } else {
            // In old-strategy mode the text comes from getScoreFeedback, and the strategy link is
            // shown only for scores below 80.
            this.commentText.setText(getScoreFeedback(score, report, this.wordDetail.getWord()));
            if (score < 80) {
                this.watchStrategyText.setVisibility(View.VISIBLE);
                this.watchStrategyText.setText(this.strategySpan);
            } else {
                this.watchStrategyText.setText("");
                this.watchStrategyText.setVisibility(View.GONE);
            }
        }
        // The tag carries the recording path that userAudioClickListener reads back when the
        // button is tapped.
        this.userAudioButton.setScore(score);
        this.userAudioButton.setTag(filePath);
        this.userAudioButton.setOnClickListener(this.userAudioClickListener);
    }

    /**
     * Returns feedback by band: 80 or more, 60 to 79 with the weakest vowel if one is found, and
     * below 60; as a side effect it stores the report in analysisJson.
     */
    public CharSequence getScoreFeedback(int score, String report, String practisedWord) {
        this.analysisJson = report;
        if (score >= 80) {
            return AppContext.getString(R.string.word_score_80_100);
        }
        if (score >= 60) {
            List<String> words = new ArrayList<>();
            words.add(practisedWord);
            // Extracts keyword data for this single word; the first keyword's lowest vowel is then
            // converted to IPA using its syllables and syllable index.
            List<KeywordModel> keywords = KeywordExtractor.parseKeywords(report, words);
            String lowestVowel = null;
            if (keywords != null && keywords.size() > 0) {
                KeywordModel keywordModel = keywords.get(0);
                keywordModel.setLowestVowel(PhoneUtils.findIpa(keywordModel.getWordSyllables(), keywordModel.getLowestVowel(), keywordModel.getLowestSyllableIndex()));
                lowestVowel = keywordModel.getLowestVowel();
            }
            // Falls back to the plain 60 to 80 message when no vowel could be derived.
            if (TextUtils.isEmpty(lowestVowel)) {
                return AppContext.getString(R.string.word_score_60_80);
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(AppContext.getString(R.string.word_score_60_80_format), PhoneticUtils.removeStressMarks(lowestVowel)));
            // The colored range runs from index 4 to the vowel length plus 6; a one-character
            // vowel after stress removal colors [4, 7).
            spannableStringBuilder.setSpan(new ForegroundColorSpan(-39424), 4, PhoneticUtils.removeStressMarks(lowestVowel).length() + 4 + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;
        }
        return AppContext.getString(R.string.word_score_0_60);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The preview head belongs to the activity, so this listener must be removed or it would
        // keep resizing a header view from a destroyed layout.
        if (this.wordDetailActivity != null && this.previewHeadLayoutListener != null) {
            this.wordDetailActivity.getPreviewHead().removeOnLayoutChangeListener(this.previewHeadLayoutListener);
            this.previewHeadLayoutListener = null;
        }
        if (this.eventBus != null) {
            this.eventBus.addTaskFirst("event.refresh.word.practice", this.refreshListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any scoring in progress and pauses playback when the fragment leaves the
        // foreground.
        this.wordScorer.cancel();
        this.audioPlayer.pause();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.vocabulary_fragment_word_practice, viewGroup, false);
        // A new scorer and player are made for each view; initRecordAndAudio and the click
        // listeners rely on both existing.
        this.wordScorer = new WordPracticeScorer(getContext(), new AudioRecorder(this.activity));
        this.audioPlayer = new ProcessedAudioPlayer(this.activity);
        final View headerView = rootView.findViewById(R.id.header);
        final View footerView = rootView.findViewById(R.id.footer);
        this.commentText = (TextView) rootView.findViewById(R.id.tvComment);
        this.watchStrategyText = (TextView) rootView.findViewById(R.id.tvWatchProStrategy);
        this.tipsLayout = (RelativeLayout) rootView.findViewById(R.id.rlTips);
        // Colors the first two characters of the strategy text before it is first shown.
        this.strategySpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_alpha_20_percent)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.watchStrategyText.setText(this.strategySpan);
        this.strategySpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lls_black)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // New strategy starts with the practice tip and hides the strategy link; old strategy
        // makes the link log enter_coaching with the status taken from analysisJson.
        if (this.isNewStrategy) {
            this.commentText.setText(R.string.tip_to_practice_pro2);
            this.watchStrategyText.setVisibility(View.GONE);
        } else {
            this.watchStrategyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WordPracticeFragment wordPracticeFragment = WordPracticeFragment.this;
                    wordPracticeFragment.doUmsAction("enter_coaching", new Pair("word", wordPracticeFragment.wordDetail.getWord()),
                            new Pair("status", TextUtils.isEmpty(WordPracticeFragment.this.analysisJson) ? "0" : "1"));
                    BehaviorTracker.INSTANCE.reportClick(view);
                }
            });
        }
        this.wordDetailActivity = (WordDetailActivity) this.activity;
        // Mirrors the preview head's size onto the header placeholder so the scroll content starts
        // below the head; this runs only while the anchor group is gone.
        this.wordDetailActivity.getPreviewHead().addOnLayoutChangeListener(this.previewHeadLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = WordPracticeFragment.this.wordDetailActivity.getPreviewHead().getWidth();
                int height = WordPracticeFragment.this.wordDetailActivity.getPreviewHead().getHeight();
                // Resizes only when the size actually differs, so the layout this triggers does
                // not keep re-entering the listener.
                if (width > 0 && height > 0 && WordPracticeFragment.this.wordDetailActivity.getAnchorGroup().getVisibility() == View.GONE && (width != headerView.getWidth() || height != headerView.getHeight())) {
                    if (headerView.getLayoutParams() != null) {
                        headerView.getLayoutParams().width = width;
                        headerView.getLayoutParams().height = height;
                    } else {
                        headerView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
                    }
                    headerView.requestLayout();
                    WordPracticeFragment.this.wordDetailActivity.requestLayout();
                }
            }
        });
        // A one-shot sizing of the footer: container height minus tips, record control and anchor
        // height, minus 40dp. For 1800 - 200 - 300 - 150 at a density of 3, that is 1150 - 120 =
        // 1030 px.
        viewGroup.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = ((viewGroup.getHeight() - WordPracticeFragment.this.tipsLayout.getHeight()) - WordPracticeFragment.this.recordControlView.getHeight()) - WordPracticeFragment.this.wordDetailActivity.getAnchorHeight();
                int dip2px = DensityUtil.dip2px(WordPracticeFragment.this.activity, 40.0f);
                if (footerView.getLayoutParams() != null) {
                    footerView.getLayoutParams().height = height - dip2px;
                } else {
                    footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height - dip2px));
                }
                footerView.requestLayout();
                // The listener removes itself after one run, and returning false skips this frame
                // so it is drawn again with the new footer height.
                viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        this.scrollView = (ScrollView) rootView.findViewById(R.id.svWrapper);
        // Moves the preview head up by the scroll offset so it scrolls with the content;
        // lastScrollY skips redundant translations, while every callback is still logged.
        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            private int lastScrollY = 0;

            @Override
            public void onScrollChanged() {
                int scrollY = WordPracticeFragment.this.scrollView.getScrollY();
                if (scrollY != this.lastScrollY) {
                    WordPracticeFragment.this.wordDetailActivity.getPreviewHead().setTranslationY(-scrollY);
                    this.lastScrollY = scrollY;
                }
                VocabularyLogger.INSTANCE.logInfo("WordPracticeFragment", "scrollY = %d", Integer.valueOf(scrollY));
            }
        });
        // Must run after the scorer and player are created, since the record listener uses both.
        initRecordAndAudio(rootView);
        this.pronCourseEntryText = (TextView) rootView.findViewById(R.id.tvEntryProncourse);
        this.pronCourseEntryText.setVisibility(View.GONE);
        // Registers for refresh events so a score produced elsewhere for this word can be shown
        // here.
        this.eventBus = ServiceProvider.INSTANCE.getImpl();
        if (this.eventBus != null) {
            this.eventBus.addTask("event.refresh.word.practice", this.refreshListener);
        }
        // When Thanos is enabled for this fragment, the dispatcher's returned view is used in
        // place of rootView.
        return ThanosSwitch.INSTANCE.isEnabled(this) ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.current(), R.id.thanos_random_page_id_fragment_sakurajiang, rootView) : rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only here, at fragment destruction rather than when the view is
        // destroyed.
        this.audioPlayer.release();
    }

    // Shows the pronunciation course entry after a good score or after two low scores in a row.
    private void showProncourseEntry(int score) {
        // Once the entry is visible it stays visible, and returning early also stops the show
        // event from being logged again.
        if (this.pronCourseEntryText.getVisibility() == View.VISIBLE) {
            return;
        }
        // The low-score trigger needs the count to be exactly 2, so a third low score in a row
        // (count 3) does not show the entry.
        if (this.pronCourseEntry != null && (score >= 80 || this.lowScoreCount == 2)) {
            // The entry also needs data with both non-empty text and a non-empty url.
            if (this.pronCourseEntry.data == null || TextUtils.isEmpty(this.pronCourseEntry.data.text) || TextUtils.isEmpty(this.pronCourseEntry.data.url)) {
                return;
            }
            this.pronCourseEntryText.setVisibility(View.VISIBLE);
            this.pronCourseEntryText.setText(this.pronCourseEntry.data.text);
            doUmsAction("detail_dict_show_ad", new Pair("uri", this.pronCourseEntry.data.url));
            this.pronCourseEntryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WordPracticeFragment wordPracticeFragment = WordPracticeFragment.this;
                    // The type is read when the user clicks: 2 if the low-score count is then
                    // exactly 2, otherwise 1.
                    wordPracticeFragment.doUmsAction("click_ad", new Pair("type", wordPracticeFragment.lowScoreCount == 2 ? String.valueOf(2) : String.valueOf(1)),
                            new Pair("uri", WordPracticeFragment.this.pronCourseEntry.data.url));
                    BehaviorTracker.INSTANCE.reportClick(view);
                }
            });
        }
    }

    /**
     * Reapplies the current scroll offset to the preview head; scrollView and wordDetailActivity
     * are only set in onCreateView, so this needs the view to exist.
     */
    public void syncHeaderTranslation() {
        int scrollY = this.scrollView.getScrollY();
        this.wordDetailActivity.getPreviewHead().setTranslationY(-scrollY);
    }

    /**
     * Undoes showScoreResult's styling: clears the click listener, greys the text and removes the
     * tips background.
     */
    private void showRecordTip(String tip) {
        this.commentText.setText(tip);
        this.commentText.setOnClickListener(null);
        this.commentText.setTextColor(ContextCompat.getColor(this.activity, R.color.black_alpha_20_percent));
        this.tipsLayout.setBackground(null);
    }

    /**
     * Guarded because the control view exists only after onCreateView.
     */
    public void stopRecord() {
        if (this.recordControlView != null) {
            this.recordControlView.stopRecording();
        }
    }

    /**
     * Reacts only to refresh events whose word equals this fragment's word, passing the event's
     * score, report and file path to showScoreResult.
     */
    private PrioritizedTask refreshListener = new PrioritizedTask(0) {
        @Override
        public boolean callback(Task task) {
            WordPracticeEvent wordPracticeEvent = (WordPracticeEvent) task;
            if (!task.getId().equals("event.refresh.word.practice") || !WordPracticeFragment.this.wordDetail.getWord().equals(wordPracticeEvent.word)) {
                return false;
            }
            WordPracticeFragment.this.showScoreResult(wordPracticeEvent.score, wordPracticeEvent.analysisJson, wordPracticeEvent.filePath);
            return false;
        }
    };

    /**
     * Plays the user's recording from the tag path; tapping again while that same uri is playing
     * stops it instead.
     */
    private View.OnClickListener userAudioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final ScoreAudioPlayerButton scoreAudioPlayerButton = (ScoreAudioPlayerButton) view;
            String audioPath = (String) view.getTag();
            if (!TextUtils.isEmpty(audioPath)) {
                final Uri uri = Uri.parse(audioPath);
                if (uri.equals(WordPracticeFragment.this.audioPlayer.getCurrentUri()) && WordPracticeFragment.this.audioPlayer.isPlaying()) {
                    WordPracticeFragment.this.audioPlayer.stop();
                } else {
                    WordPracticeFragment.this.activity.doUmsAction("play_self", new Pair("word_id", WordPracticeFragment.this.wordDetail.getEid()));
                    try {
                        UserConfigs userConfigs = ServiceLocator.getService(NccNavigator.class).getUserConfigs();
                        // Noise cancelling and R128 come from the user's configs; any exception
                        // from starting playback is logged and the button is left as it was.
                        WordPracticeFragment.this.audioPlayer.playWithProcessors(uri, userConfigs.isNoiseCancelEnable(), userConfigs.isR128Enable());
                        WordPracticeFragment.this.audioPlayer.start();
                        scoreAudioPlayerButton.showPlaying();
                        // A new listener is added for each play and removes itself once playback
                        // ends or the player has moved to another uri.
                        WordPracticeFragment.this.audioPlayer.addListener(new PlaybackEventListener() {
                            @Override
                            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                super.onPlayerStateChanged(playWhenReady, playbackState);
                                // Duration is the end position minus the position captured at
                                // state 3; a start at 0 and an end at 1450 logs 1450. Checking the
                                // previous state stops state 4 from being logged twice.
                                if (playWhenReady && playbackState == 3) {
                                    WordPracticeFragment.this.userStartTime = WordPracticeFragment.this.audioPlayer.getCurrentPosition();
                                } else if ((playWhenReady && playbackState == 1) || (WordPracticeFragment.this.userPrevState != 4 && playWhenReady && playbackState == 4)) {
                                    long duration = WordPracticeFragment.this.audioPlayer.getCurrentPosition() - WordPracticeFragment.this.userStartTime;
                                    PlayAudioInfo createWordBookPlay = PlayAudioInfoFactory.createWordBookPlay(WordPracticeFragment.this.wordDetail.getWord(), WordPracticeFragment.this.wordDetail.getEid(), PlayAudioMeta.AudioType.USER_AUDIO);
                                    PlayAudioInfoFactory.recordPlayDuration(WordPracticeFragment.this.activity, duration, createWordBookPlay);
                                }
                                WordPracticeFragment.this.userPrevState = playbackState;
                                VocabularyLogger.INSTANCE.logInfo("WordPracticeFragment", "this %s PrevPlaybackState is %s", this, Integer.valueOf(WordPracticeFragment.this.userPrevState));
                                // After state 4, or when the player's current uri is no longer
                                // this one, the button resets and the listener detaches; otherwise
                                // the button follows isPlaying.
                                if (uri != WordPracticeFragment.this.audioPlayer.getCurrentUri() || playbackState == 4) {
                                    scoreAudioPlayerButton.showNotPlaying();
                                    WordPracticeFragment.this.audioPlayer.getPlayer().removeListener(this);
                                } else if (WordPracticeFragment.this.audioPlayer.isPlaying()) {
                                    scoreAudioPlayerButton.showPlaying();
                                } else {
                                    scoreAudioPlayerButton.showNotPlaying();
                                }
                            }
                        });
                    } catch (Exception e) {
                        VocabularyLogger.INSTANCE.logError("WordPracticeFragment", e, "startMayThrowError");
                    }
                }
            }
            BehaviorTracker.INSTANCE.reportClick(view);
        }
    };

    private View.OnClickListener originAudioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a US phonetic there is no reference file, so the tap only reports the click.
            if (WordPracticeFragment.this.usPhonetic != null) {
                final OriginalAudioPlayerButton originalAudioPlayerButton = (OriginalAudioPlayerButton) view;
                String audioUrl = AudioUrls.toAudioUrl(WordPracticeFragment.this.usPhonetic.getFile());
                if (!TextUtils.isEmpty(audioUrl)) {
                    final Uri uri = Uri.parse(audioUrl);
                    if (uri.equals(WordPracticeFragment.this.audioPlayer.getCurrentUri()) && WordPracticeFragment.this.audioPlayer.isPlaying()) {
                        WordPracticeFragment.this.audioPlayer.stop();
                    } else {
                        WordPracticeFragment.this.activity.doUmsAction("play_word_audio", new Pair("word_id", WordPracticeFragment.this.wordDetail.getEid()));
                        UserConfigs userConfigs = ServiceLocator.getService(NccNavigator.class).getUserConfigs();
                        // The reference audio is played with noise cancelling off and only the
                        // R128 setting taken from the user's configs.
                        WordPracticeFragment.this.audioPlayer.playWithProcessors(uri, false, userConfigs.isR128Enable());
                        WordPracticeFragment.this.audioPlayer.start();
                        originalAudioPlayerButton.showPlaying();
                        WordPracticeFragment.this.audioPlayer.addListener(new PlaybackEventListener() {
                            @Override
                            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                super.onPlayerStateChanged(playWhenReady, playbackState);
                                if (playWhenReady && playbackState == 3) {
                                    WordPracticeFragment.this.originStartTime = WordPracticeFragment.this.audioPlayer.getCurrentPosition();
                                } else if ((playWhenReady && playbackState == 1) || (WordPracticeFragment.this.originPrevState != 4 && playWhenReady && playbackState == 4)) {
                                    long duration = WordPracticeFragment.this.audioPlayer.getCurrentPosition() - WordPracticeFragment.this.originStartTime;
                                    PlayAudioInfo createWordBookPlay = PlayAudioInfoFactory.createWordBookPlay(WordPracticeFragment.this.wordDetail.getWord(), WordPracticeFragment.this.wordDetail.getEid(), PlayAudioMeta.AudioType.ORIGIN_AUDIO);
                                    PlayAudioInfoFactory.recordPlayDuration(WordPracticeFragment.this.activity, duration, createWordBookPlay);
                                }
                                WordPracticeFragment.this.originPrevState = playbackState;
                                VocabularyLogger.INSTANCE.logInfo("WordPracticeFragment", "this %s PrevPlaybackState is %s", this, Integer.valueOf(WordPracticeFragment.this.originPrevState));
                                if (uri != WordPracticeFragment.this.audioPlayer.getCurrentUri() || playbackState == 4) {
                                    originalAudioPlayerButton.showNotPlaying();
                                    WordPracticeFragment.this.audioPlayer.getPlayer().removeListener(this);
                                } else if (WordPracticeFragment.this.audioPlayer.isPlaying()) {
                                    originalAudioPlayerButton.showPlaying();
                                } else {
                                    originalAudioPlayerButton.showNotPlaying();
                                }
                            }
                        });
                    }
                }
            }
            // The click is reported whether or not anything was played.
            BehaviorTracker.INSTANCE.reportClick(view);
        }
    };
}
