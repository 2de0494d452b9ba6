/*
 * Renders one token of a cloze sentence as a text view whose look is driven by a stored state
 * value. The static create factory picks plain text, line break or blank from the ClozeWord flags.
 * Every state change goes through setAppearanceType, which stores the state and reruns
 * refreshAppearance. A blank moves to FILLED_UNVERIFIED through fillBlank, then to FILLED_CORRECT
 * or FILLED_WRONG through markCorrect or markWrong. The focus flag only changes how BLANK and
 * FILLED_UNVERIFIED are drawn, and ClozeWord is the parcelable token data each view holds.
 */
package com.liulishuo.lingodarwin.exercise.cloze.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.liulishuo.lingodarwin.exercise.ExerciseResources;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;

import java.util.List;

public class ClozeWordView extends AppCompatTextView {

    /**
     * Token data for this view; create and setWord assign it, and fillBlank and isBlank read it.
     */
    private ClozeWord word;

    /**
     * refreshAppearance switches on this value, so it must be set through createView or setWord
     * before anything calls refreshAppearance.
     */
    private AppearanceType appearanceType;
    /**
     * Read only by the BLANK and FILLED_UNVERIFIED branches of refreshAppearance.
     */
    private boolean focused;

    /**
     * Blank is checked before new line, so a word flagged as both becomes a blank view. The word
     * is assigned after styling, which is fine because refreshAppearance never reads it.
     */
    public static ClozeWordView create(Context context, ClozeWord word) {
        ClozeWordView view;
        if (word.isBlank()) {
            view = ClozeWordView.createBlank(context);
        } else if (word.isNewLine()) {
            view = ClozeWordView.createNewLine(context);
        } else {
            view = ClozeWordView.createPlainText(context, word.getText());
        }
        view.word = word;
        return view;
    }

    private static ClozeWordView createView(Context context, AppearanceType type) {
        ClozeWordView view = new ClozeWordView(context);
        view.setAppearanceType(type);
        return view;
    }

    private static ClozeWordView createPlainText(Context context, String text) {
        ClozeWordView clozeWordView = createView(context, AppearanceType.PLAIN_TEXT);
        clozeWordView.setText(text);
        return clozeWordView;
    }

    private static ClozeWordView createNewLine(Context context) {
        ClozeWordView clozeWordView = createView(context, AppearanceType.NEW_LINE);
        // The constructor's initLayout has already set FrameLayout params, so this is non-null;
        // MATCH_PARENT width makes the line-break token take the parent's full width.
        ViewGroup.LayoutParams lp = clozeWordView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        clozeWordView.setLayoutParams(lp);
        return clozeWordView;
    }

    private static ClozeWordView createBlank(Context context) {
        return createView(context, AppearanceType.BLANK);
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
        initLayout();
    }

