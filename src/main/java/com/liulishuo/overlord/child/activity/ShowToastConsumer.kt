/*
 * Takes the subscription's Disposable rather than an emitted item, and on it makes the toast
 * visible showing the given word.
 */
package com.liulishuo.overlord.child.activity

import android.view.View
import android.widget.TextView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ShowToastConsumer(private val videoToast: TextView, private val word: String) : Consumer<Disposable> {
    override fun accept(t: Disposable) {
        videoToast.visibility = View.VISIBLE
        videoToast.text = word
    }
}
