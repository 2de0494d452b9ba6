/*
 * Replaces emoji codes in text with image spans sized from the text size, through a cached
 * pipeline. replaceEmojiWithSpans calls spanEmojiText, which first checks shared LRU caches. On a
 * miss, toUtf16Text expands sb codes to UTF-16 sequences, replaceEmojiWithDots overwrites
 * unrecognised sequences with '.', and setEmojiSpans attaches ImageSpan or EmojiSpan drawables.
 * The caller then copies the input's own spans onto the result and may ellipsize it for a
 * single-line view. The lookup tables are instance maps on a singleton, filled lazily from two
 * asset files the first time any step needs them, while the caches are static.
 */
package com.liulishuo.ui.widget.emoji;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;
import com.liulishuo.lingodarwin.ui.UiLog;
import com.liulishuo.ui.widget.emoji.span.EmojiSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Emoji工具类
 */
public class EmojiSpanManager {
    /**
     * Three static LRU caches are shared by every caller. The two 500-entry caches are keyed by
     * buildSizeKey (the span cache also adds the vertical offset), and the ellipsis cache is keyed
     * by buildCacheKey.
     */
    private static final String TAG = "EmojiSpanManager";

    /**
     * Holds copies of spanned results, only for texts that produced at least one emoji span or
     * dot. Keyed as text@resolvedSize@verticalOffset.
     */
    private static final EmojiLruCache<String, SpannableString> spanCache =
            new EmojiLruCache<>(500);
    /**
     * Stores, per text@resolvedSize, whether spanning found any emoji or wrote any dot. A stored
     * false lets spanEmojiText return the plain text without scanning it again.
     */
    private static final EmojiLruCache<String, Boolean> reuseFlagCache =
            new EmojiLruCache<>(500);
    /**
     * Holds the results of TextUtils.ellipsize, with up to 100 entries keyed by buildCacheKey.
     */
    private static final EmojiLruCache<String, CharSequence> ellipsizedTextCache =
            new EmojiLruCache<>(100);

    /**
     * Records, for the last source text, how many chars toUtf16Text added when expanding codes. For
     * example, one char mapped to a two-char sequence records 1.
     */
    private static HashMap<String, Integer> surrogateExtraCounts = new HashMap<>();

    /**
     * Maps a space-joined hex UTF-16 sequence to its sb code, read from the sbEmojiCodeTable
     * asset. While this map is empty, initSbEmojiMap tries to load the table again.
     */
    private HashMap<String, String> utf16ToSbCodes = new HashMap<>();
    /**
     * Keyed by the sb code with its first three characters dropped. toUtf16Text matches this key
     * against the lowercase hex of each input char.
     */
    private HashMap<String, String> sbCodesToUtf16 = new HashMap<>();
    /**
     * Maps the first hex code of each table sequence to the number of codes in that sequence. When
     * two rows share a first code, the later row overwrites the earlier one.
     */
    private HashMap<String, Integer> firstCodeLengths = new HashMap<>();
    /**
     * Maps a space-joined hex sequence to the index used in the drawable name "emoji_<index>",
     * read from the emojiSBUtfMap asset.
     */
    private HashMap<String, Integer> emojiPositions = new HashMap<>();

    /**
     * INSTANCE is created when getInstance first touches this holder, and JVM class initialization
     * guarantees it is created only once.
     */
    private static final class InstanceHolder {
        private static final EmojiSpanManager INSTANCE = new EmojiSpanManager();
    }

    public static EmojiSpanManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private EmojiSpanManager() {
    }

    /**
     * With an offset of 0 the result uses bottom-aligned ImageSpans, and with no view it is never
     * ellipsized. A textSize of -1 or -2 is resolved to a dimension resource by resolveTextSize.
     */
    public static CharSequence replaceEmoji(Context context, CharSequence text, int textSize) {
        return replaceEmojiWithSpans(context, text, textSize, 0, null);
    }

