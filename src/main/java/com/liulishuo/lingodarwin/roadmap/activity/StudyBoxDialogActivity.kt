/*
 * Claims a study box's awards over the network and shows them. onCreate sets the layout, wires the
 * continue button and starts fetchAwards, which switches the binding to loading and posts the
 * award request off the main thread. On success, showAwards takes the first award of each of three
 * types into the binding and switches to content; on failure the binding switches to error.
 * fragmentMinable is the only state shared between the network result and the continue click.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.roadmap.BindingIds
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import com.liulishuo.lingodarwin.roadmap.api.NewCCService
import com.liulishuo.lingodarwin.roadmap.databinding.RoadmapAwardBinding
import com.liulishuo.lingodarwin.roadmap.model.AwardModel
import com.liulishuo.lingodarwin.roadmap.model.AwardRequest
import com.liulishuo.lingodarwin.roadmap.model.AwardsListModel

/**
 * The study box of a newly unlocked milestone (OpenStudyBoxTask opens it with the milestone's
 * name under "study_box_milestone"): claims the box's awards and shows them, the live voucher,
 * the glossary and the fragment. Continue returns RESULT_OK with whether the fragment award is
 * minable under "extra_study_box_fragment_minable" (false while none was received).
 */
class StudyBoxDialogActivity : BaseActivity() {

    /**
     * Set in onCreate before fetchAwards runs, because both fetchAwards and showAwards write
     * through it.
     */
    private lateinit var binding: RoadmapAwardBinding
    /**
     * Written only by showAwards; a continue click before the awards arrive, or after an error,
     * returns false.
     */
    private var fragmentMinable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.dialog_study_box)
        // The listener reads fragmentMinable when it is clicked, not when it is registered, so a
        // later showAwards result still reaches the returned intent.
        binding.continueButton.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_FRAGMENT_MINABLE, fragmentMinable))
            finish()
        }
        // getStringExtra returns null when the extra is missing, so the log then shows null; the
        // milestone name is used only for this log line.
        RoadmapLogger.d(TAG, "study box of milestone %s", intent.getStringExtra(EXTRA_MILESTONE))
        fetchAwards()
    }

    private fun fetchAwards() {
        // Loading is shown before the request is made, so the progress bar is up during the round
        // trip.
        binding.setStatus(STATUS_LOADING)
        // The request runs on the network scheduler and its result is delivered on the main
        // scheduler, which is required because the callbacks write to the binding.
        DWApi.getService(NewCCService::class.java)
                .postAwards(AwardRequest(AwardRequest.MILESTONE_UNLOCK))
                .subscribeOn(DWSchedulers.network())
                .observeOn(DWSchedulers.main())
                .subscribe(object : BaseSubscriber<AwardsListModel>() {
                    override fun onNext(t: AwardsListModel) {
                        // orEmpty turns a null award list into an empty one, so showAwards then
                        // binds three nulls and leaves fragmentMinable false.
                        showAwards(t.awards.orEmpty())
                    }

                    override fun onError(e: Throwable) {
                        // The super call runs first, then the binding switches to the error
                        // status.
                        super.onError(e)
                        binding.setStatus(STATUS_ERROR)
                    }
                })
                .addTo(this)
    }

    private fun showAwards(awards: List<AwardModel>) {
        // firstOrNull keeps only the first award of a type: given a fragment award with minable
        // true followed by one with minable false, fragmentMinable becomes true. With no fragment
        // award it is null.
        val fragmentAward = awards.firstOrNull { it.type == AwardModel.AWARD_TYPE_FRAGMENT }
        // A missing fragment award, or a null fragment inside it, leaves the flag false.
        fragmentMinable = fragmentAward?.fragment?.minable ?: false
        binding.setVariable(BindingIds.liveAward, awards.firstOrNull { it.type == AwardModel.AWARD_TYPE_LIVE_VOUCHER })
        binding.setVariable(BindingIds.glossaryAward, awards.firstOrNull { it.type == AwardModel.AWARD_TYPE_GLOSSARY })
        binding.setFragmentAward(fragmentAward)
        // All three award variables are set before the status switches to content, so the content
        // appears with its data already bound.
        binding.setBoxOpen(true)
        binding.setStatus(STATUS_CONTENT)
    }

    companion object {
        private const val TAG = "StudyBoxDialogActivity"
        /**
         * Public so that the opener can put the milestone name and the caller can read the result
         * under the same keys.
         */
        const val EXTRA_MILESTONE = "study_box_milestone"
        const val EXTRA_FRAGMENT_MINABLE = "extra_study_box_fragment_minable"

        /** The status the binding reads: 0 content, 1 loading (the progress bar), 2 error. */
        private const val STATUS_CONTENT = 0
        private const val STATUS_LOADING = 1
        private const val STATUS_ERROR = 2
    }
}
