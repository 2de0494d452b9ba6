/*
 * Shows a lesson preparation list made of a header row describing the lesson, followed by one row
 * per phrase. Position 0 is the header and position n shows phrases[n-1]; only the first phrase
 * row also shows the phrases section title. setLessonModel swaps the model and rebinds every row.
 * Phrase taps go to the listener together with the row's Lottie view, so the caller can animate
 * playback.
 */
package com.liulishuo.overlord.course.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkScaled
import com.liulishuo.lingodarwin.center.model.course.PhraseModel
import com.liulishuo.overlord.course.CourseResources
import com.liulishuo.overlord.course.model.PrepareLessonModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.CustomFontTextView
import com.liulishuo.ui.widget.StretchRoundImageView

class PrepareLessonAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>
    () {
    /**
     * Captured by each row at bind time, so rows bound before this is set pass taps to null until
     * they are rebound.
     */
    private var phraseListener: PhraseClickListener? = null
    private var lessonModel: PrepareLessonModel? = null

    companion object {
        private const val HEAD_VIEW = 0
        private const val ITEM_VIEW = 1
    }

    interface PhraseClickListener {
        fun onPhraseClick(playAnimation: View, phrase: PhraseModel?)
    }


    class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Inflates with no parent, so the layout root's parent-dependent attributes are not
         * applied at inflation.
         */
        constructor(context: Context) : this(
            View.inflate(
                context,
                CourseResources.layout.item_prepare_lesson_head_view,
                null
            )
        )

        private var introLayout: LinearLayout? =
            itemView.findViewById(CourseResources.id.prepare_lesson_introduction_ll)
        private var introTitle: CustomFontTextView? =
            itemView.findViewById(CourseResources.id.prepare_lesson_intro_title_tv)
        private var introDesc: TextView? = itemView.findViewById(CourseResources.id.prepare_lesson_intro_desc_tv)
        private var introImage: StretchRoundImageView? = itemView.findViewById(CourseResources.id.prepare_lesson_intro_iv)

        fun bind(model: PrepareLessonModel?) {
            // The whole introduction is hidden when both guide text and picture are null or empty.
            // Otherwise each part is shown or hidden by its own emptiness.
            if (TextUtils.isEmpty(model?.guideText) && TextUtils.isEmpty(model?.picture)) {
                introLayout?.visibility = View.GONE
            } else {
                introLayout?.visibility = View.VISIBLE
                // The title's visibility follows guideText, not guideTitle, so the title shows
                // whenever guide text exists, even if its own text is empty.
                if (TextUtils.isEmpty(model?.guideText)) {
                    introDesc?.visibility = View.GONE
                    introTitle?.visibility = View.GONE
                } else {
                    introDesc?.text = model?.guideText
                    introDesc?.visibility = View.VISIBLE
                    introTitle?.text = model?.guideTitle
                    introTitle?.visibility = View.VISIBLE
                }
                if (TextUtils.isEmpty(model?.picture)) {
                    introImage?.visibility = View.GONE
                } else {
                    // Loads the picture from its network address, scaled into the image view.
                    introImage?.loadImgFromNetWorkScaled(model?.picture)
                    introImage?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The view constructor is private, so holders can only be built from a context, which inflates
     * the phrase layout.
     */
    class PhraseViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

        constructor(context: Context) : this(
            View.inflate(
                context,
                CourseResources.layout.item_prepare_lesson_emphasis,
                null
            )
        )

        private var phraseLayout: LinearLayout =
            itemView.findViewById(CourseResources.id.item_prepare_lesson_phrase_ll)
        private var emphasisText: CustomFontTextView =
            itemView.findViewById(CourseResources.id.item_prepare_lesson_emphasis_tv)
        private var playAnimation: LottieAnimationView =
            itemView.findViewById(CourseResources.id.item_prepare_lesson_phrase_play_lav)
        private var phraseText: CustomFontTextView =
            itemView.findViewById(CourseResources.id.item_prepare_lesson_phrase_tv)
        private var translateText: TextView =
            itemView.findViewById(CourseResources.id.item_prepare_lesson_phrase_translate_tv)
        private var explainText: TextView =
            itemView.findViewById(CourseResources.id.item_prepare_lesson_phrase_desc_tv)

        fun bind(
            model: PrepareLessonModel?,
            phrase: PhraseModel?,
            showTitle: Boolean,
            listener: PhraseClickListener?
        ) {
            // Only the first phrase row, at adapter position 1, passes showTitle as true.
            if (showTitle) {
                emphasisText.text = model?.phrasesTitle
                emphasisText.visibility = View.VISIBLE
            } else {
                emphasisText.visibility = View.GONE
            }
            phraseText.text = phrase?.text
            translateText.text = phrase?.translatedText
            // Explanation text is optional; when it is null or empty its view is hidden instead of
            // left blank.
            if (TextUtils.isEmpty(phrase?.explainText)) {
                explainText.visibility = View.GONE
            } else {
                explainText.text = phrase?.explainText
                explainText.visibility = View.VISIBLE
            }

            // The listener and phrase are captured at bind time, so a later setPhraseListener
            // reaches a row only after it is rebound.
            phraseLayout.setOnClickListener {
                listener?.onPhraseClick(playAnimation, phrase)
                BehaviorTracker.trackClick(it)
            }
        }
    }

    fun setPhraseListener(listener: PhraseClickListener) {
        this.phraseListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEAD_VIEW -> HeadViewHolder(activity)
            ITEM_VIEW -> PhraseViewHolder(activity)
            else -> PhraseViewHolder(activity)
        }
    }

    // One extra row for the header in front of the phrases.
    override fun getItemCount(): Int {
        // The header is always counted, so the list has at least one row even with no model or
        // phrases.
        return (lessonModel?.phrases?.size ?: 0) + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeadViewHolder -> holder.bind(lessonModel)
            is PhraseViewHolder -> holder.bind(
                lessonModel,
                lessonModel?.phrases?.getOrNull(position - 1),
                position - 1 == 0,
                phraseListener
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> HEAD_VIEW
            // Every position after 0 yields ITEM_VIEW, whether or not it falls within the phrase
            // list.
            position - 1 < lessonModel?.phrases?.size ?: 0 -> ITEM_VIEW
            else -> ITEM_VIEW
        }
    }

    fun setLessonModel(model: PrepareLessonModel?) {
        lessonModel = model
        // A full rebind is used because both the header content and the phrase count can change.
        notifyDataSetChanged()
    }
}
