package com.liulishuo.lingodarwin.lt.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.lt.ResourceIds
import com.liulishuo.lingodarwin.lt.databinding.LevelTestEnterBinding2

/**
 * The level test's entrance (activity_level_test_enter): the level's title and the test's parts.
 */
class LevelTestEnterActivity : LightStatusBarActivity() {

    companion object {
        @JvmStatic
        fun launch(activity: Activity, levelId: Int, levelSessionId: Int) {
            activity.startActivity(Intent(activity, LevelTestEnterActivity::class.java)
                    .putExtra("level_seq", levelId).putExtra("level_session_id", levelSessionId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<LevelTestEnterBinding2>(this,
                ResourceIds.LayoutIds.activity_level_test_enter)
        binding.setBackListener { finish() }
        binding.setLevel(intent.getIntExtra("level_seq", 1))
    }
}
