package com.liulishuo.lingodarwin.lt.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.lt.ResourceIds
import com.liulishuo.lingodarwin.lt.cache.LevelRecord
import com.liulishuo.lingodarwin.lt.databinding.LevelTestEnterBinding2

/**
 * The level test's entrance (activity_level_test_enter): the level's title and the test's parts;
 * its bottom button starts the test (part 2 when part 1's answers are kept).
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
        val level = intent.getIntExtra("level_seq", 1)
        binding.setLevel(level)
        val fromPart2 = LevelRecord(level).hasCachedTests()
        binding.bottomText.setText(if (fromPart2) ResourceIds.string.start_level_test_continue else ResourceIds.string.start_level_test)
        binding.bottomText.setOnClickListener {
            startActivity(Intent(this, LevelTestActivity::class.java)
                    .putExtra("level_seq", level).putExtra("from_part2", fromPart2))
            // Back from the test does not come back here.
            finish()
        }
    }
}
