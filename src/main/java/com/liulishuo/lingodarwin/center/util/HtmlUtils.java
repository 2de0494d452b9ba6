/*
 * Converts HTML strings into Spanned text through android.text.Html, optionally adding spans for
 * tags that a custom TagHandler matches. The handler records the output length when a matching tag
 * opens and, when it closes, spans the text appended in between. The handler's two fields carry
 * that state from the opening call to the closing one, so each returned Spanned gets a fresh
 * handler.
 */
package com.liulishuo.lingodarwin.center.util;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import androidx.annotation.ColorInt;

import org.xml.sax.XMLReader;

public class HtmlUtils {

    public static Spanned fromHtml(String html) {
        // FROM_HTML_MODE_LEGACY exists only from API 24, so older versions fall back to the
        // one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    public static Spanned fromHtmlWithStrikethrough(String html) {
        return Html.fromHtml(html, null, new Html.TagHandler() {

            int openIndex;
            int closeIndex;

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                // Tag names match case-insensitively, so DEL and S count too.
                if (tag.equalsIgnoreCase("del") || tag.equalsIgnoreCase("s")) {
                    if (opening) {
                        openIndex = output.length();
                    } else {
                        closeIndex = output.length();
                        // Example: a<del>bc</del> opens at 1 and closes at 3, striking through bc.
                        // A nested tag of the same kind overwrites openIndex, so the outer span
                        // starts where the inner one does.
                        output.setSpan(new StrikethroughSpan(), openIndex, closeIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        });
    }

    public static Spanned fromHtmlWithUnderline(final Context context,
                                                String html,
                                                @ColorInt final int color,
                                                final int verticalOffset,
                                                final int width) {
        // Delegates with reverse set to false; width becomes the span's stroke width.
        return fromHtmlWithUnderline(context, html, color, verticalOffset, width, false);
    }

    public static Spanned fromHtmlWithUnderline(final Context context,
                                                String html,
                                                @ColorInt final int color,
                                                final int verticalOffset,
                                                final int strokeWidth,
                                                final boolean reverse) {
        return Html.fromHtml(html, null, new Html.TagHandler() {

            int openIndex;
            int closeIndex;

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                // underline is a tag this code defines itself; its text gets an UnderlineSpan in
                // SOLID style with the caller's color, offset, stroke width and reverse flag.
                if (tag.equalsIgnoreCase("underline")) {
                    if (opening) {
                        openIndex = output.length();
                    } else {
                        closeIndex = output.length();
                        output.setSpan(new UnderlineSpan(context,
                                        UnderlineSpan.Style.SOLID,
                                        color,
                                        verticalOffset,
                                        strokeWidth,
                                        reverse),
                                openIndex,
                                closeIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        });
    }
}
