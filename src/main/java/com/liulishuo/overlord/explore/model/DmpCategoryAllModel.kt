/*
 * Wraps the list of top-category groups as a resource model.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.util.ArrayList

data class DmpCategoryAllModel(
    val icons: ArrayList<DmpTopCategoryGroup>
) : ResourceModel(), DWRetrofitable
