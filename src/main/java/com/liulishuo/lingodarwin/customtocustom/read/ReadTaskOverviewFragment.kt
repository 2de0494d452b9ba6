/*
 * Presents the read task's summary (two avatars, the task type, a title and two rule tips) and
 * then hands off to C2CExerciseFragment. The data comes from a C2CExerciseViewModel scoped to the
 * activity, so it is shared with other fragments of that activity. Once the views are bound, a
 * spring entrance animation runs. The rule layout's end action triggers navigation, which waits
 * one second and then replaces this fragment, passing the task label and title as shared elements.
 * The springs are destroyed in onDestroy.
 */
package com.liulishuo.lingodarwin.customtocustom.read

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.transition.TransitionInflater
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.customtocustom.R
import com.liulishuo.lingodarwin.customtocustom.exercise.C2CExerciseActivity
import com.liulishuo.lingodarwin.customtocustom.exercise.C2CExerciseFragment
import com.liulishuo.lingodarwin.customtocustom.exercise.C2CExerciseViewModel
import com.liulishuo.lingodarwin.ui.animation.TranslationAnim
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ReadTaskOverviewFragment : BaseFragment() {
    /**
     * Lazily created; all five TranslationAnim springs in animateEntrance come from this one
     * system, which onDestroy walks to destroy them.
     */
    private val springSystem by lazy { SpringSystem.create() }
    /**
     * Taken from requireActivity() in onViewCreated, so the same instance is seen by other
     * fragments of the activity; it must be set before observeViewModel runs.
     */
    private lateinit var viewModel: C2CExerciseViewModel

    /**
     * Kept as fields because both the avatar observer and the entrance animation use them;
     * assigned in onViewCreated.
     */
    private lateinit var avatar: ImageView
    private lateinit var peerAvatar: ImageView

    companion object {
        fun newInstance() = ReadTaskOverviewFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(
            R.layout.fragment_c2c_read_task_overview,
            container,
            false
        )
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.currentTimeMillis(),
                thanos_random_page_id_fragment_sakurajiang,
                inflate
            )
        } else inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        avatar = view.findViewById(R.id.avatar)
        peerAvatar = view.findViewById(R.id.peer_avatar)
        // Order matters: the lateinit fields must be assigned before observeViewModel and
        // animateEntrance read them.
        viewModel = ViewModelProviders.of(requireActivity()).get(C2CExerciseViewModel::class.java)
        clearNavigationTitle()
        setRuleTips()

        observeViewModel()
        // navigateToExercise is passed as the end callback, so the hand-off starts only after the
        // rule layout's spring ends.
        animateEntrance { navigateToExercise() }
    }

    private fun clearNavigationTitle() {
        (activity as? C2CExerciseActivity)?.navigationBar?.setTitle("")
    }

    /**
     * Uses view!!, so it only works while the fragment's view exists; both strings are HTML markup
     * converted through HtmlUtils.
     */
    private fun setRuleTips() {
        view!!.findViewById<TextView>(R.id.c2c_rule_tip1).text =
            HtmlUtils.fromHtml(getString(R.string.c2c_rule_tip1))
        view!!.findViewById<TextView>(R.id.c2c_rule_tip2).text =
            HtmlUtils.fromHtml(getString(R.string.c2c_rule_tip2))
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed; each emission
        // reloads both avatars, passing avatar_placeholder as the resource argument.
        viewModel.playerCompareInfo().observe(viewLifecycleOwner, Observer { playerCompareInfo ->
            avatar.loadImgFromNetWorkWithRes(
                playerCompareInfo.userAvatar,
                R.drawable.avatar_placeholder
            )
            peerAvatar.loadImgFromNetWorkWithRes(
                playerCompareInfo.peerAvatar,
                R.drawable.avatar_placeholder
            )
        })

        // type is set as plain text, while title is parsed as HTML.
        viewModel.sessionInfo().observe(viewLifecycleOwner, Observer { sessionInfo ->
            view!!.findViewById<TextView>(R.id.scenario_task_tv).text = sessionInfo.type
            view!!.findViewById<TextView>(R.id.title).text = HtmlUtils.fromHtml(sessionInfo.title)
        })
    }

    // Slides the task views in from beside the screen, then calls endCallback.
    private fun animateEntrance(endCallback: () -> Unit) {
        // The setup runs 100 ms later on the main thread inside the subscription, so it is
        // disposed with the fragment if the fragment ends first.
        addToCompositeDisposable(Completable
            .complete()
            .delay(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                // One screen width pushes each view its full width aside: the task label starts to
                // the right (+width) and the other views start to the left (-width). For example,
                // a width of 1080 gives 1080 and -1080.
                val fromYValue = DensityUtil.getScreenWidth().toFloat()
                view!!.findViewById<TextView>(R.id.scenario_task_tv).translationX = fromYValue
                avatar.translationX = -fromYValue
                peerAvatar.translationX = -fromYValue
                view!!.findViewById<TextView>(R.id.title).translationX = -fromYValue
                view!!.findViewById<LinearLayout>(R.id.rule_layout).translationX = -fromYValue
                TranslationAnim
                    .create(springSystem)
                    .target(view!!.findViewById(R.id.scenario_task_tv))
                    .withConfig(950, 68, 0.0)
                    .setStartAction(Runnable {
                        view!!.findViewById<TextView>(R.id.scenario_task_tv)
                            .visibility = View.VISIBLE
                    })
                    .start()

                TranslationAnim
                    .create(springSystem)
                    .target(avatar)
                    .withConfig(950, 68, 0.0)
                    .setStartAction(Runnable { avatar.visibility = View.VISIBLE })
                    .start()

                TranslationAnim
                    .create(springSystem)
                    .target(peerAvatar)
                    .withConfig(950, 68, 0.0)
                    .setStartAction(Runnable { peerAvatar.visibility = View.VISIBLE })
                    .start()

                // The title starts 100 ms after the first three springs and the rule layout 300 ms
                // after them; only the rule layout's end action calls endCallback, so navigation
                // waits for that latest-started spring.
                TranslationAnim
                    .create(springSystem)
                    .target(view!!.findViewById(R.id.title))
                    .withConfig(950, 68, 0.0)
                    .setStartAction(Runnable {
                        view!!.findViewById<TextView>(R.id.title)
                            .visibility = View.VISIBLE
                    })
                    .setDelay(100)
                    .start()

                TranslationAnim
                    .create(springSystem)
                    .target(view!!.findViewById(R.id.rule_layout))
                    .withConfig(950, 68, 0.0)
                    .setStartAction(Runnable {
                        view!!.findViewById<LinearLayout>(R.id.rule_layout).visibility =
                            View.VISIBLE
                    })
                    .withEndAction(Runnable { endCallback() })
                    .setDelay(300)
                    .start()
            }, this)
    }

    private fun navigateToExercise() {
        // With no scheduler given, the one-second delay runs on RxJava's computation scheduler and
        // the result is moved to the main thread. The transition names are set in doOnSubscribe,
        // before the wait, so they are in place when the shared elements are added.
        addToCompositeDisposable(Completable
            .complete()
            .delay(1_000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                ViewCompat.setTransitionName(
                    view!!.findViewById(R.id.scenario_task_tv),
                    "scenario_task_transition_name"
                )
                ViewCompat.setTransitionName(
                    view!!.findViewById(R.id.title),
                    "title_transition_name"
                )
            }
            .subscribe {
                val nextFragment = C2CExerciseFragment.newInstance()
                // The move transition is inflated only on API 21 and up; below that, the replace
                // runs without a shared-element enter transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    nextFragment.sharedElementEnterTransition =
                        TransitionInflater.from(requireContext())
                            .inflateTransition(android.R.transition.move)
                }
                // activity is null-checked in case the fragment was detached during the wait.
                // Inside run, view still resolves to this fragment's view; the ?: "" covers a null
                // transition name.
                activity?.run {
                    supportFragmentManager.beginTransaction()
                        .addSharedElement(
                            view!!.findViewById(R.id.scenario_task_tv),
                            ViewCompat.getTransitionName(view!!.findViewById(R.id.scenario_task_tv))
                                ?: ""
                        )
                        .addSharedElement(
                            view!!.findViewById(R.id.title),
                            ViewCompat.getTransitionName(view!!.findViewById(R.id.title))
                                ?: ""
                        )
                        .replace(
                            R.id.fragmentContainer,
                            nextFragment
                        )
                        .commitAllowingStateLoss()
                }
            }, this)
    }

    /**
     * Reading springSystem here creates it if it was never used; the list size is read once,
     * before the loop.
     */
    override fun onDestroy() {
        // Goes through every spring still registered with the spring system.
        if (springSystem != null && springSystem.allSprings != null && !springSystem.allSprings.isEmpty()) {
            var i = 0
            val springs = springSystem.allSprings
            val s = springs.size
            while (i < s) {
                springs[i].destroy()
                i++
            }
        }
        super.onDestroy()
    }
}
