/*
 * Opens one level test result as a certificate. start() puts the result into the intent as a
 * Parcelable under "result", and onCreate reads it back, makes the close button finish the screen
 * and places LevelCertificateDetailFragment in the certificate container.
 */
package com.liulishuo.lingodarwin.lt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.databinding.DataBindingUtil
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.lt.ResourceIds
import com.liulishuo.lingodarwin.lt.certificate2.LevelCertificateDetailFragment
import com.liulishuo.lingodarwin.lt.databinding.LevelTestCertificateBinding
import com.liulishuo.lingodarwin.lt.model.LevelTestResultModel

/**
 * A level's certificate: LevelCertificateDetailFragment for the result's grade, level and date
 * under a close bar.
 */
class LevelTestCertificateDetailActivity : LightStatusBarActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, result: LevelTestResultModel) {
            // The cast selects the Parcelable overload of putExtra, so the model has to implement
            // Parcelable or the cast throws.
            context.startActivity(Intent(context, LevelTestCertificateDetailActivity::class.java)
                    .putExtra("result", result as Parcelable))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<LevelTestCertificateBinding>(this,
                ResourceIds.LayoutIds.activity_level_test_certificate_detail)
        binding.setCloseListener { finish() }
        // Because of !!, a launch without the "result" extra crashes here.
        val result = intent.getParcelableExtra<LevelTestResultModel>("result")!!
        // Allowing state loss lets the commit go through after state is saved. A recreated
        // activity replaces the fragment again.
        supportFragmentManager.beginTransaction()
                .replace(ResourceIds.id.certificate, LevelCertificateDetailFragment.newInstance(
                        result.scoreLevel, result.level, result.createdAt))
                .commitAllowingStateLoss()
    }
}
