/*
 * Shows one learner's question and lets the user answer it once. newInstance stores an
 * InquireAnsweringData in the arguments; onCreate reads it back and onSaveInstanceState writes it
 * out again, so answeringData is the one copy that every later step reads and updates.
 * onViewCreated fills the question views and wires the image and submit taps, then showAnswer
 * picks which part of the reply area shows. submit posts the reply through InquireService, stores
 * the returned Answer in answeringData and redraws through showAnswer. The hosting context, if it
 * is a UmsActionHost, gets the reply-tap event between onAttach and onDetach.
 */
package com.liulishuo.lingodarwin.profile.inquire.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.liulishuo.lingodarwin.center.activity.ImageGalleryActivity
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.profile.ProfileResources
import com.liulishuo.lingodarwin.profile.inquire.api.InquireService
import com.liulishuo.lingodarwin.profile.inquire.model.Answer
import com.liulishuo.lingodarwin.profile.inquire.model.AnswerReplyRequest
import com.liulishuo.lingodarwin.profile.inquire.model.InquireAnsweringData
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.RoundImageView

/**
 * The question link's screen: the question a learner asked, and either the reply already given
 * or a box to write one. A sent reply takes the box's place.
 */
class AnsweringFragment : BaseFragment() {
    companion object {
        /**
         * The same key serves the arguments and the saved state, so onCreate reads either with one
         * lookup.
         */
        private const val EXTRA_DATA = "extra.data"

        /**
         * onCreate requires the data under EXTRA_DATA; a fragment created without this method has
         * none there, and the !! in onCreate then throws.
         */
        fun newInstance(data: InquireAnsweringData): AnsweringFragment {
            val fragment = AnsweringFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_DATA, data)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in onCreate before any view exists; a successful submit replaces its answer, and
     * onSaveInstanceState keeps that change.
     */
    private lateinit var answeringData: InquireAnsweringData
    /**
     * Null when the host is not a UmsActionHost or after onDetach; the ?. call in submit then
     * drops the event.
     */
    private var ums: UmsActionHost? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The saved state holds the reply sent on this screen, so it wins over the arguments.
        answeringData = (bundle?.getParcelable<InquireAnsweringData>(EXTRA_DATA) ?: arguments?.getParcelable(EXTRA_DATA))!!
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saving the same object, reply included, lets a recreated fragment open on the reply
        // instead of the empty box.
        outState.putParcelable(EXTRA_DATA, answeringData)
    }

