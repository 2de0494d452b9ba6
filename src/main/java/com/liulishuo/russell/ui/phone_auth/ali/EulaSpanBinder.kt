/*
 * Receives a two-entry [name, url] list and appends a clickable link to a TextView. The link text
 * is the name with angular brackets removed. The login handler handles clicks and decorates the
 * final text.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.liulishuo.russell.ui.R
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

// Appends a clickable EULA link (name, url) to the view's text.
internal class EulaSpanBinder(
  private val view: TextView,
  private val loginHandler: PhoneAuthActivity.LoginHandler,
  private val single: Single<*>,
  private val disposables: CompositeDisposable,
  private val activity: PhoneAuthActivity
) : Consumer<List<String>> {
  override fun accept(t: List<String>) {
    // Index 0 is the name and index 1 the url; a list shorter than two throws.
    val c = t[0]
    val p = t[1]

    // Existing non-empty text is kept, so each further emission appends another link; an empty
    // view starts from the prefix string resource.
    val builder = (view.text?.takeIf { it.isNotEmpty() } ?: activity.getString(R.string.rs_one_tap_eula_prefix))
        .let {
          SpannableStringBuilder(it)
        }
        .append(' ')
        .appendSpanCompat(
            text = c.removeAngularBrackets(),
            what = object : ClickableSpan() {
              override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the default link styling but removes the underline.
                ds.isUnderlineText = false
              }

              override fun onClick(widget: View) {
                // The click passes the raw name, brackets included, and the url.
                return loginHandler.onEulaClick(activity, c, p)
              }
            },
            flags = Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        .append(' ')

    // SPANNABLE keeps the clickable span attached after the handler decorates the text.
    view.setText(
        loginHandler.decorateEula(activity, builder),
        TextView.BufferType.SPANNABLE
    )
  }
}
