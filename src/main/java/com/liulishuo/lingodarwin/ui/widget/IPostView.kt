/*
 * Contract for a view that posts something: setState maps each State to one show call, taking the
 * Quite and Error text from a PostMessages so callers can supply the wording for each state.
 */
package com.liulishuo.lingodarwin.ui.widget

interface IPostView {
    fun showErrorMessage(message: CharSequence)
    fun showQuiteMessage(message: CharSequence)
    fun setState(
        state: State,
        messages: PostMessages
    ) {
        when (state) {
            // Posting and Disable read nothing from messages.
            State.Posting -> showPosting()
            State.Quite -> showQuiteMessage(messages.quiteMessage())
            State.Disable -> showDisabled()
            State.Error -> showErrorMessage(messages.errorMessage())
        }
    }

    fun showPosting()
    fun showDisabled()

    enum class State {
        Posting, Quite, Disable, Error
    }

    /** The words of a submit button: at rest, and while its request is sent. */
    interface TextProvider {
        fun normalText(): CharSequence
        fun postingText(): CharSequence
    }

    interface PostMessages {
        fun quiteMessage(): CharSequence
        fun errorMessage(): CharSequence
    }
}
