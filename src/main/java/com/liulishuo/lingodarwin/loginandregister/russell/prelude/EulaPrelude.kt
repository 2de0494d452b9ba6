/*
 * Supplies a custom one-tap phone authentication screen and wraps the prelude's
 * mobile-verification result. buildPrelude registers a factory with Login that inflates
 * activity_phone_auth_lls, looks up its views, and passes on the click stream of the change-method
 * button. The factory returns an anonymous ViewModel.Impl whose eulaText appends a lead-in string
 * and the linkified agreement HTML. wrapClickableSpans then replaces every ClickableSpan in that
 * text with DelegatingClickableSpan. The wrapper keeps each link's click target but draws the link
 * in link color with no underline.
 */
package com.liulishuo.lingodarwin.loginandregister.russell.prelude

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.liulishuo.lingodarwin.center.util.HtmlCompatUtils
import com.liulishuo.lingodarwin.center.util.PolicyLinkHelper
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.ui.phone_auth.ali.PhoneAuthActivity
import com.liulishuo.russell.ui.phone_auth.ali.wrapVerifyMobileResult
import com.liulishuo.russell.ui.real_name.Login
import com.liulishuo.russell.ui.registerOneTapUI

class EulaPrelude(private val prelude: Prelude) {

    fun buildPrelude(): Prelude {
        Login.registerOneTapUI {
            val root = LayoutInflater.from(this)
                .inflate(R.layout.activity_phone_auth_lls, null)

            val phoneNumberView = root.findViewById<TextView>(R.id.phone_number)
            val loginButton = root.findViewById<View>(R.id.login)
            val eulaCheckBox = root.findViewById<TextView>(R.id.eula)
            val ispName = root.findViewById<TextView>(R.id.isp_name)

            // Without LinkMovementMethod, the ClickableSpans in the EULA text would be drawn but
            // would not respond to taps.
            eulaCheckBox.movementMethod = LinkMovementMethod.getInstance()

            val changeMethod = root.findViewById<View>(R.id.change_method)
            // The button's clicks are handed over as an rxbinding Observable rather than through a
            // click listener.
            bindChangeMethod(changeMethod.clicks())

            object : PhoneAuthActivity.ViewModel.Impl(
                root, null,
                phoneNumberView, loginButton, ispName, eulaCheckBox
            ) {
                override fun PhoneAuthActivity.eulaText(
                    spannable: SpannableStringBuilder
                ): Spannable {
                    // The incoming builder keeps its existing content in front. The lead-in string
                    // is appended after it, followed by the agreement HTML after policy links are
                    // added.
                    val builder = spannable.append(
                        getText(
                            R.string.rs_one_tap_real_name_eula_concat_0
                        )
                    )
                        .append(
                            PolicyLinkHelper.linkifyPolicy(
                                this,
                                HtmlCompatUtils.fromHtml(getString(R.string.login_one_tap_user_service_agreement))
                            )
                        )

                    // This runs last, so it also covers spans created by the HTML conversion and
                    // by linkifyPolicy.
                    return builder.wrapClickableSpans()
                }
            }
        }

        return prelude.wrapVerifyMobileResult()
    }

    private fun Spannable.wrapClickableSpans(): Spannable {
        // The spans are collected into an array before the loop, so removing and re-adding them
        // does not disturb the iteration. Empty text yields no spans and is returned unchanged.
        val spans = getSpans(0, length, ClickableSpan::class.java)
        for (span in spans) {
            val spanStart = getSpanStart(span)
            val spanEnd = getSpanEnd(span)
            val spanFlag = getSpanFlags(span)

            // Each span is removed first and the wrapper reuses its start, end and flags. This way
            // each link is replaced on exactly the same range instead of being doubled.
            removeSpan(span)
            setSpan(DelegatingClickableSpan(span), spanStart, spanEnd, spanFlag)
        }
        return this
    }

    /**
     * Only the drawing differs from the wrapped span; clicks go straight through to it.
     */
    class DelegatingClickableSpan(private val span: ClickableSpan) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            //变色
            ds.color = ds.linkColor
            //取消下划线
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            span.onClick(widget)
        }
    }
}
