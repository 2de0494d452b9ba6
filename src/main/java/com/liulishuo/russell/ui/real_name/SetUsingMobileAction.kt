/*
 * Applies setUsingMobile with the held phone number to a given dialog fragment.
 */
package com.liulishuo.russell.ui.real_name

internal class SetUsingMobileAction(private val phoneNumber: String) :
    Function1<Login.PolicyDialogFragment, Unit> by { fragment ->
        setUsingMobile(fragment, phoneNumber)
    }
