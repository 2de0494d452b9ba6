/*
 * Shows a speaking-force summary screen. onCreate styles the bars, wires back navigation and
 * fetches a SpokenForceModel from SpokenForceApi off the main thread. When the result arrives on
 * the main scheduler, bind fills four text fields and starts a joint animation of a panel and a
 * counter toward the speaking-force score. formatNumber rounds the average score for display, and
 * start opens the screen from any Context.
 */
package com.liulishuo.lingodarwin.profile.spoken

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.spoken.api.SpokenForceApi
import com.liulishuo.lingodarwin.profile.spoken.model.SpokenForceModel
import com.liulishuo.lingodarwin.profile.spoken.widget.AnimNumberView
import com.liulishuo.lingodarwin.profile.spoken.widget.SpokenForcePanel
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.ceil

class ProfileSpokenForceActivity : BaseActivity() {

    /**
     * Animates the panel's percent property from 0 to endValue divided by 9999, so 4999 gives
     * about 0.5, while the number view counts from 0 to endValue. ObjectAnimator finds setPercent
     * and setValue by these property names, so renaming them breaks the animation.
     */
    private fun startAnimation(endValue: Int) {
        val panelSpokenForceAnim = ObjectAnimator.ofFloat(
            findViewById<SpokenForcePanel>(
                R.id.panelSpokenForce
            ),
            "percent",
            0f, endValue / 9999f
        ).apply { interpolator = AccelerateDecelerateInterpolator() }

        val anvTextAnim = ObjectAnimator.ofInt(
            findViewById<AnimNumberView>(
                R.id.anvSpokenForce
            ),
            "value",
            0,
            endValue
        ).apply { interpolator = LinearInterpolator() }
        AnimatorSet().apply {
            playTogether(panelSpokenForceAnim, anvTextAnim)
            // Both animators start together after 300 ms and run for 600 ms, so the panel and the
            // number reach their ends at the same moment.
            startDelay = 300
            duration = 600
        }.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenHelper.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.spoke_bg_start)
        )
        setContentView(R.layout.profile_activity_spoken_force)
        initUmsContext("learning", "speakingforce")
        findViewById<NavigationBar>(R.id.navHeadView).setStartMainIconClickListener {
            finish()
            BehaviorTracker.reportClick(it)
        }
        findViewById<NavigationBar>(R.id.navHeadView).setBackgroundColor(Color.TRANSPARENT)

        // The request runs on the network scheduler and the result comes back on the main
        // scheduler, because bind touches views.
        val spokenForceModelSource = DWApi.getOLService(SpokenForceApi::class.java)
            .getSpokenForce()
            .subscribeOn(Schedulers2.getNetworkScheduler())
            .observeOn(Schedulers2.getMainScheduler())
        addSubscription(spokenForceModelSource
            .subscribe(object : ModalSubscriber<Any>(this) {
                // The subscriber is typed Any, so this cast is where a payload of another type
                // would fail.
                override fun onNext(t: Any) {
                    bind(t as SpokenForceModel)
                }

            fun bind(result: SpokenForceModel) {
                super.onNext(result)
                startAnimation(result.speakingForce)

                findViewById<TextView>(R.id.tvCheckinDayCount).text =
                    result.totalDays.toString()
                findViewById<TextView>(R.id.tvQuizAvgScore).text =
                    formatNumber(result.avgScore)
                // Divides by 60 and rounds up, so 61 gives 2 and 0 gives 0.
                findViewById<TextView>(R.id.tvRecordDuration).text =
                    ceil(result.recordDuration / 60f).toInt().toString()
                // The percentile is truncated, so 87.9 shows as 87.
                findViewById<TextView>(R.id.tvBeatPercent).text =
                    String.format(
                        getString(R.string.profile_rank_format),
                        result.percentile.toInt()
                    )
            }
        }))
    }

    /**
     * Keeps at most one decimal, rounding half up and dropping a trailing zero: 85.25 becomes 85.3
     * and 85.0 becomes 85. Grouping and decimal separators follow the default locale.
     */
    private fun formatNumber(number: Number): String {
        return DecimalFormat.getInstance().let {
            it.roundingMode = RoundingMode.HALF_UP
            it.minimumFractionDigits = 0
            it.maximumFractionDigits = 1
            it.format(number)
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ProfileSpokenForceActivity::class.java))
        }
    }
}
