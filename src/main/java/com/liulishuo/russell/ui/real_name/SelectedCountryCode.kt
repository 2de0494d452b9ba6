/*
 * Maps a country code picker to its selected code with a leading plus, for use inside an Rx map
 * step.
 */
package com.liulishuo.russell.ui.real_name

import com.hbb20.CountryCodePicker

import io.reactivex.functions.Function

internal object SelectedCountryCode : Function<CountryCodePicker, kotlin.String> {
    override fun apply(it: CountryCodePicker): kotlin.String = it.selectedCountryCodeWithPlus
}
