/*
 * Supplies C2CEntryViewModel instances that all share one repository, built once when this object
 * is first initialized.
 */
package com.liulishuo.lingodarwin.customtocustom.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.liulishuo.lingodarwin.customtocustom.data.C2CRepository
import com.liulishuo.lingodarwin.customtocustom.entry.C2CEntryViewModel

internal object C2CEntryViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    private val repository: C2CRepository = C2CModule.createRepository()

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches supertypes, so asking for ViewModel itself yields a
        // C2CEntryViewModel, while any unrelated class throws.
        if (modelClass.isAssignableFrom(C2CEntryViewModel::class.java)) {
            return C2CEntryViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
