/*
 * Groups a titled, labelled category with its subCategories list, which may be null.
 */
package com.liulishuo.lingodarwin.review.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class GrammarSubCategoryModel(
    val label: String,
    val subCategories: List<SubCategory>?,
    val title: String
) : DWRetrofitable
