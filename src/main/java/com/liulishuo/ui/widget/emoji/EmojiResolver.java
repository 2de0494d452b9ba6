/*
 * Resolves an emoji id in two ways. One is a Unicode string built from a lazily cached
 * string-array resource. The other is a drawable found by mapping the id to an index and looking
 * up a resource named "emoji_" plus that index. Both paths return null when the id has no usable
 * entry. combineIndex turns a group index and a code into a single id, using 21 ids per group.
 */
package com.liulishuo.ui.widget.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.liulishuo.lingodarwin.ui.R;
import com.liulishuo.lingodarwin.ui.util.BitmapUtil;

public class EmojiResolver {

    /**
     * Null until the first getUnicodeEmoji call; after that it holds the resource array for the
     * life of the process.
     */
    private static String[] unicodeEmojis;

    /**
     * The id is used directly as an array index, so it must lie between 0 and the array length
     * minus 1, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public static String getUnicodeEmoji(Context context, int id) {
        loadUnicodeEmojis(context);

        String emojiCode = unicodeEmojis[id];

        // A null or empty entry returns null instead of a string.
        if (TextUtils.isEmpty(emojiCode)) {
            return null;
        }

        // An entry holds one or more numbers separated by spaces. Only the first two become code
        // points, and any further parts are ignored.
        String[] arr = emojiCode.split(" ");
        // Integer.decode accepts decimal, "0x"/"#" hex or leading-zero octal; for example, "0x41"
        // decodes to 65, and Character.toChars(65) gives the single char 'A'.
        char[] codes1 = Character.toChars(Integer.decode(arr[0]));

        char[] codes2 = null;
        // The second number is optional, so an entry with one part yields a string with one code
        // point.
        if (arr.length > 1) {
            codes2 = Character.toChars(Integer.decode(arr[1]));
        }

        // The code points are appended in entry order, so a two-part entry becomes the first code
        // point followed by the second.
        StringBuilder sb = new StringBuilder();

        sb.append(codes1);

        if (codes2 != null) {
            sb.append(codes2);
        }

        return sb.toString();
    }

    private static void loadUnicodeEmojis(Context context) {
        if (unicodeEmojis == null) {
            unicodeEmojis = context.getResources().getStringArray(R.array.unicode_emoji);
        }
    }

    /**
     * Returns null in three cases: the id has no index mapping, no drawable with the derived name
     * exists, or BitmapUtil.decodeBitmap returns null.
     */
    public static Drawable getEmojiDrawable(Context context, int id) {
        int resId = getEmojiResId(context, id);

        if (resId == 0) {
            return null;
        }

        Bitmap bitmap = BitmapUtil.decodeBitmap(context, resId);

        if (bitmap == null) {
            return null;
        }

        // Passing the Resources object lets BitmapDrawable use the display's density when it
        // scales the bitmap.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Returns 0 for an unmapped id, the same value getIdentifier returns when no resource has that
     * name. For example, id 0 maps to index 86, and the lookup is for the drawable "emoji_86" in
     * the app's own package.
     */
    private static int getEmojiResId(Context context, int id) {
        // drawable id
        int index = mapEmojiIndex(id);

        // The check is for -1 and not 0, because 0 is a valid index (id 36 maps to it).
        if (index == -1) {
            return 0;
        }

        return context.getResources()
                .getIdentifier("emoji_" + index, "drawable", context.getPackageName());
    }

    /**
     * Only ids 0 to 82 have cases, and ids 20, 41 and 62 are skipped. Those three, plus any
     * negative id or any id above 82, leave result at -1.
     */
    private static int mapEmojiIndex(int id) {
        int result = -1;

        switch (id) {
            case 0:
                result = 86;
                break;
            case 1:
                result = 95;
                break;
            case 2:
                result = 353;
                break;
            case 3:
                result = 352;
                break;
            case 4:
                result = 343;
                break;
            case 5:
                result = 363;
                break;
            case 6:
                result = 344;
                break;
            case 7:
                result = 88;
                break;
            case 8:
                result = 87;
                break;
            case 9:
                result = 340;
                break;
            case 10:
                result = 356;
                break;
            case 11:
                result = 348;
                break;
            case 12:
                result = 361;
                break;
            case 13:
                result = 345;
                break;
            case 14:
                result = 342;
                break;
            case 15:
                result = 360;
                break;
            case 16:
                result = 351;
                break;
            case 17:
                result = 362;
                break;
            case 18:
                result = 97;
                break;
            case 19:
                result = 357;
                break;
            case 21:
                result = 85;
                break;
            case 22:
                result = 358;
                break;
            case 23:
                result = 94;
                break;
            case 24:
                result = 350;
                break;
            case 25:
                result = 354;
                break;
            case 26:
                result = 355;
                break;
            case 27:
                result = 341;
                break;
            case 28:
                result = 96;
                break;
            case 29:
                result = 347;
                break;
            case 30:
                result = 346;
                break;
            case 31:
                result = 349;
                break;
            case 32:
                result = 115;
                break;
            case 33:
                result = 116;
                break;
            case 34:
                result = 411;
                break;
            case 35:
                result = 1;
                break;
            case 36:
                result = 0;
                break;
            case 37:
                result = 4;
                break;
            case 38:
                result = 5;
                break;
            case 39:
                result = 81;
                break;
            case 40:
                result = 78;
                break;
            case 42:
                result = 13;
                break;
            case 43:
                result = 372;
                break;
            case 44:
                result = 12;
                break;
            case 45:
                result = 15;
                break;
            case 46:
                result = 16;
                break;
            case 47:
                result = 165;
                break;
            case 48:
                result = 370;
                break;
            case 49:
                result = 227;
                break;
            case 50:
                result = 225;
                break;
            case 51:
                result = 228;
                break;
            case 52:
                result = 226;
                break;
            case 53:
                result = 371;
                break;
            case 54:
                result = 33;
                break;
            case 55:
                result = 34;
                break;
            case 56:
                result = 368;
                break;
            case 57:
                result = 73;
                break;
            case 58:
                result = 75;
                break;
            case 59:
                result = 315;
                break;
            case 60:
                result = 150;
                break;
            case 61:
                result = 72;
                break;
            case 63:
                result = 74;
                break;
            case 64:
                result = 113;
                break;
            case 65:
                result = 267;
                break;
            case 66:
                result = 410;
                break;
            case 67:
                result = 287;
                break;
            case 68:
                result = 282;
                break;
            case 69:
                result = 2;
                break;
            case 70:
                result = 49;
                break;
            case 71:
                result = 68;
                break;
            case 72:
                result = 337;
                break;
            case 73:
                result = 44;
                break;
            case 74:
                result = 70;
                break;
            case 75:
                result = 109;
                break;
            case 76:
                result = 9;
                break;
            case 77:
                result = 53;
                break;
            case 78:
                result = 26;
                break;
            case 79:
                result = 107;
                break;
            case 80:
                result = 23;
                break;
            case 81:
                result = 279;
                break;
            case 82:
                result = 52;
                break;
        }

        return result;
    }

    /**
     * Each group spans 3 * 7 = 21 ids; for example, group 2 with code 5 gives 2 * 21 + 5 = 47.
     */
    public static int combineIndex(int groupIndex, int code) {
        return groupIndex * 3 * 7 + code;
    }

}
