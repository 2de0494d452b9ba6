package com.liulishuo.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.ui.LingoDarwinResources

/**
 * Picks a target level from 1 to 7 on a [TargetLevelSeekBar], with the level numbers below it;
 * levels outside the range that can be chosen as a target are shown in gray.
 */
class TargetLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private val seekBar = TargetLevelSeekBar(context)
    private val labels = LinearLayout(context)

    init {
        orientation = VERTICAL
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(labels, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Shows [previewLevel] selected and calls [onLevelChanged] with it, then with each level the
     * user moves to. [currentLevel] is the user's level now; [minLevel]..[maxLevel] the levels that
     * can be set as the target.
     */
    fun setupLevels(currentLevel: Int, previewLevel: Int, minLevel: Int, maxLevel: Int, onLevelChanged: (Int) -> Unit) {
        labels.removeAllViews()
        for (level in 1..seekBar.max + 1) {
            labels.addView(TextView(context).apply {
                text = level.toString()
                gravity = Gravity.CENTER
                if (level !in minLevel..maxLevel) {
                    setTextColor(ContextCompat.getColor(context, LingoDarwinResources.Color2.gray_middle))
                }
                // the current level's number stands out
                paint.isFakeBoldText = level == currentLevel
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        seekBar.setOnSeekBarChangeListener(null)
        seekBar.progress = previewLevel - 1
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                onLevelChanged(progress + 1)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        onLevelChanged(previewLevel)
    }
}
