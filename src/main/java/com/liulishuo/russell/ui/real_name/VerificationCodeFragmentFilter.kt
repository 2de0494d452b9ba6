/*
 * A predicate that is true only for VerificationCodeFragment instances, so null gives false.
 */
package com.liulishuo.russell.ui.real_name

val VerificationCodeFragmentFilter: (Any?) -> Boolean = {
  it is VerificationCodeFragment
}
