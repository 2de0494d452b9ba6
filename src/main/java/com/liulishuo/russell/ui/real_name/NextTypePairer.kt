/*
 * Tags each Either result with the NextType given at construction, so that later steps know which
 * login type produced it; for example, Left(intent) becomes Pair(Left(intent), nextType).
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.ui.real_name.Login.NextType
import io.reactivex.functions.Function
import kotlin.Pair

internal class NextTypePairer(private val nextType: NextType) : Function<Either<Intent, Intent>, Pair<Either<Intent, Intent>, NextType>> {

    override fun apply(t: Either<Intent, Intent>) = toNextTypePair(t)

    private fun toNextTypePair(result: Either<Intent, Intent>) = result to nextType
}
