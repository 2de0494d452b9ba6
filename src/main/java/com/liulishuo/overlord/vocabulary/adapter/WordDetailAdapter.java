/*
 * A RecyclerView adapter that shows one expandable row for each part-of-speech payload of a word
 * detail model. setWordDetail stores the model and hands its payload list to the
 * HeaderFooterAdapter base, which calls back into bindPos for each row. bindPos builds the row
 * from scratch: a title with an expand arrow, US and GB phonetic play views, and content views
 * created in code from the ng, sdg, idg and pvg groups, each followed by a divider. mContext is
 * cast to WordDetailActivity for phonetics and the shared click listener, and to BaseActivity for
 * word lookups. One touch listener, shared by all text views, turns a tap on a word into a lookup
 * routed by the source field.
 */
package com.liulishuo.overlord.vocabulary.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.liulishuo.cc.word.api.WordApi;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.center.util.HeaderFooterAdapter;
import com.liulishuo.lingodarwin.center.util.SelectedWord;
import com.liulishuo.lingodarwin.center.util.TextClickBinder;
import com.liulishuo.overlord.vocabulary.R;
import com.liulishuo.overlord.vocabulary.VocabularyLogger;
import com.liulishuo.overlord.vocabulary.activity.WordDetailActivity;
import com.liulishuo.overlord.vocabulary.activity.WordOralDialogActivity;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.vocabulary.api.model.ComplementModel;
import com.liulishuo.vocabulary.api.model.ExampleModel;
import com.liulishuo.vocabulary.api.model.ExplanationAndExampleModel;
import com.liulishuo.vocabulary.api.model.ExplanationModel;
import com.liulishuo.vocabulary.api.model.IdgModel;
import com.liulishuo.vocabulary.api.model.PhoneModel;
import com.liulishuo.vocabulary.api.model.PvgModel;
import com.liulishuo.vocabulary.api.model.SdgModel;
import com.liulishuo.vocabulary.api.model.WordDetailModel;
import com.liulishuo.vocabulary.api.model.WordDetailPayloadModel;
import com.liulishuo.vocabulary.api.model.WordPhoneticsModel;

import java.util.List;

public class WordDetailAdapter extends HeaderFooterAdapter {
    /**
     * Pixel sizes are converted from dp once, in the static block below, using the application
     * context. They are then fixed for the life of the class.
     */
    private static final int ICON_PADDING;
    private static final int INDENT;
    private static final int LARGE_PADDING;
    private static final int MEDIUM_PADDING;
    private static final int PHONETIC_PADDING;
    private static final int SMALL_PADDING;
    private static final int TOP_PADDING;
    private UmsActionHost umsLogger;
    private WordDetailModel wordDetail;
    /**
     * Screen source code, 3 by default. The touch listener ignores word taps when it is 6, opens a
     * word search when it is 2, and otherwise passes it to the oral dialog.
     */
    private int source = 3;
    
    static {
        SMALL_PADDING = DensityUtil.dip2px(AppContext.getApp(), 8.0f);
        TOP_PADDING = DensityUtil.dip2px(AppContext.getApp(), 10.0f);
        MEDIUM_PADDING = DensityUtil.dip2px(AppContext.getApp(), 12.0f);
        PHONETIC_PADDING = DensityUtil.dip2px(AppContext.getApp(), 15.0f);
        ICON_PADDING = DensityUtil.dip2px(AppContext.getApp(), 16.0f);
        LARGE_PADDING = DensityUtil.dip2px(AppContext.getApp(), 20.0f);
        INDENT = DensityUtil.dip2px(AppContext.getApp(), 46.0f);
    }
    