    /**
     * Centres the text and supplies WRAP_CONTENT FrameLayout params, so the factories and
     * applyMargins can edit the params before the view is attached to a parent.
     */
    private void initLayout() {
        setGravity(Gravity.CENTER);
        if (getLayoutParams() == null) {
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Throws IllegalStateException unless the word is a blank. The text is set before the state
     * change, and the FILLED_UNVERIFIED branch leaves the text alone, so the answer stays visible.
     */
    public void fillBlank(String text) {
        if (!word.isBlank()) {
            throw new IllegalStateException("Trying to fill a non-blank ClozeView");
        }
        setText(text);
        setAppearanceType(AppearanceType.FILLED_UNVERIFIED);
    }

    public ClozeWord getWord() {
        return this.word;
    }

    /**
     * Uses the same blank-before-new-line precedence as create, and drops any filled or marked
     * state back to the word's base appearance.
     */
    public void setWord(ClozeWord word) {
        this.word = word;
        this.setAppearanceType(this.word.isBlank() ? AppearanceType.BLANK :
                (this.word.isNewLine() ? AppearanceType.NEW_LINE : AppearanceType.PLAIN_TEXT));
    }

    /**
     * True only for an unfilled blank; it turns false once fillBlank or a mark has changed the
     * state, even though the word is still a blank.
     */
    public boolean isBlank() {
        return this.getAppearanceType() == AppearanceType.BLANK && word.isBlank();
    }

    /**
     * Ends interaction: the view is disabled and gets the white text style over the right-answer
     * background.
     */
    public void markCorrect() {
        setAppearanceType(AppearanceType.FILLED_CORRECT);
    }

    /**
     * Ends interaction: the view is disabled and gets the white text style over the wrong-answer
     * background.
     */
    public void markWrong() {
        setAppearanceType(AppearanceType.FILLED_WRONG);
    }

    /**
     * Converts each dp value to pixels and writes the margins into the current params, creating
     * WRAP_CONTENT FrameLayout params when none are set. Existing params must be
     * MarginLayoutParams for the cast to succeed.
     */
    private void applyMargins(int leftDP, int topDP, int rightDP, int bottomDP) {
        int l = DimensionUtils.dpToPx(getContext(), leftDP);
        int t = DimensionUtils.dpToPx(getContext(), topDP);
        int r = DimensionUtils.dpToPx(getContext(), rightDP);
        int b = DimensionUtils.dpToPx(getContext(), bottomDP);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.setMargins(l, t, r, b);
        setLayoutParams(lp);
    }

    private AppearanceType getAppearanceType() {
        return appearanceType;
    }

    private void setAppearanceType(AppearanceType appearanceType) {
        this.appearanceType = appearanceType;
        refreshAppearance();
    }

    public boolean getIsFocused() {
        return focused;
    }

    /**
     * Returns early when the value is unchanged, which skips a redraw and, for an unfilled blank,
     * another clearing of its text.
     */
    public void setIsFocused(boolean focused) {
        if (this.focused == focused) {
            return;
        }
        this.focused = focused;
        refreshAppearance();
    }

    /**
     * Rebuilds the look from appearanceType and focused on every call. The 25dp min height and the
     * margins (3dp left and right, 10dp top) are reapplied first, then a branch sets background,
     * text style and enabled state. Only BLANK and FILLED_UNVERIFIED leave the view enabled.
     */
    private void refreshAppearance() {
        setMinHeight(DimensionUtils.dpToPx(getContext(), 25f));
        applyMargins(3, 10, 3, 0);
        switch (appearanceType) {
            case PLAIN_TEXT: {
                DimensionUtils.setBackgroundRes(this, 0);
                setTextAppearance(getContext(), ExerciseResources.StyleRes.Fs_Body1_Medium_Dft);
                setEnabled(false);
                break;
            }
            case BLANK: {
                // Both focus variants clear the text, so an unfilled blank never shows a label.
                if (focused) {
                    DimensionUtils.setBackgroundRes(this, ExerciseResources.ExerciseDrawableRes.bg_cc_cloze_focused);
                    setText("");
                } else {
                    DimensionUtils.setBackgroundRes(this, ExerciseResources.ExerciseDrawableRes.selector_cc_cloze_normal_unfocused);
                    setTextColor(0xFF788295);
                    setText("");
                }
                // Text size, min width and padding are set only in this branch. Filled blanks
                // start as BLANK, so they keep these values in later states.
                setTextSize(16);
                setMinWidth(DimensionUtils.dpToPx(getContext(), 35f));
                setEnabled(true);
                int horizontalPadding = DimensionUtils.dpToPx(getContext(), 10f);
                int vertiacalPadding = DimensionUtils.dpToPx(getContext(), 4f);
                setPadding(horizontalPadding, vertiacalPadding, horizontalPadding, vertiacalPadding);
                break;
            }
            // The text is left untouched so the answer set by fillBlank stays; only the background
            // and text colour follow focus.
            case FILLED_UNVERIFIED: {
                if (focused) {
                    DimensionUtils.setBackgroundRes(this, ExerciseResources.ExerciseDrawableRes.bg_cc_cloze_focused);
                    setTextColor(0xFF1B9CFD);
                } else {
                    DimensionUtils.setBackgroundRes(this, ExerciseResources.ExerciseDrawableRes.selector_cc_cloze_normal_unfocused);
                    setTextColor(0xFF788295);
                }
                setEnabled(true);
                break;
            }
            case FILLED_CORRECT: {
                DimensionUtils.setBackgroundRes(this, ExerciseResources.ExerciseDrawableRes.bg_cloze_right);
                setTextAppearance(getContext(), ExerciseResources.StyleRes.Fs_Body1_Medium_White);
                setEnabled(false);
                break;
            }
            case FILLED_WRONG: {
                DimensionUtils.setBackgroundRes(this, ExerciseResources.ExerciseDrawableRes.bg_cloze_wrong);
                setTextAppearance(getContext(), ExerciseResources.StyleRes.Fs_Body1_Medium_White);
                setEnabled(false);
                break;
            }
            // Clears any text so the full-width break shows nothing. This case falls through to
            // default, which only breaks.
            case NEW_LINE: {
                DimensionUtils.setBackgroundRes(this, 0);
                setText("");
                setEnabled(false);
            }
            default:
                break;
        }
    }

    /**
     * Token data: display text, whether the token is a blank or a line break, and a list of
     * options. writeToParcel writes the text, then the two flags as bytes, then the options; the
     * Parcel constructor must read them in that same order.
     */
    public static class ClozeWord implements Parcelable {

        private String text;
        private boolean blank;
        private boolean newLine;
        private List<String> options;

        public ClozeWord(String text, boolean blank, boolean newLine, List<String> options) {
            this.text = text;
            this.blank = blank;
            this.newLine = newLine;
            this.options = options;
        }

        public String getText() {
            return text;
        }

        public boolean isBlank() {
            return blank;
        }

        public boolean isNewLine() {
            return newLine;
        }

        public List<String> getOptions() {
            return options;
        }

        public static final Creator<ClozeWord> CREATOR = new Creator<ClozeWord>() {
            @Override
            public ClozeWord createFromParcel(Parcel in) {
                return new ClozeWord(in);
            }

            @Override
            public ClozeWord[] newArray(int size) {
                return new ClozeWord[size];
            }
        };

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(text);
            parcel.writeByte((byte) (blank ? 1 : 0));
            parcel.writeByte((byte) (this.newLine ? 1 : 0));
            parcel.writeStringList(options);
        }

        /**
         * Reads the fields in writeToParcel order. Any nonzero byte counts as true, and the
         * options come back as an ArrayList.
         */
        protected ClozeWord(Parcel in) {
            text = in.readString();
            blank = in.readByte() != 0;
            newLine = in.readByte() != 0;
            options = in.createStringArrayList();
        }
    }

    /**
     * The states refreshAppearance draws. PLAIN_TEXT and NEW_LINE stay fixed for non-blank words.
     */
    public enum AppearanceType {
        PLAIN_TEXT, BLANK, FILLED_UNVERIFIED, FILLED_CORRECT, FILLED_WRONG, NEW_LINE
    }

}
