/*
 * Fragment that shows the bound phone number with a message and forwards button presses to the
 * host activity. Assigning config pushes the value into a BehaviorSubject, and the view subscribes
 * to that subject after inflating its layout, so a config set before the view exists is still
 * rendered. Tracker state is saved to and restored from the instance Bundle, and each resume
 * reports the page again with a source flag. The view subscription lives from onCreateView until
 * onDestroyView.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.RussellTrackable
import com.liulishuo.russell.ui.setSource
import com.liulishuo.russell.ui.Tracker
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.android.parcel.Parcelize

/**
 * 适用于绑定手机号的小电话的 prompt 页面。
 *
 * 包含「绑定/更新」按钮
 */
class BindMobilePromptFragment :
    Fragment(),
    RussellTrackable by RussellTrackable.createImpl() {

    interface BindMobilePromptListener {
        fun onBindMobileRequested(fragment: BindMobilePromptFragment)
        fun onUpdateMobileRequested(fragment: BindMobilePromptFragment)
    }

    @Parcelize
    data class Config(
        val phoneNumber: String,
        val msg: String
    ): Parcelable

    /**
     * Caches the latest Config, so a subscriber attached later in onCreateView still receives a
     * value assigned earlier.
     */
    private val configSubject = BehaviorSubject.create<Config>()

    private var configDisposable: Disposable? = null

    /**
     * Only non-null assignments reach configSubject; assigning null emits nothing, so the
     * displayed text stays as it was.
     */
    var config: Config? by parcelableBundleProperty<Config>().map(
        from = { it },
        to = {
            it?.also {
                configSubject.onNext(it)
            }
        }
    )

    /**
     * Tracker state written here is read back in onCreate when the fragment is recreated with a
     * saved Bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        tracker.saveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            tracker.restoreInstanceState(savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        tracker.also {
            // Source is "1" only when the stored real-name status reports weak binding; a null
            // status or false gives "0".
            it.setSource(when (Tracker.RealNameStatusStore.status?.isWeakBinding) {
                true -> "1"
                else -> "0"
            })
            it.page("user_binding_detail")
        }
    }

    override fun onDestroyView() {
        // Disposing here stops config emissions from writing into the old view's TextViews; a new
        // view creates its own subscription.
        configDisposable?.dispose()
        configDisposable = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Content builder handed to bootstrap: it inflates the prompt layout into contentRoot,
        // binds config text on the main thread because it touches views, and wires the next
        // button.
        val contentLayoutFn: (LinearLayout) -> Unit = { contentRoot ->
                layoutInflater.inflate(R.layout.fragment_real_name_bind_mobile_prompt, contentRoot)

                configDisposable = configSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .retry()
                    .subscribe { config ->
                        contentRoot.findViewById<TextView>(R.id.rs_real_name_bind_mobile_prompt_main).text = getString(R.string.rs_real_name_bind_mobile_prompt_main, config.phoneNumber)

                        contentRoot.findViewById<TextView>(R.id.rs_real_name_bind_mobile_prompt_secondary).text = config.msg
                    }

                contentRoot.findViewById<Button>(R.id.rs_real_name_bind_mobile_prompt_next).setOnClickListener {
                    (activity as? BindMobilePromptListener)?.onUpdateMobileRequested(this)

                    // The next button asks the host for a mobile update, but only if the host
                    // implements BindMobilePromptListener; the action and click are tracked either
                    // way.
                    tracker.also {
                        it.action("click_update_mobile")
                    }

                    BehaviorTracker.trackClick(it)
                }
            }
        // The back button maps to onBindMobileRequested; a host that doesn't implement the
        // listener gets no callback from either button.
        return bootstrap(
            layoutInflater,
            title = layoutInflater.context.getString(R.string.russell_bind_mobile_title),
            backButton = {
                (activity as? BindMobilePromptListener)?.onBindMobileRequested(this)
            },
            content = contentLayoutFn).let {
            // If the Thanos notification returns null, the view built by bootstrap is used
            // unchanged.
            if (ThanosSwitch.isEnabled(this)) {
                // Hand the view to Thanos when it is enabled for this fragment
                ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.current(), R.id.thanos_random_page_id_fragment_sakurajiang, it) ?: it
            } else {
                it
            }
        }
    }

}
