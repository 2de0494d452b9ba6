/*
 * Shows two tabs, one for the user and one for the peer, each with an avatar, above a ViewSwitcher
 * that holds the matching info sections. setPlayerInfo builds both tabs and binds both sections
 * from one PlayerCompareInfo. After that, any tab selection, whether by touch or through showNext,
 * sets slide animations by the new position and flips the switcher to its other child. Each
 * section shows an HTML brief, an icon or both, and falls back to a placeholder when neither is
 * present.
 */
package com.liulishuo.lingodarwin.customtocustom.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.customtocustom.R
import com.liulishuo.lingodarwin.customtocustom.exercise.model.PlayerCompareInfo
import com.liulishuo.lingodarwin.ui.util.DensityUtil

class C2CPlayerInfoCompareView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    /**
     * Index of the tab showNext last asked for. It is recomputed from the TabLayout on each call
     * instead of being toggled on its own.
     */
    private var currentTab = 0

    init {
        View.inflate(context, R.layout.layout_player_info_compare, this)
        // View elevation exists only from API 21, so older devices get no shadow. The 3 dp value
        // is converted to pixels before it is set.
        if (Build.VERSION.SDK_INT >= 21) {
            elevation = DensityUtil.dp2px(context, 3.0f).toFloat()
        }
    }

    fun setPlayerInfo(info: PlayerCompareInfo) {
        populateTabs(info)
    }

    private fun populateTabs(info: PlayerCompareInfo) {
        val layoutInflater = LayoutInflater.from(context)
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        val userTab = findViewById<TabLayout>(R.id.tab_layout).newTab()
        val userTabView = layoutInflater.inflate(R.layout.view_c2c_tab, null)
        userTabView.findViewById<TextView>(R.id.title_tv).text = context.getString(R.string.c2c_your_info)
        userTabView.findViewById<ImageView>(R.id.avatar).loadImgFromNetWork(info.userAvatar, R.drawable.avatar_placeholder)
        userTab.customView = userTabView
        tabLayout.addTab(userTab)
        val peerTabLayout = findViewById<TabLayout>(R.id.tab_layout)
        val peerTab = findViewById<TabLayout>(R.id.tab_layout).newTab()
        val peerTabView = layoutInflater.inflate(R.layout.view_c2c_tab, null)
        peerTabView.findViewById<TextView>(R.id.title_tv).text = context.getString(R.string.c2c_peer_info)
        peerTabView.findViewById<ImageView>(R.id.avatar).loadImgFromNetWork(info.peerAvatar, R.drawable.avatar_placeholder)
        peerTab.customView = peerTabView
        peerTabLayout.addTab(peerTab)
        // The listener is added after both tabs, so the automatic selection of the first added tab
        // does not flip the switcher. From then on each selection change flips it once, which
        // keeps two tabs and two children in step.
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The animations are set before showNext, because the switcher plays whatever in
                // and out animations are set when the child changes.
                animateSwitcher(findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition)
                findViewById<ViewSwitcher>(R.id.switcher).showNext()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // The user section is bound with isPeer false and the peer section with true, so each
        // reads its own text and image fields from the same info.
        bindSection(false, findViewById<View>(R.id.userInfoLayout), info)
        bindSection(true, findViewById<View>(R.id.peerInfoLayout), info)
    }

    fun showNext() {
        // currentTab is worked out from the tab the TabLayout has selected, so a tab picked by
        // touch is taken into account and each call selects the other tab.
        currentTab = if (findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition == 0) 1 else 0
        // selectTab fires onTabSelected, which animates and flips the switcher. For example, with
        // tab 0 selected, currentTab becomes 1 and the peer section slides in from the right.
        findViewById<TabLayout>(R.id.tab_layout).selectTab(findViewById<TabLayout>(R.id.tab_layout).getTabAt(currentTab))
    }

    private fun animateSwitcher(position: Int) {
        // Going to tab 0 uses the left-in, right-out pair and going to tab 1 uses the mirror pair,
        // so the content moves the way the tabs lie.
        if (position == 0) {
            findViewById<ViewSwitcher>(R.id.switcher).setInAnimation(context, R.anim.in_from_left)
            findViewById<ViewSwitcher>(R.id.switcher).setOutAnimation(context, R.anim.out_from_right)
        } else {
            findViewById<ViewSwitcher>(R.id.switcher).setInAnimation(context, R.anim.in_from_right)
            findViewById<ViewSwitcher>(R.id.switcher).setOutAnimation(context, R.anim.out_from_left)
        }
    }

    // Shows the placeholder when there is neither a brief nor an icon to show.
    private fun bindSection(isPeer: Boolean, contentView: View, info: PlayerCompareInfo) {
        val briefView = contentView.findViewById<TextView>(R.id.brief)
        val iconView = contentView.findViewById<ImageView>(R.id.icon)
        val placeholder = contentView.findViewById<View>(R.id.placeholder)
        // A missing brief becomes an empty string so fromHtml always gets text. Its result is
        // still checked for null below.
        val briefHtml = (if (isPeer) info.peerTextInfo else info.userTextInfo) ?: ""
        val brief = HtmlUtils.fromHtml(briefHtml)
        val iconUrl = if (isPeer) info.peerImgInfo else info.userImgInfo
        // For example, a null peer brief with an empty peer image URL leaves only the placeholder
        // visible. A brief that renders as blank text but comes with an icon URL shows the icon
        // alone.
        if (brief.isNullOrBlank() && iconUrl.isNullOrEmpty()) {
            briefView.visibility = View.GONE
            iconView.visibility = View.GONE
            placeholder.visibility = View.VISIBLE
            return
        }
        placeholder.visibility = View.GONE
        if (brief != null && !brief.isBlank()) {
            briefView.visibility = View.VISIBLE
            briefView.text = brief
        } else {
            briefView.visibility = View.GONE
        }
        if (iconUrl != null && iconUrl.isNotEmpty()) {
            iconView.visibility = View.VISIBLE
            // Unlike the tab avatars, the icon is loaded without a placeholder drawable.
            iconView.loadImgFromNetWork(iconUrl)
        } else {
            iconView.visibility = View.GONE
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Passes the enabled state on to the tab strip so that it matches this view.
        findViewById<TabLayout>(R.id.tab_layout).isEnabled = enabled
    }
}
