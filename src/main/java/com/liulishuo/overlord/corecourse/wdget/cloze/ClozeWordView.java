/*
 * Renders one token of a cloze stem as a text view: a plain word, a blank to fill, or a line
 * break. ClozeWord holds the token data, and create picks an AppearanceType from it. Every change
 * of type or focus goes through applyAppearance, which restyles the background, text and enabled
 * state for that type, and resets margins for every type except FILLED_CORRECT and NEW_LINE. A
 * blank moves from BLANK to FILLED_UNVERIFIED through fillText, and isCorrect compares the shown
 * text with the word's text. NEW_LINE views get MATCH_PARENT width, which ClozeStemView's layout
 * treats as a line break.
 */
package com.liulishuo.overlord.corecourse.wdget.cloze;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.R;

import java.util.List;

public class ClozeWordView extends AppCompatTextView {
    /**
     * Current look, set through setAppearanceType by create, setWord or fillText.
     */
    private AppearanceType appearanceType;
    /**
     * Focus for blanks is kept here rather than in View focus; only BLANK and FILLED_UNVERIFIED
     * read it.
     */
    private boolean isFocused;
    /**
     * Null for views built through the constructors until setWord runs; fillText and isCorrect
     * dereference it.
     */
    private ClozeWord word;

    public enum AppearanceType {
        PLAIN_TEXT,
        BLANK,
        FILLED_UNVERIFIED,
        FILLED_CORRECT,
        FILLED_WRONG,
        NEW_LINE
    }

    /**
     * For a blank, text is the correct answer and options are the choices; plain text has no
     * options, and a line break has neither text nor options.
     */
    public static class ClozeWord {
        private boolean blank;
        private boolean newLine;
        private List<String> options;
        private String text;

        public static ClozeWord plainText(String text) {
            return new ClozeWord(text, false, false, null);
        }

        public static ClozeWord blankWithOptions(String correctOption, List<String> options) {
            return new ClozeWord(correctOption, true, false, options);
        }

        public static ClozeWord newLine() {
            return new ClozeWord(null, false, true, null);
        }

        protected ClozeWord(String text, boolean blank, boolean newLine, List<String> options) {
            this.text = text;
            this.blank = blank;
            this.newLine = newLine;
            this.options = options;
        }

        public String getText() {
            return this.text;
        }

        public boolean isBlank() {
            return this.blank;
        }

        public boolean isNewLine() {
            return this.newLine;
        }

        public List<String> getOptions() {
            return this.options;
        }
    }

    public static ClozeWordView create(Context context, ClozeWord word) {
        ClozeWordView clozeWordView;
        // Blank is checked before new line, so a word flagged as both becomes a blank.
        if (word.isBlank()) {
            clozeWordView = createBlank(context);
        } else if (word.isNewLine()) {
            clozeWordView = createNewLine(context);
        } else {
            clozeWordView = createPlainText(context, word.getText());
        }
        clozeWordView.word = word;
        return clozeWordView;
    }

    private static ClozeWordView createWithType(Context context, AppearanceType type) {
        ClozeWordView clozeWordView = new ClozeWordView(context);
        clozeWordView.setAppearanceType(type);
        return clozeWordView;
    }

    private static ClozeWordView createPlainText(Context context, String text) {
        ClozeWordView word = createWithType(context, AppearanceType.PLAIN_TEXT);
        word.setText(text);
        return word;
    }

    private static ClozeWordView createNewLine(Context context) {
        ClozeWordView word = createWithType(context, AppearanceType.NEW_LINE);
        ViewGroup.LayoutParams layoutParams = word.getLayoutParams();
        // -1 is MATCH_PARENT, the width ClozeStemView's layout treats as a line break;
        // getLayoutParams is not null here because applyDefaults set it in the constructor.
        layoutParams.width = -1;
        word.setLayoutParams(layoutParams);
        return word;
    }

    private static ClozeWordView createBlank(Context context) {
        return createWithType(context, AppearanceType.BLANK);
    }

    public ClozeWordView(Context context) {
        this(context, null);
    }

