/*
 * Maps certificate level and grade numbers to drawable resource ids from ResourceIds.DrawableIds,
 * and loads some of them as Drawables through the context returned by
 * AppContext.getApplicationLegacy(). Each *Res method is a plain switch, and each *Drawable method
 * only resolves the id from its matching *Res method and loads it, so a new level or grade needs a
 * case in the *Res method alone. Grades 1 and 2 get the a and b images and any other grade falls
 * back to c, while levels outside 1 to 12 give 0 instead of an image.
 */
package com.liulishuo.lingodarwin.lt.utli;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.lt.ResourceIds;

public class CertificateResources {

    /**
     * Levels 1 to 12 each have their own small background, e.g. level 7 gives
     * bg_certificate_level7_small.
     */
    @DrawableRes
    public static int getLevelSmallRes(int level) {
        switch (level) {
            case 1:
                return ResourceIds.DrawableIds.bg_certificate_level1_small;

            case 2:
                return ResourceIds.DrawableIds.bg_certificate_level2_small;

            case 3:
                return ResourceIds.DrawableIds.bg_certificate_level3_small;

            case 4:
                return ResourceIds.DrawableIds.bg_certificate_level4_small;

            case 5:
                return ResourceIds.DrawableIds.bg_certificate_level5_small;

            case 6:
                return ResourceIds.DrawableIds.bg_certificate_level6_small;

            case 7:
                return ResourceIds.DrawableIds.bg_certificate_level7_small;

            case 8:
                return ResourceIds.DrawableIds.bg_certificate_level8_small;

            case 9:
                return ResourceIds.DrawableIds.bg_certificate_level9_small;

            case 10:
                return ResourceIds.DrawableIds.bg_certificate_level10_small;

            case 11:
                return ResourceIds.DrawableIds.bg_certificate_level11_small;

            case 12:
                return ResourceIds.DrawableIds.bg_certificate_level12_small;

            // Any other level, including 0 and negatives, returns 0, which is never a valid
            // Android resource id.
            default:
                return 0;
        }
    }

    /**
     * For a level outside 1 to 12 this passes id 0 to ContextCompat.getDrawable.
     */
    public static Drawable getLevelSmallDrawable(int level) {
        return ContextCompat.getDrawable(AppContext.getApplicationLegacy(), getLevelSmallRes(level));
    }

    /**
     * Grade 1 maps to a, grade 2 to b, and any other value, such as 0 or 3, to c.
     */
    @DrawableRes
    public static int getGradeSmallRes(int grade) {
        switch (grade) {
            case 1:
                return ResourceIds.DrawableIds.bg_certificate_a_small;

            case 2:
                return ResourceIds.DrawableIds.bg_certificate_b_small;

            default:
                return ResourceIds.DrawableIds.bg_certificate_c_small;
        }
    }

    public static Drawable getGradeSmallDrawable(int grade) {
        // Loads through AppCompatResources, which can also inflate vector drawables on platform
        // versions without native support, unlike the ContextCompat loads in the other methods.
        return AppCompatResources.getDrawable(AppContext.getApplicationLegacy(), getGradeSmallRes(grade));
    }

    /**
     * A level of 0 or below selects the no-level thumbnail whatever the grade; otherwise only the
     * grade matters, e.g. level 5 with grade 2 gives bg_certificate_thumbnail_level_b and level 5
     * with grade 9 gives bg_certificate_thumbnail_level_c.
     */
    @DrawableRes
    public static int getThumbnailRes(int level, int grade) {
        if (level <= 0) {
            return ResourceIds.DrawableIds.bg_certificate_thumbnail_no_level;
        }
        switch (grade) {
            case 1:
                return ResourceIds.DrawableIds.bg_certificate_thumbnail_level_a;

            case 2:
                return ResourceIds.DrawableIds.bg_certificate_thumbnail_level_b;

            default:
                return ResourceIds.DrawableIds.bg_certificate_thumbnail_level_c;
        }
    }

    /**
     * Full-size grade image, using the same rule as getGradeSmallRes: 1 gives a, 2 gives b,
     * anything else gives c.
     */
    @DrawableRes
    public static int getGradeRes(int grade) {
        switch (grade) {
            case 1:
                return ResourceIds.DrawableIds.bg_certificate_a;

            case 2:
                return ResourceIds.DrawableIds.bg_certificate_b;

            default:
                return ResourceIds.DrawableIds.bg_certificate_c;
        }
    }

    public static Drawable getThumbnailDrawable(int level, int grade) {
        return ContextCompat.getDrawable(AppContext.getApplicationLegacy(), getThumbnailRes(level, grade));
    }

    /**
     * Large grade image, using the same grade rule.
     */
    @DrawableRes
    public static int getGradeBigRes(int grade) {
        switch (grade) {
            case 1:
                return ResourceIds.DrawableIds.bg_certificate_a_big;

            case 2:
                return ResourceIds.DrawableIds.bg_certificate_b_big;

            default:
                return ResourceIds.DrawableIds.bg_certificate_c_big;
        }
    }
}
