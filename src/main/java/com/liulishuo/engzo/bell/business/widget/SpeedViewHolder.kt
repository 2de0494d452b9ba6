/*
 * Binds one playback-speed row. It shows the speed as text and tints the icon and text cyan at
 * full opacity when the row matches the selected speed. Otherwise it uses white at half opacity.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.engzo.bell.R

class SpeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val speedText: TextView = itemView.findViewById(R.id.tvSpeed)
    private val speedIcon: ImageView = itemView.findViewById(R.id.ivSpeedIcon)

    fun bindSpeed(speed: Float, selectedSpeed: Float, context: Context) {
        // Exact Float equality, so the row is selected only when both values are the very same
        // float, such as 1.0 and 1.0.
        val selected = speed == selectedSpeed
        val color = ContextCompat.getColor(
            context,
            if (selected) {
                R.color.bell_cc_cyan_1
            } else {
                R.color.lls_white
            }
        )
        val alpha = if (selected) 1f else 0.5f

        // The Float is printed in its default form, so 1.25 shows as "1.25" and 1f shows as "1.0".
        speedText.text = "$speed"
        speedIcon.alpha = alpha
        speedText.alpha = alpha

        ColorStateList.valueOf(color).let { color ->
            speedIcon.imageTintList = color
        }

        speedText.setTextColor(color)
    }
}