    @Override
    protected void bindItemViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        // The cast holds because createItemViewHolder returns a PosViewHolder for every view type.
        this.bindPos((PosViewHolder) viewHolder, n);
    }
    
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(final ViewGroup viewGroup, final int n) {
        // n is the view type from the base adapter; newPosViewHolder ignores it, so every row uses
        // the same layout.
        return this.newPosViewHolder(viewGroup, n);
    }
    
    public WordDetailAdapter(final Context context) {
        super(context);
    }
    
    public void setWordDetail(final WordDetailModel wordDetail) {
        // Must run before any bind, because findPhonetics reads wordDetail; a null model or null
        // details throws here.
        this.wordDetail = wordDetail;
        this.setItems(this.wordDetail.getDetails().getPayload());
    }
    
    public void setSource(final int source) {
        // The value is read on every touch, so a change affects later taps without a rebind.
        this.source = source;
    }
    
    public void setUmsLogger(final UmsActionHost umsLogger) {
        // Optional: when null, expand and collapse clicks are not logged.
        this.umsLogger = umsLogger;
    }
    
    /**
     * Returns the activity's headline phonetic for "us" or "gb" and null for any other type.
     * bindPos uses it to hide a row phonetic that matches the headline one.
     */
    public WordPhoneticsModel getActivityPhonetics(final String type) {
        if ("us".equals(type)) {
            return ((WordDetailActivity) this.mContext).getUsPhonetic();
        }
        if ("gb".equals(type)) {
            return ((WordDetailActivity) this.mContext).getGbPhonetic();
        }
        return null;
    }
    
    /**
     * Linear search that returns the first entry matching both pos and type, or null. pos must be
     * non-null whenever the phonetics list has entries, because pos.equals is called on it.
     */
    public WordPhoneticsModel findPhonetics(final String pos, final String type) {
        // The null check is made again on each pass; with a null list the loop never runs and null
        // is returned.
        for (int i = 0; this.wordDetail.getPhonetics() != null && i < this.wordDetail.getPhonetics().size(); ++i) {
            final WordPhoneticsModel wordPhoneticsModel = this.wordDetail.getPhonetics().get(i);
            if (pos.equals(wordPhoneticsModel.getPos()) && type.equals(wordPhoneticsModel.getType())) {
                return wordPhoneticsModel;
            }
        }
        return null;
    }
    
    protected PosViewHolder newPosViewHolder(final ViewGroup viewGroup, final int n) {
        // Inflated without attaching, since the RecyclerView attaches the item view itself.
        return new PosViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vocabulary_item_word_detail_pos, viewGroup, false));
    }
    
    /**
     * Holders are recycled, so every container is emptied and refilled on each bind; otherwise
     * views from an earlier row would stay.
     */
    protected void bindPos(final PosViewHolder posViewHolder, final int n) {
        final WordDetailPayloadModel wordDetailPayloadModel = (WordDetailPayloadModel) this.getItem(n);
        // A null or empty part of speech gives an empty title rather than leaving the recycled
        // text.
        if (!TextUtils.isEmpty(wordDetailPayloadModel.getPos())) {
            posViewHolder.titleView.setText(wordDetailPayloadModel.getPos());
        }
        else {
            posViewHolder.titleView.setText("");
        }
        final WordPhoneticsModel phonetics = this.findPhonetics(wordDetailPayloadModel.getPos(), "us");
        final WordPhoneticsModel phonetics2 = this.findPhonetics(wordDetailPayloadModel.getPos(), "gb");
        // Each length is that of the phonetic string, or 0 when the phonetic is missing.
        int length = 0;
        int length2;
        if (phonetics != null) {
            length2 = phonetics.getValue().length();
        }
        else {
            length2 = 0;
        }
        if (phonetics2 != null) {
            length = phonetics2.getValue().length();
        }
        int orientation;
        // 0 is LinearLayout.HORIZONTAL and 1 is VERTICAL. For example, a US length of 8 and a GB
        // length of 12 stack the two views; lengths of 8 and 9 place them side by side.
        if (length2 <= 10 && length <= 10) {
            orientation = 0;
        }
        else {
            orientation = 1;
        }
        posViewHolder.phoneGroup.setOrientation(orientation);
        posViewHolder.phoneGroup.removeAllViews();
        // Padding is reset to zero and set again only when a phonetic view is added, so a row
        // without any phonetic view has no gap.
        posViewHolder.phoneGroup.setPadding(0, 0, 0, 0);
        // A US phonetic is shown only when it differs from the activity's headline US phonetic.
        if (phonetics != null && !phonetics.isSame(this.getActivityPhonetics("us"))) {
            final View usPhoneticView = LayoutInflater.from(this.mContext).inflate(R.layout.vocabulary_view_play_audio, posViewHolder.phoneGroup, false);
            ((TextView) usPhoneticView.findViewById(R.id.tvPlay)).setText(String.format(this.mContext.getString(R.string.word_us_phonetics_format), phonetics.getValue()));
            // The plain tag holds the audio file and the keyed tag holds the action label "us",
            // both for the shared click listener set below.
            usPhoneticView.setTag(phonetics.getFile());
            usPhoneticView.setTag(R.id.playback_media_ums_action, "us");
            usPhoneticView.setOnClickListener(((WordDetailActivity) this.mContext).getOnClickListener());
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginEnd(DensityUtil.dip2px(this.mContext, 20.0f));
            posViewHolder.phoneGroup.addView(usPhoneticView, layoutParams);
            posViewHolder.phoneGroup.setPadding(WordDetailAdapter.PHONETIC_PADDING, WordDetailAdapter.PHONETIC_PADDING, 0, 0);
        }
        // Same as the US branch, for the GB phonetic with the "gb" label.
        if (phonetics2 != null && !phonetics2.isSame(this.getActivityPhonetics("gb"))) {
            final View gbPhoneticView = LayoutInflater.from(this.mContext).inflate(R.layout.vocabulary_view_play_audio, posViewHolder.phoneGroup, false);
            ((TextView) gbPhoneticView.findViewById(R.id.tvPlay)).setText(String.format(this.mContext.getString(R.string.word_gb_phonetics_format), phonetics2.getValue()));
            gbPhoneticView.setTag(phonetics2.getFile());
            gbPhoneticView.setTag(R.id.playback_media_ums_action, "gb");
            gbPhoneticView.setOnClickListener(((WordDetailActivity) this.mContext).getOnClickListener());
            final LinearLayout.LayoutParams gbLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gbLayoutParams.setMarginEnd(DensityUtil.dip2px(this.mContext, 20.0f));
            posViewHolder.phoneGroup.addView(gbPhoneticView, gbLayoutParams);
            posViewHolder.phoneGroup.setPadding(WordDetailAdapter.PHONETIC_PADDING, WordDetailAdapter.PHONETIC_PADDING, 0, 0);
        }
        posViewHolder.contentLayout.removeAllViews();
        // The content area is visible only while the payload is expanded.
        posViewHolder.expandView.setVisibility(wordDetailPayloadModel.isExpand() ? View.VISIBLE : View.GONE);
        Drawable drawable;
        // The arrow points down when expanded and up when collapsed.
        if (wordDetailPayloadModel.isExpand()) {
            drawable = this.mContext.getResources().getDrawable(R.drawable.vocabulary_ic_arrow_gray_down_m);
        }
        else {
            drawable = this.mContext.getResources().getDrawable(R.drawable.vocabulary_ic_arrow_gray_up_m);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so a 16dp square is set
        // first.
        drawable.setBounds(0, 0, WordDetailAdapter.ICON_PADDING, WordDetailAdapter.ICON_PADDING);
        posViewHolder.titleView.setCompoundDrawables(null, null, drawable, null);

        posViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (umsLogger != null) {
                    // The action name is chosen from the state before the toggle: an expanded row
                    // logs "close_word_detail".
                    umsLogger.doUmsAction(
                        wordDetailPayloadModel.isExpand() ? "close_word_detail" : "open_word_detail");
                }
                wordDetailPayloadModel.setExpand(!wordDetailPayloadModel.isExpand());
                // The toggle is stored on the payload model itself, so the rebind that this
                // triggers reads the new state.
                notifyItemChanged(n);
                // requestLayout is posted, so it runs after the click handling and change
                // notification have returned.
                view.post(new Runnable() {
                    @Override public void run() {
                        posViewHolder.itemView.requestLayout();
                    }
                });
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
        // Numbering runs across the ng and sdg groups. For example, two ng explanations get 1 and
        // 2, and the first sdg explanation then gets 3.
        int nextNumber = 1;
        if (wordDetailPayloadModel.getNg() != null && wordDetailPayloadModel.getNg().size() > 0) {
            nextNumber = this.bindNumberedExplanations(1, wordDetailPayloadModel.getNg(), posViewHolder);
            addDivider(posViewHolder);
        }
        // Each sdg entry adds a bold header made from the upper-cased getSden text, a space, and
        // getSdcn. Its explanations then continue the shared count.
        if (wordDetailPayloadModel.getSdg() != null && wordDetailPayloadModel.getSdg().size() > 0) {
            for (int i = 0; i < wordDetailPayloadModel.getSdg().size(); ++i) {
                final SdgModel sdgModel = wordDetailPayloadModel.getSdg().get(i);
                final TextView textView = new TextView(this.mContext);
                textView.setTextAppearance(this.mContext, R.style.OL_Fs_SystemMedium_Title4);
                textView.setPadding(WordDetailAdapter.LARGE_PADDING, WordDetailAdapter.ICON_PADDING, WordDetailAdapter.LARGE_PADDING, 0);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setText(String.format("%s %s", sdgModel.getSden().toUpperCase(), sdgModel.getSdcn()));
                textView.setOnTouchListener(this.touchListener);
                posViewHolder.contentLayout.addView(textView);
                nextNumber = this.bindNumberedExplanations(nextNumber, sdgModel.getNg(), posViewHolder);
            }
            addDivider(posViewHolder);
        }
        // The idg group has one heading, then an indented bold line for each entry, followed by
        // that entry's examples. bindExampleList numbers these from 1 for each entry.
        if (wordDetailPayloadModel.getIdg() != null && wordDetailPayloadModel.getIdg().size() > 0) {
            final TextView textView2 = new TextView(this.mContext);
            textView2.setTextAppearance(this.mContext, R.style.OL_Fs_SystemMedium_Title4);
            textView2.setPadding(WordDetailAdapter.LARGE_PADDING, WordDetailAdapter.SMALL_PADDING, 0, 0);
            textView2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView2.setText(R.string.word_idg);
            posViewHolder.contentLayout.addView(textView2);
            for (int j = 0; j < wordDetailPayloadModel.getIdg().size(); ++j) {
                final IdgModel idgModel = wordDetailPayloadModel.getIdg().get(j);
                final TextView textView3 = new TextView(this.mContext);
                textView3.setTextAppearance(this.mContext, R.style.OL_Fs_SystemMedium_Title4);
                textView3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView3.setText(idgModel.getId());
                textView3.setPadding(WordDetailAdapter.INDENT, WordDetailAdapter.MEDIUM_PADDING, WordDetailAdapter.LARGE_PADDING, 0);
                textView3.setOnTouchListener(this.touchListener);
                posViewHolder.contentLayout.addView(textView3);
                // Unlike bindNumberedExplanations, bindExampleList calls size() on the list with
                // no null check, so getNg must be non-null here.
                this.bindExampleList(idgModel.getNg(), posViewHolder);
            }
            addDivider(posViewHolder);
        }
        // The pvg group is built the same way as idg, with its own heading and each phrase on an
        // indented bold line.
        if (wordDetailPayloadModel.getPvg() != null && wordDetailPayloadModel.getPvg().size() > 0) {
            final TextView textView4 = new TextView(this.mContext);
            textView4.setTextAppearance(this.mContext, R.style.OL_Fs_SystemMedium_Title4);
            textView4.setPadding(WordDetailAdapter.LARGE_PADDING, WordDetailAdapter.SMALL_PADDING, 0, 0);
            textView4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView4.setText(R.string.word_pvg);
            posViewHolder.contentLayout.addView(textView4);
            for (int k = 0; k < wordDetailPayloadModel.getPvg().size(); ++k) {
                final PvgModel pvgModel = wordDetailPayloadModel.getPvg().get(k);
                final TextView textView5 = new TextView(this.mContext);
                textView5.setTextAppearance(this.mContext, R.style.OL_Fs_SystemMedium_Title4);
                textView5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView5.setText(pvgModel.getPv());
                textView5.setPadding(WordDetailAdapter.INDENT, WordDetailAdapter.MEDIUM_PADDING, WordDetailAdapter.LARGE_PADDING, 0);
                textView5.setOnTouchListener(this.touchListener);
                posViewHolder.contentLayout.addView(textView5);
                this.bindExampleList(pvgModel.getNg(), posViewHolder);
            }
            addDivider(posViewHolder);
        }
    }
    
    /**
     * Called once after each non-empty group, so a divider separates the groups.
     */
    private void addDivider(final PosViewHolder posViewHolder) {
        posViewHolder.contentLayout.addView(LayoutInflater.from(this.mContext).inflate(R.layout.vocabulary_view_divider, posViewHolder.contentLayout, false));
    }
    
    /**
     * Numbers explanations from 1 across the whole list and adds each example with addExampleView.
     * When exactly one explanation exists, its "1. " prefix is removed; for example, "1. cn"
     * becomes "cn".
     */
    private void bindExampleList(final List<ExplanationAndExampleModel> list, final PosViewHolder posViewHolder) {
        final int size = list.size();
        if (size > 0) {
            // Keeps the first explanation view so its number can be removed later.
            TextView textView = null;
            int n = 0;
            for (int i = 0; i < size; ++i) {
                final ExplanationAndExampleModel explanationAndExampleModel = list.get(i);
                if (explanationAndExampleModel.getItems().size() > 0) {
                    for (int j = 0; j < explanationAndExampleModel.getItems().size(); ++j) {
                        final Object value = explanationAndExampleModel.getItems().get(j);
                        if (value instanceof ExplanationModel) {
                            final ExplanationModel explanationModel = (ExplanationModel) value;
                            final TextView textView2 = new TextView(this.mContext);
                            textView2.setTextAppearance(this.mContext, R.style.OL_Fs_SystemRegular_Body2);
                            // The pre-increment makes the first explanation number 1.
                            textView2.setText(String.format("%s. %s", ++n, explanationModel.getCn()));
                            textView2.setPadding(WordDetailAdapter.INDENT, 0, WordDetailAdapter.LARGE_PADDING, 0);
                            if (n == 1) {
                                textView = textView2;
                            }
                            textView2.setOnTouchListener(this.touchListener);
                            posViewHolder.contentLayout.addView(textView2);
                        }
                        else {
                            // Any other item type, such as a ComplementModel, is skipped here.
                            if (!(value instanceof ExampleModel)) {
                                continue;
                            }
                            final ExampleModel exampleModel = (ExampleModel) value;
                            this.addExampleView(exampleModel, String.format("%s\n%s", exampleModel.getEn(), exampleModel.getCn()), posViewHolder);
                        }
                    }
                }
            }
            // A single explanation is shown without its number.
            if (n == 1) {
                // textView is non-null here, because n reaches 1 only after the first explanation
                // view was stored. The regex is anchored, so only the leading prefix goes.
                textView.setText(textView.getText().toString().replaceFirst("^1\\. ", ""));
            }
        }
    }
    
    /**
     * Numbers explanations from number upward and returns the next unused number. A null or empty
     * list returns number unchanged.
     */
    private int bindNumberedExplanations(int number, final List<ExplanationAndExampleModel> list, final PosViewHolder posViewHolder) {
        // Each explanation gets a numbered view with "en cn" content. A ComplementModel just
        // before an item is shown in front of that item, and only explanations advance the count.
        // For example, items [Complement "sb", Explanation] give "sb en cn" with "sb" in bold.
        if (list != null && list.size() > 0) {
            for (int j = 0; j < list.size(); ++j) {
                final ExplanationAndExampleModel explanationAndExampleModel = list.get(j);
                if (explanationAndExampleModel.getItems().size() > 0) {
                    // The item before the current one; a ComplementModel is shown in bold in front of the next item.
                    Object previousItem = null;
                    for (int k = 0; k < explanationAndExampleModel.getItems().size(); ++k) {
                        final Object value = explanationAndExampleModel.getItems().get(k);
                        if (value instanceof ExplanationModel) {
                            final ExplanationModel explanationModel = (ExplanationModel) value;
                            final View explanationView = LayoutInflater.from(this.mContext).inflate(R.layout.vocabulary_view_explanation, posViewHolder.contentLayout, false);
                            ((TextView) explanationView.findViewById(R.id.tvNumber)).setText(String.format("%d.", number));
                            // The count advances only for explanations; examples and complements
                            // leave it unchanged.
                            ++number;
                            final TextView textView = (TextView) explanationView.findViewById(R.id.tvContent);
                            final String explanationText = String.format("%s %s", explanationModel.getEn(), explanationModel.getCn());
                            if (previousItem instanceof ComplementModel) {
                                final String text = ((ComplementModel) previousItem).getText();
                                final StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format("%s %s", text, explanationText));
                                // The bold span covers only the complement text in front of the
                                // explanation.
                                spannableStringBuilder.setSpan(styleSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
                            }
                            else {
                                textView.setText(explanationText);
                            }
                            textView.setOnTouchListener(this.touchListener);
                            posViewHolder.contentLayout.addView(explanationView);
                        }
                        else if (value instanceof ExampleModel) {
                            final ExampleModel exampleModel = (ExampleModel) value;
                            final String exampleText = String.format("%s\n%s", exampleModel.getEn(), exampleModel.getCn());
                            if (previousItem instanceof ComplementModel) {
                                // An example that follows a complement is shown as a plain text
                                // view with the complement in bold on top, and so gets no play
                                // button.
                                this.addComplementView((ComplementModel) previousItem, exampleText, posViewHolder);
                            }
                            else {
                                this.addExampleView(exampleModel, exampleText, posViewHolder);
                            }
                        }
                        // Every item is logged, including complements and types that produce no
                        // view.
                        VocabularyLogger.INSTANCE.logInfo("WordDetailAdapter", "bind ng", value);
                        // Updated for every item, so only the item directly before counts. It
                        // restarts as null for each ExplanationAndExampleModel, because it is
                        // declared inside the loop.
                        previousItem = value;
                    }
                }
            }
        }
        return number;
    }
    
    /**
     * Complement text in bold on the first line, followed by exampleText.
     */
    private void addComplementView(final ComplementModel complementModel, final String exampleText, final PosViewHolder posViewHolder) {
        final TextView textView = new TextView(this.mContext);
        textView.setTextAppearance(this.mContext, R.style.OL_Fs_SystemRegular_Body2);
        final String text = complementModel.getText();
        final StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // The complement is followed by a newline, so the span from 0 to text.length() covers only
        // it. For example, "sb" gives a bold range of [0,2).
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format("%s\n%s", text, exampleText));
        spannableStringBuilder.setSpan(styleSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        textView.setOnTouchListener(this.touchListener);
        // Indented like other examples, with 10dp above and 20dp below.
        textView.setPadding(WordDetailAdapter.INDENT, WordDetailAdapter.TOP_PADDING, WordDetailAdapter.LARGE_PADDING, WordDetailAdapter.LARGE_PADDING);
        posViewHolder.contentLayout.addView(textView);
    }
    
    /**
     * Inflates the example layout, sets the caller's text, and wires a play button only for a US
     * phonetic; GB example audio is not used here.
     */
    private void addExampleView(final ExampleModel exampleModel, final String text, final PosViewHolder posViewHolder) {
        final View exampleView = LayoutInflater.from(this.mContext).inflate(R.layout.vocabulary_view_example, posViewHolder.contentLayout, false);
        final TextView textView = (TextView) exampleView.findViewById(R.id.tvExample);
        final LottieAnimationView lottieAnimationView = (LottieAnimationView) exampleView.findViewById(R.id.lavPlay);
        // The play button is GONE unless a US phonetic exists. Its tags feed the activity's
        // shared click listener.
        if (exampleModel.getPhonetics() != null) {
            final PhoneModel us = exampleModel.getPhonetics().getUs();
            if (us != null) {
                lottieAnimationView.setTag(us.getFile());
                // As with the row phonetics, the plain tag is the audio file and the keyed tag is
                // the action label.
                lottieAnimationView.setTag(R.id.playback_media_ums_action, "play_example_am");
                lottieAnimationView.setOnClickListener(((WordDetailActivity) this.mContext).getOnClickListener());
            }
            else {
                lottieAnimationView.setVisibility(View.GONE);
            }
        }
        else {
            lottieAnimationView.setVisibility(View.GONE);
        }
        textView.setText(text);
        textView.setOnTouchListener(this.touchListener);
        posViewHolder.contentLayout.addView(exampleView);
    }
    
    /**
     * A single instance is shared by every text view of this adapter. It keeps the word found on
     * touch-down until the matching touch-up.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        private SelectedWord selectedWord;
        
        @Override
        public boolean onTouch(final View view, final MotionEvent motionEvent) {
            // With source 6, every touch is consumed and no word is looked up.
            if (WordDetailAdapter.this.source == 6) {
                return true;
            }
            boolean wordHeld = false;
            // Action 0 is MotionEvent.ACTION_DOWN. It returns true only when a word was found
            // under the finger; returning false leaves the gesture to the view's own handling.
            if (motionEvent.getAction() == 0) {
                final TextView textView = (TextView) view;
                // Cleared first, so a word from an earlier gesture can't carry into this one.
                this.selectedWord = null;
                try {
                    // findWordRange gives the start and end offsets of the word under the touch
                    // point. getTrimmedText may return null, and then no word is held.
                    final int[] array = TextClickBinder.INSTANCE.findWordRange(textView, motionEvent.getX(), motionEvent.getY());
                    final String trimmedText = TextClickBinder.getTrimmedText(textView, array[0], array[1]);
                    if (trimmedText != null) {
                        this.selectedWord = new SelectedWord(trimmedText, textView, array[0], array[1]);
                    }
                }
                catch (IllegalArgumentException ex) {
                    // A failed lookup is only logged. The touch is then not claimed.
                    VocabularyLogger.INSTANCE.logError("WordDetailAdapter", ex, "error when getting selected word, text = " + textView.getText().toString());
                }
                if (this.selectedWord != null) {
                    wordHeld = true;
                }
                return wordHeld;
            }
            // Action 1 is MotionEvent.ACTION_UP. A lookup happens only if the DOWN of this gesture
            // found a word.
            if (motionEvent.getAction() == 1 && this.selectedWord != null) {
                // Source 2 runs a word search through the WordApi service from ServiceLocator. Any
                // other source opens the oral dialog, passing the source and the selected word.
                if (WordDetailAdapter.this.source == 2) {
                    if (this.selectedWord.getTextView() != null) {
                        ServiceLocator.getService(WordApi.class).searchWord(WordDetailAdapter.this.mContext, this.selectedWord.getTextView(), this.selectedWord.getWord(), this.selectedWord.getStart(), this.selectedWord.getEnd(), WordApi.ScreenWordSource.OTHERS, null, null, null);
                    }
                }
                else {
                    WordOralDialogActivity.Companion.launch((BaseActivity) WordDetailAdapter.this.mContext, WordDetailAdapter.this.source, this.selectedWord);
                }
            }
            // All other events, including MOVE and an UP with no word, are consumed.
            return true;
        }
    };
    
    /**
     * Looks up the title, expand area, content and phonetic containers once per inflated view. The
     * outer adapter reads these private fields directly, which Java allows for a nested class.
     */
    public static class PosViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;
        private LinearLayout expandView;
        private LinearLayout phoneGroup;
        private TextView titleView;
        
        public PosViewHolder(final View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tvTitle);
            this.expandView = view.findViewById(R.id.flExpand);
            this.contentLayout = view.findViewById(R.id.llContent);
            this.phoneGroup = view.findViewById(R.id.llPhoneGroup);
        }
    }
}
