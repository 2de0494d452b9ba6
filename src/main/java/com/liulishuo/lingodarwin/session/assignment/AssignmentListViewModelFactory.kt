/*
 * Singleton factory that builds AssignmentListViewModel instances, all sharing one repository
 * taken from AssignmentModule when the object is first used.
 */
package com.liulishuo.lingodarwin.session.assignment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.liulishuo.lingodarwin.session.assignment.list.AssignmentListViewModel

object AssignmentListViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    private val repository = AssignmentModule.INSTANCE.provideAssignmentRepository()

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // This passes for AssignmentListViewModel or any supertype of it, so a request for
        // ViewModel also gets one.
        if (!modelClass.isAssignableFrom(AssignmentListViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }

        return AssignmentListViewModel(repository) as T
    }
}
