/*
 * Contract for a view with loading, error and success states; setLoadingState calls the matching
 * show method for each LoadingState.
 */
package com.liulishuo.lingodarwin.ui.widget

import androidx.annotation.StringRes

interface ILoadingView {

    enum class LoadingState {
        Loading,
        Success,
        Error
    }

    fun showLoading()

    fun showLoadError(@StringRes errorRes: Int? = null)

    fun showSuccess()

    fun setLoadingState(state: LoadingState) {
        when (state) {
            LoadingState.Loading -> showLoading()
            LoadingState.Success -> showSuccess()
            // No resource is passed, so implementers fall back to their own default error text.
            LoadingState.Error -> showLoadError()
        }
    }
}