    public static CharSequence replaceEmojiWithSpans(Context context, CharSequence text, int textSize, int emojiVerticalOffset, TextView textView) {
        // Null or empty text is returned unchanged.
        if(text != null && text.length() > 0) {
            boolean isSpannable = text instanceof Spanned;
            Object[] originalSpans = null;
            if(isSpannable) {
                // The input's spans are collected before re-spanning so that they can be
                // reattached to the new SpannableString.
                originalSpans = (Object[])((Spanned)text).getSpans(0, text.length(), Object.class);
            }

            CharSequence newSpannable = spanEmojiText(context, text.toString(), textSize, emojiVerticalOffset);
            // spanEmojiText has just stored this flag under the same key unless it returned a
            // cached span. A missing flag counts as no emoji.
            Boolean reuseFlag = (Boolean)reuseFlagCache.get(buildSizeKey(text.toString(), resolveTextSize(context, textSize)));
            Boolean hasEmoji = reuseFlag != null?reuseFlag.booleanValue():false;
            // newSpannable is a SpannableString only when emoji or dots were found or a cached
            // span was returned. Otherwise it is a plain String and the spans cannot be copied
            // onto it.
            if(isSpannable && originalSpans != null && newSpannable instanceof SpannableString) {
                long endTime = System.currentTimeMillis();
                Spanned originalSpannableText = (Spanned)text;
                int spanCount = originalSpans.length;

                for(int index = 0; index < spanCount; ++index) {
                    Object obj = originalSpans[index];
                    int st = originalSpannableText.getSpanStart(obj);
                    int en = originalSpannableText.getSpanEnd(obj);
                    int flag = originalSpannableText.getSpanFlags(obj);
                    // Each original span is reattached at its original start, end and flags. An
                    // EmojiSpan with its offset enabled gets offset 0 when the text has no emoji,
                    // and its own reset offset otherwise.
                    if(obj instanceof EmojiSpan && ((EmojiSpan)obj).isOffsetEnabled()) {
                        if(hasEmoji != null && !hasEmoji.booleanValue()) {
                            ((EmojiSpan)obj).setVerticalOffset(0);
                        } else {
                            ((EmojiSpan)obj).resetVerticalOffset();
                        }
                    }

                    ((SpannableString)newSpannable).setSpan(obj, st, en, flag);
                }

                long consumed = System.currentTimeMillis() - endTime;
                UiLog.debug(TAG, "reuse old Span consume: %d", new Object[]{Long.valueOf(consumed)});
                text = newSpannable;
            } else if(hasEmoji != null && hasEmoji.booleanValue()) {
                text = newSpannable;
            }

            // Ellipsizing is tried only for a spanned result with emoji, and
            // isSingleLineEllipsized then decides whether the view needs it.
            if(text instanceof SpannableString && hasEmoji != null && hasEmoji.booleanValue()) {
                text = ellipsizeIfNeeded(text, textView);
            }
        }
        return text;
    }

    /**
     * Produces a key such as "hi@200@42@..." (text, max width, text size truncated to int, then
     * the identity and range of each span).
     */
    private static String buildCacheKey(CharSequence text, TextView textView, int maxWidth) {
        return String.format("%s@%d@%d@%s", new Object[]{text, Integer.valueOf(maxWidth), Integer.valueOf((int)textView.getTextSize()), spanSignature(text)});
    }

