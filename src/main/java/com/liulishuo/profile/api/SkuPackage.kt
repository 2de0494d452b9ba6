/*
 * Serializable pair that groups one NCCPackage and one BellPackage, both non-null.
 */
package com.liulishuo.profile.api

import java.io.Serializable

data class SkuPackage(
        val darwin: NCCPackage,
        val bell: BellPackage
) : Serializable
