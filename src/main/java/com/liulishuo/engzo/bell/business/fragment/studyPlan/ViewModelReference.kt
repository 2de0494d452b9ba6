/*
 * A hand-built bound mutable property reference to StudyPlanFragment.viewModel. get and set cast
 * the stored receiver to the fragment and read or write the property. The name, owner class and
 * JVM getter signature describe the property to Kotlin reflection.
 */
package com.liulishuo.engzo.bell.business.fragment.studyPlan

import com.liulishuo.engzo.bell.business.viewmodel.StudyPlanViewModel
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ViewModelReference(receiver: StudyPlanFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (this.receiver as StudyPlanFragment).viewModel
    }

    override fun set(value: Any?) {
        (this.receiver as StudyPlanFragment).viewModel = value as StudyPlanViewModel
    }

    override fun getName(): String {
        return "viewModel"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(StudyPlanFragment::class.java)
    }

    override fun getSignature(): String {
        return "getViewModel()Lcom/liulishuo/engzo/bell/business/viewmodel/StudyPlanViewModel;"
    }
}