    /**
     * identityHashCode makes two texts with equal characters but different span objects produce
     * different keys. For one span over 0..3 the signature looks like "<hash>:0:3;", and text
     * without spans gives an empty signature.
     */
    private static String spanSignature(CharSequence text) {
        if(!(text instanceof Spanned)) {
            return "";
        }
        Spanned spanned = (Spanned)text;
        Object[] spans = spanned.getSpans(0, text.length(), Object.class);
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < spans.length; ++i) {
            builder.append(System.identityHashCode(spans[i])).append(':').append(spanned.getSpanStart(spans[i])).append(':').append(spanned.getSpanEnd(spans[i])).append(';');
        }
        return builder.toString();
    }

    @TargetApi(16)
    public static boolean isSingleLineEllipsized(CharSequence text, TextView textView) {
        // 2147483647 is Integer.MAX_VALUE, so the view must have a positive, finite max width. It
        // must also ellipsize at END and be limited to exactly one line.
        return text != null && text.length() > 0 && textView != null && textView.getMaxWidth() > 0 && textView.getMaxWidth() < 2147483647 && textView.getEllipsize() == TextUtils.TruncateAt.END && textView.getMaxLines() == 1;
    }

    @TargetApi(16)
    private static CharSequence ellipsizeIfNeeded(CharSequence text, TextView textView) {
        // The view's max width serves as the available width for ellipsizing.
        return !isSingleLineEllipsized(text, textView)?text:ellipsizeText(textView, text, (float)textView.getMaxWidth());
    }

    /**
     * Results are cached by text, its spans, width and text size. Null view, text or paint returns
     * the text unchanged.
     */
    public static CharSequence ellipsizeText(TextView textView, CharSequence text, float maxWidth) {
        // With no view, text or paint there is nothing to measure against, so the text passes
        // through unchanged.
        if(textView != null && text != null && textView.getPaint() != null) {
            String cacheKey = buildCacheKey(text, textView, (int)maxWidth);
            CharSequence cached = (CharSequence)ellipsizedTextCache.get(cacheKey);
            CharSequence newText;
            if(cached != null) {
                newText = cached;
            } else {
                long startTime = System.currentTimeMillis();
                // TextUtils.ellipsize measures with the view's paint and cuts the text at the end
                // to fit maxWidth.
                newText = TextUtils.ellipsize(text, textView.getPaint(), maxWidth, TextUtils.TruncateAt.END);
                // A null result is not cached, so the next call measures again.
                ellipsizedTextCache.putIfNotNull(cacheKey, newText);
                long consumed = System.currentTimeMillis() - startTime;
                UiLog.debug(TAG, "deal maxWidth %d", new Object[]{Long.valueOf(consumed)});
            }

            return newText;
        } else {
            return text;
        }
    }

    /**
     * Produces a key such as "hi@42" from the text and the resolved pixel size.
     */
    private static String buildSizeKey(String text, int textSize) {
        return String.format("%s@%d", new Object[]{text, Integer.valueOf(textSize)});
    }

    /**
     * -2 maps to the HintTextSize dimension and -1 to BigTextSize, both in pixels. Any other
     * value, for example 42, passes through unchanged.
     */
    private static int resolveTextSize(Context context, int textSize) {
        switch(textSize) {
            case -2:
                textSize = context.getResources().getDimensionPixelSize(LingoDarwinResources.Dimen.HintTextSize);
                break;
            case -1:
                textSize = context.getResources().getDimensionPixelSize(LingoDarwinResources.Dimen.BigTextSize);
        }

        return textSize;
    }

    private static CharSequence spanEmojiText(Context context, String text, int textSize, int emojiVerticalOffset) {
        // Returns a new empty String rather than the input.
        if(TextUtils.isEmpty(text)) {
            return new String("");
        } else {
            int sizeKey = resolveTextSize(context, textSize);
            String key = buildSizeKey(text, sizeKey);
            // The vertical offset is part of the span key because the same text spans differently
            // at offset 0 (ImageSpan) than at other offsets (EmojiSpan).
            String spanKey = key + "@" + emojiVerticalOffset;
            Boolean flag = (Boolean)reuseFlagCache.get(key);
            SpannableString old = getCachedSpan(spanKey);
            // && binds tighter than ||. The method returns early when the flag says the text has
            // no emoji, returning the text itself, or when a cached span exists, returning a copy
            // of it.
            if(flag != null && !flag.booleanValue() || old != null) {
                return (CharSequence)(old != null?old:text);
            } else {
                BooleanHolder hasEmoji = new BooleanHolder();
                // Conversion may overwrite unknown sequences with '.' and then sets
                // hasEmoji.value, even though no span is attached there.
                CharSequence newText = convertToSbEmoji(context, text, hasEmoji);
                SpannableString spannableText = new SpannableString(newText);
                // The result is true if setEmojiSpans attached any span or if dots were written
                // during conversion.
                Boolean hasSpaned = Boolean.valueOf(setEmojiSpans(context, spannableText, sizeKey, emojiVerticalOffset) | hasEmoji.value);
                // The flag is stored for both outcomes, so later calls for a text with no emoji
                // take the early return.
                reuseFlagCache.putIfNotNull(key, hasSpaned);
                if(hasSpaned.booleanValue()) {
                    cacheSpan(spanKey, spannableText);
                }

                // With no spans or dots the converted plain string is returned, which can still
                // differ from the input if toUtf16Text expanded any char.
                return (CharSequence)(hasSpaned != null && hasSpaned.booleanValue()?spannableText:newText);
            }
        }
    }

    private static void cacheSpan(String key, SpannableString value) {
        // A copy is stored, which keeps the cached entry unaffected by the caller's later setSpan
        // calls, such as those in replaceEmojiWithSpans.
        spanCache.putIfNotNull(key, new SpannableString(value));
    }

    private static SpannableString getCachedSpan(String key) {
        SpannableString old = (SpannableString)spanCache.get(key);
        // Each read returns a fresh copy, so a span added by one caller never shows up for
        // another.
        return old == null?null:new SpannableString(old);
    }

    private void initSbEmojiMap(Context context) {
        // Loading happens only while utf16ToSbCodes is empty. If the asset fails on its first
        // line, the next call retries, but a failure midway keeps the rows already read and stops
        // later retries.
        if(this.utf16ToSbCodes.size() <= 0) {
            long start = System.currentTimeMillis();
            UiLog.debug(TAG, "start initSBEmojiPosMap");
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;

            try {
                inputStream = context.getAssets().open("sbEmojiCodeTable");
                inputStreamReader = new InputStreamReader(inputStream);
                bufferedReader = new BufferedReader(inputStreamReader);

                String count;
                // Each line of the asset is one JSON object with "utf16" and "sbcode" fields.
                while((count = bufferedReader.readLine()) != null) {
                    JSONObject jsonObject = new JSONObject(count);
                    String utf16 = jsonObject.getString("utf16");
                    String sbcode = jsonObject.getString("sbcode");
                    this.utf16ToSbCodes.put(utf16, sbcode);
                    this.sbCodesToUtf16.put(sbcode.substring(3), utf16);
                    // A row whose utf16 is "a b c" stores a under firstCodeLengths with length 3.
                    String[] splited = utf16.split(" ");
                    String firstCode = splited[0];
                    this.firstCodeLengths.put(firstCode, Integer.valueOf(splited.length));
                }

                long end = System.currentTimeMillis();
                UiLog.debug(TAG, "finish initSBEmojiPosMap, used %d ms", new Object[]{Long.valueOf(end - start)});
            } catch (IOException e) {
                e.printStackTrace();
                UiLog.errorWithThrowable(TAG, e, "initSBEmojiPosMap error: %s", new Object[]{e.toString()});
            } catch (JSONException e) {
                e.printStackTrace();
                UiLog.errorWithThrowable(TAG, e, "initSBEmojiPosMap error: %s", new Object[]{e.toString()});
            } finally {
                // Each stream is closed through helpers that swallow errors, so one failing close
                // does not stop the others.
                closeStream(inputStream);
                closeReader(inputStreamReader);
                closeReader(bufferedReader);
            }

        }
    }

    private void initUtfEmojiMap(Context context) {
        // The asset is read only while emojiPositions is empty; each line is a JSON object with
        // "utf16" and "emoji_pos". Errors are only printed, so a failure leaves the map empty and
        // the next call retries.
        if(this.emojiPositions.size() <= 0) {
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;

            try {
                inputStream = context.getAssets().open("emojiSBUtfMap");
                inputStreamReader = new InputStreamReader(inputStream);
                bufferedReader = new BufferedReader(inputStreamReader);

                String json;
                while((json = bufferedReader.readLine()) != null) {
                    JSONObject jsonObject = new JSONObject(json);
                    String utf16 = jsonObject.getString("utf16");
                    int emojiPos = jsonObject.getInt("emoji_pos");
                    this.emojiPositions.put(utf16, Integer.valueOf(emojiPos));
                }

                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                closeStream(inputStream);
                closeReader(inputStreamReader);
                closeReader(bufferedReader);
            }

        }
    }

    /**
     * The two steps must run in this order, because dot replacement looks up the UTF-16 sequences
     * that the expansion step produces.
     */
    private static String convertToSbEmoji(Context context, String text, BooleanHolder hasEmoji) {
        text = toUtf16Text(context, text);
        return replaceEmojiWithDots(context, text, hasEmoji);
    }

    /**
     * Scans char by char. A char whose hex is a known first code starts a lookup of the following
     * codes, space-joined as in the table. Spans are SPAN_EXCLUSIVE_EXCLUSIVE. Matched
     * chars are skipped so that no emoji is spanned twice.
     */
    private static boolean setEmojiSpans(Context context, Spannable sbTextSpannable, int textSize, int emojiVerticalOffset) {
        if(sbTextSpannable != null && sbTextSpannable.length() != 0) {
            boolean hasEmoji = false;
            EmojiSpanManager manager = getInstance();
            // firstCodeLengths comes from the first table and emojiPositions from the second, so
            // both must be loaded before the scan.
            manager.initSbEmojiMap(context);
            manager.initUtfEmojiMap(context);
            char[] sbChars = sbTextSpannable.toString().toCharArray();

            for(int i = 0; i < sbChars.length; ++i) {
                String code = Integer.toHexString(sbChars[i]);
                if(!TextUtils.isEmpty(code) && manager.firstCodeLengths.containsKey(code)) {
                    int codeCount = 1;
                    Drawable emojiDrawable;
                    int drawableSize;
                    // A sequence starting with "d83c" ignores the stored length. It tries a
                    // two-code match first and then a four-code match.
                    if(!code.equals("d83c")) {
                        codeCount = ((Integer)manager.firstCodeLengths.get(code)).intValue();
                        // hexCodesAt stops at the end of the array, so a sequence cut short near
                        // the end yields fewer codes and fails the lookup.
                        String key = hexCodesAt(i, codeCount, sbChars);
                        if(TextUtils.isEmpty(key) || !manager.emojiPositions.containsKey(key)) {
                            continue;
                        }

                        emojiDrawable = getEmojiDrawable(context, ((Integer)manager.emojiPositions.get(key)).intValue());
                        if(emojiDrawable == null) {
                            continue;
                        }

                        // The drawable is a square 1.3 times the text size, for example 40 → (int)
                        // 52.0 = 52 px per side.
                        drawableSize = (int) ((float)textSize * 1.3F);
                        emojiDrawable.setBounds(0, 0, drawableSize, drawableSize);
                        if(emojiVerticalOffset == 0) {
                            sbTextSpannable.setSpan(new ImageSpan(emojiDrawable, DynamicDrawableSpan.ALIGN_BOTTOM), i, i + codeCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            EmojiSpan emojiSpan = new EmojiSpan(emojiDrawable, 0);
                            emojiSpan.setVerticalOffset(emojiVerticalOffset);
                            sbTextSpannable.setSpan(emojiSpan, i, i + codeCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        hasEmoji = true;
                        // Skips the rest of the matched sequence; together with the loop's ++i,
                        // scanning resumes right after it.
                        i += codeCount - 1;
                    } else {
                        // For example, if the two codes at i and i+1 match, the span covers
                        // i..i+2. Otherwise the four codes i..i+3 are tried and the span covers
                        // i..i+4.
                        codeCount = 2;
                        String code_dc58_1 = hexCodesAt(i, 2, sbChars);
                        String code_dc58_2;
                        if(manager.emojiPositions.containsKey(code_dc58_1)) {
                            code_dc58_2 = code_dc58_1;
                        } else {
                            codeCount = 4;
                            code_dc58_2 = hexCodesAt(i, 4, sbChars);
                        }

                        if(manager.emojiPositions.containsKey(code_dc58_2)) {
                            emojiDrawable = getEmojiDrawable(context, ((Integer)manager.emojiPositions.get(code_dc58_2)).intValue());
                            if(emojiDrawable != null) {
                                drawableSize = (int) ((float)textSize * 1.3F);
                                emojiDrawable.setBounds(0, 0, drawableSize, drawableSize);
                                if(emojiVerticalOffset == 0) {
                                    sbTextSpannable.setSpan(new ImageSpan(emojiDrawable, DynamicDrawableSpan.ALIGN_BOTTOM), i, i + codeCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    EmojiSpan emojiSpan = new EmojiSpan(emojiDrawable, 0);
                                    emojiSpan.setVerticalOffset(emojiVerticalOffset);
                                    sbTextSpannable.setSpan(emojiSpan, i, i + codeCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                hasEmoji = true;
                                i += codeCount - 1;
                            }
                        }
                    }
                }
            }

            return hasEmoji;
        } else {
            return false;
        }
    }

    @TargetApi(21)
    public static Drawable getEmojiDrawable(Context context, int emojiIndex) {
        // The drawable is resolved by name in the app's package, and 0 means no resource has that
        // name.
        int drawableId = context.getResources().getIdentifier("emoji_" + emojiIndex, "drawable", context.getPackageName());
        if(drawableId == 0) {
            UiLog.warn(TAG, "getEmojiDrawable error int:%d", new Object[]{Integer.valueOf(emojiIndex)});
            return null;
        } else {
            UiLog.info(TAG, "getEmojiDrawable successfully id:%d", new Object[]{Integer.valueOf(drawableId)});
            Drawable drawable = null;

            try {
                // The two-argument getDrawable is an API 21 method, which is why this method
                // carries TargetApi(21). Any failure here is logged and yields null.
                drawable = context.getResources().getDrawable(drawableId, null);
            } catch (Throwable e) {
                UiLog.errorWithThrowable(TAG, e, "get emoji drawable", new Object[0]);
            }

            return drawable;
        }
    }

    /**
     * Errors from close are printed and swallowed so that cleanup never throws.
     */
    public static void closeStream(InputStream inputStream) {
        if(inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * IOExceptions from close are printed and swallowed, matching closeStream.
     */
    public static void closeReader(Reader reader) {
        if(reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Chars below 256 never start a lookup. A first code whose full sequence is in utf16ToSbCodes
     * is skipped unchanged. Otherwise, if another char follows, the codeCount chars from i,
     * clipped at the end of the text, are overwritten with '.' (46) and hasEmoji is set.
     */
    public static String replaceEmojiWithDots(Context context, String utf16Str, BooleanHolder hasEmoji) {
        if(TextUtils.isEmpty(utf16Str)) {
            return utf16Str;
        } else {
            EmojiSpanManager manager = getInstance();
            manager.initSbEmojiMap(context);
            char[] orginChars = utf16Str.toCharArray();

            try {
                int endI;
                for(int i = 0; i < orginChars.length; ++i) {
                    char c = orginChars[i];
                    String code = Integer.toHexString(c);
                    if(!TextUtils.isEmpty(code) && !isAsciiChar(c) && manager.firstCodeLengths.containsKey(code)) {
                        String source;
                        int codeCount;
                        if(!code.equals("d83c")) {
                            codeCount = ((Integer)manager.firstCodeLengths.get(code)).intValue();
                            source = lookupEmojiAt(context, i, codeCount, orginChars);
                            if(!TextUtils.isEmpty(source)) {
                                i += codeCount - 1;
                            } else {
                                endI = i + 1;
                                // For example, an unknown two-code sequence at 3..4 in a longer
                                // text becomes "..", and scanning resumes at 5. A first code in
                                // the last position is left as it is.
                                if(endI < orginChars.length && (!Integer.toHexString(orginChars[endI]).equals("20e3") || !isAsciiChar(orginChars[endI]))) {
                                    endI = 0;

                                    for(int j = i; j < i + codeCount; ++j) {
                                        if(j < orginChars.length) {
                                            orginChars[j] = 46;
                                            ++endI;
                                        }
                                    }

                                    hasEmoji.value = true;
                                    i += endI - 1;
                                }
                            }
                        } else {
                            codeCount = 2;
                            source = lookupEmojiAt(context, i, 2, orginChars);
                            if(TextUtils.isEmpty(source)) {
                                codeCount = 4;
                                source = lookupEmojiAt(context, i, 4, orginChars);
                            }

                            if(!TextUtils.isEmpty(source)) {
                                i += codeCount - 1;
                            } else {
                                endI = i + 1;
                                if(endI < orginChars.length && (!Integer.toHexString(orginChars[endI]).equals("20e3") || !isAsciiChar(orginChars[endI]))) {
                                    endI = 0;

                                    // An unmatched "d83c" sequence always dots out exactly two
                                    // chars, whatever length was tried.
                                    for(int j = i; j < i + 2; ++j) {
                                        if(j < orginChars.length) {
                                            orginChars[j] = 46;
                                            ++endI;
                                        }
                                    }

                                    hasEmoji.value = true;
                                    i += endI - 1;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // On any exception the chars changed so far are kept and returned.
                e.printStackTrace();
            }

            return new String(orginChars);
        }
    }

    /**
     * Each char whose hex is an sb code key is replaced by the chars of every space-separated hex
     * code point mapped to it. Code points above 0xFFFF give two chars each through
     * Character.toChars, and all other chars are copied unchanged.
     */
    private static String toUtf16Text(Context context, String sbText) {
        if(TextUtils.isEmpty(sbText)) {
            return "";
        } else {
            EmojiSpanManager manager = getInstance();
            manager.initSbEmojiMap(context);
            ArrayList chars = new ArrayList();
            char[] sbTextChars = sbText.toCharArray();

            for(int i = 0; i < sbTextChars.length; ++i) {
                String index = Integer.toHexString(sbTextChars[i]);
                String utf16Text = (String)manager.sbCodesToUtf16.get(index);
                if(!TextUtils.isEmpty(utf16Text)) {
                    String[] utf16Char = utf16Text.split(" ");

                    for(int j = 0; j < utf16Char.length; ++j) {
                        String code = "0x" + utf16Char[j];
                        // Integer.decode reads the "0x" prefix as hexadecimal.
                        char[] chars1 = Character.toChars(Integer.decode(code).intValue());

                        for(int k = 0; k < chars1.length; ++k) {
                            char c = chars1[k];
                            chars.add(Character.valueOf(c));
                        }
                    }
                } else {
                    chars.add(Character.valueOf(sbTextChars[i]));
                }
            }

            char[] utf16Chars = new char[chars.size()];

            for(int k = 0; k < chars.size(); ++k) {
                utf16Chars[k] = ((Character)chars.get(k)).charValue();
            }

            int extraCount = chars.size() - sbTextChars.length;
            // The map is cleared first, so it only ever holds the count for the most recent text.
            surrogateExtraCounts.clear();
            surrogateExtraCounts.put(sbText, Integer.valueOf(extraCount));
            return new String(utf16Chars);
        }
    }

    /**
     * Returns the trimmed sb code for the sequence at start, or null when there is none. Callers
     * use only whether the result is empty.
     */
    private static String lookupEmojiAt(Context context, int start, int codeCount, char[] codes) {
        String utf16Code = hexCodesAt(start, codeCount, codes);
        if(TextUtils.isEmpty(utf16Code)) {
            return null;
        } else {
            EmojiSpanManager manager = getInstance();
            manager.initSbEmojiMap(context);
            String utfCode = (String)manager.utf16ToSbCodes.get(utf16Code);
            return TextUtils.isEmpty(utfCode)?null:utfCode.trim();
        }
    }

    /**
     * Joins the hex of up to count chars with spaces. For example, chars 0x41 and 0x42 from start
     * 0 with count 2 give "41 42"; positions past the end are skipped, and count 0 gives an empty
     * string.
     */
    private static String hexCodesAt(int start, int count, char[] codes) {
        StringBuilder stringBuilder = new StringBuilder("");

        for(int i = start; i < start + count; ++i) {
            if(i < codes.length) {
                String hex = Integer.toHexString(codes[i]);
                stringBuilder.append(hex).append(" ");
            }
        }

        return stringBuilder.toString().trim();
    }

    /**
     * Treats every char below 256 as plain text, so such chars never start an emoji lookup in
     * replaceEmojiWithDots; a char is never negative.
     */
    private static boolean isAsciiChar(char c) {
        return c >= 0 && c < 256;
    }

    /**
     * Serves as a mutable out-parameter so that replaceEmojiWithDots can report written dots while
     * returning the new string.
     */
    private static class BooleanHolder {
        private boolean value = false;

        private BooleanHolder() {
        }
    }
}
