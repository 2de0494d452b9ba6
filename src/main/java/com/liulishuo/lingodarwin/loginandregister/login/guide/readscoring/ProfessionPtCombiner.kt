/*
 * Pairs a profession with a sparse array of resource-content lists. As an RxJava BiFunction, it
 * lets two streams be zipped or combined into one pair.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import android.util.SparseArray
import com.liulishuo.lingodarwin.center.dmp.ResourceContent
import com.liulishuo.lingodarwin.loginandregister.login.model.InterestProfession
import io.reactivex.functions.BiFunction

/**
 * Combines [InterestProfession] and [SparseArray]<[List]<[ResourceContent]>> into a [Pair].
 */
internal object ProfessionPtCombiner : BiFunction<InterestProfession, SparseArray<List<ResourceContent>>,
        Pair<InterestProfession, SparseArray<List<ResourceContent>>>> {

    override fun apply(profession: InterestProfession, pt: SparseArray<List<ResourceContent>>):
            Pair<InterestProfession, SparseArray<List<ResourceContent>>> {
        // Delegates to combine so the same pairing can be used outside RxJava.
        return combine(profession, pt)
    }

    /**
     * Stores both arguments as given, without checking them.
     */
    fun combine(profession: InterestProfession, pt: SparseArray<List<ResourceContent>>):
         Pair<InterestProfession, SparseArray<List<ResourceContent>>> {
        return Pair(profession, pt)
    }
}
