/*
 * An EditText that keeps the input connection it hands to the keyboard and re-applies emoji image
 * spans while text is being inserted. After each text change that makes the text longer,
 * EmojiSpanManager.replaceEmoji builds an emoji version of the text. If that version's characters
 * differ, it replaces the whole buffer; if they are the same, only its ImageSpans are copied onto
 * the live text.
 */
package com.liulishuo.ui.widget.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import com.liulishuo.lingodarwin.ui.UiLog;

public class EngzoEmojiEditText extends AppCompatEditText {

    /**
     * Holds the connection from the latest onCreateInputConnection call, and stays null until one
     * is made.
     */
    private InputConnection inputConnection;

    public EngzoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EngzoEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        inputConnection = super.onCreateInputConnection(outAttrs);
        return inputConnection;
    }

    public InputConnection getInputConnection() {
        return inputConnection;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Logs the new text together with the start offset and the lengths before and after each
        // change.
        UiLog.debug("EngzoEmojiEditText",
                "onTextChanged, %s, %d %d %d",
                text,
                start,
                lengthBefore,
                lengthAfter);
        if (text instanceof Spannable) {
            // This is false only when start is 0 and the length did not change.
            if (start + Math.abs(lengthAfter - lengthBefore) > 0) {
                // Only changes that make the text longer are processed, so deletions and
                // same-length replacements never run the emoji replacement.
                if (lengthAfter > lengthBefore) {
                    CharSequence emojiText = EmojiSpanManager.replaceEmoji(getContext(),
                            text,
                            (int) getTextSize());
                    // The whole buffer is overwritten only when the characters themselves differ,
                    // comparing plain strings and ignoring spans.
                    if (text instanceof SpannableStringBuilder && !emojiText.toString()
                            .equals(text.toString())) {
                        SpannableStringBuilder ssb = (SpannableStringBuilder) text;
                        ssb.replace(0, text.length(), emojiText);
                    } else if (emojiText instanceof Spannable) {
                        // The text itself is unchanged, so copy the image spans onto the
                        // edited text at the same positions.
                        ImageSpan[] spans =
                                ((Spannable) emojiText).getSpans(0, emojiText.length(),
                                        ImageSpan.class);
                        // Each span keeps its begin, end and flags from emojiText; this works
                        // because the two texts have identical characters.
                        if (spans != null) {
                            for (ImageSpan span : spans) {
                                int begin = ((Spannable) emojiText).getSpanStart(span);
                                int end = ((Spannable) emojiText).getSpanEnd(span);
                                int flag = ((Spannable) emojiText).getSpanFlags(span);
                                ((Spannable) text).setSpan(span, begin, end, flag);
                            }
                        }
                    }
                }
            }
        }
        // The superclass call runs after any buffer replacement or span copying.
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

}
