package com.liulishuo.lingodarwin.exercise.wordfragments.widget

/**
 * Hears an option tapped while it is valid: the option view and its fragment.
 */
interface WordFragmentOptionCallback {
    fun bindOption(wordFragmentOptionView: WordFragmentOptionView, option: String)
}
