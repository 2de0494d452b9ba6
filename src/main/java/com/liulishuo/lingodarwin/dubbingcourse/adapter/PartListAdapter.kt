/*
 * Binds each course part to a card showing its one-based name and cover image. The part at
 * playingPosition gets a clickable playing banner with an animation, and every other part gets the
 * plain background. Composed parts show in colour with a finish icon, while the rest are
 * grayscaled. The framework hooks cast or delegate to bindPart and createPartViewHolder, so every
 * holder must be a DubbingPartViewHolder. The shouldAnimate flag is shared across all binds, so
 * the finish animation plays at most once for each adapter instance.
 */
package com.liulishuo.lingodarwin.dubbingcourse.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.lingodarwin.center.base.ItemListeners
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.models.CoursePartModel
import com.liulishuo.lingodarwin.dubbingcourse.widget.GrayFrameLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class PartListAdapter(private val context: Context) : ItemListeners<CoursePartModel, RecyclerView.ViewHolder>(context) {

    /**
     * A value of -1 marks no part as playing; a new value shows only on rows bound after the
     * change.
     */
    var playingPosition: Int = -1

    /**
     * Receives the bound position when the playing banner is tapped; while null, taps are only
     * reported to BehaviorTracker.
     */
    var clickListener: ItemListeners.OnItemClickListener2? = null

    class DubbingPartViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val partImage: ImageView = view.findViewById(R.id.part_image)
        val partName: TextView = view.findViewById(R.id.part_name)
        val grayLayout: GrayFrameLayout = view.findViewById(R.id.gray_layout)
        val playingLayout: View = view.findViewById(R.id.ll_playing)
        val playingAnimation: LottieAnimationView = view.findViewById(R.id.part_playing)
        val finishIcon: LottieAnimationView = view.findViewById(R.id.part_finish)
    }

    // The finish animation is played only once, for the playing part
    private var shouldAnimate = true

    /**
     * The cast holds only because createPartViewHolder is the sole factory for this adapter's
     * holders.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindPart(holder as DubbingPartViewHolder, position)

    fun bindPart(holder: DubbingPartViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val item = getItem(position) as CoursePartModel
        with(holder) {
            // Names are one-based, so position 0 is shown as part 1.
            partName.text = context.getString(R.string.user_word_preview_part_name, position + 1)
            partImage.loadImgFromNetWork(item.coverUrl)
            if (position == playingPosition) {
                playingLayout.visibility = View.VISIBLE
                // The lambda captures this bind's position, so a recycled holder reports the part
                // it currently shows.
                playingLayout.setOnClickListener { v ->
                    clickListener?.onItemClick(position)
                    BehaviorTracker.reportClick(v)
                }
                playingAnimation.playAnimation()
                itemView.setBackgroundResource(R.drawable.bg_dubbing_part_playing)
            } else {
                // Holders are recycled, so a row that once showed the playing part would otherwise
                // keep its click listener.
                playingLayout.setOnClickListener(null)
                playingLayout.visibility = View.GONE
                itemView.background = null
                itemView.setBackgroundResource(R.drawable.bg_dubbing_part_not_playing)
            }
            if (item.isComposed) {
                grayLayout.disableGrayscale()

                finishIcon.visibility = View.VISIBLE
                // Example: with playingPosition 2 and part 2 composed, the first bind of position
                // 2 plays the animation and clears shouldAnimate; every later bind, including a
                // rebind of position 2, jumps to progress 1.0, the final frame.
                if (shouldAnimate && position == playingPosition) {
                    finishIcon.playAnimation()
                    shouldAnimate = false
                } else {
                    finishIcon.progress = 1.0f
                }
            } else {
                // Parts not yet composed stay grayscaled and hide the finish icon.
                grayLayout.enableGrayscale()

                finishIcon.visibility = View.GONE
            }
        }
    }

    public override fun onCreateViewHolder(group: ViewGroup, viewType: Int) =
        createPartViewHolder(group, viewType)

    fun createPartViewHolder(parent: ViewGroup, viewType: Int): DubbingPartViewHolder {
        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView attaches the view itself.
        val view = mLayoutInflater.inflate(R.layout.dubbing_part_item, parent, false)
        return DubbingPartViewHolder(view)
    }
}
