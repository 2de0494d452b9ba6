/*
 * Holds a canary data source but defines no behaviour of its own.
 */
package com.liulishuo.canary.domain

import com.liulishuo.canary.data.CanaryDataSource

class CanaryUseCase(private val canaryRepository: CanaryDataSource) {
    
}
