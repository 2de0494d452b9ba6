/*
 * Renders one glossary definition: part of speech with phonetic audio, joined explanations,
 * pictures, tips, a practice button and example rows. A caller creates it with newInstance and
 * must call setData before the view is built, because onCreateView runs initViews and then
 * fillContent, which reads definition directly. The host activity is cast to
 * GlossaryDetailActivity and supplies the shared audio player used by the phonetic button and each
 * example row, and stopped before practice starts. The part-of-speech, explanation, picture and
 * tip sections are collapsed when their data is null or empty, and the practice button hands the
 * definition's audios to GlossaryPracticeActivity as CCAudio objects.
 */
package com.liulishuo.overlord.glossary.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.liulishuo.brick.util.DisplayUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.GlossaryPracticeActivity;
import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.overlord.corecourse.migrate.CCAudio;
import com.liulishuo.overlord.corecourse.migrate.PBAudio;
import com.liulishuo.overlord.glossary.activity.GlossaryDetailActivity;
import com.liulishuo.overlord.glossary.model.proto.PBGlossary;
import com.liulishuo.overlord.glossary.view.GlossaryExampleLayout;
import com.liulishuo.overlord.glossary.view.GlossaryTipLayout;
import com.liulishuo.overlord.glossary.view.OnlineAudioPlayerView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosSwitch;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * The fragment which displays the definition of a glossary.
 */
public class GlossaryDetailFragment extends BaseFragment {
    private String glossaryId;
    /**
     * Must be set through setData before onCreateView; every fill method dereferences it without a
     * null check.
     */
    private PBGlossary.Definition definition;
    /**
     * May be null, in which case the phonetic audio button is made invisible.
     */
    private PBGlossary.Phonetic phonetic;
    /**
     * Given by newInstance and only forwarded to the practice screen at click time, together with
     * glossaryWord.
     */
    private String variationId;
    /**
     * Assigned in onCreateView; it supplies the shared player and serves as the context for
     * created views and analytics events.
     */
    private GlossaryDetailActivity detailActivity;
    private String glossaryWord;

    private LinearLayout partOfSpeechLayout;
    private TextView partOfSpeechTv;
    private OnlineAudioPlayerView audioPlayerView;
    private TextView explanationTv;
    private LinearLayout imageGroupLayout;
    private LinearLayout tipsLayout;
    @SuppressWarnings("unused")
    private TextView tipsTitleTv;
    private Button practiceBtn;
    private LinearLayout exampleLayout;
    @SuppressWarnings("unused")
    private TextView exampleTitleTv;

    /**
     * Creates a new instance.
     * @param variationId variationId
     * @param glossaryWord glossaryWord
     * @return GlossaryDetailFragment
     */
    public static GlossaryDetailFragment newInstance(String variationId, String glossaryWord) {
        GlossaryDetailFragment fragment = new GlossaryDetailFragment();
        fragment.variationId = variationId;
        fragment.glossaryWord = glossaryWord;
        return fragment;
    }

