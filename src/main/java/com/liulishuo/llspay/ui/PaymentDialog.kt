/*
 * A bottom-anchored payment DialogFragment whose content is assembled by up to three builder
 * lambdas, which are handed the inflated root and a set of callbacks. onCreate runs the
 * PaymentConfigBuilder found in arguments under "builder" and restores the selected payway.
 * onCreateView then inflates the root and runs the view, pay and content builders in that order,
 * collecting their float, save, restore and lifetime registrations. Across recreation, the payway,
 * the translationY of tagged views (through State) and the builders' save and restore blocks are
 * carried in the instance-state Bundle. A flag shared by all instances lets attach and dismiss go
 * ahead only after a show call.
 */
package com.liulishuo.llspay.ui

import com.liulishuo.llspay.R

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.liulishuo.llspay.Payway
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.ObservableValue
import com.liulishuo.llspay.internal.Parcelables
import com.liulishuo.llspay.internal.Signal
import com.liulishuo.llspay.internal.noop
import com.liulishuo.llspay.creator
import com.liulishuo.llspay.map
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

internal class PaymentDialog : DialogFragment() {

    companion object {
        /**
         * Shared by every instance through the companion. Each show overload sets it, and the
         * first dismiss that follows clears it with compareAndSet.
         */
        private val showRequested = AtomicBoolean(false)
    }

    /**
     * The Signal this returns, if any, is subscribed so that every value it emits is written into
     * paywayState, and the subscription is bound to the current view lifetime.
     */
    private var viewBuilder: (
        PaymentDialog.(
            ViewGroup,
            Payway?,
            (View) -> Unit,
            ((Bundle) -> Unit) -> Unit,
            ((Bundle?) -> Unit) -> Unit,
            (() -> Unit) -> Unit
        ) -> Signal<Payway?>?
    )? = null
    private var contentBuilder: (
        PaymentDialog.(
            ViewGroup,
            (View) -> Unit,
            ((Bundle) -> Unit) -> Unit,
            ((Bundle?) -> Unit) -> Unit,
            (() -> Unit) -> Unit
        ) -> Unit
    )? = null
    /**
     * The third parameter subscribes a callback to paywayState's signal, and that subscription is
     * disposed along with the view.
     */
    private var payBuilder: (
        PaymentDialog.(
            ViewGroup,
            Payway?,
            ((Payway?) -> Unit) -> Unit,
            (View) -> Unit,
            ((Bundle) -> Unit) -> Unit,
            ((Bundle?) -> Unit) -> Unit,
            (() -> Unit) -> Unit
        ) -> Unit
    )? = null

    /**
     * Assigned in onCreateView, run once in onViewStateRestored and then cleared, so each batch of
     * restore blocks runs at most once.
     */
    private var restoreBlock: ((Bundle?) -> Unit)? = null
    /**
     * Not cleared after use, so it runs on every onSaveInstanceState until the next onCreateView
     * replaces it.
     */
    private var saveBlock: ((Bundle) -> Unit)? = null

    private val paywayState = ObservableValue<Payway?>(null)
    /**
     * The keys are weak, so discarded views do not stay alive in this set. childFloatingViews
     * keeps only those whose parent is the current root.
     */
    private val floatingSet = Collections.newSetFromMap(
        WeakHashMap<View, Boolean>()
    )

    var payway: Payway?
        get() = paywayState.value
        set(v) {
            paywayState.value = v
        }

    /**
     * Delegates.observable calls the previous value on every assignment. Assigning a new lifetime
     * therefore disposes the old one, and assigning noop disposes the current one.
     */
    private val viewLifetimeDelegate: ReadWriteProperty<Any?, () -> Unit> =
        Delegates.observable(noop) { property, old, new -> old() }
    internal var viewLifetime by viewLifetimeDelegate

    /**
     * Same pattern as viewLifetime: assigning a new value runs the one it replaces.
     */
    private val shrinkAnimationDelegate: ReadWriteProperty<Any?, () -> Unit> =
        Delegates.observable(noop) { property, old, new -> old() }
    var shrinkAnimation by shrinkAnimationDelegate

