/*
 * Builds a dictation sentence and tracks whether every word field holds text. Each field made by
 * addEditableWord goes into editTexts in insertion order. Its TextWatcher rescans all fields after
 * any edit and compares the outcome with the cached allFilled flag, so the listener hears only
 * when that state flips. The same list drives getResult, focusing and enabling. reset clears the
 * views, the list and the flag together, so a new sentence starts from not filled.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.lingodarwin.exercise.base.entity.view.WordEditText;
import com.liulishuo.lingodarwin.exercise.base.ui.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A sentence of plain words and word fields (the dictation and spelling blanks). A word marked
 * wrap starts a new line (FlowLayout's -2 tag). The listener hears when the last empty field is
 * filled and when a filled set loses a word.
 */
public class DictSentenceLayout extends FlowLayout {

    public interface OperationListener {
        void onAllFilled();

        void onNotAllFilled();
    }

    private static final int TAG_LINE_BREAK = -2;

    private final List<WordEditText> editTexts = new ArrayList<>();
    private OperationListener listener;
    /**
     * Starts false, so onNotAllFilled can only follow an earlier onAllFilled. It changes even with
     * no listener set, so a listener set later hears only the next flip.
     */
    private boolean allFilled = false;

    public DictSentenceLayout(Context context) {
        super(context);
    }

    public DictSentenceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DictSentenceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * Removes every word and field.
     */
    public void reset() {
        removeAllViews();
        editTexts.clear();
        allFilled = false;
    }

    public void addPlainText(String text, boolean wrap) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        addWord(textView, wrap);
    }

    /**
     * The field is as wide as the word it hides and starts disabled (enableAllWords opens it).
     */
    public void addEditableWord(String text, boolean wrap) {
        WordEditText editText = new WordEditText(getContext());
        editText.setOriginText(text);
        editText.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rescans all fields, because filling one field can complete the set.
                // Example: three fields, two filled; typing into the third makes filled true,
                // which differs from false, so onAllFilled fires once. More letters keep it true
                // and fire nothing.
                boolean filled = allWordsFilled();
                if (filled != allFilled) {
                    allFilled = filled;
                    if (listener != null) {
                        if (filled) {
                            listener.onAllFilled();
                        } else {
                            listener.onNotAllFilled();
                        }
                    }
                }
            }
        });
        // The list is filled in the same order as the views, so getResult and focusFirstWord
        // follow the sentence order.
        editTexts.add(editText);
        addWord(editText, wrap);
    }

    private void addWord(View view, boolean wrap) {
        if (wrap) {
            view.setTag(TAG_LINE_BREAK);
        }
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private boolean allWordsFilled() {
        for (WordEditText editText : editTexts) {
            // A null or zero-length text counts as empty; with no fields the loop returns true.
            if (TextUtils.isEmpty(editText.getText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The fields' texts in the order they were added.
     */
    public List<String> getResult() {
        List<String> result = new ArrayList<>();
        for (WordEditText editText : editTexts) {
            // A null text becomes an empty string, so the list keeps one entry per field.
            result.add(editText.getText() == null ? "" : editText.getText().toString());
        }
        return result;
    }

    public void focusFirstWord() {
        // With no fields this does nothing.
        if (!editTexts.isEmpty()) {
            editTexts.get(0).requestFocus();
        }
    }

    public void enableAllWords() {
        for (WordEditText editText : editTexts) {
            editText.setEnabled(true);
        }
    }

    public void disableAllWords() {
        for (WordEditText editText : editTexts) {
            editText.setEnabled(false);
        }
    }
}
