package com.liulishuo.lingodarwin.roadmap.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.databinding.RoadmapPagerBinding

/**
 * The level result (RoadMapPlugin.openLevelResult opens it with the level reached and how it was
 * opened): its pages stand in a vertical pager, and a page's next button moves on with
 * [showNextPage]. No request fetches its result: it shows what its intent carries.
 */
class LevelResultActivity : BaseActivity() {

    private lateinit var binding: RoadmapPagerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_level_result)
        binding.setStatus(STATUS_CONTENT)
    }

    /** Moves the pager on to the next page. */
    fun showNextPage() {
        binding.viewPager.currentItem = binding.viewPager.currentItem + 1
    }

    companion object {
        private const val EXTRA_LEVEL = "extra_level"
        private const val EXTRA_OPEN_TYPE = "extra_open_type"
        private const val STATUS_CONTENT = 0

        @JvmStatic
        fun start(context: Context, level: Int, openType: Int) {
            context.startActivity(Intent(context, LevelResultActivity::class.java)
                    .putExtra(EXTRA_LEVEL, level)
                    .putExtra(EXTRA_OPEN_TYPE, openType))
        }
    }
}
