/*
 * Shows a guide screen whose header shows the learning knowledge point name between two faded
 * slashes. newInstance packs the guide data, guide name and that name into the fragment arguments,
 * and binds the completion callback directly on the instance. onViewCreated reads the name back
 * and builds the styled header, throwing if the name is absent. View creation is reported through
 * the Thanos dispatcher only when its switch is enabled.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.lingodarwin.center.util.toPx
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.model.TextAndAudioGuideData
import com.liulishuo.engzo.bell.business.process.ProcessCallback
import com.liulishuo.engzo.bell.business.util.PhoneticTextConverter
import com.liulishuo.engzo.bell.business.widget.FixedWidthSpan
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class PhoneticAlphabetGuideFragment : GuideFragment(){
    companion object {
        fun newInstance(
                learningKpsName: String,
                guideData: ArrayList<TextAndAudioGuideData>,
                showGuideDoneListener: ProcessCallback,
                name: String
        ): PhoneticAlphabetGuideFragment {
            val fragment = PhoneticAlphabetGuideFragment()
            val bundle = Bundle()
            // Keys here must match the ones read back; "learning_kps_name" is read in
            // onViewCreated, and the other two are not read in this class.
            bundle.putSerializable("guide_data", guideData)
            bundle.putString("guide_name", name)
            bundle.putString("learning_kps_name", learningKpsName)
            fragment.arguments = bundle
            // The callback is bound on the instance rather than stored in the bundle like the
            // three values above.
            fragment.bindProcess(showGuideDoneListener)
            return fragment
        }
    }

    private lateinit var learningKpsName: String

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.fragment_phonetic_alphabet_guide, container, false)
        // When the switch is on, the dispatcher's return value becomes the fragment view;
        // otherwise the inflated layout is returned unchanged.
        return if (ThanosSwitch.isEnabled(this)) ThanosFragmentDispatcher.notifyViewCreated(this,
                ThanosConfig.currentTime(),
                thanos_random_page_id_fragment_sakurajiang,
                inflate
        ) else inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or null argument raises IllegalStateException, so the fragment needs this
        // argument set, as newInstance does.
        learningKpsName = arguments?.getString("learning_kps_name") ?: throw IllegalStateException("no lesson name")
        updateLessonNameView()
    }

    private fun updateLessonNameView() {
        view?.findViewById<TextView>(R.id.view_lesson_name)?.apply {
            // Builds "/ name /" piece by piece. With a converted name of length n the text has n+4
            // chars: slash [0,1), spacer [1,2), name [2,2+n), spacer [2+n,3+n), slash [3+n,4+n);
            // for example, n=3 puts the name at [2,5).
            val text = SpannableStringBuilder()
            text.append("/")
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from growing when later text is appended at
            // its end, so each style stays on its own piece.
            text.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(),
                            R.color.white_alpha_33)),
                    0, text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text.setSpan(
                    AbsoluteSizeSpan(DensityUtil.sp2px(requireContext(), 28f)),
                    0, text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val start1 = text.length
            text.append(" ")
            // Sizes this single space with a FixedWidthSpan of 30dp converted to pixels, giving
            // the gap between the slash and the name.
            text.setSpan(
                    FixedWidthSpan(DensityUtil.dp2px(requireContext(), 30f)),
                    start1, text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val start2 = text.length
            // The name passes through PhoneticTextConverter before display, and the white 48sp
            // styling covers whatever length the conversion returns.
            text.append(PhoneticTextConverter.convert(learningKpsName))
            text.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(),
                            R.color.white)),
                    start2, text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text.setSpan(
                    AbsoluteSizeSpan(DensityUtil.sp2px(requireContext(), 48f)),
                    start2, text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val start3 = text.length
            text.append(" ")
            text.setSpan(
                    FixedWidthSpan(DensityUtil.dp2px(requireContext(), 30f)),
                    start3, text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val start4 = text.length
            text.append("/")
            text.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(),
                            R.color.white_alpha_33)),
                    start4, text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text.setSpan(
                    AbsoluteSizeSpan(DensityUtil.sp2px(requireContext(), 28f)),
                    start4, text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            this.text = text
        }
        // A second lookup of the same TextView starts the translation from 0 to (-5).toPx() after
        // the text is set; if the view is gone, both blocks are skipped.
        view?.findViewById<TextView>(R.id.view_lesson_name)?.run {
            showTransAni(0f, (-5).toPx())
        }
    }
}
