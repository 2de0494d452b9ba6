/*
 * Stores the given template in ShareTemplates' cache behind a new soft reference, replacing
 * whatever was cached before.
 */
package com.liulishuo.lingodarwin.share

import com.liulishuo.lingodarwin.share.template.ShareTemplate
import java.lang.ref.SoftReference
import rx.functions.Action0

internal class TemplateCacheAction(private val template: ShareTemplate) : Action0 {
    override fun call() {
        ShareTemplates.cachedTemplate = SoftReference(template)
    }
}
