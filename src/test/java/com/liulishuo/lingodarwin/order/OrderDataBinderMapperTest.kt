package com.liulishuo.lingodarwin.order

import android.app.Application
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.databinding.StatusViewBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app's merged mapper holds order's mapper, and through its dependencies center's: a center
 * layout inflated through data binding comes back as center's binding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderDataBinderMapperTest {

    @Test
    fun bindsCenterLayoutsThroughOrdersDependencies() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.view_loading_state, null, false)
        assertTrue(binding is StatusViewBinding)
    }
}
