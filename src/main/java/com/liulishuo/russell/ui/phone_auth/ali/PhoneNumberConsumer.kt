/*
 * Writes each emitted phone number string into the given TextView, replacing its previous text.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.widget.TextView
import io.reactivex.functions.Consumer

internal class PhoneNumberConsumer(private val textView: TextView) : Consumer<String> {

    override fun accept(phoneNumber: String) {
        textView.text = phoneNumber
    }
}
