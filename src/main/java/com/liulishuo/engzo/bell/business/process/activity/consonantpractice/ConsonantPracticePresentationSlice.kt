/*
 * Holds the single text view that the presentation step fills with the phonetic alphabet.
 */
package com.liulishuo.engzo.bell.business.process.activity.consonantpractice

import android.widget.TextView

data class ConsonantPracticePresentationSlice(
    val phoneticAlphabetText: TextView
)
