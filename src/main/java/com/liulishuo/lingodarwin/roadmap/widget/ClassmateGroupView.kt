/*
 * A compact widget that shows up to two circular classmate avatars, plus a member count once a
 * group has three or more classmates. The constructor inflates its layout into itself and hides
 * all three children, so nothing appears until setClassmateGroup is called. That method can be
 * called again with a new group, because it resets each avatar and the count before filling them
 * in. onMeasure ignores the parent's size request and keeps the view at a fixed pill size.
 */
package com.liulishuo.lingodarwin.roadmap.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithResTransform
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.roadmap.RoadmapResources
import com.liulishuo.lingodarwin.roadmap.model.ClassmateGroup

class ClassmateGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    /**
     * These lazy lookups resolve on first access, which happens after inflate in init, so
     * findViewById can find the inflated children.
     */
    private val firstAvatarView: ImageView by lazy {
        findViewById<ImageView>(RoadmapResources.RoadMapViewIds.first_avatar)
    }

    private val secondAvatarView: ImageView by lazy {
        findViewById<ImageView>(RoadmapResources.RoadMapViewIds.second_avatar)
    }

    private val groupCountView: TextView by lazy {
        findViewById<TextView>(RoadmapResources.RoadMapViewIds.group_count)
    }

    /**
     * 73dp by 34dp, converted to pixels once per view and read only by onMeasure.
     */
    private val widthInPx: Int by lazy {
        DensityUtil.dip2px(context, 73f)
    }

    private val heightInPx: Int by lazy {
        DensityUtil.dip2px(context, 34f)
    }

    init {
        inflate(context, RoadmapResources.layout.view_classmate_group, this)
        firstAvatarView.visibility = GONE
        secondAvatarView.visibility = GONE
        groupCountView.visibility = GONE
        // The 2dp right padding is the only padding the view sets.
        setPadding(0, 0, DensityUtil.dip2px(context, 2f), 0)
        setBackgroundResource(RoadmapResources.drawable.bg_white_with_17dp_radius)
    }

    fun setClassmateGroup(group: ClassmateGroup) {
        // Only the first two classmates get an avatar. A missing entry sets that view back to
        // GONE.
        listOf(firstAvatarView, secondAvatarView).forEachIndexed { index, iv ->
            iv.visibility = GONE
            group.classmates.getOrNull(index)?.let {
                iv.loadImgFromNetWorkWithResTransform(
                    it.avatarUrl,
                    RoadmapResources.drawable.ic_default_photo_s,
                    CircleCrop()
                )
                iv.visibility = VISIBLE
            }
        }
        // The count shows the full group size, not the number left over. For example, five
        // classmates show two avatars and "5", while two classmates show only the avatars.
        if (group.classmates.size >= 3) {
            groupCountView.visibility = VISIBLE
            groupCountView.text = group.classmates.size.toString()
        } else {
            groupCountView.visibility = GONE
        }
    }

    // Width is capped at widthInPx, height is fixed at heightInPx.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's specs are discarded. Whether the view is laid out as wrap_content or
        // match_parent, it is at most widthInPx wide and exactly heightInPx tall.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widthInPx, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(heightInPx, MeasureSpec.EXACTLY))
    }
}
