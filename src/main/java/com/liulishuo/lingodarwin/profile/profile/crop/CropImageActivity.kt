package com.liulishuo.lingodarwin.profile.profile.crop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.profile.R
import com.steelkiwi.cropiwa.CropIwaView
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig
import java.io.File

/**
 * Crops the picked avatar image: the user frames it and confirms, the framed part is saved as a
 * jpg in the cache folder and the crop's result is broadcast to the CropIwaResultReceiver of the
 * screen that opened this one.
 */
class CropImageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_activity_crop_image)
        val cropView = findViewById<CropIwaView>(R.id.cropView)
        intent.getParcelableExtra<Uri>(EXTRA_IMAGE_URI)?.let { cropView.setImageUri(it) }
        findViewById<View>(R.id.tvCancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        findViewById<View>(R.id.tvConfirm).setOnClickListener {
            val target = Uri.fromFile(File(cacheDir, "avatar_crop_${System.currentTimeMillis()}.jpg"))
            cropView.crop(CropIwaSaveConfig.Builder(target).build())
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        private const val EXTRA_IMAGE_URI = "extra.image_uri"

        fun launch(from: Activity, imageUri: Uri) {
            from.startActivity(Intent(from, CropImageActivity::class.java).putExtra(EXTRA_IMAGE_URI, imageUri))
        }
    }
}
