/*
 * Shows up to eight word-stem tiles (FrameLayouts found by fixed ids) in two staggered columns and
 * animates them through an exercise round. onFinishInflate collects and positions the slots.
 * setStems then binds the first n slots to data, tags each with its WordStem and hides the rest.
 * The other operations (entry, shuffle, particle burst, hide, answer reveal) all walk
 * activeLayouts and read those tags, so setStems must run before any of them.
 * shuffleWithTransition and revealAnswers move tiles by applying a ConstraintSet inside a delayed
 * ChangeBounds transition.
 */
package com.liulishuo.lingodarwin.exercise.base.entity.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.liulishuo.lingodarwin.center.ex.children
import com.liulishuo.lingodarwin.center.util.ContextUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.entity.WordStem
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.plattysoft.leonids.ParticleSystem
import com.plattysoft.leonids.modifiers.AlphaModifier
import java.util.Random

class WordsStemConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Even indices anchor to the left edge and odd ones to the right, and index / 2 picks the row.
     * The horizontal value is scaled by screen scale into a side margin, and the vertical value is
     * scaled by itemSize into a nudge on the row's top margin.
     */
    private val items = listOf(
        Item(R.id.word_stem1, 0.224f, 0.0f),
        Item(R.id.word_stem2, 0.064f, 0.0f),
        Item(R.id.word_stem3, 0.06666667f, 0.058333334f),
        Item(R.id.word_stem4, 0.26133335f, -0.016666668f),
        Item(R.id.word_stem5, 0.25866666f, 0.0f),
        Item(R.id.word_stem6, 0.064f, -0.06666667f),
        Item(R.id.word_stem7, 0.10666667f, 0.0f),
        Item(R.id.word_stem8, 0.216f, -0.083333336f)
    )
    private val gap = DensityUtil.dip2px(context, 20f)
    /**
     * Side length in pixels of every square tile. init gives a provisional value, onFinishInflate
     * replaces it before any params are set, and layoutByCount reuses it.
     */
    private var itemSize: Int

    /**
     * Slots bound to the current stems, in slot order. It is empty until setStems runs, so every
     * public operation does nothing before then.
     */
    private var activeLayouts = mutableListOf<FrameLayout>()
    /**
     * All eight slots in items order, filled once by onFinishInflate; setStems indexes it by data
     * position.
     */
    private val slotLayouts = mutableListOf<FrameLayout>()

    init {
        itemSize = (DensityUtil.dip2px(context, 120f) * 0.32f).toInt()
    }

    @SuppressLint("SetTextI18n")
    override fun onFinishInflate() {
        super.onFinishInflate()
        val scale = DensityUtil.screenScale()
        itemSize = (0.32f * scale).toInt()
        items.forEachIndexed { index, it ->
            val frameLayout = findViewById<FrameLayout>(it.id)
            slotLayouts.add(frameLayout)
            // Placeholder labels so the layout preview shows text.
            if (isInEditMode) {
                val textView = frameLayout.findViewById<TextView>(R.id.text)
                textView.text = "word$index"
            }

            val layoutParams = frameLayout.requireLayoutParams()
            layoutParams.width = itemSize
            layoutParams.height = itemSize
            layoutParams.topToTop = id
            if (index % 2 == 0) {
                layoutParams.leftToLeft = id
                layoutParams.leftMargin = (it.horizontalOffsetPercent * scale).toInt()
            } else {
                layoutParams.rightToRight = id
                layoutParams.rightMargin = (it.horizontalOffsetPercent * scale).toInt()
            }

            // Row offset plus the per-item nudge. For example, with gap 60 and itemSize 120, index
            // 3 gives 60 + 1 × 120 + (−0.016666668 × 120), which is just under 178 and truncates
            // to 177.
            layoutParams.topMargin =
                (gap + index / 2 * itemSize + it.verticalOffsetPercent * itemSize).toInt()
        }
    }

    /**
     * Throws if data has more than eight entries, because both slotLayouts[index] and subList need
     * data.size ≤ items.size. Tiles start INVISIBLE so that animateIn can reveal them. A click
     * flips isSelected and reports the new state together with the stem.
     */
    fun setStems(data: List<WordStem>, onItemSelected: (WordStem, Boolean) -> Unit) {
        // Clearing first keeps repeated calls from piling up stale slots.
        activeLayouts.clear()
        data.forEachIndexed { index, stem ->
            slotLayouts[index].apply {
                visibility = View.INVISIBLE
                findViewById<TextView>(R.id.text).text = stem.text
                setOnClickListener {
                    isSelected = !isSelected
                    onItemSelected(stem, isSelected)
                }
                // The tag is the binding that applyCorrectState, revealAnswers, clickCorrectStems
                // and the GONE filter in shuffleWithTransition all rely on.
                tag = stem
            }
            activeLayouts.add(slotLayouts[index])
        }

        // Unused slots lose their tag here; shuffleWithTransition relies on that null tag to keep
        // them hidden.
        slotLayouts.subList(data.size, items.size).forEach { it.visibility = View.GONE; it.tag = null }
    }

    fun animateIn(callback: () -> Unit) {
        // A shuffled copy randomises the entrance order on each call, and each tile gets a random
        // start delay of 0 to 199 ms. Only the runnable of the first tile in shuffled order
        // invokes callback. That tile is not necessarily the last to finish.
        activeLayouts.toList().shuffled().forEachIndexed { index, view ->
            AnimHelper.animateIn(
                view,
                Random().nextInt(200),
                AnimHelper.defaultInterpolator(),
                Runnable {
                    if (index == 0) {
                        callback()
                    }
                }
            )
        }
    }

    /**
     * Clears selection and re-enables tiles without moving or animating anything.
     */
    fun reset() {
        activeLayouts.forEach {
            it.isSelected = false
            it.isEnabled = true
        }
    }

    fun resetAndShuffle(endCallback: () -> Unit) {
        activeLayouts.forEach {
            it.isSelected = false
            it.isEnabled = true
        }
        shuffleWithTransition(endCallback)
    }

    fun shuffleWithTransition(endCallback: () -> Unit) {
        // The fresh inflation serves only as a source of the XML-defined target constraints for
        // each slot id.
        val newLayout =
            LayoutInflater.from(context).inflate(R.layout.view_word_stems_layout, null) as ConstraintLayout
        // Hand the active stems shuffled ids so the inflated constraints move them to other slots
        children.filter { view -> activeLayouts.any { it.id == view.id } }
            .let { list ->
                val ids = activeLayouts.map { it.id }.shuffled()
                // ConstraintSet.applyTo matches constraints by view id, so swapping ids among the
                // active tiles makes each one take another active slot's position. For example, if
                // ids stem1, stem2, stem3 shuffle to stem3, stem1, stem2, the view that was stem1
                // moves to stem3's spot.
                list.forEachIndexed { index, view ->
                    view.id = ids[index]
                }
            }

        val constraintSet = ConstraintSet()
        constraintSet.clone(newLayout)

        val changeBounds = ChangeBounds()
        changeBounds.addListener(object : TransitionListenerAdapter2() {
            override fun onTransitionEnd(transition: Transition) {
                super.onTransitionEnd(transition)
                endCallback()
            }
        })
        // A tension of 1 makes tiles pull back slightly, then overshoot before settling.
        changeBounds.interpolator = AnticipateOvershootInterpolator(1f)
        changeBounds.duration = 800
        // This must come before applyTo so that the current bounds are captured as start values.
        // The move then animates over 800 ms and endCallback fires when it ends.
        TransitionManager.beginDelayedTransition(this, changeBounds)
        constraintSet.applyTo(this)

        // ConstraintSet also carries the inflated views' visibility, so after applyTo the slots
        // without a stem tag are hidden again.
        slotLayouts.filter { it.tag !is WordStem }.forEach { it.visibility = View.GONE }
    }

    fun explodeSelected(callback: () -> Unit) {
        // Selected tiles are disabled so they cannot be toggled again after bursting. callback
        // runs immediately and does not wait for the particles.
        activeLayouts.filter { it.isSelected }.forEach {
            it.isEnabled = false
            emitParticles(it)
        }
        callback.invoke()
    }

    fun hideItems(callback: () -> Unit) {
        // Tiles leave unselected and enabled. Each gets a random delay of 0 to 79 ms, and only the
        // runnable of the tile at index 0 invokes callback.
        reset()
        activeLayouts.forEachIndexed { index, view ->
            AnimHelper.animateOut(
                view,
                Random().nextInt(80),
                AnimHelper.defaultInterpolator(),
                Runnable {
                    if (index == 0) {
                        callback()
                    }
                }
            )
        }
    }

    /**
     * Up to 80 particles living 1000 ms each. Alpha fades from 100 to 0 between 750 and 1000 ms,
     * and a one-shot burst of 40 is emitted from the view.
     */
    private fun emitParticles(view: View) {
        ParticleSystem(ContextUtil.getActivity(view), 80, R.drawable.ic_particle, 1000)
            .setSpeedRange(0.14f, 0.18f)
            .setScaleRange(1f, 1.5f)
            .addModifier(AlphaModifier(100, 0, 750, 1000, DecelerateInterpolator()))
            .setInitialRotationRange(0, 180)
            .oneShot(view, 40, DecelerateInterpolator())
    }

    /**
     * This changes only the tiles' clickability, so taps are blocked while their enabled and
     * selected looks stay as they are.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        activeLayouts.forEach {
            it.isClickable = enabled
        }
    }

    fun applyCorrectState() {
        activeLayouts.forEach {
            // The hard cast assumes every active tile was tagged by setStems. Correct tiles end up
            // selected and disabled; wrong ones end up unselected and enabled.
            val isCorrect = (it.tag as WordStem).correct
            it.isSelected = isCorrect
            it.isEnabled = !isCorrect
        }
    }

    fun revealAnswers(delay: Long, callback: () -> Unit) {
        activeLayouts.forEach {
            val isCorrect = (it.tag as WordStem).correct
            it.isSelected = isCorrect
            it.isEnabled = !isCorrect
        }

        // This goes over every slot, not just the active ones, so unused slots are faded too.
        slotLayouts.filter { !it.isSelected }.forEach {
            AnimHelper.fadeOut(it, AnimHelper.defaultInterpolator())
        }

        val activeItems = activeLayouts.filter { it.isSelected }
        // Setting layoutParams only requests a layout, so bounds are still the old ones when
        // beginDelayedTransition captures its start values below.
        layoutByCount(activeItems)

        val constraintSet = ConstraintSet()
        // Cloning this layout picks up the params that layoutByCount just set, so applyTo keeps
        // them as the transition's end state.
        constraintSet.clone(this)
        val changeBounds = ChangeBounds()
        changeBounds.addListener(object : TransitionListenerAdapter2() {
            override fun onTransitionEnd(transition: Transition) {
                super.onTransitionEnd(transition)
                // callback fires 1000 ms after the motion ends.
                postDelayed({ callback.invoke() }, 1000)
            }
        })
        changeBounds.startDelay = delay
        changeBounds.interpolator = AnticipateOvershootInterpolator(1f)
        changeBounds.duration = 800
        TransitionManager.beginDelayedTransition(this, changeBounds)
        constraintSet.applyTo(this)
    }

    private fun View.requireLayoutParams(): ConstraintLayout.LayoutParams {
        return layoutParams as ConstraintLayout.LayoutParams
    }

    private fun layoutByCount(list: List<FrameLayout>) {
        // One inset, 0.15466666 of the current width, is used for both sides, so this needs the
        // view to be measured already. Counts outside 2..5 only log and leave tiles where they
        // were.
        val left = (width * 0.15466666f).toInt()

        when (list.size) {
            // A single row, vertically centred by constraining both top and bottom to the parent.
            2 -> {
                // 1
                list[0].apply {
                    layoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize).apply {
                        topToTop = this@WordsStemConstraintLayout.id
                        leftToLeft = this@WordsStemConstraintLayout.id
                        leftMargin = left
                        bottomToBottom = this@WordsStemConstraintLayout.id
                    }
                }

                // 2
                list[1].apply {
                    layoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize).apply {
                        topToTop = this@WordsStemConstraintLayout.id
                        rightToRight = this@WordsStemConstraintLayout.id
                        rightMargin = left
                        bottomToBottom = this@WordsStemConstraintLayout.id
                    }
                }
            }
            3 -> {
                // The block height is two tiles plus a 0.08 gap, and it is centred. For example,
                // with height 1000, itemSize 300 and paddingTop 0, top = (1000 − 624) / 2 = 188.
                // The third tile is centred horizontally at 188 + 324 = 512.
                val top = ((height - itemSize * 2.08) / 2).toInt() - paddingTop
                // 1
                list[0].apply {
                    layoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize).apply {
                        topToTop = this@WordsStemConstraintLayout.id
                        leftToLeft = this@WordsStemConstraintLayout.id
                        topMargin = top
                        leftMargin = left
                    }
                }
                // 2
                list[1].apply {
                    layoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize).apply {
                        topToTop = this@WordsStemConstraintLayout.id
                        rightToRight = this@WordsStemConstraintLayout.id
                        topMargin = top
                        rightMargin = left
                    }
                }
                // 3
                list[2].apply {
                    layoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize).apply {
                        topToTop = this@WordsStemConstraintLayout.id
                        leftToLeft = this@WordsStemConstraintLayout.id
                        rightToRight = this@WordsStemConstraintLayout.id
                        topMargin = (top + itemSize * 1.08f).toInt()
                    }
                }
            }
            4 -> {
                // A 2 × 2 grid whose rows are 1.1666 × itemSize apart, centred on a 2.1666-tile
                // block.
                val top = ((height - itemSize * 2.1666) / 2).toInt() - paddingTop
                // 1
                list[0].apply {
                    layoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize).apply {
                        topToTop = this@WordsStemConstraintLayout.id
                        leftToLeft = this@WordsStemConstraintLayout.id
                        topMargin = top
                        leftMargin = left
                    }
                }
                // 2
                list[1].apply {
                    layoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize).apply {
                        topToTop = this@WordsStemConstraintLayout.id
                        rightToRight = this@WordsStemConstraintLayout.id
                        topMargin = top
                        rightMargin = left
                    }
                }
                // 3
                list[2].apply {
                    layoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize).apply {
                        topToTop = this@WordsStemConstraintLayout.id
                        leftToLeft = this@WordsStemConstraintLayout.id
                        topMargin = (itemSize * 1.1666 + top).toInt()
                        leftMargin = left
                    }
                }
                // 4
                list[3].apply {
                    layoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize).apply {
                        topToTop = this@WordsStemConstraintLayout.id
                        rightToRight = this@WordsStemConstraintLayout.id
                        topMargin = (top + itemSize * 1.1666).toInt()
                        rightMargin = left
                    }
                }
            }
            5 -> {
                // Three rows spaced 1.1666 tiles apart, with the middle row's single tile centred
                // horizontally.
                val top = ((height - itemSize * 3.3333) / 2).toInt() - paddingTop
                // 1
                list[0].apply {
                    layoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize).apply {
                        topToTop = this@WordsStemConstraintLayout.id
                        leftToLeft = this@WordsStemConstraintLayout.id
                        topMargin = top
                        leftMargin = left
                    }
                }
                // 2
                list[1].apply {
                    layoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize).apply {
                        topToTop = this@WordsStemConstraintLayout.id
                        rightToRight = this@WordsStemConstraintLayout.id
                        topMargin = top
                        rightMargin = left
                    }
                }
                // 3
                list[2].apply {
                    layoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize).apply {
                        topToTop = this@WordsStemConstraintLayout.id
                        leftToLeft = this@WordsStemConstraintLayout.id
                        rightToRight = this@WordsStemConstraintLayout.id
                        topMargin = (itemSize * 1.1666 + top).toInt()
                    }
                }
                // 4
                list[3].apply {
                    layoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize).apply {
                        topToTop = this@WordsStemConstraintLayout.id
                        leftToLeft = this@WordsStemConstraintLayout.id
                        topMargin = (itemSize * 2.3333 + top).toInt()
                        leftMargin = left
                    }
                }
                // 5
                list[4].apply {
                    layoutParams = ConstraintLayout.LayoutParams(itemSize, itemSize).apply {
                        topToTop = this@WordsStemConstraintLayout.id
                        rightToRight = this@WordsStemConstraintLayout.id
                        topMargin = (top + itemSize * 2.3333).toInt()
                        rightMargin = left
                    }
                }
            }
            else -> ExerciseLogger.d("WordsStemConstraintLayout", "makeTRLayoutParams: size must int range 2..5")
        }
    }

    fun clickCorrectStems() {
        // performClick runs each tile's own listener, so a correct tile that is already selected
        // becomes unselected and reports false. Tiles without a WordStem tag are skipped by the
        // safe cast.
        activeLayouts.forEach {
            if ((it.tag as? WordStem)?.correct == true) {
                it.performClick()
            }
        }
    }

    /**
     * Slot descriptor: the view id plus offsets scaled by screen scale (horizontal) and by
     * itemSize (vertical).
     */
    data class Item(
        @IdRes val id: Int,
        val horizontalOffsetPercent: Float,
        val verticalOffsetPercent: Float
    )

    /**
     * No-op listener so that the anonymous subclasses need to override only onTransitionEnd.
     */
    open class TransitionListenerAdapter2 : Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition) {}
        override fun onTransitionResume(transition: Transition) {}
        override fun onTransitionPause(transition: Transition) {}
        override fun onTransitionCancel(transition: Transition) {}
        override fun onTransitionStart(transition: Transition) {}
    }

    companion object
}
