/*
 * Loads the entry page's config and user profile together and publishes the results as LiveData
 * for the fragment. loadData zips both fetches and sets the loading status to 1 when it
 * subscribes. On the main thread it then either publishes 0, the profile and an opening state, or
 * publishes 2 on failure. After each success a timer publishes a rising tick count every three
 * seconds, which the fragment maps onto its tip list. All subscriptions join the model's composite
 * disposable, and the tip timer is also kept on its own so that a reload can stop it.
 */
package com.liulishuo.lingodarwin.customtocustom.entry

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.base.RxViewModel
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.customtocustom.data.C2CRepository
import com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig
import com.liulishuo.lingodarwin.customtocustom.data.model.UserC2CProfile
import com.liulishuo.lingodarwin.customtocustom.entry.opening.OpeningState
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class C2CEntryViewModel(
    private val repository: C2CRepository
) : RxViewModel() {
    private val userInfoLiveData = MutableLiveData<UserC2CProfile>()
    val userInfo: LiveData<UserC2CProfile> = userInfoLiveData

    private val tipsLiveData = MutableLiveData<Int>()
    val tips: LiveData<Int> = tipsLiveData

    private val loadingStatusLiveData = MutableLiveData<Int>()
    val loadingStatus: LiveData<Int> = loadingStatusLiveData

    private val openingStateLiveData = MutableLiveData<OpeningState>()
    val openingState: LiveData<OpeningState> = openingStateLiveData

    /**
     * Holds only the latest timer. It is disposed when the next load subscribes, and a new one is
     * created only after that load succeeds.
     */
    private var tipIntervalDisposable: Disposable? = null

    fun loadData() {
        val openingInfoSingle = repository.fetchConfig()
        val profileSingle = repository.fetchProfile()

        // zip emits only after both fetches succeed. If either fails, no pair is built and the
        // error consumer runs.
        Single.zip(
            openingInfoSingle,
            profileSingle,
            BiFunction<C2CConfig, UserC2CProfile, Pair<C2CConfig, UserC2CProfile>> { config, userProfile -> config to userProfile }
        )
            .doOnSubscribe {
                // Stop rotating the tips while reloading
                tipIntervalDisposable?.dispose()
                // Runs on the thread that calls subscribe, because it sits before observeOn.
                loadingStatusLiveData.value = 1
            }
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(
                Consumer<Pair<C2CConfig, UserC2CProfile>> {
                    loadingStatusLiveData.value = 0

                    userInfoLiveData.value = it.second
                    // Pairs the config with the profile's unlock flag, and the fragment uses the
                    // two to choose the start button's mode.
                    openingStateLiveData.value = OpeningState(it.first, it.second.gameUnlocked)

                    intervalsUpdateTip()
                },
                Consumer<Throwable> {
                    // On failure, the previous profile and opening state stay as they were, and
                    // the tip timer, already stopped on subscribe, is not restarted.
                    loadingStatusLiveData.value = 2
                }
            )
            .addToCompositeDisposable(this)
    }

    private fun intervalsUpdateTip() {
        // An initial delay of 0 emits tick 0 at once, then 1, 2 and so on every 3 seconds on the
        // main thread. Each Long tick is narrowed to Int, so the first tip shows immediately.
        Observable.interval(
            0,
            3,
            TimeUnit.SECONDS,
            SchedulerProvider.mainThread()
        )
            .map { it.toInt() }
            .subscribe(
                {
                    tipsLiveData.value = it
                }
            )
            .apply {
                // Joining the composite stops the timer when the model is cleared, and keeping the
                // reference lets the next load stop it sooner.
                addToCompositeDisposable(this@C2CEntryViewModel)
                tipIntervalDisposable = this
            }
    }
}