    public ClozeWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClozeWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        applyDefaults();
    }

    private void applyDefaults() {
        // FrameLayout params give the MarginLayoutParams that setMarginsDp and ClozeStemView cast
        // to.
        setGravity(Gravity.CENTER);
        // A freshly constructed view has no params, so WRAP_CONTENT ones are added.
        if (getLayoutParams() == null) {
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void fillText(String text) {
        // Only blank words can be filled; the filled text then shows in the FILLED_UNVERIFIED
        // look.
        if (!this.word.isBlank()) {
            throw new IllegalStateException("Trying to fill a non-blank ClozeView");
        }
        setText(text);
        setAppearanceType(AppearanceType.FILLED_UNVERIFIED);
    }

    public boolean isCorrect() {
        // For a blank, the word text is the correct option, so the filled text must match it
        // exactly, including case.
        return this.word.getText().equals(getText().toString());
    }

    public ClozeWord getWord() {
        return this.word;
    }

    public void setWord(ClozeWord word) {
        this.word = word;
        // Uses the same order as create, so blank wins over new line; the layout width is left
        // unchanged.
        setAppearanceType(this.word.isBlank() ? AppearanceType.BLANK : this.word.isNewLine() ? AppearanceType.NEW_LINE : AppearanceType.PLAIN_TEXT);
    }

    private void setMarginsDp(int left, int top, int right, int bottom) {
        int leftPx = com.liulishuo.lingodarwin.ui.util.DensityUtil.dip2px(getContext(), left);
        int topPx = com.liulishuo.lingodarwin.ui.util.DensityUtil.dip2px(getContext(), top);
        int rightPx = com.liulishuo.lingodarwin.ui.util.DensityUtil.dip2px(getContext(), right);
        int bottomPx = com.liulishuo.lingodarwin.ui.util.DensityUtil.dip2px(getContext(), bottom);
        // Reuses the current params when present, so width and height are kept and only the
        // margins change.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.setMargins(leftPx, topPx, rightPx, bottomPx);
        setLayoutParams(layoutParams);
    }

    public AppearanceType getAppearanceType() {
        return this.appearanceType;
    }

    public void setAppearanceType(AppearanceType appearanceType) {
        this.appearanceType = appearanceType;
        applyAppearance();
    }

    public boolean getIsFocused() {
        return this.isFocused;
    }

    public void setIsFocused(boolean focused) {
        // A call with the unchanged value returns without restyling.
        if (this.isFocused == focused) {
            return;
        }
        this.isFocused = focused;
        applyAppearance();
    }

    private void applyAppearance() {
        // Every type gets a 25dp minimum height, the same as ClozeStemView's default lineHeight.
        int horizontalPadding = com.liulishuo.lingodarwin.ui.util.DensityUtil.dip2px(getContext(), 4.0f);
        setMinHeight(com.liulishuo.lingodarwin.ui.util.DensityUtil.dip2px(getContext(), 25.0f));
        switch (this.appearanceType) {
            case PLAIN_TEXT:
                // Plain words have no background and no margins, and are disabled.
                DensityUtil.setBackground(this, 0);
                setTextAppearance(getContext(), R.style.fs_h3_dft);
                setEnabled(false);
                setMarginsDp(0, 0, 0, 0);
                return;
            case BLANK:
                // A focused blank shows "?" on the focused background; an unfocused blank shows a
                // single space on the unfocused background.
                if (this.isFocused) {
                    DensityUtil.setBackground(this, R.drawable.cc_bg_cc_cloze_focused);
                    setTextAppearance(getContext(), R.style.fs_h3_white);
                    setText("?");
                } else {
                    DensityUtil.setBackground(this, R.drawable.cc_selector_cc_cloze_normal_unfocused);
                    setTextColor(-14967555);
                    setText(" ");
                }
                setPadding(horizontalPadding, 0, horizontalPadding, 0);
                setTextSize(16.0f);
                // Blanks are at least 40dp wide, with 4dp side padding and 3dp side margins.
                setMinWidth(com.liulishuo.lingodarwin.ui.util.DensityUtil.dip2px(getContext(), 40.0f));
                setEnabled(true);
                setMarginsDp(3, 0, 3, 0);
                return;
            case FILLED_UNVERIFIED:
                // A filled blank keeps its text and only swaps the background and text colour with
                // focus.
                if (this.isFocused) {
                    DensityUtil.setBackground(this, R.drawable.cc_bg_cc_cloze_focused);
                    setTextAppearance(getContext(), R.style.fs_h3_white);
                } else {
                    DensityUtil.setBackground(this, R.drawable.cc_selector_cc_cloze_normal_unfocused);
                    setTextColor(-14967555);
                }
                setEnabled(true);
                setMarginsDp(3, 0, 3, 0);
                return;
            case FILLED_CORRECT:
                // Correct answers keep whatever margins they already had, while wrong ones are set
                // to 3dp on each side.
                DensityUtil.setBackground(this, R.drawable.btn_highlight_cc_l);
                setTextAppearance(getContext(), R.style.fs_h3_white);
                setEnabled(false);
                return;
            case FILLED_WRONG:
                DensityUtil.setBackground(this, R.drawable.btn_cc_square_wrong);
                setTextAppearance(getContext(), R.style.fs_h3_white);
                setEnabled(false);
                setMarginsDp(3, 0, 3, 0);
                return;
            case NEW_LINE:
                DensityUtil.setBackground(this, 0);
                // Line breaks show no text and keep their margins.
                setText("");
                setEnabled(false);
                return;
            default:
                return;
        }
    }
}
