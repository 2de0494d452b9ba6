package com.liulishuo.lingodarwin.lt.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.lt.ResourceIds
import com.liulishuo.lingodarwin.lt.databinding.LevelTestResultBinding
import com.liulishuo.lingodarwin.lt.utli.CertificateResources

/**
 * The level test's result (activity_level_test_success), opened by LevelTestActivity with the
 * posted result's score level and whether the test was a redo.
 */
class LevelTestSuccessActivity : LightStatusBarActivity() {

    companion object {
        /** The rank (score level) grade's art: 1 A, 2 B, any other C. */
        @JvmStatic
        fun getBackgroundResForRank(rank: Int): Int = CertificateResources.getGradeBigRes(rank)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<LevelTestResultBinding>(this,
                ResourceIds.LayoutIds.activity_level_test_success)
        binding.setScoreLevel(intent.getIntExtra("score_level", 0))
        binding.setFirstPass(!intent.getBooleanExtra("is_redo", false))
    }
}