    /**
     * Not attached here; the fragment manager adds the returned view to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? =
            inflater.inflate(ProfileResources.LayoutResources.fragment_inquire_answering, viewGroup, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val question = answeringData.question
        view.findViewById<RoundImageView>(ProfileResources.IdResources.inquire_asking_usr_avatar).loadImgFromNetWork(question.avatar)
        view.findViewById<TextView>(ProfileResources.IdResources.inquire_asking_usr_name).text = question.nickName
        view.findViewById<TextView>(ProfileResources.IdResources.inquire_asking_content).text = question.content
        // createdAt is the format argument of the string resource, so the resource decides how the
        // time appears.
        view.findViewById<TextView>(ProfileResources.IdResources.inquire_asking_time).text =
                resources.getString(ProfileResources.ProfileR.inquire_asking_created_time, question.createdAt)
        val questionImg = view.findViewById<RoundImageView>(ProfileResources.IdResources.inquire_asking_image)
        questionImg.loadImgFromNetWork(question.image)
        // The gallery gets a one-image list opened at index 0; the host is passed only if it is a
        // BaseActivity, otherwise null.
        questionImg.setOnClickListener { v ->
            ImageGalleryActivity.launch(activity as? BaseActivity, listOf(ImageGalleryActivity.Image(question.image, "", null)), 0, false)
            BehaviorTracker.trackClick(v)
        }

        // Wired once; after a reply the button stays wired but showAnswer hides it.
        view.findViewById<TextView>(ProfileResources.IdResources.inquire_answering_submit).setOnClickListener { v ->
            submit()
            BehaviorTracker.trackClick(v)
        }
        // Sets the initial state from the restored data, so a screen recreated after a reply opens
        // on the reply.
        showAnswer(answeringData.answer)
    }

    /**
     * With no reply yet only the box and its button show; with one, only the reply.
     */
    private fun showAnswer(answer: Answer?) {
        val root = requireView()
        val input = root.findViewById<EditText>(ProfileResources.IdResources.inquire_answering_input)
        val submit = root.findViewById<TextView>(ProfileResources.IdResources.inquire_answering_submit)
        // The five reply views are shown or hidden together, always opposite to the input and its
        // button.
        val answerViews = listOf(
                ProfileResources.IdResources.inquire_answering_headline,
                ProfileResources.IdResources.inquire_answering_usr_avatar,
                ProfileResources.IdResources.inquire_answering_usr_name,
                ProfileResources.IdResources.inquire_answering_content,
                ProfileResources.IdResources.inquire_answering_time
        ).map { root.findViewById<View>(it) }
        if (answer == null) {
            input.visibility = View.VISIBLE
            submit.visibility = View.VISIBLE
            answerViews.forEach { it.visibility = View.GONE }
            return
        }
        input.visibility = View.GONE
        submit.visibility = View.GONE
        answerViews.forEach { it.visibility = View.VISIBLE }
        // The headline text is fixed, so every reply shown here is labelled as the user's own.
        root.findViewById<TextView>(ProfileResources.IdResources.inquire_answering_headline)
                .setText(ProfileResources.ProfileR.inquire_answer_headline_my_answer)
        root.findViewById<RoundImageView>(ProfileResources.IdResources.inquire_answering_usr_avatar).loadImgFromNetWork(answer.avatar)
        root.findViewById<TextView>(ProfileResources.IdResources.inquire_answering_usr_name).text = answer.nickName
        root.findViewById<TextView>(ProfileResources.IdResources.inquire_answering_content).text = answer.content
        // Unlike the question's time, this text is set as received, with no format string.
        root.findViewById<TextView>(ProfileResources.IdResources.inquire_answering_time).text = answer.createdAt
    }

    /**
     * Sends the box's text as the reply; blank text is not sent. The button stays off while the
     * request runs and comes back if it fails, so one tap makes at most one reply.
     */
    private fun submit() {
        val input = requireView().findViewById<EditText>(ProfileResources.IdResources.inquire_answering_input)
        val submit = requireView().findViewById<TextView>(ProfileResources.IdResources.inquire_answering_submit)
        // Trimming makes "   " empty, so it is rejected, while " hi " is sent as "hi".
        val content = input.text.toString().trim()
        if (content.isEmpty()) {
            // Shows the error on the box itself; nothing is sent and the button stays enabled.
            input.error = getString(ProfileResources.ProfileR.inquire_answer_empty)
            return
        }
        submit.isEnabled = false
        val questionID = answeringData.question.id
        // The question id is sent as a string parameter with the tap event.
        ums?.doUmsAction("reply_btn_click", "question_id" to questionID.toString())
        // observeOn puts onNext and onError on the main thread, where they change views.
        DWApi.get().createService(InquireService::class.java)
                .replyAnswer(AnswerReplyRequest(questionID, content))
                .observeOn(Schedulers2.main())
                .subscribe(object : BaseSubscriber<Answer>() {
                    override fun onNext(t: Answer) {
                        // The data is updated first, so saved state keeps the reply even when the
                        // view is already gone.
                        answeringData.answer = t
                        // The response can arrive after the view is destroyed; showAnswer calls
                        // requireView, so it runs only while a view exists.
                        if (view != null) {
                            showAnswer(t)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Re-enabling lets the user retry; the text in the box is kept.
                        submit.isEnabled = true
                    }
                }).apply {
                    // The subscription is registered with the fragment through addSubscription.
                    addSubscription(this)
                }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements UmsActionHost receives events; any other host leaves ums
        // null.
        ums = context as? UmsActionHost
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference stops the fragment from holding the old host after it detaches.
        ums = null
    }
}
