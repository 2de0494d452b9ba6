/*
 * Supplies the assets to download for an activity: its whole asset list, unfiltered, as a lazy
 * sequence.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData

object DownloadAssetsSelector : (ActivityData) -> Sequence<Asset> {
    override fun invoke(data: ActivityData): Sequence<Asset> = data.assets.asSequence()
}
