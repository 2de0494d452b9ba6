/*
 * Shows three number options in a 3x3 grid of cards in a RecyclerView and animates them through an
 * exercise round. setData places the options so that each row and each column holds exactly one,
 * and fills the other six cells with NumberGridAdapter.invalidOption. show then fades the cells in
 * and flips the option cards from icon to number. A click reports an OptionAnswer only while
 * inputEnabled is set, and lockInput and unlockInput toggle that flag around the animations.
 * gridData, optionPos and the RecyclerView's children share grid indexes, so the animation methods
 * pass the index from indexOfOption to getChildAt.
 */
package com.liulishuo.lingodarwin.exercise.number.widget

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.center.util.ContextUtil
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory
import com.liulishuo.lingodarwin.ui.layoutmanager.SpaceItemDecoration
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.plattysoft.leonids.ParticleSystem
import com.plattysoft.leonids.modifiers.AlphaModifier
import java.util.Collections
import java.util.Random

class NumberGridOptionView : FrameLayout {

    /**
     * Gates item clicks. It starts locked and is unlocked only after the flip to numbers has been
     * started.
     */
    private var inputEnabled = false;
    private var onAnswerCallBack: ((Answer) -> Unit)? = null;

    private lateinit var numberGridRecyclerView: RecyclerView;
    private lateinit var numberGridAdapter: NumberGridAdapter;
    /**
     * Start delays in ms for the fade-in of each of the nine cells, indexed by child position in
     * showGrid.
     */
    private val gridTranslations = intArrayOf(0, 0, 50, 60, 30, 0, 20, 70, 90);
    /**
     * Start delays in ms for each option's flip, indexed by the option's order in optionPos, so it
     * needs one entry per option.
     */
    private val flipDelays = intArrayOf(0, 20, 100);

