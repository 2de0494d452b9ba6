/*
 * Wraps a nullable list of SuperCategory entries as a DWRetrofitable model.
 */
package com.liulishuo.lingodarwin.review.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class GrammarSuperCategoryModel(
    val superCategories: List<SuperCategory>?
) : DWRetrofitable
