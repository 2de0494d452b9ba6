/*
 * Holds the label, icon and name that both review detail wrappers share.
 */
package com.liulishuo.lingodarwin.review.presenter

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

open class ReviewDetailBaseWrap(val label: String,
                                val icon: String,
                                val name: String) : DWRetrofitable
