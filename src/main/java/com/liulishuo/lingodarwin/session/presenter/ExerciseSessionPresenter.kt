/*
 * Adds exercise setup to SessionPreloadPresenter's session binding. bindSession resets
 * ExerciseStats and shows the empty view. showLoadingThenFetch then hides that view again and
 * hands off to the parent's bindSession with the same arguments.
 */
package com.liulishuo.lingodarwin.session.presenter

import android.content.Context
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.exercise.base.ExerciseStats
import com.liulishuo.lingodarwin.session.contract.SessionContract

class ExerciseSessionPresenter constructor(context: Context, view: SessionContract.SessionView, ums: UmsActionHost?, activity: BaseFragment, private val sessionIndex: Int, private val sessionId: String?, extra: Int) : SessionPreloadPresenter(context, view, ums, activity, sessionIndex, sessionId, extra) {
    private val exerciseView = view

    private fun showLoadingThenFetch(fetchListener: SessionContract.SessionDataListener, longTimeLoadingHandler: SessionContract.SessionTag, featureName: String?) {
        exerciseView.hideEmptyView()
        // This calls super instead of the override, because the override would call back into this
        // class's bindSession.
        super.bindSession(fetchListener, longTimeLoadingHandler, featureName)
    }

    override fun bindSession(fetchListener: SessionContract.SessionDataListener, longTimeLoadingHandler: SessionContract.SessionTag, featureName: String?) {
        // Stats are reset before any session data is fetched.
        ExerciseStats.init()
        exerciseView.showEmptyView()
        showLoadingThenFetch(fetchListener, longTimeLoadingHandler, featureName)
    }
}
