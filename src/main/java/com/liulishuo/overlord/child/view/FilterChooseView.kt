/*
 * Shows two dropdown filter headers, each opening its own list of ConditionModelBean choices above
 * a shared mask view. bindFilters must run first: it sets the header labels, wires the click
 * listeners and installs one FilterItemAdapter per RecyclerView, which difficultyAdapter and
 * themeAdapter later read back by casting. All opening and closing goes through updateChooseViews,
 * which records chooseState, shows at most one list and flips the matching arrow icon.
 * setThemeFilter and setDifficultyFilter rewrite a header in bold black and collapse both lists.
 */
package com.liulishuo.overlord.child.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.overlord.child.R
import com.liulishuo.overlord.child.bean.ConditionModelBean
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * mContext must be a BaseActivity, since both header click listeners cast it to that type to
 * report the action; any other Context throws ClassCastException on the first header tap.
 */
class FilterChooseView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null) : ConstraintLayout(mContext, attrs) {
  /**
   * Holds one of the three STATE_ values and is written only by updateChooseViews here; any other
   * value would make the header click handlers do nothing.
   */
  var chooseState = 0

  fun bindFilters(leftFilterStr: String,
                  leftFilterList: List<ConditionModelBean>,
                  rightFilterStr: String,
                  rightFilterList: List<ConditionModelBean>) {
    findViewById<TextView>(R.id.tvLeftFilter).text = leftFilterStr
    findViewById<TextView>(R.id.tvRightFilter).text = rightFilterStr
    findViewById<ConstraintLayout>(R.id.clLeftArea).setOnClickListener(object : OnClickListener {
      override fun onClick(view: View) {
        (mContext as BaseActivity).doUmsAction("click_difficult_choice")
        // Tapping the left header toggles its list: from closed or right-open it opens the left
        // list, and from left-open it closes.
        when (chooseState) {
          STATE_NOTHING_SELECTED -> updateChooseViews(STATE_LEFT_SELECTED)
          STATE_LEFT_SELECTED -> updateChooseViews(STATE_NOTHING_SELECTED)
          STATE_RIGHT_SELECTED -> updateChooseViews(STATE_LEFT_SELECTED)
        }
        BehaviorTracker.trackViewClick(view)
      }
    })
    findViewById<ConstraintLayout>(R.id.clRightArea).setOnClickListener(object : OnClickListener {
      override fun onClick(view: View) {
        (mContext as BaseActivity).doUmsAction("click_theme_choice")
        // Mirrors the left header: closed or left-open opens the right list, and right-open closes
        // it.
        when (chooseState) {
          STATE_NOTHING_SELECTED -> updateChooseViews(STATE_RIGHT_SELECTED)
          STATE_LEFT_SELECTED -> updateChooseViews(STATE_RIGHT_SELECTED)
          STATE_RIGHT_SELECTED -> updateChooseViews(STATE_NOTHING_SELECTED)
        }
        BehaviorTracker.trackViewClick(view)
      }
    })
    // Tapping the mask outside an open list closes whichever list is showing.
    findViewById<View>(R.id.markView).setOnClickListener(object : OnClickListener {
      override fun onClick(view: View) {
        updateChooseViews(STATE_NOTHING_SELECTED)
        BehaviorTracker.trackViewClick(view)
      }
    })

    // Both adapters share the item layout; the left list is one column, the right a grid of three
    // per row, so seven themes fill rows of 3, 3 and 1.
    val leftAdapter = FilterItemAdapter(R.layout.item_filter, leftFilterList)
    val rightAdapter = FilterItemAdapter(R.layout.item_filter, rightFilterList)
    val leftLayoutManager = LinearLayoutManager(mContext)
    findViewById<RecyclerView>(R.id.rvLeft).layoutManager = leftLayoutManager
    findViewById<RecyclerView>(R.id.rvLeft).adapter = leftAdapter
    val rightLayoutManager = GridLayoutManager(mContext, 3)
    findViewById<RecyclerView>(R.id.rvRight).layoutManager = rightLayoutManager
    findViewById<RecyclerView>(R.id.rvRight).adapter = rightAdapter
  }

  /**
   * Valid only after bindFilters has set the adapter; before that the adapter is null and the cast
   * throws.
   */
  val difficultyAdapter: FilterItemAdapter
    get() = findViewById<RecyclerView>(R.id.rvLeft).adapter as FilterItemAdapter

  val themeAdapter: FilterItemAdapter
    get() = findViewById<RecyclerView>(R.id.rvRight).adapter as FilterItemAdapter

