package com.liulishuo.lingodarwin.profile.inquire.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.lingodarwin.center.activity.ImageGalleryActivity
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.R.id.thanos_random_page_id_fragment_sakurajiang
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.ProfileResources
import com.liulishuo.lingodarwin.profile.inquire.api.InquireService
import com.liulishuo.lingodarwin.profile.inquire.model.InquireAskingData
import com.liulishuo.lingodarwin.profile.inquire.model.UsefulFeedbackRequest
import com.liulishuo.lingodarwin.profile.inquire.model.UsefulType
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.RoundImageView

class AskingFragment : BaseFragment(), LifecycleObserver {
    companion object {
        private const val EXTRA_DATA = "extra.data"

        fun newInstance(data: InquireAskingData): AskingFragment {
            val fragment = AskingFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_DATA, data)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var askingData: InquireAskingData
    private var ums: UmsActionHost? = null
    private var usefulType = UsefulType.TYPE_NOTHING

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Arguments come first and the saved bundle is the fallback; if neither holds the data the
        // double bang throws and the fragment cannot start.
        askingData = (arguments?.getParcelable(EXTRA_DATA) ?: bundle?.getParcelable<InquireAskingData>(EXTRA_DATA))!!
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The data is written to the saved state so the fallback in onCreate can restore it.
        outState.putParcelable(EXTRA_DATA, askingData)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            viewGroup: ViewGroup?,
            bundle: Bundle?
    ): View? {
        val fragmentView = inflater.inflate(ProfileResources.LayoutResources.fragment_inquire_asking, viewGroup, false)
        // Hands the view to the Thanos SDK when it is switched on for this fragment
        return if (ThanosSwitch.shouldTrack(this)) {
            // With tracking on, the view returned by the dispatcher is used in place of the
            // inflated one.
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.currentTime(), thanos_random_page_id_fragment_sakurajiang, fragmentView)
        } else {
            fragmentView
        }
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(ProfileResources.IdResources.inquire_asking_content).text = askingData.question.content
        val questionImg = requireView().findViewById<RoundImageView>(ProfileResources.IdResources.inquire_asking_image)
        questionImg.loadImgFromNetWork(askingData.question.image)
        requireView().findViewById<TextView>(ProfileResources.IdResources.inquire_asking_time).text =
                resources.getString(ProfileResources.ProfileR.inquire_asking_created_time, askingData.question.createdAt)

        //answer
        requireView().findViewById<RoundImageView>(ProfileResources.IdResources.inquire_answering_usr_avatar).loadImgFromNetWork(askingData.answer.avatar)
        requireView().findViewById<TextView>(ProfileResources.IdResources.inquire_answering_usr_name).text = askingData.answer.nickName
        requireView().findViewById<TextView>(ProfileResources.IdResources.inquire_answering_content).text = askingData.answer.content
        requireView().findViewById<TextView>(ProfileResources.IdResources.inquire_answering_time).text = askingData.answer.createdAt
        requireView().findViewById<TextView>(ProfileResources.IdResources.inquire_answering_headline)
                .setText(ProfileResources.ProfileR.inquire_answer_headline_received_answer)

        // Tapping a button only records the choice and restyles both buttons; nothing is sent
        // until the activity is destroyed.
        requireView().findViewById<TextView>(ProfileResources.IdResources.inquire_answer_feedback_good_btn).setOnClickListener { v ->
            requireView().findViewById<TextView>(ProfileResources.IdResources.inquire_answer_feedback_good_btn).applySelectedStyle(ProfileResources.DrawableResources.darwin_ic_good_green)
            requireView().findViewById<TextView>(ProfileResources.IdResources.inquire_answer_feedback_bad_btn).applyDefaultStyle(ProfileResources.DrawableResources.darwin_ic_bad_gray)
            // Tapping again keeps the same type, so the last tap wins and several taps still end
            // in at most one request.
            usefulType = UsefulType.TYPE_RESOLVED
            ums?.doUmsAction("useful_btn_click", "question_id" to askingData.question.id.toString())
            BehaviorTracker.trackClick(v)
        }

        requireView().findViewById<TextView>(ProfileResources.IdResources.inquire_answer_feedback_bad_btn).setOnClickListener { v ->
            requireView().findViewById<TextView>(ProfileResources.IdResources.inquire_answer_feedback_bad_btn).applySelectedStyle(ProfileResources.DrawableResources.darwin_ic_bad_green)
            requireView().findViewById<TextView>(ProfileResources.IdResources.inquire_answer_feedback_good_btn).applyDefaultStyle(ProfileResources.DrawableResources.darwin_ic_good_gray)
            usefulType = UsefulType.TYPE_NOT_RESOLVED
            ums?.doUmsAction("unuseful_btn_click", "question_id" to askingData.question.id.toString())
            BehaviorTracker.trackClick(v)
        }

        // feedback already given to this answer
        val useful = askingData.answer.useful

        if (useful == UsefulType.TYPE_RESOLVED.value) {
            requireView().findViewById<TextView>(ProfileResources.IdResources.inquire_answer_feedback_good_btn).applySelectedStyle(ProfileResources.DrawableResources.darwin_ic_good_green)
        } else if (useful == UsefulType.TYPE_NOT_RESOLVED.value) {
            requireView().findViewById<TextView>(ProfileResources.IdResources.inquire_answer_feedback_bad_btn).applySelectedStyle(ProfileResources.DrawableResources.darwin_ic_bad_green)
        }

        questionImg.setOnClickListener { v ->
            ImageGalleryActivity.launch(activity as? BaseActivity, listOf(ImageGalleryActivity.Image(askingData.question.image, "", null)), 0, false)
            BehaviorTracker.trackClick(v)
        }
    }

    /**
     * The selected style pairs a green icon with the green border and text colour; the default
     * style uses gray with the sub text colour.
     */
    private fun TextView.applySelectedStyle(@DrawableRes drawable: Int) {
        val res = this.resources
        this.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(res, drawable, null), null, null, null)
        this.setBackgroundResource(ProfileResources.DrawableResources.bg_round_green_border)
        this.setTextColor(ResourcesCompat.getColor(res, ProfileResources.ColorResources.green, null))
    }

    private fun TextView.applyDefaultStyle(@DrawableRes drawable: Int) {
        val res = this.resources
        this.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(res, drawable, null), null, null, null)
        this.setBackgroundResource(ProfileResources.DrawableResources.bg_round_gray_border)
        this.setTextColor(ResourcesCompat.getColor(res, ProfileResources.ColorResources.fc_sub, null))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? BaseActivity)?.lifecycle?.addObserver(this)
        // ums stays null when the host is not an UmsActionHost, and the click reports are then
        // skipped.
        ums = context as? UmsActionHost
    }

    override fun onDetach() {
        super.onDetach()
        (context as? BaseActivity)?.lifecycle?.removeObserver(this)
        ums = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // TYPE_NOTHING means no tap this session, so no request is made.
        if (usefulType != UsefulType.TYPE_NOTHING) {
            val service = DWApi.createService(InquireService::class.java)
            service.setAnswerUseful(
                    UsefulFeedbackRequest(askingData.answer.id, usefulType.value)
            ).subscribe(BaseSubscriber<Any>())
        }
    }
}
