/*
 * Text view that applies a typeface loaded from an XML path attribute, but can be pinned to the
 * default normal font on devices whose Build.BRAND appears in a configured string array. Once
 * forceNormalFont is set during init, both setTypeface overrides ignore the typeface and style
 * they are given.
 */
package com.liulishuo.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.liulishuo.brick.util.FontUtils
import com.liulishuo.lingodarwin.ui.LingoDarwinResources

open class CustomFontTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var forceNormalFont: Boolean = false

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, LingoDarwinResources.styleable.CustomFontTextView, 0, 0)
            // Font loading is skipped in layout previews.
            if (!isInEditMode) {
                val typefacePath = a.getString(LingoDarwinResources.styleable.CustomFontTextView_typeface)
                if (!TextUtils.isEmpty(typefacePath)) {
                    val typeface = FontUtils.getTypeface(typefacePath, context)
                    // This goes through the override below, which still applies the font because
                    // forceNormalFont is false at this point.
                    typeface.let { setTypeface(it) }
                }
            }
            // -1 means the forceNormalModels attribute is absent, leaving the custom font in
            // place.
            val brandResId = a.getResourceId(LingoDarwinResources.styleable.CustomFontTextView_forceNormalModels, -1)
            if (brandResId != -1) {
                val brands = resources.getStringArray(brandResId)
                // Brand matching ignores case, so an entry "Samsung" matches a brand reported as
                // "samsung".
                forceNormalFont = brands.any { it.equals(Build.BRAND, ignoreCase = true) }
                if (forceNormalFont) {
                    // Runs after the custom font was applied above, replacing it with the normal
                    // default.
                    super.setTypeface(null, Typeface.NORMAL)
                }
            }
            a.recycle()
        }
    }

    override fun setTypeface(tf: Typeface?, style: Int) {
        if (forceNormalFont) {
            // Any requested typeface and style are replaced with the default normal one while the
            // brand override is active.
            super.setTypeface(null, Typeface.NORMAL)
        } else {
            super.setTypeface(tf, style)
        }
    }

    override fun setTypeface(tf: Typeface?) {
        if (forceNormalFont) {
            super.setTypeface(Typeface.DEFAULT)
        } else {
            super.setTypeface(tf)
        }
    }
}
