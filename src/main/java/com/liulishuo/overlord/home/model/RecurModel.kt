/*
 * Holds an optional target URL, parsed with Gson from the JSON string content of a DMP resource
 * model.
 */
package com.liulishuo.overlord.home.model

import com.liulishuo.defaults.GsonHelper
import com.liulishuo.lingodarwin.center.dmp.DmpResourceModel

data class RecurModel(val targetUrl: String? = null) {

    companion object {

        fun from(model: DmpResourceModel<String>?): RecurModel? {
            // A null model or null resource content skips parsing and falls through to return
            // null.
            model?.resourceContent?.let {
                val type = RecurModelTypeToken().type
                return GsonHelper.instance.fromJson<RecurModel>(it, type)
            }
            return null
        }
    }
}
