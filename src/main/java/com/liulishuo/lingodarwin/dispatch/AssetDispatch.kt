/*
 * Adapts an asset list and a two-method FetchListener to the Observable-and-callback form that
 * DispatchBase.loadAssets takes. The create factory supplies a fixed dialog theme, so callers need
 * only a Context.
 */
package com.liulishuo.lingodarwin.dispatch

import android.content.Context
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import rx.Observable

class AssetDispatch(context: Context, themeId: Int) : DispatchBase(context, themeId) {

    companion object {
        fun create(context: Context): AssetDispatch {
            return AssetDispatch(context, ExerciseResources.style.Theme_AppCompat_Light_Dialog_MatchWidth_NoDim)
        }

    }

    /**
     * The error message is dropped, because FetchListener.onError takes no argument; listeners
     * learn only that loading failed.
     */
    private class FetchCallbackAdapter(private val fetchListener: FetchListener) : DispatchBase.DispatchCallback {

        override fun onSuccess() {
            fetchListener.onSuccess()
        }

        override fun onError(msg: String) {
            fetchListener.onError()
        }

    }

    fun loadAssets(assetList: List<Asset>, fetchListener: FetchListener) {
        loadAssets(Observable.just(assetList), FetchCallbackAdapter(fetchListener))
    }

    interface FetchListener {
        fun onSuccess()

        fun onError()
    }

}
