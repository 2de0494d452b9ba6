/*
 * Shows a cutover notice whose content comes from a CutoverContent in the launching Intent, or
 * from the server when none is given. A view model made by a custom factory holds the content in
 * LiveData, which the data-bound layout observes once the activity is its lifecycle owner. Both
 * buttons only close the screen, and opening and closing use a fade.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.databinding.AliyunCutoverBinding
import com.liulishuo.lingodarwin.loginandregister.login.model.CutoverContent

class AliyunCutoverActivity : LightStatusBarActivity() {

    /**
     * Inflates and sets the layout on first access, which happens in onCreate after
     * super.onCreate.
     */
    private val binding: AliyunCutoverBinding by lazy {
        DataBindingUtil.setContentView<AliyunCutoverBinding>(this, R.layout.login_activity_aliyun_cutover)
    }

    private val viewModel: AliyunCutoverViewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                val cutoverContent = intent.getParcelableExtra<CutoverContent>(EXTRA_CUTOVER_CONTENT)
                return AliyunCutoverViewModel(cutoverContent) as T
            }
        }).get(AliyunCutoverViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.closeButton.setOnClickListener {
            finish()
        }
        binding.confirmButton.setOnClickListener {
            finish()
        }
        // Runs on every onCreate, so without preloaded content a recreated activity fetches again.
        viewModel.fetchCutoverContentIfNeeded()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun unifiedTransition(): Boolean {
        return false
    }

    companion object {
        private const val EXTRA_CUTOVER_CONTENT = "login.cutover.extra.EXTRA_CUTOVER_CONTENT"

        fun start(context: Context, content: CutoverContent?) {
            context.startActivity(Intent(context, AliyunCutoverActivity::class.java)
                    .putExtra(EXTRA_CUTOVER_CONTENT, content))
        }
    }
}
