/*
 * Holds the payment dialog's settings as a Parcelable and, when invoked on a PaymentDialog, builds
 * the dialog's sections from them. The fields are written and read by one codec built from
 * right-nested PairCodecs, so write and read must follow the same field order. invoke always
 * installs the payway-row builder. It installs the price/confirm builder only when detail is set,
 * and the extra-items builder only when extras is non-empty. Each builder keeps its own
 * ObservableValue of the selected payway and drives its views from it. Cancelable changes go
 * through a main-looper handler.
 */
package com.liulishuo.llspay.ui

import com.liulishuo.llspay.R

import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.llspay.PaymentDetail
import com.liulishuo.llspay.Payway
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.ObservableValue
import com.liulishuo.llspay.internal.Parcelables
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right
import java.text.DecimalFormat
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlin.math.roundToInt

/**
 * The default argument registers a new request with RequestRegistry and takes its id only when no
 * id is passed, so CREATOR, which passes the stored id, never registers a second request.
 */
internal class PaymentConfigBuilder(val id: Int = RequestRegistry.INSTANCE.createRequest().id) : Parcelable {

    /**
     * Rows appended to the content section: a SpacerItem's height is a dimension resource id
     * (Left) or a pixel count (Right). A TitleItem's title is a string resource id (Left) or
     * literal text (Right), and its id is passed to onExtraClicked.
     */
    sealed class Item {
        class SpacerItem(val height: Result2<Int, Int>) : Item()

        class TitleItem(val title: Result2<Int, String>, val id: Int) : Item()

        companion object {
            /**
             * Builds one codec per subtype, then joins them with an EitherCodec, so every encoded
             * item starts with the either tag and then that subtype's fields.
             */
            val serializer: Parcelables.ParcelCodec<Item> = run {
                val heightCodec = Parcelables.EitherCodec(Parcelables.IntCodec, Parcelables.IntCodec)
                val spacerCodec = object : Parcelables.ParcelCodec<SpacerItem> {
                    // A read error from heightCodec is returned unchanged as the Left, and no
                    // SpacerItem is built.
                    override fun read(p: Parcel): Result2<Throwable, SpacerItem> {
                        val result = heightCodec.read(p)
                        return when (result) {
                            is Right -> Right(SpacerItem(result.value))
                            is Left -> result
                        }
                    }

                    // Errors returned by heightCodec pass through, and anything it throws is
                    // caught and returned instead, so callers only need to check the result.
                    override fun write(value: SpacerItem, into: Parcel): Throwable? =
                        try {
                            heightCodec.write(value.height, into)
                        } catch (e: Throwable) {
                            e
                        }
                }
                // A TitleItem is encoded as the pair (title, id), so title is written before id
                // and read in that order.
                val titleFieldsCodec = Parcelables.PairCodec(
                    Parcelables.EitherCodec(Parcelables.IntCodec, Parcelables.StringCodec),
                    Parcelables.IntCodec
                )
                val titleCodec = object : Parcelables.ParcelCodec<TitleItem> {
                    override fun read(p: Parcel): Result2<Throwable, TitleItem> {
                        val result = titleFieldsCodec.read(p)
                        return when (result) {
                            is Right -> {
                                val (title, id) = result.value
                                Right(TitleItem(title, id))
                            }
                            is Left -> result
                        }
                    }

                    override fun write(value: TitleItem, into: Parcel): Throwable? =
                        try {
                            titleFieldsCodec.write(value.title to value.id, into)
                        } catch (e: Throwable) {
                            e
                        }
                }
                // SpacerItem 存在左侧，TitleItem 存在右侧
                val itemCodec = Parcelables.EitherCodec(spacerCodec, titleCodec)
                object : Parcelables.ParcelCodec<Item> {
                    override fun read(p: Parcel): Result2<Throwable, Item> {
                        val result = itemCodec.read(p)
                        return when (result) {
                            is Right -> {
                                val value = result.value
                                // Both sides of the decoded either are Item subclasses, so either
                                // side becomes the Item with no further checks.
                                val item: Item = when (value) {
                                    is Left -> value.value
                                    is Right -> value.value
                                }
                                Right(item)
                            }
                            is Left -> result
                        }
                    }

                    override fun write(value: Item, into: Parcel): Throwable? =
                        try {
                            // The sealed when picks the side by subtype, and it must match the
                            // Left=spacer, Right=title layout used by read.
                            val either: Result2<SpacerItem, TitleItem> = when (value) {
                                is SpacerItem -> Left(value)
                                is TitleItem -> Right(value)
                            }
                            itemCodec.write(either, into)
                        } catch (e: Throwable) {
                            e
                        }
                }
            }
        }
    }

