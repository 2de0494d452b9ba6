/*
 * Builds TextAudioView labels that show US or UK phonetic transcriptions, with the transcription
 * drawn in the segoeui font resource while the leading region marker keeps the view's own font.
 * The two factory methods differ only in the list they read and the marker character.
 */
package com.liulishuo.lingodarwin.word.filter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.liulishuo.lingodarwin.word.R;
import com.liulishuo.vocabulary.api.model.PronunciationInfo;
import com.liulishuo.lingodarwin.word.widget.CustomTypefaceSpan;
import com.liulishuo.lingodarwin.word.widget.TextAudioView;

public class PronunciationViews {
    /**
     * Joins all US variants, each followed by a space, after the marker "美 ". For example, ["x",
     * "y"] gives "美 x y  " with two trailing spaces, and no variants give "美  ". pronInfo must be
     * non-null, because it is dereferenced directly.
     */
    public static View createUsView(Context context, PronunciationInfo pronInfo) {
        TextAudioView usView = new TextAudioView(context);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.segoeui);
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(typeface);
        SpannableStringBuilder sb;
        if (pronInfo.getUs() != null && pronInfo.getUs().size() > 0) {
            StringBuilder pron = new StringBuilder();
            for (String us : pronInfo.getUs()) {
                pron.append(us).append((" "));
            }
            // 美式音标
            sb = new SpannableStringBuilder(String.format("美 %s ", pron));
        } else {
            sb = new SpannableStringBuilder(String.format("美 %s ", ""));
        }
        // Offset 2 skips the marker character and its space, so the font span covers only the
        // transcription and the trailing spaces.
        sb.setSpan(typefaceSpan, 2, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        usView.setText(sb);

        return usView;
    }

    /**
     * The same construction as createUsView, but for the UK variants under the marker "英".
     */
    public static View createUkView(Context context, PronunciationInfo pronInfo) {
        TextAudioView ukView = new TextAudioView(context);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.segoeui);
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(typeface);
        SpannableStringBuilder sb;
        if (pronInfo.getUk() != null && pronInfo.getUk().size() > 0) {
            StringBuilder pron = new StringBuilder();
            for (String us : pronInfo.getUk()) {
                pron.append(us).append((" "));
            }
            // 英式音标
            sb = new SpannableStringBuilder(String.format("英 %s ", pron));
        } else {
            sb = new SpannableStringBuilder(String.format("英 %s ", ""));
        }
        // The same offset 2 as in createUsView; a marker longer than one character would need this
        // offset changed.
        sb.setSpan(typefaceSpan, 2, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ukView.setText(sb);

        return ukView;
    }
}
