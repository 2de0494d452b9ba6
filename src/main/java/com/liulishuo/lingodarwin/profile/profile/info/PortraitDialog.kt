/*
 * Shows a bottom-sliding dialog that first asks for one profession and then for up to a set number
 * of interests for that profession. Both pages reuse the same layout: each page refills the same
 * option list and resets the title, subtitle, save and cancel views with its own text and click
 * listeners. The portrait passed in is updated when a profession is confirmed, and its current
 * values are replayed as clicks to preselect options. Saving on the interest page closes the
 * dialog and then hands the profession and chosen interests to onConfirm.
 */
package com.liulishuo.lingodarwin.profile.profile.info

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.profile.model.PortraitConfig
import com.liulishuo.lingodarwin.profile.profile.model.ProfileInfoPortrait
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.util.setLeftDrawable
import com.liulishuo.lingodarwin.ui.util.setLeftDrawableRes
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.OptionsView

class PortraitDialog(
    context: Context,
    private val ums: UmsActionHost?,
    private val config: PortraitConfig,
    private var portrait: ProfileInfoPortrait?
) : BaseDialog(context, R.style.Engzo_Dialog_Full_Slide_Bottom) {

  /**
   * Invoked only by the interest page's save button, after cancel(), with interests in the order
   * they were picked.
   */
  var onConfirm: ((PortraitConfig.Profession, List<PortraitConfig.Interest>) -> Unit)? = null

  init {
    setContentView(R.layout.profile_dialog_options)
    setupProfessionPage()
  }

  private fun setupProfessionPage() {
    val professions = this.config.professions
    // This is -1 when the portrait or its profession is null or the id is not in the config; it
    // drives both preselection and change detection.
    val professionIndex = professions.indexOfFirst { it.id == this.portrait?.profession?.id }
    val optView = findViewById<OptionsView>(R.id.optView)
    // The second lambda binds a name to each option view; the third runs on a pick and here always
    // returns true, while the interest page returns false for a pick it refuses.
    optView.populate(professions, { view, profession ->
      val tv = view as? TextView
      tv?.text = profession.name
    }, { profession, _ ->
      findViewById<OptionsView>(R.id.optView).clearSelection()
      findViewById<TextView>(R.id.tvSave).apply {
        alpha = 1.0f
        isEnabled = true
        // The listener is replaced on every pick, so Next always acts on the latest profession.
        setOnClickListener { v ->
          // update portrait
          if (this@PortraitDialog.portrait == null) {
            this@PortraitDialog.portrait = ProfileInfoPortrait(profession, emptyList())
          } else {
            // This compares positions, e.g. the portrait held index 2 and the user picks index 0,
            // so interests are cleared; re-picking index 2 keeps them for replay on the next page.
            val isProfessionEdit = professions.indexOf(profession) != professionIndex
            this@PortraitDialog.portrait!!.profession = profession
            if (isProfessionEdit) {
              this@PortraitDialog.portrait!!.interest = emptyList()
            }
          }
          // select profession / next
          ums?.doUmsAction("select_profession_next")
          showInterests(profession)
          BehaviorTracker.reportClick(v)
        }
      }
      true
    })
    findViewById<TextView>(R.id.tvTitle).setText(R.string.profile_info_dialog_portrait_career)
    findViewById<TextView>(R.id.tvSave).apply {
      setText(R.string.profile_info_dialog_portrait_next)
      // Next stays dimmed and disabled until a profession is picked; the replayed click below
      // enables it.
      alpha = 0.35f
      isEnabled = false
    }
    findViewById<TextView>(R.id.tvSubTitle).visibility = View.GONE
    // touch back
    findViewById<TextView>(R.id.tvCancel).apply {
      // The interest page turns this button into a back arrow with the profession name, so it is
      // reset here.
      setLeftDrawable(null)
      setTextColor(ResourcesCompat.getColor(this@PortraitDialog.context.resources, R.color.ol_ft_gray_dark, null))
      setText(R.string.cancel)
      setOnClickListener { v ->
        // cancel / back
        ums?.doUmsAction("select_profession_back")
        this@PortraitDialog.cancel()
        BehaviorTracker.reportClick(v)
      }
    }
    if (professionIndex != -1) {
      // The click relies on child order matching the professions list order.
      optView.getChildAt(professionIndex).performClick()
    }
  }

  private fun showInterests(profession: PortraitConfig.Profession) {
    val interests = this.config.getInterestsByProfessionId(profession.id)
    // With no interests for this profession, the profession page stays as it is.
    if (interests.isEmpty()) {
      return
    }
    // A fresh insertion-ordered set is created each time the page is shown, so picks are reported
    // in click order.
    val selected = linkedSetOf<PortraitConfig.Interest>()
    findViewById<OptionsView>(R.id.optView).populate(interests, { view, interest ->
      (view as? TextView)?.text = interest.name
    }, { interest, s ->
      when (s) {
        // For example, with a limit of 3 and three picked, a fourth pick shows the toast and is
        // refused, leaving the set unchanged.
        true -> if (selected.size >= config.interestsLimit) {
          // toast max limit tip
          ToastUtil.showText(
              context,
              context.getString(R.string.profile_info_dialog_portrait_max_count, config.interestsLimit)
          )
          return@populate false
        } else {
          selected.add(interest)
        }
        else -> selected.remove(interest)
      }
      // Save is enabled only while at least one interest is picked.
      if (selected.isEmpty()) {
        findViewById<TextView>(R.id.tvSave).apply {
          alpha = 0.35f
          isEnabled = false
        }
      } else {
        findViewById<TextView>(R.id.tvSave).apply {
          alpha = 1f
          isEnabled = true
          // The listener reads the shared set when clicked, so it sees later picks and unpicks.
          setOnClickListener { v ->
            // save interest
            ums?.doUmsAction("select_hobby_save")
            this@PortraitDialog.cancel()
            this@PortraitDialog.onConfirm?.invoke(profession, selected.toList())
            BehaviorTracker.reportClick(v)
          }
        }
      }
      s
    })
    findViewById<TextView>(R.id.tvTitle).setText(R.string.profile_info_dialog_portrait_interest)
    findViewById<TextView>(R.id.tvSubTitle).apply {
      visibility = View.VISIBLE
      text = this@PortraitDialog.context.getString(R.string.profile_info_dialog_portrait_max_count, config.interestsLimit)
    }
    // Save starts disabled; the replayed clicks below enable it again.
    findViewById<TextView>(R.id.tvSave).apply {
      setText(R.string.save)
      alpha = 0.35f
      isEnabled = false
    }
    findViewById<TextView>(R.id.tvCancel).apply {
      setLeftDrawableRes(R.drawable.profile_ic_arrow_left)
      setTextColor(ResourcesCompat.getColor(this@PortraitDialog.context.resources, R.color.ol_ft_black, null))
      text = profession.name
      setOnClickListener { v ->
        // back / select profession
        ums?.doUmsAction("select_hobby_back")
        // The rebuilt page recomputes its index from the portrait, which now holds this
        // profession, so that profession is preselected again.
        this@PortraitDialog.setupProfessionPage()
        BehaviorTracker.reportClick(v)
      }
    }
    // If the portrait or its interests are null, nothing is clicked. Otherwise each matching
    // interest is clicked by position and goes through the pick callback, so the limit still
    // applies.
    this.portrait?.interest?.map { interest ->
      interest.id
    }.apply {
      interests
          .mapIndexed { index, interest ->
            Pair(index, interest.id)
          }
          .filter { pair ->
            this?.contains(pair.second) ?: false
          }
          .forEach { pair ->
            findViewById<OptionsView>(R.id.optView)
                .getChildAt(pair.first)
                .performClick()
          }
    }
  }

  companion object {
    /**
     * Forwards its arguments unchanged to the constructor.
     */
    fun create(
      context: Context,
      ums: UmsActionHost?,
      config: PortraitConfig,
      portrait: ProfileInfoPortrait?
    ) = PortraitDialog(context, ums, config, portrait)
  }
}