    companion object {
        val serializer: Parcelables.ParcelCodec<PaymentConfigBuilder> = run {
            // Ten fields in a right-nested chain: id, payways, defaultPayway, selectionColor,
            // detail, titleText, footerText, cancelable, selector, extras. Adding a field means
            // adding a PairCodec level here, a destructuring step in read and a tuple level in
            // write, all at the same position.
            val codec = Parcelables.PairCodec(
                Parcelables.IntCodec,
                Parcelables.PairCodec(
                    Parcelables.ListCodec(Payway),
                    Parcelables.PairCodec(
                        Parcelables.NullableCodec(Payway),
                        Parcelables.PairCodec(
                            Parcelables.NullableCodec(Parcelables.EitherCodec(Parcelables.IntCodec, Parcelables.IntCodec)),
                            Parcelables.PairCodec(
                                Parcelables.NullableCodec(PaymentDetail.parceler),
                                Parcelables.PairCodec(
                                    Parcelables.NullableCodec(Parcelables.EitherCodec(Parcelables.IntCodec, Parcelables.StringCodec)),
                                    Parcelables.PairCodec(
                                        Parcelables.NullableCodec(Parcelables.EitherCodec(Parcelables.IntCodec, Parcelables.StringCodec)),
                                        Parcelables.PairCodec(
                                            Parcelables.BooleanCodec,
                                            Parcelables.PairCodec(
                                                PaymentDialogListener.Selector.serializer,
                                                Parcelables.ListCodec(Item.serializer)
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    )
                )
            )
            object : Parcelables.ParcelCodec<PaymentConfigBuilder> {
                override fun read(p: Parcel): Result2<Throwable, PaymentConfigBuilder> {
                    val result = codec.read(p)
                    return when (result) {
                        is Right -> {
                            // Each destructuring step peels one Pair off the chain, and the last
                            // pair splits into selector and extras.
                            val (id, rest1) = result.value
                            val (payways, rest2) = rest1
                            val (defaultPayway, rest3) = rest2
                            val (selectionColor, rest4) = rest3
                            val (detail, rest5) = rest4
                            val (titleText, rest6) = rest5
                            val (footerText, rest7) = rest6
                            val (cancelable, rest8) = rest7
                            val (selector, extras) = rest8
                            // Passing the decoded id skips the default argument, so the restored
                            // builder keeps the request id it was written with.
                            val builder = PaymentConfigBuilder(id)
                            builder.payways = payways
                            builder.defaultPayway = defaultPayway
                            builder.selectionColor = selectionColor
                            builder.detail = detail
                            builder.titleText = titleText
                            builder.footerText = footerText
                            builder.cancelable = cancelable
                            builder.selector = selector
                            builder.extras = extras
                            Right(builder)
                        }
                        is Left -> result
                    }
                }

                override fun write(value: PaymentConfigBuilder, into: Parcel): Throwable? =
                    try {
                        codec.write(
                            value.id to (value.payways to (value.defaultPayway to (value.selectionColor to (value.detail to
                                    (value.titleText to (value.footerText to (value.cancelable to (value.selector to value.extras)))))))),
                            into
                        )
                    } catch (e: Throwable) {
                        e
                    }
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentConfigBuilder> {
            // Parcelable.Creator cannot return a failure, so a decode error is thrown as the
            // exception carried in Left.
            override fun createFromParcel(parcel: Parcel): PaymentConfigBuilder {
                val result = serializer.read(parcel)
                return when (result) {
                    is Left -> throw result.value
                    is Right -> result.value
                }
            }

            override fun newArray(size: Int): Array<PaymentConfigBuilder?> {
                return arrayOfNulls(size)
            }
        }
    }

    var payways: List<Payway> = emptyList()
    var defaultPayway: Payway? = null

    /**
     * Left is a color resource id, Right is a color int. When null, invoke falls back to the
     * theme's colorAccent and then to R.color.kelly_green.
     */
    private var selectionColor: Result2<Int, Int>? = null

    var detail: PaymentDetail? = null

    private var titleText: Result2<Int, String>? = null
    private var footerText: Result2<Int, String>? = null

    var cancelable: Boolean = true

    var selector: PaymentDialogListener.Selector =
        PaymentDialogListener.Selector.FromLocator(
            PaymentDialogListener.ListenerLocator.ActivityLocator(PaymentDialogListener.ListenerMatcher.DirectMatcher)
        )

    var extras: List<Item> = emptyList()

    /**
     * Bound to the main looper so setCancelable can be posted there when a completion signal
     * arrives on another thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any error returned by the serializer is thrown, because writeToParcel has no way to report
     * failure; flags are not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val error = serializer.write(this, parcel)
        if (error != null) {
            throw error
        }
    }

    /**
     * Only installs builders on the dialog and builds no views itself. selectionColor and payways
     * are copied to locals, so the builders use the values that were current when this call ran.
     */
    operator fun invoke(p1: PaymentDialog) {
        val paywaySelectionColor = selectionColor
        val payways = payways

        // A payway the dialog already holds wins over defaultPayway, which only fills a null.
        p1.payway = p1.payway ?: defaultPayway

        // Builds one selectable row per payway and returns the selection signal as the builder's
        // result.
        p1.setViewBuilder { viewGroup, payway, float, save, restore, lifetime ->
            // 请求进行中时对话框不可取消
            p1.withCachedConfig {
                (p1.viewLifetime as? CompositeDisposable)?.let { disposables ->
                    val setCancellable = { cancellable: Boolean ->
                        if (Looper.myLooper() == handler.looper) {
                            // Already on the main looper, so the flag is set right away; otherwise
                            // it is posted there.
                            p1.setCancelable(cancellable)
                        } else {
                            handler.post { p1.setCancelable(cancellable) }
                        }
                    }
                    // The dialog is cancelable only if configured so and not yet completed. For
                    // example, cancelable=true with completed=true gives false.
                    setCancellable(this@PaymentConfigBuilder.cancelable && !completed.value)
                    // The subscription is added to viewLifetime's disposables so it ends with
                    // them; when viewLifetime is not a CompositeDisposable, no cancelable tracking
                    // happens.
                    disposables.add(completed.asSignal().subscribe { setCancellable(this@PaymentConfigBuilder.cancelable && !it) })
                }
            }

            // Shared by all rows: a click writes it, and every row's subscription sets its
            // checkbox from it, so at most one row is checked.
            val selectedPayway = ObservableValue<Payway?>(payway)
            // Skips the separator before the first row, so separators appear only between rows;
            // three payways get two separators.
            var hasPrevious = false
            for (p in payways) {
                if (hasPrevious) {
                    val inflater = LayoutInflater.from(viewGroup.context)
                    val separator = inflateSeparator(inflater, viewGroup)
                    // A view can have only one parent, so it is detached from any other group
                    // before adding, and not added twice to this one.
                    if (separator.parent != viewGroup) {
                        (separator.parent as? ViewGroup)?.removeView(separator)
                        viewGroup.addView(separator)
                    }
                } else {
                    hasPrevious = true
                }

                val inflater = LayoutInflater.from(viewGroup.context)
                with(createServiceHolder(inflater, viewGroup)) {
                    // On restore, the checkbox is set from the payway passed to the builder, not
                    // from selectedPayway.
                    restore { selection.isChecked = p == payway }
                    // The subscription is handed to lifetime, so checkbox updates last as long as
                    // the view does.
                    lifetime(selectedPayway.asSignal().subscribe { selection.isChecked = it == p })
                    name.setText(
                        when (p) {
                            is Payway.Alipay -> R.string.llspay_alipay
                            is Payway.WechatPay -> R.string.llspay_wechatpay
                            is Payway.QPay -> R.string.llspay_qpay
                            is Payway.Huaweipay -> R.string.llspay_huaweipay
                        }
                    )
                    icon.setImageResource(
                        when (p) {
                            is Payway.Alipay -> R.drawable.lp_icon_alipay
                            is Payway.WechatPay -> R.drawable.lp_icon_wechat
                            is Payway.QPay -> R.drawable.lp_icon_qpay
                            is Payway.Huaweipay -> R.drawable.lp_icon_huawei
                        }
                    )
                    val resources = viewGroup.resources
                    // Color priority: configured Left is resolved as a resource, configured Right
                    // is used as is, otherwise the theme's colorAccent.
                    val color: Int? = if (paywaySelectionColor != null) {
                        when (paywaySelectionColor) {
                            is Left -> resources.getColor(paywaySelectionColor.value)
                            is Right -> paywaySelectionColor.value
                        }
                    } else {
                        // takeIf returns null when colorAccent does not resolve, which makes color
                        // null and leads to the kelly_green fallback below.
                        TypedValue().takeIf {
                            viewGroup.context?.theme?.resolveAttribute(android.R.attr.colorAccent, it, true) == true
                        }?.data
                    }
                    selection.buttonDrawable = selection.resources.defaultCheckboxButtonDrawable(
                        color ?: resources.getColor(R.color.kelly_green)
                    )
                    // Writing selectedPayway updates every row's checkbox through the
                    // subscriptions above, and the click is then reported to BehaviorTracker.
                    root.setOnClickListener { view ->
                        selectedPayway.value = p
                        BehaviorTracker.reportClick(view)
                    }
                    // Registered with lifetime so the click listener, which holds p and
                    // selectedPayway, is removed when lifetime runs it.
                    lifetime { root.setOnClickListener(null) }
                    if (root.parent != viewGroup) {
                        (root.parent as? ViewGroup)?.removeView(root)
                        viewGroup.addView(root)
                    }
                }
            }
            // The lambda's last expression, the selection signal, is its return value.
            selectedPayway.asSignal()
        }

        detail?.let { detail ->
            p1.setPayBuilder { viewGroup, payway, select, float, save, restore, lifetime ->
                if (payways.isNotEmpty()) {
                    // Adds a 20dp gap above the detail only when payway rows exist above it; at a
                    // density of 3 that is 60 pixels.
                    viewGroup.addView(
                        createSpacerView(
                            viewGroup.context,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, viewGroup.resources.displayMetrics).roundToInt()
                        )
                    )
                }

                val inflater = LayoutInflater.from(viewGroup.context)
                with(createDetailHolder(inflater, viewGroup)) {
                    // Cents are divided as a float and formatted with at most two decimals: 1990
                    // gives "19.9", 2000 gives "20".
                    price.text = DecimalFormat("#.##").format(detail.bundle.priceCents / 100f)
                    // A null or non-positive original price leaves the text null, and only a
                    // positive one gets the ¥ prefix; 3900 gives "¥39".
                    originPrice.text = detail.bundle.originalPriceCents?.takeIf { it > 0 }?.let {
                        "¥${DecimalFormat("#.##").format(it.toFloat() / 100)}"
                    }
                    // Kept apart from the row builder's value; the select callback is the only
                    // thing that feeds the current payway into this section.
                    val selectedPayway = ObservableValue<Payway?>(payway)
                    select { selectedPayway.value = it }

                    // With a payway, confirm is enabled and its click passes that payway and the
                    // detail to onPaymentFinished. With null, confirm is disabled and its listener
                    // removed.
                    val onPayway: (Payway?) -> Unit = {
                        confirm.isEnabled = it != null
                        confirm.setOnClickListener(
                            if (it != null) View.OnClickListener { v ->
                                selector.locate(this@setPayBuilder)?.onPaymentFinished(this@setPayBuilder, it, detail)
                                BehaviorTracker.reportClick(v)
                            } else null
                        )
                    }
                    // Called once before subscribing, so the button matches the starting payway
                    // even if no selection signal ever fires.
                    onPayway(payway)
                    // Each new selection re-runs onPayway through the subscription, which is tied
                    // to lifetime.
                    lifetime(selectedPayway.asSignal().subscribe(onPayway))
                    // Registered with lifetime so the last confirm listener, which holds the
                    // payway and detail, is removed when lifetime runs it.
                    lifetime { confirm.setOnClickListener(null) }

                    // Detaches root from any other parent first and adds it only if this group
                    // does not already hold it.
                    if (root.parent != viewGroup) {
                        (root.parent as? ViewGroup)?.removeView(root)
                        viewGroup.addView(root)
                    }
                    float(root)
                }
            }
        }

        // takeIf skips the content builder entirely for an empty list, so no leading spacer is
        // added then.
        extras.takeIf { it.isNotEmpty() }?.let { extras ->
            p1.setContentBuilder { viewGroup, float, save, restore, lifetime ->
                viewGroup.addView(createSpacerView(viewGroup.context, 100))

                // 连续的标题项之间插入分隔线
                var needsSeparator = false
                // A spacer resets the separator flag, and a title gets a separator only when the
                // item before it was also a title. For [Title, Title, Spacer, Title], only the
                // second title gets one.
                for (extra in extras) {
                    when (extra) {
                        is Item.SpacerItem -> {
                            needsSeparator = false
                            // Left is a dimension resource converted to pixels, Right is already a
                            // pixel count.
                            val height = extra.height
                            viewGroup.addView(
                                createSpacerView(
                                    viewGroup.context,
                                    when (height) {
                                        is Left -> viewGroup.resources.getDimensionPixelSize(height.value)
                                        is Right -> height.value
                                    }
                                )
                            )
                        }
                        is Item.TitleItem -> {
                            // The first title after the start or after a spacer sets the flag
                            // instead of adding a separator.
                            if (needsSeparator) {
                                val inflater = LayoutInflater.from(viewGroup.context)
                                val separator = inflateSeparator(inflater, viewGroup)
                                // Separator views are detached from any other parent before
                                // adding, like the payway rows.
                                if (separator.parent != viewGroup) {
                                    (separator.parent as? ViewGroup)?.removeView(separator)
                                    viewGroup.addView(separator)
                                }
                            } else {
                                needsSeparator = true
                            }

                            val inflater = LayoutInflater.from(viewGroup.context)
                            // One clickable row per TitleItem, added after any separator placed
                            // above it.
                            with(createExtraHolder(inflater, viewGroup)) {
                                float(root)
                                val text = extra.title
                                // Left resolves a string resource and Right is used as the literal
                                // text.
                                title.text = when (text) {
                                    is Left -> viewGroup.resources.getString(text.value)
                                    is Right -> text.value
                                }
                                // The click passes the item's id to onExtraClicked on whatever the
                                // selector locates, and is then reported to BehaviorTracker.
                                root.setOnClickListener { v ->
                                    selector.locate(this@setContentBuilder)?.onExtraClicked(this@setContentBuilder, extra.id)
                                    BehaviorTracker.reportClick(v)
                                }

                                // Registered with lifetime so the row's click listener, which
                                // holds the item, is removed when lifetime runs it.
                                lifetime { root.setOnClickListener(null) }

                                // Adds the row only if this group does not already hold it,
                                // detaching it from any other parent first.
                                if (root.parent != viewGroup) {
                                    (root.parent as? ViewGroup)?.removeView(root)
                                    viewGroup.addView(root)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
