package com.liulishuo.lingodarwin.center.mvvm

import android.app.Application
import android.app.Dialog
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.ui.dialog.LoadingDialog
import com.liulishuo.lingodarwin.ui.widget.ILoadingView
import com.liulishuo.lingodarwin.ui.widget.IPostView
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import io.reactivex.Completable
import io.reactivex.Single

/**
 * A view model that keeps the subscriptions it starts (as the [RxManager] they are added to) and
 * releases them when it is cleared. A request wrapped in [withLoadingView] drives the loading state
 * that a screen's loading view follows ([bindLoadingView]); one wrapped in [withPostView] drives
 * the posting state of a submit button ([bindPostView]); one wrapped in [withModal] a loading dialog.
 */
abstract class RxCompositeViewModel(application: Application) : AndroidViewModel(application),
    RxManager by RxManager.DefaultRxManager() {

    val loadingState = MutableLiveData<ILoadingView.LoadingState>()

    val postState = MutableLiveData<IPostView.State>()

    /** True while a request wrapped in [withModal] runs. */
    val modalState = MutableLiveData<Boolean>()

    /** The page whose user actions this view model reports (set by [attachTo]). */
    var ums: UmsActionHost? = null

    /** Loading while the request runs, then success or error. */
    @JvmName("withLoadingViewOf")
    fun <T> Single<T>.withLoadingView(): Single<T> = withLoadingView(this)

    fun <T> withLoadingView(single: Single<T>): Single<T> = single
        .doOnSubscribe { loadingState.postValue(ILoadingView.LoadingState.Loading) }
        .doOnSuccess { loadingState.postValue(ILoadingView.LoadingState.Success) }
        .doOnError { loadingState.postValue(ILoadingView.LoadingState.Error) }

    /** A modal loading dialog over the bound screen while the request runs. */
    fun <T> Single<T>.withModal(): Single<T> = this
        .doOnSubscribe { modalState.postValue(true) }
        .doFinally { modalState.postValue(false) }

    fun Completable.withModal(): Completable = this
        .doOnSubscribe { modalState.postValue(true) }
        .doFinally { modalState.postValue(false) }

    /** Posting while the request runs, quiet after it succeeded, error after it failed. */
    fun <T> Single<T>.withPostView(): Single<T> = this
        .doOnSubscribe { postState.postValue(IPostView.State.Posting) }
        .doOnSuccess { postState.postValue(IPostView.State.Quite) }
        .doOnError { postState.postValue(IPostView.State.Error) }

    /**
     * [loadingView] shows the loading state of the requests wrapped in [withLoadingView]; its
     * screen shows the modal dialog of those wrapped in [withModal].
     */
    fun bindLoadingView(loadingView: LoadingView, owner: LifecycleOwner) {
        var modal: Dialog? = null
        modalState.observe(owner, Observer {
            modal?.dismiss()
            modal = if (it == true) LoadingDialog.create(loadingView.context).apply { show() } else null
        })
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                modal?.dismiss()
                modal = null
            }
        })
        loadingState.observe(owner, Observer {
            when (it) {
                ILoadingView.LoadingState.Loading -> loadingView.showLoading()
                ILoadingView.LoadingState.Success -> loadingView.showContent()
                ILoadingView.LoadingState.Error -> loadingView.showError()
                null -> Unit
            }
        })
    }

    /** [loadingView] shows the loading state of the requests wrapped in [withLoadingView]. */
    fun bindLoadingView(loadingView: ILoadingView, owner: LifecycleOwner) {
        loadingState.observe(owner, Observer { it?.let(loadingView::setLoadingState) })
    }

    /**
     * [postView] shows the posting state of the requests wrapped in [withPostView]: the posting
     * words while one is sent, the normal words at rest and after a failure.
     */
    fun bindPostView(postView: IPostView, owner: LifecycleOwner, texts: IPostView.TextProvider) {
        val messages = object : IPostView.PostMessages {
            override fun quiteMessage(): CharSequence = texts.normalText()
            override fun errorMessage(): CharSequence = texts.normalText()
        }
        postState.observe(owner, Observer { it?.let { state -> postView.setState(state, messages) } })
    }

    override fun onCleared() {
        super.onCleared()
        releaseRx()
    }
}

/** Attaches this view model to the page [host]: its user actions are reported as the page's. */
fun <T : RxCompositeViewModel> T.attachTo(host: UmsActionHost): T {
    ums = host
    return this
}
