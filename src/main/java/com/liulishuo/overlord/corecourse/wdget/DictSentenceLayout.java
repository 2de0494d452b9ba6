/*
 * Flow layout that mixes plain text views with editable word fields, links the fields into a focus
 * ring and tells a listener when they switch between all filled and not. Each added field gets a
 * generated id and a text watcher. The watcher rechecks every field after each edit and fires
 * onComplete or onIncomplete only when that state changes. getResult returns the texts in the
 * order the fields were added.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.liulishuo.overlord.corecourse.layout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DictSentenceLayout extends FlowLayout {

    public interface OperationListener {
        void onIncomplete();
        void onComplete();
    }

    private static final AtomicInteger idCounter = new AtomicInteger(1);

    private OperationListener listener;

    /**
     * Fields in the order they were added; focus links, the fill check and getResult all follow
     * this order.
     */
    private List<WordEditText> editTexts = new ArrayList<>();
    /**
     * Last seen all-filled state, so the listener hears only transitions rather than every edit.
     */
    private boolean allFilled = false;

    public DictSentenceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DictSentenceLayout(Context context) {
        this(context, null);
    }

    public DictSentenceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void addEditText(WordEditText editText, boolean canEdit) {
        addEditText(editText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT), canEdit);
    }

    public void addEditText(WordEditText editText, ViewGroup.LayoutParams lp, boolean canEdit) {
        // The field needs an id so the other fields' focus settings can point at it.
        editText.setId(generateId());
        // Links the new field after the previous one and back to the first, closing the ring. For
        // example, after adding A, B and C, moving right or down goes from A to B, B to C and C to
        // A. The first field gets no next-action IME option here.
        if (!editTexts.isEmpty()) {
            WordEditText preEditText = editTexts.get(editTexts.size() - 1);
            preEditText.setNextFocusRightId(editText.getId());
            preEditText.setNextFocusDownId(editText.getId());
            editText.setNextFocusRightId(editTexts.get(0).getId());
            editText.setNextFocusDownId(editTexts.get(0).getId());
            editText.setNextFocusLeftId(preEditText.getId());
            editText.setNextFocusUpId(preEditText.getId());
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

        // canEdit false disables the field, but it still counts in the fill check.
        editText.setEnabled(canEdit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, filling the last empty field fires onComplete once. Further typing
                // fires nothing until a field is emptied, which fires onIncomplete. The flag
                // updates even when no listener is set.
                if (allFieldsFilled()) {
                    if (!allFilled && listener != null) {
                        listener.onComplete();
                    }
                    allFilled = true;
                } else {
                    if (allFilled && listener != null) {
                        listener.onIncomplete();
                    }
                    allFilled = false;
                }
            }
        });
        editTexts.add(editText);
        addView(editText, lp);
    }

    public static int generateId() {
        return generateViewId();
    }

    /**
     * With no fields this returns true.
     */
    public boolean allFieldsFilled() {
        for (WordEditText editText : editTexts) {
            if (TextUtils.isEmpty(editText.getEditableText().toString())) {
                return false;
            }
        }
        return true;
    }

    public void addTextView(TextView textView, ViewGroup.LayoutParams lp) {
        addView(textView, lp);
    }

    public List<String> getResult() {
        List<String> result = new ArrayList<>();
        for (EditText et : editTexts) {
            result.add(et.getText().toString());
        }
        return result;
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void focusFirst() {
        if (!editTexts.isEmpty()) {
            editTexts.get(0).requestFocus();
        }
    }

    public void enableAll() {
        for (EditText editText : editTexts) {
            editText.setEnabled(true);
        }
    }
}