    /**
     * Grid cell indexes (0..8) of the options. Entry i holds sourceOptions[i].
     */
    private val optionPos = ArrayList<Int>(3);
    private var sourceOptions = ArrayList<Option>(3);
    /**
     * Always nine cells after rebuildGrid. rebuildGrid replaces the list object, so the click
     * listener reads this field rather than a captured list.
     */
    private var gridData = ArrayList<Option>();

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init();
    }

    constructor(context: Context) : this(context, null)

    private fun init() {

        // Inflates the layout into this view and keeps its RecyclerView, which shows three columns
        // with 5dp spacing.
        numberGridRecyclerView = LayoutInflater.from(context).inflate(R.layout.number_grid_option_layout, this).findViewById(R.id.number_grid);

        numberGridRecyclerView.setHasFixedSize(true);
        numberGridRecyclerView.addItemDecoration(SpaceItemDecoration(com.facebook.rebound.ui.Util.dpToPx(5f, getResources())));
        numberGridRecyclerView.setLayoutManager(GridLayoutManager(context, 3));

        numberGridAdapter = NumberGridAdapter(context, gridData);
        numberGridAdapter.setItemClickListener(object : NumberGridAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Clicks are ignored during animations and on empty cells.
                if (!isEnable()) {
                    return;
                }

                if (gridData[position] == NumberGridAdapter.invalidOption) {
                    return;
                }

                onAnswerCallBack?.invoke(Answer.OptionAnswer(gridData[position].id));
            }
        });

        numberGridRecyclerView.setAdapter(numberGridAdapter);

        // Input stays locked until show has started flipping the cards to their numbers.
        this.lockInput();
    }

    /**
     * Copies the options and builds a fresh random layout. Call this before show, because the
     * flips need optionPos filled.
     */
    fun setData(data: List<Option>) {
        sourceOptions.clear();
        sourceOptions.addAll(data);

        rebuildGrid();
        numberGridAdapter.setOptions(gridData);
    }

    fun show(callBack: Runnable) {
        // Fades the grid in, then flips the options to numbers. The callback runs when the last
        // flip ends.
        resetAndShowGrid(Runnable { this.flipAllToNumber(callBack) });
    }

    fun reshuffleAfterFlip(callBack: Runnable) {
        // Flips the cards back to icons, rebuilds the layout and flips the cards to numbers again.
        // Each step is posted so it runs on a later turn of the message queue, after the adapter
        // has the new data.
        flipOptions(false, Runnable {
            post {
                this.shuffleGrid();
                this.post { this.flipAllToNumber(callBack) };
            }
        });
    }

    fun setOnAnswerCallBack(callBack: ((Answer) -> Unit)?) {
        this.onAnswerCallBack = callBack;
    }

    fun showCorrectAnswer(id: Int?, callBack: Runnable) {
        // A null id means there is nothing to highlight, so the caller continues at once.
        if (id == null) {
            callBack.run();
            return;
        }

        highlightCorrectOption(indexOfOption(id), callBack);

    }

    /**
     * Sets only the background. markCorrect also changes the text colour and elevation.
     */
    fun setOptionCorrectBackground(id: Int) {
        numberGridRecyclerView.getChildAt(indexOfOption(id))
                .findViewById<View>(R.id.number_item).setBackgroundResource(R.drawable.bg_cloze_right)
    }

    fun animateOption(id: Int?, callBack: Runnable) {
        if (id == null) {
            callBack.run();
            return;
        }

        val target = numberGridRecyclerView.getChildAt(indexOfOption(id))
                .findViewById<View>(R.id.number_item);
        bounceView(target, callBack);
    }

    fun hideOtherOptions(id: Int, numberShowTextView: TextView, callBack: Runnable) {

        (0 until numberGridRecyclerView.getChildCount())
                .filter { gridData[it].id != id }
                .forEach { numberGridRecyclerView.getChildAt(it).setVisibility(View.INVISIBLE); }

        // Waits 300 ms before moving the chosen card.
        postDelayed({ moveToNumberView(id, numberShowTextView, callBack) }, 300);

    }

    private fun moveToNumberView(id: Int, numberView: TextView, callBack: Runnable) {
        val target = numberGridRecyclerView.getChildAt(indexOfOption(id));
        // Child 1 is the top middle cell. Its x is reused so the chosen card moves into the middle
        // column.
        val adjacent = numberGridRecyclerView.getChildAt(1);

        val adjX = adjacent.getX();
        val parentView = getParent() as View;

        // (parent height − card height)/2 is the card's top when it is centred in the parent.
        // Subtracting this view's Y converts that into this view's coordinates. For example, a
        // parent 1000 high, a card 200 high and getY() of 300 give 400 − 300 = 100.
        val adjY = (parentView.height - target.height) / 2 - getY();

        val numberX = numberView.getX();
        // getY() + adjY is the centred card's top in parent coordinates. Taking away numberView's
        // height and 10dp puts the bottom of numberView 10dp above that top, while numberView
        // keeps its current x.
        val numberY = getY() + adjY - numberView.height - DimensionUtils.dpToPx(context, 10f);

        SpringAnimator2.create(AnimHelper.getSpringSystem()).setTarget(adjX, adjY)
                .withEndAction(Runnable {
                    // This shadows the numberView parameter and refers to the moved card's own
                    // number text.
                    val numberView = target.findViewById<TextView>(R.id.number_item);
                    this.markCorrect(numberView);
                })
                .springConfig(500, 60, 0.0)
                .target(target)
                .start();

        // Both springs run together, and the caller's callback is tied only to numberView's
        // spring.
        SpringAnimator2.create(AnimHelper.getSpringSystem()).setTarget(numberX, numberY)
                .springConfig(500, 60, 0.0)
                .withEndAction(callBack)
                .target(numberView)
                .start();
    }

    private fun bounceView(view: View, callBack: Runnable) {
        // Input stays locked after the bounce, because this method does not unlock it.
        this.lockInput();

        SpringAnimator.create(AnimHelper.getSpringSystem()).from(1f).target(view)
                .withEndAction(callBack)
                .springConfig(1000, 5, 50.0)
                .animateTo(0.0)
    }

    private fun flipAllToNumber(callBack: Runnable) {
        // The flips are only started here. Input is unlocked right after starting them, not when
        // they end.
        this.flipOptions(true, callBack);

        this.unlockInput();
    }

    fun unlockInput() {
        this.inputEnabled = true;
    }

    fun lockInput() {
        this.inputEnabled = false;
    }

    private fun shuffleGrid() {
        // rebuildGrid clears optionPos and picks new positions, and it also reshuffles
        // sourceOptions.
        Collections.shuffle(optionPos);
        rebuildGrid();
        numberGridAdapter.setOptions(gridData);
    }

    private fun resetAndShowGrid(callBack: Runnable) {

        // Posted so that the children exist after layout. Every card is made transparent before
        // the spring animations begin.
        numberGridRecyclerView.post(Runnable {
            val count = numberGridRecyclerView.getChildCount();
            (0 until count).map { numberGridRecyclerView.getChildAt(it) }
                    .forEach { it.setAlpha(0f); }
            this.showGrid(callBack);
        })
    }

    private fun showGrid(callBack: Runnable) {

        val count = numberGridRecyclerView.getChildCount();
        (0 until count).forEach { index ->
            val child = numberGridRecyclerView.getChildAt(index);

            // For each cell, one spring runs from 0.208 to 1 and another runs to 1. Both start
            // after that cell's delay from gridTranslations.
            SpringAnimatorFactory.create(AnimHelper.getSpringSystem()).target(child)
                    .setDelay(gridTranslations[index])
                    .springConfig(400, 23, 0.0)
                    .from(0.208f)
                    .animateTo(1.0);

            SpringAnimator.create(AnimHelper.getSpringSystem()).target(child)
                    .setDelay(gridTranslations[index])
                    .springConfig(400, 23, 0.0)
                    .withEndAction(
                            if (index == numberGridRecyclerView.getChildCount() - 1)
                                callBack
                            else
                                null
                    )
                    .animateTo(1.0);
        }

    }

    private fun flipOptions(showNotWord: Boolean, callBack: Runnable) {
        // Only the last option's flip-out gets the listener. That flip locks input when it starts
        // and runs the callback when it ends.
        optionPos.forEachIndexed { index, id ->
            flipOption(id, index, showNotWord, if (index == optionPos.size - 1)
                object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator?) {}
                    override fun onAnimationEnd(p0: Animator?) {
                        callBack.run();
                    }
                    override fun onAnimationCancel(p0: Animator?) {}
                    override fun onAnimationStart(p0: Animator?) { lockInput() }
                }
            else
                null
            );
        }
    }

    private fun flipOption(id: Int, delay: Int, showNotWord: Boolean, listener: Animator.AnimatorListener?) {
        // The listener, and so the callback, is attached only when a child exists at that cell.
        val target = numberGridRecyclerView.getChildAt(id) ?: return;

        val flipInAnimator = AnimatorInflater.loadAnimator(context, R.animator.flip_in) as AnimatorSet;
        val flipOutAnimator = AnimatorInflater.loadAnimator(context, R.animator.flip_out) as AnimatorSet;

        val iconView = target.findViewById<ImageView>(R.id.grid_item);
        val numberView = target.findViewById<TextView>(R.id.number_item);

        // When showing numbers, the number text fades from 0 while the icon flips out. Otherwise
        // the roles are swapped.
        if (showNotWord) {
            numberView.setAlpha(0f);
            flipInAnimator.setTarget(numberView);
            flipOutAnimator.setTarget(iconView);
        } else {
            iconView.setAlpha(0f);
            flipInAnimator.setTarget(iconView);
            flipOutAnimator.setTarget(numberView);
        }

        flipInAnimator.setStartDelay(flipDelays[delay].toLong());
        flipOutAnimator.setStartDelay(flipDelays[delay].toLong());

        listener?.let { flipOutAnimator.addListener(it); }

        flipInAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {}
            override fun onAnimationEnd(p0: Animator?) {
                if (showNotWord) {
                    // The number card is raised by 4dp once it is showing. markCorrect and
                    // flipping back to icons drop it to 0.
                    ViewCompat.setElevation(numberView, DimensionUtils.dpToPx(context, 4f).toFloat());
                }
            }
            override fun onAnimationCancel(p0: Animator?) {}
            override fun onAnimationStart(p0: Animator?) {
                if (!showNotWord) {
                    ViewCompat.setElevation(numberView, 0f);
                }
            }
        });

        flipInAnimator.start();
        flipOutAnimator.start();

    }

    // places the three options in one cell of each grid row
    private fun rebuildGrid() {
        // sourceOptions must hold at least three options. Any beyond the third are dropped after
        // the shuffle.
        Collections.shuffle(sourceOptions);
        optionPos.clear();
        optionPos.add(Random().nextInt(3));
        // Row 1's column is one step left or right of row 0's column. The +3 moves it into row 1,
        // and the checks below wrap it back into row 1.
        optionPos.add(optionPos[0] + if (Random().nextInt(2) % 2 == 1) 1 else -1);
        optionPos[1] += 3;

        // For example, column 2 + 1 + 3 gives 6, which wraps to 3 (column 0). Column 0 − 1 + 3
        // gives 2, which wraps to 5 (column 2).
        if (optionPos[1] > 5) {
            optionPos[1] -= 3;
        } else if (optionPos[1] < 3) {
            optionPos[1] += 3;
        }

        // The two columns differ, so 12 − p0 − p1 = 6 + (3 − c0 − c1) is row 2 in the remaining
        // column. For example, 12 − 2 − 3 = 7, which is row 2, column 1.
        optionPos.add(12 - optionPos[0] - optionPos[1]);

        gridData = ArrayList<Option>(9).apply {
            (0 until 9).forEach { add(NumberGridAdapter.invalidOption); }
        }

        optionPos.forEachIndexed { index, id ->
            gridData[id] = sourceOptions[index];
        }
    }

    /**
     * Linear scan that returns the first cell whose option has this id, or −1 if none does.
     */
    private fun indexOfOption(id: Int): Int {

        (0 until gridData.size).forEach {
            if (gridData[it].id == id) {
                return it;
            };
        }

        return -1;
    }

    private fun isEnable(): Boolean {
        return inputEnabled;
    }

    private fun highlightCorrectOption(index: Int, callBack: Runnable) {
        // Locks input, colours the card as correct, springs it from 0.73 back to full value and
        // bursts particles from it. The callback runs when the spring ends.
        val target = numberGridRecyclerView.getChildAt(index).findViewById<TextView>(R.id.number_item);

        this.lockInput();
        this.markCorrect(target);

        SpringAnimatorFactory.create(AnimHelper.getSpringSystem()).target(target)
                .withEndAction(callBack)
                .springConfig(500, 23, 0.0)
                .from(0.73f)
                .animateTo(1.0);

        this.showParticles(target);
    }

    private fun markCorrect(numberView: TextView) {
        // White text on the correct-answer background. Elevation is reset to 0, which removes the
        // 4dp set after the flip.
        numberView.setTextColor(ContextCompat.getColor(context, R.color.white));
        numberView.setBackgroundResource(R.drawable.bg_cloze_right);
        ViewCompat.setElevation(numberView, 0f);
    }

    private fun showParticles(target: View) {
        // The system holds up to 80 particles, each living 1000 ms. The alpha modifier fades each
        // particle from 100 to 0 between 750 and 1000 ms, and oneShot emits 20 particles from the
        // card.
        ParticleSystem(ContextUtil.getActivity(target), 80, R.drawable.ic_particle, 1000L)
                .setSpeedRange(0.10f, 0.15f)
                .setScaleRange(1f, 2f)
                .addModifier(AlphaModifier(100, 0, 750L, 1000L, DecelerateInterpolator()))
                .setInitialRotationRange(0, 180)
                .oneShot(target, 20, DecelerateInterpolator());
    }
}