    private var viewMapper: ((View) -> View?)? = null

    data class State internal constructor(
        val translationYs: Map<Int, Float>
    ) : Parcelable {

        fun applyTranslations(fragment: PaymentDialog) {
            // When there is no view, nothing is applied. Tags with no matching view are skipped.
            // findViewWithTag compares with equals, so boxed Int tags match.
            val content = fragment.view ?: return
            translationYs.forEach { (id, translation) ->
                content.findViewWithTag<View>(id)?.translationY = translation
            }
        }

        companion object Factory {
            val parceler = Parcelables.mapCodec(
                k = Parcelables.IntCodec,
                v = Parcelables.FloatCodec
            ).map({ State(it) }, { it.translationYs })

            @JvmField
            val CREATOR = parceler.creator

            /**
             * Returns null when there is no view. Entries are keyed by Int tag. The root's entry
             * is added last, so toMap keeps it if a floated child has the same tag. For example,
             * root 0 with floated views 1 and 2 gives {1, 2, 0}.
             */
            internal fun capture(from: PaymentDialog): State? {
                val view = from.view ?: return null
                val pairs = mutableListOf<Pair<Int, Float>>()

                // Only floated views that are direct children of the root are captured, and any
                // without an Int tag are skipped.
                for (v in from.childFloatingViews) {
                    val key = v.tag as? Int ?: continue
                    pairs.add(key to v.translationY)
                }
                val base = view.tag as? Int
                if (base != null) {
                    pairs.add(base to view.translationY)
                }
                return State(pairs.toMap())
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel?, flags: Int) {
            dest?.let {
                // The codec returns a failure instead of throwing, so it is rethrown here. A null
                // dest writes nothing.
                val e = parceler.write(this, it)
                if (e != null) throw e
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getParcelable<PaymentConfigBuilder>("builder")?.invoke(this)
        }
        if (savedInstanceState != null) {
            // The class loader is set so that the Payway parcelable can be unmarshalled.
            savedInstanceState.classLoader = Payway::class.java.classLoader
            payway = savedInstanceState.getParcelable("payway")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        State.capture(this)?.let {
            outState.putParcelable("state", it)
        }
        outState.putParcelable("payway", payway)
        // Save blocks run on every save. They are collected again on the next onCreateView.
        saveBlock?.invoke(outState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attached without a show request (e.g. restored by the system): dismiss right away.
        if (!showRequested.get()) {
            // Calls super directly because the override below would return early while the flag is
            // false.
            super.dismissAllowingStateLoss()
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        showRequested.set(true)
        return super.show(transaction, tag)
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        showRequested.set(true)
        super.showNow(manager, tag)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        showRequested.set(true)
        return super.show(manager, tag)
    }

    override fun dismissAllowingStateLoss() {
        // Only the first dismiss after a show goes ahead. Repeat calls, or calls when no show came
        // first, return without doing anything.
        if (!showRequested.compareAndSet(true, false)) {
            return
        }
        // The flag has already been cleared even when there is no fragment manager to dismiss
        // through.
        if (fragmentManager != null) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun dismiss() {
        if (!showRequested.compareAndSet(true, false)) {
            return
        }
        if (fragmentManager != null) {
            super.dismiss()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        restoreBlock?.invoke(savedInstanceState)
        restoreBlock = null
        if (savedInstanceState != null) {
            // The saved translations are applied after the restore blocks, so they override any
            // translationY those blocks set.
            savedInstanceState.classLoader = State::class.java.classLoader
            savedInstanceState.getParcelable<State>("state")
                ?.applyTranslations(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new disposable is made for each view. Assigning it to viewLifetime disposes the one
        // from the previous view.
        val lifetime = CompositeDisposable()
        viewLifetime = lifetime

        // explicitly position dialog at bottom.
        dialog?.window?.let {
            it.attributes?.gravity = Gravity.FILL_HORIZONTAL or Gravity.BOTTOM
        }
        // add view.
        val content = inflater.inflate(
            R.layout.dialog_llspay,
            container,
            false
        ) as LinearLayout


        // Numbering restarts for each view: the root gets 0, then floated views follow in the
        // order the builders call float. This keeps the State keys matching across recreation.
        // Views that already have a tag keep it.
        var floatId = 0

        // set each child the position prop we'd like to store
        fun addTag(view: View) {
            if (view.tag == null) {
                view.tag = floatId
                floatId++
            }
        }

        fun float(view: View) {
            addTag(view)
            floatingSet.add(view)
        }

        var restoreBlocks: List<(Bundle?) -> Unit> = emptyList()

        fun restore(block: (Bundle?) -> Unit) {
            restoreBlocks = restoreBlocks + block
        }

        var saveBlocks: List<(Bundle) -> Unit> = emptyList()

        fun save(block: (Bundle) -> Unit) {
            saveBlocks = saveBlocks + block
        }

        var mappedContent = content
        addTag(content)

        // A null builder or a null signal skips the subscription.
        viewBuilder?.invoke(
            this,
            content,
            payway,
            ::float,
            ::save,
            ::restore,
            { lifetime.addOrDispose(it) }
        )?.subscribe { paywayState.value = it }?.let {
            lifetime.addOrDispose(it)
        }
        payBuilder?.invoke(
            this,
            content,
            payway,
            {
                lifetime.addOrDispose(paywayState.asSignal().subscribe(it))
            },
            ::float,
            ::save,
            ::restore,
            { lifetime.addOrDispose(it) }
        )
        contentBuilder?.invoke(
            this,
            content,
            ::float,
            ::save,
            ::restore,
            { lifetime.addOrDispose(it) }
        )
        // Kotlin captures restoreBlocks by reference, so blocks registered after onCreateView
        // returns are still run.
        restoreBlock = { bundle ->
            for (block in restoreBlocks) {
                block(bundle)
            }
        }
        saveBlock = { bundle ->
            for (block in saveBlocks) {
                block(bundle)
            }
        }
        // A viewMapper returning null falls back to the unmapped root.
        return viewMapper?.invoke(mappedContent) ?: mappedContent
    }

    val overlay: PaymentDialogListener? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes everything registered against this view's lifetime.
        viewLifetime = noop
    }

    /**
     * Empty when there is no view. Floated views nested deeper than the root's direct children are
     * excluded.
     */
    val childFloatingViews: List<View>
        get() {
            val content = view ?: return emptyList()
            return floatingSet.filter { it.parent == content }
        }

    /**
     * Returns silently when there are no arguments, no builder or no registry entry. The lookup
     * and the block both run while holding the lock on RequestRegistry.INSTANCE.
     */
    inline fun withCachedConfig(block: RequestRegistry.Request2.() -> Unit) {
        val key = arguments?.getParcelable<PaymentConfigBuilder>("builder")?.id ?: return
        synchronized(RequestRegistry.INSTANCE) {
            RequestRegistry.getRequests(RequestRegistry.INSTANCE)[key]?.let(block)
        }
    }

    fun setViewBuilder(
        block: PaymentDialog.(
            ViewGroup,
            Payway?,
            (View) -> Unit,
            ((Bundle) -> Unit) -> Unit,
            ((Bundle?) -> Unit) -> Unit,
            (() -> Unit) -> Unit
        ) -> Signal<Payway?>?
    ) {
        // Only stored here. It takes effect on the next onCreateView.
        viewBuilder = block
    }

    fun setContentBuilder(
        block: PaymentDialog.(
            ViewGroup,
            (View) -> Unit,
            ((Bundle) -> Unit) -> Unit,
            ((Bundle?) -> Unit) -> Unit,
            (() -> Unit) -> Unit
        ) -> Unit
    ) {
        contentBuilder = block
    }

    fun setPayBuilder(
        block: PaymentDialog.(
            ViewGroup,
            Payway?,
            ((Payway?) -> Unit) -> Unit,
            (View) -> Unit,
            ((Bundle) -> Unit) -> Unit,
            ((Bundle?) -> Unit) -> Unit,
            (() -> Unit) -> Unit
        ) -> Unit
    ) {
        payBuilder = block
    }
}