    /**
     * setData.
     * @param id id
     * @param definition definition
     * @param phonetic phonetic
     */
    public void setData(String id, PBGlossary.Definition definition, PBGlossary.Phonetic phonetic) {
        glossaryId = id;
        this.definition = definition;
        this.phonetic = phonetic;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initViews, which reads the activity's player; a host of any other type
        // throws ClassCastException here.
        detailActivity = (GlossaryDetailActivity) getActivity();
        View view = inflater.inflate(CourseResources.LayoutRes2.fragment_glossary_detail, null);
        initViews(view);
        // Each section appends children to the newly inflated view, so every onCreateView starts
        // from empty containers.
        fillContent();
        // When ThanosSwitch reports this fragment, the view is passed to ThanosFragmentDispatcher
        // with a microsecond timestamp, and that call's result is returned instead of the raw
        // view.
        return ThanosSwitch.INSTANCE.isFragment(this) ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, view) : view;
    }

    private void initViews(View view) {
        partOfSpeechLayout = view.findViewById(CourseResources.IdRes2.part_of_speech_layout);
        partOfSpeechTv = view.findViewById(CourseResources.IdRes2.part_of_speech_tv);
        audioPlayerView = view.findViewById(CourseResources.IdRes2.part_of_speech_iv);
        // The phonetic button gets the activity's player, the same one the example rows use and
        // the practice click stops.
        audioPlayerView.setPlayer(detailActivity.getPlayer());
        explanationTv = view.findViewById(CourseResources.IdRes2.explanation_tv);
        imageGroupLayout = view.findViewById(CourseResources.IdRes2.image_group_layout);
        tipsLayout = view.findViewById(CourseResources.IdRes2.tips_layout);
        tipsTitleTv = view.findViewById(CourseResources.IdRes2.tips_title_tv);
        practiceBtn = view.findViewById(CourseResources.IdRes2.practice_btn);
        exampleLayout = view.findViewById(CourseResources.IdRes2.example_layout);
        exampleTitleTv = view.findViewById(CourseResources.IdRes2.example_title_tv);
    }

    private void fillContent() {
        fillPartOfSpeech();
        fillExplanations();
        fillPictures();
        fillTips();
        fillPractice();
        fillExamples();
    }


    private void fillPartOfSpeech() {

        // A null or empty part of speech collapses the row with GONE.
        if (TextUtils.isEmpty(definition.part_of_speech)) {
            partOfSpeechLayout.setVisibility(View.GONE);
        } else {
            partOfSpeechLayout.setVisibility(View.VISIBLE);
            partOfSpeechTv.setText(definition.part_of_speech);

        }

        // INVISIBLE rather than GONE keeps the button's space, so the surrounding layout doesn't
        // shift; when phonetic is present, phonetic.audio is read without a null check.
        if (phonetic == null) {
            audioPlayerView.setVisibility(View.INVISIBLE);
        } else {
            audioPlayerView.setVisibility(View.VISIBLE);
            audioPlayerView.setAudioId(phonetic.audio.resource_id);
            audioPlayerView.setUrl(phonetic.audio.url);
            audioPlayerView.setUmsAction(detailActivity, "click_vocab_audio");
        }
    }

    private void fillExplanations() {
        // Null or empty explanations collapse the text view; otherwise all entries are shown in
        // one text.
        if (definition.explanations == null || definition.explanations.size() == 0) {
            explanationTv.setVisibility(View.GONE);
        } else {
            int size = definition.explanations.size();
            // Entries are concatenated with no separator: ["to run", "; to move"] shows "to run;
            // to move".
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < size; i++) {
                builder.append(definition.explanations.get(i));
            }
            String content = builder.toString();
            explanationTv.setText(content);
        }
    }

    private void fillPictures() {
        if (definition.pictures == null || definition.pictures.size() == 0) {
            imageGroupLayout.setVisibility(View.GONE);
        } else {

            int size = definition.pictures.size();
            // Each picture is 60% of the screen width, with a height of 0.68 times that width; on
            // a 1080 px screen this gives 648 by 440 px after int truncation.
            int imgWidth =  (int) (DisplayUtil.getScreenWidth() * 0.6f);
            // A 7 dp corner radius, converted to pixels for the current density.
            int cornerRadius = DisplayUtil.dp2px(detailActivity, 7f);
            // One LayoutParams object is shared by every image, since all of them have the same
            // size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, (int) (imgWidth * 0.68f));
            for (int i = 0; i < size; i++) {

                RoundedImageView imageView = new RoundedImageView(detailActivity);
                imageView.setCornerRadius(cornerRadius);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // Picasso loads each URL asynchronously into its view, so the images fill in after
                // the layout is shown.
                Picasso.with(detailActivity).load(definition.pictures.get(i).url)
                        .into(imageView);
                imageView.setLayoutParams(layoutParams);
                imageGroupLayout.addView(imageView);

            }
        }

    }

    private void fillTips() {
        // Each tip becomes its own wrap_content GlossaryTipLayout, appended in list order.
        if (definition.tips == null || definition.tips.size() == 0) {
            tipsLayout.setVisibility(View.GONE);
        } else {
            int size = definition.tips.size();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < size; i++) {
                GlossaryTipLayout layout = new GlossaryTipLayout(detailActivity);
                layout.setText(definition.tips.get(i));
                layout.setLayoutParams(layoutParams);
                tipsLayout.addView(layout);
            }
        }
    }

    private void fillPractice() {
        // 先转成 cc 的数据模型
        int size = definition.audios.size();
        // Copies each PBAudio field by field into a CCAudio so the list can travel in a Bundle as
        // parcelables; definition.audios is read without a null check.
        final ArrayList<CCAudio> audios = new ArrayList<>(size);
        for (int i = 0 ; i < size; i++) {
            PBAudio pbAudio = definition.audios.get(i);
            CCAudio audio = new CCAudio();
            audio.resourceId = pbAudio.resource_id;
            audio.fileName = pbAudio.filename;
            audio.url = pbAudio.url;
            audio.spokenText = pbAudio.spoken_text;
            audio.text = pbAudio.text;
            audio.scorerFileName = pbAudio.scorer_filename;
            audio.scorerUrl = pbAudio.scorer_url;
            audios.add(audio);
        }
        // glossary_id, definition_id and the audio list are fixed when the view is built, and
        // every click reuses this same Bundle.
        final Bundle args = new Bundle();
        args.putString("glossary_id", glossaryId);
        args.putString("definition_id", definition.resource_id);
        args.putParcelableArrayList("glossary_definition_audios", audios);

        practiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click event, tagged with the definition id, before leaving the
                // screen.
                detailActivity.doUmsAction("click_vocab_practice", new Pair<>("def_id", definition.resource_id));
                // Stops the shared player so phonetic or example audio doesn't keep playing over
                // the practice screen.
                detailActivity.getPlayer().stop();
                // Added at click time; repeated clicks overwrite the same keys with the same
                // values.
                args.putString("variation_id", variationId);
                args.putString("glossary_word", glossaryWord);
                GlossaryPracticeActivity.launch(detailActivity, args);
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        stylePracticeButton();
    }

    private void stylePracticeButton() {
        practiceBtn.setBackgroundResource(CourseResources.DrawableRes2.cc_btn_green_half_radius);
        // getResources needs the fragment to be attached, which holds here because this runs
        // inside onCreateView.
        practiceBtn.setTextColor(getResources().getColor(CourseResources.ColorRes2.lls_white));
    }

    private void fillExamples() {
        // Unlike the other sections, this one is never hidden; an empty audio list leaves it with
        // no rows.
        exampleLayout.setVisibility(View.VISIBLE);
        int size = definition.audios.size();
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // One example row per definition audio, in the same order as the practice audio list, each
        // bound to the activity's player with its URL and resource id.
        for (int i = 0; i < size; i++) {
            PBAudio audio = definition.audios.get(i);
            GlossaryExampleLayout layout = new GlossaryExampleLayout(detailActivity);

            layout.setText(audio.text);
            layout.setupAudio(detailActivity.getPlayer(), audio.url, detailActivity, audio.resource_id);
            layout.setLayoutParams(params);
            exampleLayout.addView(layout);
        }
    }
}
