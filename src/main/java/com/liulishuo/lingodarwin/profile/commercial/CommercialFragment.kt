/*
 * Displays a cover image for one commercial page and an unlock button that opens a configured web
 * URI tagged with the presale entrance. While its view exists, the fragment listens on the profile
 * event bus. On each package event it removes itself once the package has been bought or the
 * Darwin subscription is active. Unlock clicks and the button's appearance are reported through
 * the hosting context when that context implements UmsActionHost.
 */
package com.liulishuo.lingodarwin.profile.commercial

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.sku.SkuPackageManager
import com.liulishuo.lingodarwin.profile.util.ProfileEventBus
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.CommercialPage

class CommercialFragment : BaseFragment(R.layout.profile_fragment_commercial),
    PriorityCallbackTask.TaskCallback {
    companion object {
        private const val EXTRA_IMG_COVER = "extra.cover_img"
        private const val EXTRA_PRESALE_ENTRANCE = "extra.presale_entrance"
        /**
         * Maps each CommercialPage to its cover drawable. The when is exhaustive, so a new enum
         * value fails compilation until a drawable is added here.
         */
        fun newInstance(page: CommercialPage, presaleEntrance: Int): Fragment {
            @DrawableRes val coverImg = when (page) {
                CommercialPage.REVIEW_MAJOR -> R.drawable.profile_commercial_review_major
                CommercialPage.LABORATORY -> R.drawable.profile_commercial_laboratory
                CommercialPage.BADGE -> R.drawable.profile_commercial_badge
                CommercialPage.CERTIFICATE -> R.drawable.profile_commercial_certificate
                CommercialPage.LEARNING_REPORT -> R.drawable.profile_commercial_learning_report
                CommercialPage.COLLECTION -> R.drawable.profile_commercial_collection
                CommercialPage.GRAMMAR -> R.drawable.profile_commercial_grammar
            }
            val fragment = CommercialFragment()
            fragment.arguments = Bundle().apply {
                putInt(EXTRA_IMG_COVER, coverImg)
                putInt(EXTRA_PRESALE_ENTRANCE, presaleEntrance)
            }
            return fragment
        }
    }

    /**
     * A single lazily created instance is used for both adding and removing the listener, so the
     * removal matches the registration.
     */
    private val eventListener by lazy {
        PriorityCallbackTask(2, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and removed in onDestroyView, so callbacks only arrive while the view
        // exists.
        ProfileEventBus.getEventPool().addListener("event.package", eventListener)
        // Arguments are absent only when the fragment was created without newInstance, and the
        // cover is then hidden.
        if (arguments != null) {
            val coverImg = arguments!!.getInt(EXTRA_IMG_COVER)
            requireView().findViewById<ImageView>(R.id.imgCover).makeVisible()
            requireView().findViewById<ImageView>(R.id.imgCover).setImageResource(coverImg)
        } else {
            requireView().findViewById<ImageView>(R.id.imgCover).makeGone()
        }

        // Null when there are no arguments, in which case the URI ends with presale_entrance=null.
        val presaleEntrance = arguments?.getInt(EXTRA_PRESALE_ENTRANCE, 0)
        val config = AppConfig.getSnapshot().getString("overlord.darwinCommercial", null)
        // Without the config value, no click listener is set and no show event is logged.
        if (config != null) {
            // Appended with '&' as it is: a config of x?a=1 with entrance 3 gives
            // x?a=1&presale_entrance=3.
            val uri = config + "&presale_entrance=$presaleEntrance"

            requireView().findViewById<TextView>(R.id.tvUnlock).setOnClickListener {
                ServiceLocator.get(WebNavigator::class.java).openApp(context, uri)
                (context as? UmsActionHost)?.doUmsAction(
                    "click_unlock_button",
                    "uri" to uri
                )
            }
            (context as? UmsActionHost)?.doUmsAction(
                "show_unlock_button",
                "uri" to uri
            )
        }
    }


    override fun onDestroyView() {
        ProfileEventBus.getEventPool().removeListener("event.package", eventListener)
        super.onDestroyView()
    }

    override fun callback(task: Task?): Boolean {
        if (task?.id == "event.package") {
            val nccPackage = SkuPackageManager.darwinPackage
            // The page stays unless the package is bought or Darwin is subscribed
            if (nccPackage == null || (!nccPackage.bought && nccPackage.darwin?.isSubscribed() != true)) {
                return false
            }
            // Skipped if the fragment is detached; commitAllowingStateLoss lets the removal go
            // ahead even after state has been saved.
            fragmentManager?.beginTransaction()?.remove(this@CommercialFragment)
                ?.commitAllowingStateLoss()
        }
        // Every path returns false.
        return false
    }
}
