/*
 * RxJava mapper from a CountryCodePicker to its selected dialling code, prefixed with a plus.
 */
package com.liulishuo.russell.ui.real_name

import com.hbb20.CountryCodePicker
import io.reactivex.functions.Function

private object CountryCodeMapper : Function<CountryCodePicker, String> {
    override fun apply(it: CountryCodePicker): String =
            it.selectedCountryCodeWithPlus
}
