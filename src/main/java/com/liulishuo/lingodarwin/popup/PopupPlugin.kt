package com.liulishuo.lingodarwin.popup

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.liulishuo.lingodarwin.popup.api.PopupApi
import com.liulishuo.plugin.Plugin

class PopupPlugin : Plugin {
    override fun initialize(context: Context) {
    }

    override fun provideApi(): Any? {
        return createPopupController()
    }

    fun createPopupController(): PopupApi {
        return PopupImpl()
    }

    /**
     * Stateless bridge; showPopup and cancel go to PopupHelper, while dismissPopup goes to
     * DubbingDraftStore.
     */
    class PopupImpl : PopupApi {
        override fun dismissPopup() {
            DubbingDraftStore.dismissPopup()
        }

        override fun cancel() {
            PopupHelper.cancel()
        }

        override fun showPopup(
            manager: FragmentManager?,
            category: String,
            pageName: String
        ) {
            PopupHelper.showPopup(manager, category, pageName)
        }
    }
}