  /**
   * Lists are set to GONE rather than INVISIBLE, so a closed list takes no space in the layout.
   */
  private fun updateChooseViews(state: Int) {
    chooseState = state
    when (chooseState) {
      STATE_NOTHING_SELECTED -> {
        findViewById<ImageView>(R.id.ivLeftFilter).setImageResource(R.drawable.ic_arrow_down)
        findViewById<ImageView>(R.id.ivRightFilter).setImageResource(R.drawable.ic_arrow_down)
        findViewById<View>(R.id.markView).visibility = GONE
        findViewById<RecyclerView>(R.id.rvLeft).visibility = GONE
        findViewById<RecyclerView>(R.id.rvRight).visibility = GONE
      }
      STATE_LEFT_SELECTED -> {
        findViewById<ImageView>(R.id.ivLeftFilter).setImageResource(R.drawable.ic_arrow_up)
        findViewById<ImageView>(R.id.ivRightFilter).setImageResource(R.drawable.ic_arrow_down)
        findViewById<View>(R.id.markView).visibility = VISIBLE
        findViewById<RecyclerView>(R.id.rvLeft).visibility = VISIBLE
        findViewById<RecyclerView>(R.id.rvRight).visibility = GONE
      }
      STATE_RIGHT_SELECTED -> {
        findViewById<ImageView>(R.id.ivLeftFilter).setImageResource(R.drawable.ic_arrow_down)
        findViewById<ImageView>(R.id.ivRightFilter).setImageResource(R.drawable.ic_arrow_up)
        findViewById<View>(R.id.markView).visibility = VISIBLE
        findViewById<RecyclerView>(R.id.rvLeft).visibility = GONE
        findViewById<RecyclerView>(R.id.rvRight).visibility = VISIBLE
      }
    }
  }

  /**
   * Puts the chosen theme into the right header, styles it as a filled value and closes any open
   * list.
   */
  fun setThemeFilter(theme: String) {
    findViewById<TextView>(R.id.tvRightFilter).text = theme
    findViewById<TextView>(R.id.tvRightFilter).setTextColor(
      ContextCompat.getColor(
        mContext,
        R.color.ol_ft_black
      )
    )
    findViewById<TextView>(R.id.tvRightFilter).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    updateChooseViews(STATE_NOTHING_SELECTED)
  }

  /**
   * Same as setThemeFilter, but for the left difficulty header.
   */
  fun setDifficultyFilter(difficulty: String) {
    findViewById<TextView>(R.id.tvLeftFilter).text = difficulty
    findViewById<TextView>(R.id.tvLeftFilter).setTextColor(
      ContextCompat.getColor(
        mContext,
        R.color.ol_ft_black
      )
    )
    findViewById<TextView>(R.id.tvLeftFilter).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    updateChooseViews(STATE_NOTHING_SELECTED)
  }

  /**
   * Inner so convert can reach the outer view's context. Each row is drawn only from its selected
   * flag, so callers must change the flags and refresh the adapter for a new selection to show.
   */
  inner class FilterItemAdapter(
    layoutResId: Int,
    data: List<ConditionModelBean>
  ) :
    BaseQuickAdapter<ConditionModelBean, BaseViewHolder>(
      layoutResId, data
    ) {
    override fun convert(helper: BaseViewHolder, item: ConditionModelBean) {
      val view = helper.getView<TextView>(R.id.tvFilter)
      view.text = item.title
      // The text appearance is applied first because setTextAppearance can reset typeface and
      // color, which are then set explicitly.
      if (item.selected) {
        view.setTextAppearance(this@FilterChooseView.context, R.style.OL_Fs_SystemMedium_Title3)
        view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        view.setTextColor(ContextCompat.getColor(this@FilterChooseView.context, R.color.ol_ft_black))
      } else {
        view.setTextAppearance(this@FilterChooseView.context, R.style.OL_Fs_SystemMedium_Title4)
        view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        view.setTextColor(
          ContextCompat.getColor(
            this@FilterChooseView.context,
            R.color.ol_font_static_secondary
          )
        )
      }
    }
  }

  companion object {
    private const val STATE_NOTHING_SELECTED = 0
    private const val STATE_LEFT_SELECTED = 1
    private const val STATE_RIGHT_SELECTED = 2
  }

  /**
   * Inflates the layout into this view at construction, so every findViewById above finds its
   * child; passing true attaches the children to this ConstraintLayout.
   */
  init {
    LayoutInflater.from(mContext).inflate(R.layout.view_filter_choose, this, true)
  }
}
